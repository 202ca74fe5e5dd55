/*
 * Keeps a local record of trades, keyed by order number, with each trade's details stored as a
 * JSON string. Each method gets its own database from TradeRecordDBOpenHelper, runs one SQL
 * statement on the trade table, and closes the database before returning. find(int, int) parses
 * the stored JSON into TradeRecordBean objects a page at a time, while query returns the raw
 * string.
 */
package hkrt.icardpay.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hkrt.icardpay.bean.TradeRecordBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TradeRecordDBDao {

	private TradeRecordDBOpenHelper helper;

	public TradeRecordDBDao(Context context) {
		helper = new TradeRecordDBOpenHelper(context);
	}

	/**
	 * 添加交易记录
	 * 
	 * @param orderNo
	 * @param json
	 */
	public void add(String orderNo, String json) {
		// Checks existence first through find, which opens and closes its own connection. An order
		// number that is already stored keeps its old details; use update to change them.
		if (!find(orderNo)) {
			SQLiteDatabase db = helper.getWritableDatabase();
			if (db.isOpen()) {
				db.execSQL("insert into trade (orderno,detial) values (?,?)", new Object[] { orderNo, json }); // 调用getWritableDatabase()时以写方式打开数据库
				db.close();
			}
		}
	}

	/**
	 * 删除交易记录
	 * 
	 * @param orderNo
	 */
	public void delete(String orderNo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from trade where orderno=?", new Object[] { orderNo });
			db.close();
		}
	}

	/**
	 * 更新交易记录
	 * 
	 * @param orderNo
	 * @param json
	 */
	public void update(String orderNo, String json) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// Changes nothing and inserts nothing when no row has this order number.
			db.execSQL("update trade set detial=? where orderno=?", new Object[] { json, orderNo });
			db.close();
		}
	}

	/**
	 * 查询交易记录是否存在
	 * 
	 * @param orderno
	 */
	public boolean find(String orderno) {
		boolean result = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from trade where orderno=?", new String[] { orderno });
			if (cursor.moveToNext())
				result = true;
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * 根据订单号查询详细信息
	 * 
	 * @param orderno
	 */
	public String query(String orderno) {
		String result = "";
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from trade where orderno= ?", new String[] { orderno });
			if (cursor.moveToNext())
				result = cursor.getString(2);
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * 获取交易记录的总条数
	 */
	public int getCount() {
		int result = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			// count(*) returns exactly one row, so the moveToNext check passes whenever the query
			// runs.
			Cursor cursor = db.rawQuery("select count(*) from trade where 1=1", new String[] {});
			if (cursor.moveToNext())
				result = cursor.getInt(0);
			cursor.close();
			db.close();
		}
		return result;
	}

	/**
	 * 分页获取交易记录,每页20条
	 * 
	 * @param page
	 *            当前获取的目标页数
	 * @param count
	 */
	public List<TradeRecordBean> find(int page, int count) throws Exception {
		List<TradeRecordBean> tradeList = new ArrayList<TradeRecordBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The offset is (page - 1) * 20, with the newest id first. Page 1 reads rows 1 to 20, and
		// page 3 binds limit 40,20 for rows 41 to 60. Keys missing from the JSON become empty
		// strings, and malformed JSON makes the JSONObject constructor throw out of this method.
		int rows = 20;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from trade order by id DESC limit ?,?",
					new String[] { (page - 1) * rows + "", rows + "" });
			while (cursor.moveToNext()) {
				String detial = cursor.getString(2);
				JSONObject json = new JSONObject(detial);
				TradeRecordBean trade = new TradeRecordBean(json.has("orderNo") ? json.getString("orderNo") : "", json
						.has("orderTime") ? json.getString("orderTime") : "", json.has("orderName") ? json
						.getString("orderName") : "", json.has("orderBalance") ? json.getString("orderBalance") : "",
						json.has("orderState") ? json.getString("orderState") : "");
				tradeList.add(trade);
			}
			cursor.close();
			db.close();
		}
		return tradeList;
	}
}
