/*
 * SQLiteOpenHelper calls onCreate for a new database and onUpgrade when the version passed here
 * rises. The upgrade drops the table, so every stored row is lost.
 */
package com.ixrorio.hsp.cgp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the promotion database and creates its table (promo_id, status, reg_date).
 */
public class CGPDBHelper extends SQLiteOpenHelper {
	private final String table;

	public CGPDBHelper(Context context, String dbName, String table, int version) {
		super(context, dbName, null, version);
		this.table = table;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + table + " (" + DBConstant.COLUMN_PROMO_ID + " INTEGER PRIMARY KEY, "
				+ DBConstant.COLUMN_STATUS + " INTEGER, " + DBConstant.COLUMN_REG_DATE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets the drop succeed when the table was never made.
		db.execSQL("DROP TABLE IF EXISTS " + table);
		onCreate(db);
	}
}
