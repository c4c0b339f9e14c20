/*
 * Persists purchase records keyed by order sequence in a local SQLite table. Each public method is
 * synchronized on the singleton, opens the database through a new helper, runs its statement and
 * closes the database in finally. The shared paymentDB field therefore holds an open database only
 * during one call. Failures, including each method's own checks, come out as a plain Exception
 * naming the operation.
 */
package com.ixrorio.hsp.payment.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrorio.hsp.payment.model.PurchaseData;
import com.ixrorio.hsp.payment.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton over the purchase_record table: the orders of this device and their state (1 ordered,
 * 2 confirmed, 9 given up). Each public operation opens paymentDB itself and closes it in finally.
 */
public class PaymentDBManager {
	private static final String DB_NAME = "payment.db";
	private static final String DB_TABLE = "purchase_record";
	private static final int DB_VERSION = 1;

	private static final String COLUMN_ORDER_SEQ = "order_seq";
	private static final String COLUMN_STATUS = "status";
	private static final String COLUMN_RETRY = "retry";
	private static final String COLUMN_REG_DATE = "reg_date";

	/**
	 * The value SQLiteDatabase.insert returns when no row was written, as with a second row for
	 * the same order_seq.
	 */
	private static final int INSERT_ERROR = -1;

	/**
	 * Reassigned by every operation and closed at its end, so between calls it is null or closed.
	 */
	private SQLiteDatabase paymentDB;
	private static PaymentDBManager instance = null;

	private PaymentDBManager() {
	}

	/**
	 * Created on the first call; synchronized so concurrent first callers share one instance.
	 */
	public static synchronized PaymentDBManager getInstance() {
		if (instance == null) {
			instance = new PaymentDBManager();
		}
		return instance;
	}

	private static class PaymentDBHelper extends SQLiteOpenHelper {
		PaymentDBHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + DB_TABLE + " (" + COLUMN_ORDER_SEQ + " INTEGER PRIMARY KEY, "
					+ COLUMN_STATUS + " INTEGER, " + COLUMN_RETRY + " INTEGER, " + COLUMN_REG_DATE + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Raising DB_VERSION drops the table, so every stored record is lost on upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
		}
	}

	private void initDataBase(Context context, boolean writable) {
		// A new helper on each call; only select takes the readable path.
		PaymentDBHelper dbHelper = new PaymentDBHelper(context);
		if (writable) {
			paymentDB = dbHelper.getWritableDatabase();
		} else {
			paymentDB = dbHelper.getReadableDatabase();
		}
	}

	private void closeDB() {
		// Skips a database that was never opened or is already closed.
		if (paymentDB != null && paymentDB.isOpen()) {
			paymentDB.close();
		}
	}

	public synchronized boolean insert(Context context, PurchaseData data) throws Exception {
		try {
			initDataBase(context, true);

			ContentValues insertValues = new ContentValues();
			insertValues.put(COLUMN_ORDER_SEQ, data.getOrderSeq());
			insertValues.put(COLUMN_STATUS, data.getStatus());
			insertValues.put(COLUMN_RETRY, data.getRetry());
			// reg_date is the local time of writing, set here rather than taken from data.
			insertValues.put(COLUMN_REG_DATE, getCurrentTime());

			// The exception thrown here is caught just below and replaced by the generic insert
			// error.
			if (paymentDB.insert(DB_TABLE, null, insertValues) == INSERT_ERROR) {
				throw new Exception("Fail to insert data.");
			}
		} catch (Exception e) {
			throw new Exception("Database Error : insert");
		} finally {
			closeDB();
		}
		LogUtil.debug("Data Inserted.");
		return true;
	}

	public boolean update(Context context, PurchaseData data) throws Exception {
		// Leaves the stored retry count alone and changes only status and reg_date.
		return update(context, data, false);
	}

	/**
	 * Sets the status of the order (and its retry count when updateRetry); an order with no row is
	 * an error.
	 */
	public synchronized boolean update(Context context, PurchaseData data, boolean updateRetry) throws Exception {
		try {
			initDataBase(context, true);

			ContentValues updateValues = new ContentValues();
			updateValues.put(COLUMN_STATUS, data.getStatus());
			if (updateRetry) {
				updateValues.put(COLUMN_RETRY, data.getRetry());
			}
			// Every update moves reg_date to the current time.
			updateValues.put(COLUMN_REG_DATE, getCurrentTime());

			int colNum = paymentDB.update(DB_TABLE, updateValues, COLUMN_ORDER_SEQ + "=?",
					new String[] { String.valueOf(data.getOrderSeq()) });
			// Zero rows changed means no row has this order_seq, which is reported as an error.
			if (colNum == 0) {
				throw new Exception("Fail to update data.");
			}
		} catch (Exception e) {
			throw new Exception("Database Error : update");
		} finally {
			closeDB();
		}
		LogUtil.debug("Data Updated.");
		return true;
	}

	public synchronized boolean delete(Context context, long orderSeq) throws Exception {
		try {
			initDataBase(context, true);

			int colNum = paymentDB.delete(DB_TABLE, COLUMN_ORDER_SEQ + "=?", new String[] { String.valueOf(orderSeq) });
			// Deleting an order that has no row is reported as an error too.
			if (colNum == 0) {
				throw new Exception("Fail to delete data.");
			}
		} catch (Exception e) {
			throw new Exception("Database Error : delete");
		} finally {
			closeDB();
		}
		LogUtil.debug("Data Deleted.");
		return true;
	}

	/**
	 * Deletes every row with one of the statuses once their count reaches limitCount; returns the
	 * number of rows deleted.
	 */
	public synchronized int deleteOldData(Context context, String[] status, int limitCount) throws Exception {
		Cursor cursor = null;
		try {
			initDataBase(context, true);

			// Counts the rows whose status is in the list; the status strings also serve as the
			// bound arguments.
			cursor = paymentDB.query(DB_TABLE, new String[] { "count(*)" }, statusIn(status), status, null, null, null);
			cursor.moveToFirst();
			// Below the limit nothing is deleted: 30 matching rows with limitCount 50 return 0,
			// while 60 rows delete all 60, not just the excess. finally still closes the cursor
			// and the database on this early return.
			if (cursor.getInt(0) < limitCount) {
				return 0;
			}

			int deleteCnt = paymentDB.delete(DB_TABLE, statusIn(status), status);
			LogUtil.debug("Data Deleted.");
			return deleteCnt;
		} catch (Exception e) {
			throw new Exception("Database Error : deleteOldData");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
	}

	/**
	 * The orders with one of the statuses, oldest order first.
	 */
	public synchronized List<PurchaseData> select(Context context, String[] status) throws Exception {
		Cursor cursor = null;
		List<PurchaseData> dataList = new ArrayList<PurchaseData>();
		try {
			initDataBase(context, false);

			String[] columns = { COLUMN_ORDER_SEQ, COLUMN_STATUS, COLUMN_RETRY, COLUMN_REG_DATE };
			// Sorted by order_seq ascending; no match gives an empty list, never null.
			cursor = paymentDB.query(DB_TABLE, columns, statusIn(status), status, null, null, COLUMN_ORDER_SEQ);
			while (cursor.moveToNext()) {
				// The indexes follow the columns array: order_seq, status, retry, reg_date.
				dataList.add(new PurchaseData(cursor.getLong(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3)));
			}
		} catch (Exception e) {
			// Unlike the other operations, this message carries the cause's own message.
			throw new Exception("Database Error : select" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return dataList;
	}

	/** "status IN (?,?)", one placeholder per status value. */
	private static String statusIn(String[] status) {
		StringBuffer whereClause = new StringBuffer();
		whereClause.append(COLUMN_STATUS).append(" IN (?");
		// The first placeholder is already written, so the loop adds one per remaining value; for
		// example, three statuses give status IN (?,?,?).
		for (int i = 1; i < status.length; i++) {
			whereClause.append(",?");
		}
		return whereClause.append(")").toString();
	}

	private String getCurrentTime() {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1; zero padding makes the text sort in time
		// order.
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
				now.get(Calendar.SECOND));
	}
}
