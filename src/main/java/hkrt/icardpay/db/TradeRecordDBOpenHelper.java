/*
 * Opens a separate SQLite database for each user, named after Home.userId, and on first open
 * creates one trade table keyed by id with an order number and detail text.
 */
package hkrt.icardpay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hkrt.icardpay.activity.Home;

public class TradeRecordDBOpenHelper extends SQLiteOpenHelper {
    
    public TradeRecordDBOpenHelper(Context context) {
        // Home.userId is read once here, when the helper is built.
        super(context,  "traderecord"
                + Home.userId + ".db", null, 1);
        
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table trade (id int primary key , orderno varchar(40), detial varchar(1000))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
