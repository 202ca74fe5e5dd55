/*
 * Stores per-user local records in one SQLite database with five tables: credit-card repayment
 * history, bank-card transfer history, train passengers, account-to-account transfer contacts and
 * bound settlement cards. To use it, construct the class, call open() to get a writable database,
 * and pass that database as the first argument to every other method. The class never closes that
 * database itself. The database file name ends with Convention.USERID, so each user id gets its
 * own file, and a change of schema version drops and recreates every table. Each table has insert,
 * exists-check and query methods that map rows to and from bean objects.
 */
package hkrt.icardpay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hkrt.icardpay.bean.MyAccountTransferBean;
import hkrt.icardpay.bean.TrainPassenger;
import hkrt.icardpay.convention.Convention;
import hkrt.icardpay.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class LSQLiteUtil {

	/**
	 * Created once in the constructor. open() asks it for the writable database, which creates or
	 * upgrades the schema on first use.
	 */
	private MyDBHelpsr helper;
	/**
	 * Prefix of the database file name. The helper appends Convention.USERID when it is
	 * constructed, so changing this affects only helpers built afterwards.
	 */
	public static String DB_NAME = "ICardPay";
	// 用户ID
	public static final String USERID = "userId";
	// 信用卡还款
	public static final String XINYONGKAHUANKUAN_TABLE = "xinyongkahuankuan_table";
	// 银行卡转账
	public static final String YINHANGKAZHUANZHANG_TABLE = "yinhangkazhuanzhang_table";
	// 通用字段
	public static final String BANK_TABLE_ID = "_id";// 主键
	/**
	 * The two history tables share the column names bankId, bankName and cardNo, so each paired
	 * constant holds the same string. Changing one constant of a pair renames the column only in
	 * the table and methods that use that constant.
	 */
	public static final String XYKHK_TABLE_BANKID = "bankId";// 银行ID
	public static final String YHKZZ_TABLE_BANKID = "bankId";// 银行ID
	public static final String XYKHK_TABLE_BANKNAME = "bankName";// 银行名称
	public static final String YHKZZ_TABLE_BANKNAME = "bankName";// 银行名称
	public static final String XYKHK_TABLE_DATE = "date";// 交易日期
	public static final String XYKHK_TABLE_ACCOUNTLIMIT = "acount_limit";// 账户限额
	public static final String XYKHK_TABLE_LIMIT = "xyk_limit";// 信用卡限额
	public static final String XYKHK_TABLE_CARDNO = "cardNo";// 卡号
	public static final String YHKZZ_TABLE_CARDNO = "cardNo";// 卡号
	public static final String XYKHK_TABLE_FEE = "fee";// 手续费
	public static final String YHKZZ_TABLE_FEE = "fee";// 转账手续费
	/**
	 * This column receives the item's getDate() value, and queryYHKZZ reads it back through
	 * setDate().
	 */
	public static final String YHKZZ_TABLE_TIME = "banktime";// 转账时间
	public static final String YHKZZ_TABLE_RECEIVER_NAME = "receivername";// 到帐人姓名
	private static final String YHKZZ_TABLE_SERVER_TEL = "servertel";// 客服电话

	// 向数据库插入数据
	public void addXYKHK(SQLiteDatabase db, List<XYKHKHistoryItem> xList,
			String userId) {
		// Each item becomes one inserted row tagged with the given userId. There is no duplicate
		// check here, so callers that want to avoid repeats must ask findXYKHK first. A null or
		// empty list inserts nothing.
		if (xList != null && xList.size() > 0) {
			for (int i = 0; i < xList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(USERID, userId);
				values.put(XYKHK_TABLE_BANKID, xList.get(i).getBankId());
				values.put(XYKHK_TABLE_BANKNAME, xList.get(i).getBankName());
				values.put(XYKHK_TABLE_DATE, xList.get(i).getDate());
				values.put(XYKHK_TABLE_ACCOUNTLIMIT, xList.get(i)
						.getAountLimit());
				values.put(XYKHK_TABLE_LIMIT, xList.get(i).getLimit());
				values.put(XYKHK_TABLE_CARDNO, xList.get(i).getCardNo());
				db.insert(XINYONGKAHUANKUAN_TABLE, null, values);
			}
		}
	}

	/**
	 * Uses the same row-per-item insert as addXYKHK, with no duplicate check. The item's date goes
	 * into banktime and its customer-service phone into servertel.
	 */
	public void addYHKZZ(SQLiteDatabase db, List<YHKZZHistoryItem> xList,
			String userId) {
		if (xList != null && xList.size() > 0) {
			for (int i = 0; i < xList.size(); i++) {
				ContentValues values = new ContentValues();
				values.put(USERID, userId);
				values.put(YHKZZ_TABLE_BANKNAME, xList.get(i).getBankName());
				values.put(YHKZZ_TABLE_BANKID, xList.get(i).getBankId());
				values.put(YHKZZ_TABLE_CARDNO, xList.get(i).getCardNo());
				values.put(YHKZZ_TABLE_TIME, xList.get(i).getDate());
				values.put(YHKZZ_TABLE_FEE, xList.get(i).getFee());
				values.put(YHKZZ_TABLE_RECEIVER_NAME, xList.get(i)
						.getReceivername());
				values.put(YHKZZ_TABLE_SERVER_TEL, xList.get(i)
						.getKefudianhua());
				db.insert(YINHANGKAZHUANZHANG_TABLE, null, values);
			}
		}
	}

	/**
	 * Returns only rows whose userId equals the static Convention.USERID, not a parameter, so rows
	 * match only if addXYKHK was given that same id. Returns an empty list, never null, when
	 * nothing matches. Each row's _id is copied into the item so deleteResInfo can remove that row
	 * later.
	 */
	public List<XYKHKHistoryItem> queryXYKHK(SQLiteDatabase db) {
		List<XYKHKHistoryItem> xList = new ArrayList<XYKHKHistoryItem>();
		// 查询获得游标
		Cursor cursor = db.query(XINYONGKAHUANKUAN_TABLE, null,
				USERID + "=?", new String[] { Convention.USERID }, null, null,
				null);
		while (cursor.moveToNext()) {
			XYKHKHistoryItem xItem = new XYKHKHistoryItem();
			xItem.setId(cursor.getInt(cursor.getColumnIndex(BANK_TABLE_ID)));
			xItem.setBankId(cursor.getString(cursor
					.getColumnIndex(XYKHK_TABLE_BANKID)));
			xItem.setBankName(cursor.getString(cursor
					.getColumnIndex(XYKHK_TABLE_BANKNAME)));
			xItem.setDate(cursor.getString(cursor.getColumnIndex(XYKHK_TABLE_DATE)));
			xItem.setAountLimit(cursor.getString(cursor
					.getColumnIndex(XYKHK_TABLE_ACCOUNTLIMIT)));
			xItem.setLimit(cursor.getString(cursor.getColumnIndex(XYKHK_TABLE_LIMIT)));
			xItem.setFee(cursor.getString(cursor.getColumnIndex(XYKHK_TABLE_FEE)));
			xItem.setCardNo(cursor.getString(cursor.getColumnIndex(XYKHK_TABLE_CARDNO)));
			xList.add(xItem);
		}
		cursor.close();
		return xList;
	}

	/**
	 * Filters by Convention.USERID in the same way as queryXYKHK and copies _id for deleteResInfo.
	 * The banktime column is read back into the item's date.
	 */
	public List<YHKZZHistoryItem> queryYHKZZ(SQLiteDatabase db) {
		List<YHKZZHistoryItem> xList = new ArrayList<YHKZZHistoryItem>();
		// 查询获得游标
		Cursor cursor = db.query(YINHANGKAZHUANZHANG_TABLE, null,
				USERID + "=?", new String[] { Convention.USERID }, null, null,
				null);
		while (cursor.moveToNext()) {
			YHKZZHistoryItem xItem = new YHKZZHistoryItem();
			xItem.setId(cursor.getInt(cursor.getColumnIndex(BANK_TABLE_ID)));
			xItem.setBankId(cursor.getString(cursor
					.getColumnIndex(YHKZZ_TABLE_BANKID)));
			xItem.setCardNo(cursor.getString(cursor
					.getColumnIndex(YHKZZ_TABLE_CARDNO)));
			xItem.setBankName(cursor.getString(cursor
					.getColumnIndex(YHKZZ_TABLE_BANKNAME)));
			xItem.setDate(cursor.getString(cursor.getColumnIndex(YHKZZ_TABLE_TIME)));
			xItem.setReceivername(cursor.getString(cursor
					.getColumnIndex(YHKZZ_TABLE_RECEIVER_NAME)));
			xItem.setKefudianhua(cursor.getString(cursor
					.getColumnIndex(YHKZZ_TABLE_SERVER_TEL)));
			xItem.setFee(cursor.getString(cursor.getColumnIndex(YHKZZ_TABLE_FEE)));
			xList.add(xItem);
		}
		cursor.close();
		return xList;
	}

	/**
	 * Matches on card number alone, across every userId stored in the table, and only tests
	 * whether at least one such row exists.
	 */
	public boolean findYHKZZ(SQLiteDatabase db, String cardNo) {

		boolean isExist = false;
		Cursor cursor = db.query(YINHANGKAZHUANZHANG_TABLE, null,
				YHKZZ_TABLE_CARDNO + "=?", new String[] { cardNo }, null, null,
				null);
		if (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * Same existence test as findYHKZZ, applied to the repayment table's card number column.
	 */
	public boolean findXYKHK(SQLiteDatabase db, String cardNo) {

		boolean isExist = false;
		Cursor cursor = db.query(XINYONGKAHUANKUAN_TABLE, null,
				XYKHK_TABLE_CARDNO + "=?", new String[] { cardNo }, null, null,
				null);
		if (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * Deletes by primary key, so xItem must come from queryXYKHK, which fills its id. An id that
	 * matches no row deletes nothing.
	 */
	public void deleteResInfo(SQLiteDatabase db, XYKHKHistoryItem xItem) {
		db.delete(XINYONGKAHUANKUAN_TABLE, BANK_TABLE_ID + "= ?",
				new String[] { String.valueOf(xItem.getId()) });
	}

	/**
	 * Same primary-key delete on the transfer table; the id must come from queryYHKZZ.
	 */
	public void deleteResInfo(SQLiteDatabase db, YHKZZHistoryItem xItem) {
		db.delete(YINHANGKAZHUANZHANG_TABLE, BANK_TABLE_ID + "= ?",
				new String[] { String.valueOf(xItem.getId()) });
	}

	// 创建信用卡还款的表
	public static final String create_table_XYKHK = "create table "
			+ XINYONGKAHUANKUAN_TABLE + "(" + BANK_TABLE_ID
			+ " integer primary key autoincrement," + USERID + " text, "
			+ XYKHK_TABLE_BANKID + " text, " + XYKHK_TABLE_BANKNAME
			+ " text, " + XYKHK_TABLE_DATE + " text, "
			+ XYKHK_TABLE_ACCOUNTLIMIT + " text, " + XYKHK_TABLE_LIMIT
			+ " text, " + XYKHK_TABLE_FEE + " text, " + XYKHK_TABLE_CARDNO
			+ " text)";
	// 创建银行卡转账的表
	public static final String create_table_YHKZZ = "create table "
			+ YINHANGKAZHUANZHANG_TABLE + "(" + BANK_TABLE_ID
			+ " integer primary key autoincrement," + USERID + " text, "
			+ YHKZZ_TABLE_BANKID + " text, " + YHKZZ_TABLE_CARDNO + " text, "
			+ YHKZZ_TABLE_TIME + " text, " + YHKZZ_TABLE_BANKNAME + " text, "
			+ YHKZZ_TABLE_SERVER_TEL + " text, " + YHKZZ_TABLE_FEE
			+ " text, " + YHKZZ_TABLE_RECEIVER_NAME + " text " + ")";

	/**
	 * Inner helper that owns schema creation. SQLiteOpenHelper calls onCreate when the database
	 * file is new and onUpgrade when the stored version is lower than 10.
	 */
	class MyDBHelpsr extends SQLiteOpenHelper {

		/**
		 * Reads Convention.USERID at construction, so the file opened belongs to whatever user id
		 * is set at that moment. For example, id 123 with the default prefix gives the file
		 * ICardPay123.
		 */
		public MyDBHelpsr(Context context) {
			/* 参数1：上下文 参数2：规定好的数据库名 参数3：null 参数4：自定义的DB版本 */
			super(context, DB_NAME + Convention.USERID, null, 10);
			Logger.e("当前用户userid：" + Convention.USERID);
			Logger.e("数据库名：" + DB_NAME);
		}

		/**
		 * Runs all five create statements in one pass. A new table must be created here and also
		 * dropped in onUpgrade, because onUpgrade rebuilds tables by calling this method and
		 * create table fails on a table that still exists.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// 创建信用卡还款的表
			db.execSQL(create_table_XYKHK);
			// 创建银行卡转账的表
			db.execSQL(create_table_YHKZZ);
			// 创建火车票的表格
			db.execSQL(create_table_HCP);
			// 创建转账的表格
			db.execSQL(create_table_ZHJZZ);
			// 创建结算卡的表格
			db.execSQL(creat_table_TX);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change wipes every table, losing all stored history, passengers,
			// contacts and cards, before onCreate rebuilds them empty.
			db.execSQL("drop table if exists " + XINYONGKAHUANKUAN_TABLE);
			db.execSQL("drop table if exists " + YINHANGKAZHUANZHANG_TABLE);
			db.execSQL("drop table if exists " + HUOCHEPIAO_TABLE);
			db.execSQL("drop table if exists " + ZHANGHUJIANZHUANZHANG_TABLE);
			db.execSQL("drop table if exists " + MYACCOUNT_SETTLE);
			this.onCreate(db);
		}
	}

	// 构造函数传入上下文
	public LSQLiteUtil(Context mContext) {
		helper = new MyDBHelpsr(mContext);
	}

	/**
	 * Each call asks the helper for its writable database. SQLiteOpenHelper hands back the same
	 * instance while it stays open, and the first call may trigger onCreate or onUpgrade.
	 */
	public SQLiteDatabase open() {
		return helper.getWritableDatabase();
	}

	// 火车票
	public static final String HUOCHEPIAO_TABLE = "huochepiao_table";
	public static final String TABLE_ID = "_id";// 主键
	/**
	 * The create statement names the key column through TABLE_ID, while the queries use this
	 * constant, so the two must stay equal.
	 */
	public static final String TRAIN_PASSENGER_ID = "_id";
	public static final String TRAIN_PASSENGER_NAME = "passenger_name";
	public static final String TRAIN_PASSENGER_CERTIFICATE_TYPE = "passenger_certificate_type";
	public static final String TRAIN_PASSENGER_CERTIFICATE_ID = "train_passenger_certificate_id";
	public static final String TRAIN_PASSENGER_TICKET_TYPE = "passenger_ticket_type";

	/**
	 * Returns every stored passenger. The passenger table has no userId column, so only the
	 * per-user database file keeps users apart.
	 */
	public List<TrainPassenger> queryTrainPassenger(SQLiteDatabase db) {

		List<TrainPassenger> mList = new ArrayList<TrainPassenger>();
		Cursor cursor = db.query(HUOCHEPIAO_TABLE, null, null, null, null,
				null, null);
		while (cursor.moveToNext()) {
			TrainPassenger item = new TrainPassenger();
			item.setPassengeId(cursor.getInt(cursor
					.getColumnIndex(TRAIN_PASSENGER_ID)));
			item.setName(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_NAME)));
			item.setCertificateNo(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_ID)));
			item.setCertificateType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_TYPE)));
			item.setTicketType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_TICKET_TYPE)));
			mList.add(item);
		}
		cursor.close();
		return mList;
	}

	public TrainPassenger queryTrainPassengerById(SQLiteDatabase db, int id) {

		// 查询获得游标(传id进来去找)
		Cursor cursor = db.query(HUOCHEPIAO_TABLE, null, TRAIN_PASSENGER_ID
				+ " = ?", new String[] { String.valueOf(id) }, null, null, null);

		TrainPassenger item = new TrainPassenger();
		while (cursor.moveToNext()) {
			item.setPassengeId(cursor.getInt(cursor
					.getColumnIndex(TRAIN_PASSENGER_ID)));
			item.setName(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_NAME)));
			item.setCertificateNo(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_ID)));
			item.setCertificateType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_TYPE)));
			item.setTicketType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_TICKET_TYPE)));
			Logger.e("查到了,我是存在的");
		}
		// The passenger counts as found only if a certificate number was filled in. If it is null
		// or empty after the loop, the method returns null, so a stored row with an empty
		// certificate number is also reported as missing.
		if (item.getCertificateNo() == null || item.getCertificateNo().equals("")) {

			item = null;
			Logger.e("没到了,我不存在");
		}
		cursor.close();
		return item;
	}

	/**
	 * 查询是否存在这个人,若存在,返回这个人
	 * 
	 */
	public TrainPassenger queryTrainPassenger(SQLiteDatabase db,
			String certificate_id, String certificate_type) {

		// 查询获得游标(传证件号和证件类型进来去找)
		String type = " = ";
		// Both certificate number and type must match. This pair is the identity that
		// findTrainPassenger, addTrainPassenger and deleteTrainPassenger use as well.
		Cursor cursor = db.query(HUOCHEPIAO_TABLE, null,
				TRAIN_PASSENGER_CERTIFICATE_ID + type + "? and "
						+ TRAIN_PASSENGER_CERTIFICATE_TYPE + type + "?",
				new String[] { certificate_id, certificate_type }, null, null,
				null);

		TrainPassenger item = new TrainPassenger();
		while (cursor.moveToNext()) {
			item.setPassengeId(cursor.getInt(cursor
					.getColumnIndex(TRAIN_PASSENGER_ID)));
			item.setName(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_NAME)));
			item.setCertificateNo(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_ID)));
			item.setCertificateType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_CERTIFICATE_TYPE)));
			item.setTicketType(cursor.getString(cursor
					.getColumnIndex(TRAIN_PASSENGER_TICKET_TYPE)));
			Logger.e("查到了,我是存在的");
		}
		// Same rule as queryTrainPassengerById: null is returned when no certificate number was
		// read.
		if (item.getCertificateNo() == null || item.getCertificateNo().equals("")) {

			item = null;
			Logger.e("没到了,我不存在");
		}
		cursor.close();
		return item;
	}

	// 向数据库插入数据
	public void addTrainPassenger(SQLiteDatabase db, List<TrainPassenger> list) {
		// Each passenger goes through the single-item add below, which skips duplicates already in
		// the table, including ones inserted earlier in this same loop. For example, two list
		// entries with the same certificate number and type store only the first.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				addTrainPassenger(db, list.get(i));
			}
		}
	}

	/**
	 * Returns true after inserting and false when a row with the same certificate number and type
	 * already exists. The new row's autoincrement _id is not written back to passenger.
	 */
	public boolean addTrainPassenger(SQLiteDatabase db, TrainPassenger passenger) {
		// 不存在则添加进去
		if (!findTrainPassenger(db, passenger.getCertificateNo(),
				passenger.getCertificateType())) {
			ContentValues values = new ContentValues();
			values.put(TRAIN_PASSENGER_NAME,
					passenger.getName());
			values.put(TRAIN_PASSENGER_CERTIFICATE_ID,
					passenger.getCertificateNo());
			values.put(TRAIN_PASSENGER_CERTIFICATE_TYPE,
					passenger.getCertificateType());
			values.put(TRAIN_PASSENGER_TICKET_TYPE,
					passenger.getTicketType());
			db.insert(HUOCHEPIAO_TABLE, null, values);
			Logger.e("添加成功了");
			return true;
		} else {
			Logger.e("我存在了，你别再添加了");

			return false;
		}

	}

	/**
	 * 更新某一个用户的信息
	 */
	public void updateTrainPassengerInfo(SQLiteDatabase db,
			TrainPassenger passenger) {
		// Matches the row by _id from getPassengeId, so the passenger must have been loaded by a
		// query. The certificate pair can change here without the duplicate check that
		// addTrainPassenger makes.
		ContentValues cv = new ContentValues();

		cv.put(TRAIN_PASSENGER_CERTIFICATE_ID,
				passenger.getCertificateNo());
		cv.put(TRAIN_PASSENGER_CERTIFICATE_TYPE,
				passenger.getCertificateType());
		cv.put(TRAIN_PASSENGER_NAME,
				passenger.getName());
		cv.put(TRAIN_PASSENGER_TICKET_TYPE,
				passenger.getTicketType());
		String[] args = { String.valueOf(passenger
				.getPassengeId()) };

		db.update(HUOCHEPIAO_TABLE, cv, TRAIN_PASSENGER_ID + " = ? ", args);
	}

	/**
	 * 判断数据库中是否存在这个用户
	 * 
	 * @param db
	 * @param trainPassengerCertificateId
	 * @param trainPassengerCertificateType
	 * @return
	 */
	public boolean findTrainPassenger(SQLiteDatabase db,
			String trainPassengerCertificateId,
			String trainPassengerCertificateType) {

		// Existence test only: returns true as soon as one row has both the certificate number and
		// the type.
		boolean isExist = false;
		Cursor cursor = db.query(HUOCHEPIAO_TABLE, null,
				TRAIN_PASSENGER_CERTIFICATE_ID + "=? and "
						+ TRAIN_PASSENGER_CERTIFICATE_TYPE + "=?",
				new String[] { trainPassengerCertificateId,
						trainPassengerCertificateType }, null, null, null);
		if (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	// 删除乘客
	public void deleteTrainPassenger(SQLiteDatabase db, TrainPassenger passenger) {
		// Deletes by certificate number and type rather than _id, so every row with that pair is
		// removed.
		db.delete(HUOCHEPIAO_TABLE, TRAIN_PASSENGER_CERTIFICATE_ID + "= ? and "
				+ TRAIN_PASSENGER_CERTIFICATE_TYPE + " = ?", new String[] {
				passenger.getCertificateNo(),
				passenger.getCertificateType() });
	}

	// 创建火车票
	public static final String create_table_HCP = "create table "
			+ HUOCHEPIAO_TABLE + "(" + TABLE_ID
			+ " integer primary key autoincrement," + TRAIN_PASSENGER_NAME
			+ " text, " + TRAIN_PASSENGER_CERTIFICATE_TYPE + " text, "
			+ TRAIN_PASSENGER_CERTIFICATE_ID + " text, "
			+ TRAIN_PASSENGER_TICKET_TYPE + " text )";

	// 转账
	public static final String MYACCOUNT_TRANSFER_NAME = "myaccount_transfer_name";
	public static final String MYACCOUNT_TRANSFER_MOBILE = "myaccount_transfer_mobile";
	public static final String ZHANGHUJIANZHUANZHANG_TABLE = "zhanghujianzhuanzhang_table";

	/**
	 * For example, with mobiles [A new, B stored, C new], A is inserted, B ends the loop, and C is
	 * never inserted even though it is new. Duplicates are judged by mobile number alone, across
	 * all user ids.
	 */
	public void addMyAccountTransfer(SQLiteDatabase db,
			List<MyAccountTransferBean> xList, String userId) {
		if (xList != null && xList.size() > 0) {
			int i = 0;
			// 遇到第一个已存在的手机号即停止
			while (i < xList.size()) {
				if (!findMyAccountTransfer(db,
						xList.get(i).getAccount_mobile())) {

					ContentValues values = new ContentValues();
					values.put(USERID, userId);
					values.put(MYACCOUNT_TRANSFER_MOBILE, xList.get(i)
							.getAccount_mobile());

					values.put(MYACCOUNT_TRANSFER_NAME, xList.get(i)
							.getAccount_name());

					db.insert(ZHANGHUJIANZHUANZHANG_TABLE, null, values);
				} else {
					break;
				}
				i++;
			}
		}
	}

	// 判断数据库中是否存在这个用户
	public boolean findMyAccountTransfer(SQLiteDatabase db, String mobile) {

		boolean isExist = false;
		// Matches by mobile number alone and ignores userId.
		Cursor cursor = db.query(ZHANGHUJIANZHUANZHANG_TABLE, null,
				MYACCOUNT_TRANSFER_MOBILE + "=?", new String[] { mobile },
				null, null, null);
		if (cursor.moveToNext()) {
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	public List<MyAccountTransferBean> queryMyAccountTransfer(
			SQLiteDatabase db) {

		List<MyAccountTransferBean> mList = new ArrayList<MyAccountTransferBean>();
		// Returns all contacts without filtering by userId, and maps only the mobile number and
		// name.
		Cursor cursor = db.query(ZHANGHUJIANZHUANZHANG_TABLE, null, null, null,
				null, null, null);
		while (cursor.moveToNext()) {
			MyAccountTransferBean item = new MyAccountTransferBean();

			item.setAccount_mobile(cursor.getString(cursor
					.getColumnIndex(MYACCOUNT_TRANSFER_MOBILE)));
			item.setAccount_name(cursor.getString(cursor
					.getColumnIndex(MYACCOUNT_TRANSFER_NAME)));
			mList.add(item);
		}
		cursor.close();
		return mList;
	}

	// 创建转账的表
	public static final String create_table_ZHJZZ = "create table "
			+ ZHANGHUJIANZHUANZHANG_TABLE + "(_id"
			+ " integer primary key autoincrement," + MYACCOUNT_TRANSFER_NAME
			+ " text, " + USERID + " text, " + MYACCOUNT_TRANSFER_MOBILE
			+ " text )";

	/*
	 * 结算卡
	 */
	public static final String MYACCOUNT_SETTLE = "settle_table";

	public static final String MYACCOUNT_SETTLE_CITY = "city";
	public static final String MYACCOUNT_SETTLE_CARDNAME = "cardname";
	public static final String MYACCOUNT_SETTLE_BANKCODE = "bankcode";
	public static final String MYACCOUNT_SETTLE_CARDNO = "cardno";
	public static final String MYACCOUNT_SETTLE_PROVINCE = "province";
	public static final String MYACCOUNT_SETTLE_SUBNAME = "subname";

	/**
	 * Unlike addMyAccountTransfer, a card that is already stored is skipped and the loop goes on.
	 * Because hasBindCard sees rows inserted earlier in this same call, a card number repeated
	 * within the list is stored once.
	 */
	public void addBindCard(SQLiteDatabase db, List<BindCardBean> xList) {
		if (xList != null && xList.size() > 0) {
			for (int i = 0; i < xList.size(); i++) {

				if (!hasBindCard(db, xList.get(i))) {

					ContentValues values = new ContentValues();
					values.put(MYACCOUNT_SETTLE_BANKCODE, xList.get(i).getCard_code());
					values.put(MYACCOUNT_SETTLE_CARDNAME, xList.get(i).getCard_name());
					values.put(MYACCOUNT_SETTLE_CARDNO, xList.get(i).getCard_no());
					values.put(MYACCOUNT_SETTLE_CITY, xList.get(i).getCity());
					values.put(MYACCOUNT_SETTLE_PROVINCE, xList.get(i).getProvince());
					values.put(MYACCOUNT_SETTLE_SUBNAME, xList.get(i).getSub_name());
					db.insert(MYACCOUNT_SETTLE, null, values);
				}
			}
		}
	}

	/**
	 * 查询数据库中是否存在指定的绑定卡号 <br/>
	 * 1、能查到相应的银行卡表示，已绑定<br/>
	 * 2、不存在返回false
	 * 
	 * @param db
	 * @param cardBean
	 * @return
	 */
	public boolean hasBindCard(SQLiteDatabase db, BindCardBean cardBean) {
		// Card number is the only key, so two cards with the same number count as one even if
		// their other fields differ.
		Cursor cursor = db.query(MYACCOUNT_SETTLE, null, MYACCOUNT_SETTLE_CARDNO + "=?",
				new String[] { (cardBean.getCard_no()) }, null, null, null);
		boolean has = cursor.moveToNext();
		cursor.close();
		return has;
	}

	public List<BindCardBean> queryBindCard(SQLiteDatabase db) {

		List<BindCardBean> mList = new ArrayList<BindCardBean>();
		// Returns every bound card. This table's key column is named id, not _id, and is not read
		// into the bean.
		Cursor cursor = db.query(MYACCOUNT_SETTLE, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			BindCardBean item = new BindCardBean();
			item.setCard_code(cursor.getString(cursor
					.getColumnIndex(MYACCOUNT_SETTLE_BANKCODE)));
			item.setCard_name(cursor.getString(cursor
					.getColumnIndex(MYACCOUNT_SETTLE_CARDNAME)));
			item.setCard_no(cursor.getString(cursor.getColumnIndex(MYACCOUNT_SETTLE_CARDNO)));
			item.setCity(cursor.getString(cursor.getColumnIndex(MYACCOUNT_SETTLE_CITY)));
			item.setProvince(cursor.getString(cursor.getColumnIndex(MYACCOUNT_SETTLE_PROVINCE)));
			item.setSub_name(cursor.getString(cursor.getColumnIndex(MYACCOUNT_SETTLE_SUBNAME)));
			mList.add(item);
		}
		cursor.close();
		return mList;
	}

	// 创建绑定表
	public static final String creat_table_TX = "create table " + MYACCOUNT_SETTLE + "(id"
			+ " integer primary key autoincrement," + MYACCOUNT_SETTLE_BANKCODE + " text,"
			+ MYACCOUNT_SETTLE_CARDNAME + " text," + MYACCOUNT_SETTLE_CARDNO + " text,"
			+ MYACCOUNT_SETTLE_CITY + " text," + MYACCOUNT_SETTLE_PROVINCE + " text,"
			+ MYACCOUNT_SETTLE_SUBNAME + " text)";

}
