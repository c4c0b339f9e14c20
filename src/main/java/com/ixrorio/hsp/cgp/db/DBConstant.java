/*
 * Names, table, column and version values used by CGPDBManager when it opens and queries the local
 * SQLite store.
 */
package com.ixrorio.hsp.cgp.db;

public class DBConstant {	
	public static final String DB_NAME = "cgp.db";
	public static final String DB_TABLE = "promotion_record";
	public static final int DB_VERSION = 3;
	
	public static final String COLUMN_PROMO_ID = "promo_id";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_REG_DATE = "reg_date";
	
	public static final int STATUS_REWARD_COMPLETED = 1;
	
	/**
	 * SQLiteDatabase.insert returns -1 when the row can't be written.
	 */
	public static final int INSERT_ERROR = -1;
}
