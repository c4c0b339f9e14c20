package com.ixrorio.hsp.cgp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixrorio.hsp.cgp.model.CGPDBObject;
import com.ixrorio.hsp.cgp.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton over the promotion_record table. Each public operation opens cgpDB itself and closes
 * it in finally, so no connection stays open between calls.
 */
public class CGPDBManager {

	private SQLiteDatabase cgpDB;
	private static CGPDBManager instance = null;

	private CGPDBManager() {
	}

	/**
	 * Created lazily on first call and never replaced. Every caller shares the one cgpDB field
	 * held here.
	 */
	public static CGPDBManager getInstance() {
		if(instance == null) {
			instance = new CGPDBManager();
		}
		return instance;
	}

	/**
	 * Needs initDataBase to have run at least once, since cgpDB stays null until then.
	 */
	public void closeDB(){
		if(cgpDB.isOpen()){
			cgpDB.close();
		}
	}

	/**
	 * initialize SQLite
	 * @param context
	 * @param writable
	 */
	public void initDataBase(Context context, boolean writable) {
		CGPDBHelper dbHelper = new CGPDBHelper(context, DBConstant.DB_NAME,
				DBConstant.DB_TABLE, DBConstant.DB_VERSION);

		// An open failure is logged and passed on to the caller.
		try {
			if(writable) {
				cgpDB =  dbHelper.getWritableDatabase();
			}
			else {
				cgpDB =  dbHelper.getReadableDatabase();
			}

			LogUtil.debug("DB Opened.");
		} catch (Exception e) {
			LogUtil.debug("DB Open Failed.");
			throw new RuntimeException("Fail to open database.", e);
		}


	}

	/**
	 * insert data
	 * @param context
	 * @param data
	 * @return boolean
	 * @throws Exception
	 */
	public boolean insert(Context context, CGPDBObject data) throws Exception {
		// Any failure, including the row check below, is rethrown with a generic message and the
		// original cause dropped.
		try{
			// init
			initDataBase(context, true);

			// set insert values	
			ContentValues insertValues = new ContentValues();
			insertValues.put(DBConstant.COLUMN_PROMO_ID, data.getPromoId());
			insertValues.put(DBConstant.COLUMN_STATUS, data.getStatus());
			// Stamped with the local clock at write time, not taken from data.
			insertValues.put(DBConstant.COLUMN_REG_DATE, getCurrentTime());

			// insert
			long insertedRowId = cgpDB.insert(DBConstant.DB_TABLE, "", insertValues);

			// insert error
			if( insertedRowId == DBConstant.INSERT_ERROR){
				throw new Exception("Fail to insert data.");
			}

		} catch(Exception e) {
			throw new Exception("Database Error : insert");
		} finally {
			// close
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		// success
		LogUtil.debug("Data Inserted.");
		return true;
	}

	/**
	 * update data
	 * @param context
	 * @param data
	 * @return boolean
	 * @throws Exception
	 */
	public boolean update(Context context, CGPDBObject data) throws Exception {
		try{
			// init
			initDataBase(context, true);

			// set update values			
			ContentValues updateValues = new ContentValues();
			updateValues.put(DBConstant.COLUMN_PROMO_ID, data.getPromoId());
			updateValues.put(DBConstant.COLUMN_STATUS, data.getStatus());
			updateValues.put(DBConstant.COLUMN_REG_DATE, getCurrentTime());

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_PROMO_ID)
			.append("='").append(data.getPromoId()).append("'");

			// update
			int colNum = cgpDB.update(DBConstant.DB_TABLE, updateValues, whereClause.toString(), null);

			// no update
			if( colNum == 0){
				// Zero matched rows is an error, so update never creates a missing record.
				throw new Exception("Fail to update data.");
			}

		} catch(Exception e) {
			throw new Exception("Database Error : update");
		} finally {
			// close
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		// success
		LogUtil.debug("Data Updated.");
		return true;
	}


	/**
	 * delete data
	 * @param context
	 * @param promoId
	 * @return boolean
	 * @throws Exception
	 */
	public boolean delete(Context context, int promoId) throws Exception {
		try{
			// init
			initDataBase(context, true);

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_PROMO_ID)
			.append("='").append(promoId).append("'");

			// delete
			int colNum = cgpDB.delete(DBConstant.DB_TABLE, whereClause.toString(), null);

			// no delete
			if( colNum == 0){
				// Deleting an id that has no row is also reported as an error.
				throw new Exception("Fail to delete data.");
			}

		} catch(Exception e) {
			throw new Exception("Database Error : delete");
		} finally {
			// close
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}

		// success
		LogUtil.debug("Data Deleted.");
		return true;
	}
	
	
	/**
	 * delete rows with the given status values once their count reaches the limit
	 * @param context
	 * @param status
	 * @param limitCount
	 * @return number of deleted rows
	 * @throws Exception
	 */
	public int deleteOldData(Context context, String[] status, int limitCount) throws Exception {
		try{
			
			// selectCount opens and closes the database on its own. It must run before
			// initDataBase reopens it for writing, or its close would end the writable handle.
			int selectCnt = selectCount(context, status);			
			// Below the limit nothing is deleted. At or above it every matching row goes, not only
			// the excess. With a limit of 10, 9 rows stay and 12 rows are all deleted.
			if(selectCnt < limitCount) {
				return 0;
			}
			
			// init
			initDataBase(context, true);

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_STATUS);		
			// One placeholder per status value, so two values give "status IN (?,?)". The array
			// must hold at least one value, because the first placeholder is always written.
			whereClause.append(" IN (?");
			for(int i=1, statusLength=status.length; i<statusLength; i++){
				whereClause.append(",?");
			}
			whereClause.append(")");

			// delete
			int deleteCnt = cgpDB.delete(DBConstant.DB_TABLE, whereClause.toString(), status);
			

			// success
			LogUtil.debug("Data Deleted.");
			
			return deleteCnt;

		} catch(Exception e) {
			throw new Exception("Database Error : deleteOldData");
		} finally {
			// close
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
	}

	/**
	 * delete all
	 * @param context
	 * @return boolean
	 * @throws Exception
	 */
	public boolean deleteAll(Context context) throws Exception {
		try{
			// init
			initDataBase(context, true);

			// delete
			cgpDB.delete(DBConstant.DB_TABLE, null, null);

		} catch(Exception e) {
			throw new Exception("Database Error : delete");
		} finally {
			// close
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}

		// success
		LogUtil.debug("All Data Deleted.");
		return true;
	}


	/**
	 * select data list as status value
	 * @param context
	 * @param status
	 * @return List<CGPDBObject>
	 * @throws Exception
	 */
	public List<CGPDBObject> select(Context context, String[] status) throws Exception {
		Cursor cursor = null;
		List<CGPDBObject> dataList = new ArrayList<CGPDBObject>();
		try{
			// init
			initDataBase(context, false);

			String [] columns = { DBConstant.COLUMN_PROMO_ID, 
									DBConstant.COLUMN_STATUS, 
									DBConstant.COLUMN_REG_DATE };

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_STATUS);		
			whereClause.append(" IN (?");			
			for(int i=1, statusLength = status.length; i<statusLength; i++){
				whereClause.append(",?");
			}
			whereClause.append(")");

			// select
			cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClause.toString(), status, null, null, null);
			int cnt = cursor.getCount();

			// no data
			if( cnt == 0 ){
				LogUtil.debug("Not exists matched data.");
				// Returning here still runs finally, which closes the cursor and the database.
				return dataList;
			}

			LogUtil.debug("selected count : " + cnt);

			// move the cursor's pointer to position zero
			cursor.moveToFirst();

			// With no ORDER BY, rows come in whatever order SQLite returns them.
			for (int i=0; i<cnt; i++){
				// add data to return
				int promoId, retStatus;
				try{
					// convert to numeric type as integer
					promoId = cursor.getInt(0);
					retStatus = cursor.getInt(1);
					
				}catch(NumberFormatException e){
					throw new NumberFormatException("Cannot convert to numeric type.");
				}

				String regDate = cursor.getString(2);

				CGPDBObject promoObject = new CGPDBObject(promoId, retStatus, regDate);
				dataList.add(promoObject);

				// move to next
				cursor.moveToNext();
			}

		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
		} finally {
			// close
			if(cursor != null){
				cursor.close();
			}
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		// success
		return dataList;
	}
	
	/**
	 * select data as promo_id
	 * @param context
	 * @param promoId
	 * @return CGPDBObject
	 * @throws Exception
	 */
	public CGPDBObject selectData(Context context, String[] promoId) throws Exception {
		Cursor cursor = null;
		CGPDBObject resultObject = null;
		try{
			// init
			initDataBase(context, false);

			String [] columns = { DBConstant.COLUMN_PROMO_ID, 
									DBConstant.COLUMN_STATUS, 
									DBConstant.COLUMN_REG_DATE };

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_PROMO_ID);		
			whereClause.append(" IN (?");			
			for(int i=1, promoIdLength = promoId.length; i<promoIdLength; i++){
				whereClause.append(",?");
			}
			whereClause.append(")");

			// select
			cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClause.toString(), promoId, null, null, null);
			int cnt = cursor.getCount();

			// no data
			if( cnt == 0 ){
				LogUtil.debug("Not exists matched data.");
				// No match yields a zero-filled object, never null. Callers test its fields
				// instead.
				return new CGPDBObject(0, 0, "");
			}

			LogUtil.debug("selected count : " + cnt);

			// move the cursor's pointer to position zero
			cursor.moveToFirst();

			// read the first row
			int promoIdNum, status;
			// Only the first row is read, even when several ids match.
			try{
				// convert to numeric type as integer
				promoIdNum = cursor.getInt(0);
				status = cursor.getInt(1);
				
			}catch(NumberFormatException e){
				throw new NumberFormatException("Cannot convert to numeric type.");
			}

			String regDate = cursor.getString(2);

			resultObject = new CGPDBObject(promoIdNum, status, regDate);

		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
		} finally {
			// close
			if(cursor != null){
				cursor.close();
			}
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		// success
		return resultObject;
	}
	
	/**
	 * select data list all
	 * @param context
	 * @return List<CGPDBObject>
	 * @throws Exception
	 */
	public List<CGPDBObject> selectAll(Context context) throws Exception {
		Cursor cursor = null;
		List<CGPDBObject> dataList = new ArrayList<CGPDBObject>();
		try{
			// init
			initDataBase(context, false);

			String [] columns = { DBConstant.COLUMN_PROMO_ID, 
									DBConstant.COLUMN_STATUS, 
									DBConstant.COLUMN_REG_DATE };

			// select
			cursor = cgpDB.query(DBConstant.DB_TABLE, columns, null, null, null, null, null);
			int cnt = cursor.getCount();

			// no data
			if( cnt == 0 ){
				LogUtil.debug("Not exists matched data.");
			} else {
				LogUtil.debug("selected count : " + cnt);

				// move the cursor's pointer to position zero
				cursor.moveToFirst();
	
				for (int i=0; i<cnt; i++){
					// add data to return
					int promoId, status;
					try{
						// convert to numeric type
						promoId = cursor.getInt(0);
						status = cursor.getInt(1);
						
					}catch(NumberFormatException e){
						throw new NumberFormatException("Cannot convert to numeric type.");
					}
	
					String regDate = cursor.getString(2);
	
					CGPDBObject promoObject = new CGPDBObject(promoId, status, regDate);
					dataList.add(promoObject);
	
					// move to next
					cursor.moveToNext();
				}
			}

		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
		} finally {
			// close
			if(cursor != null){
				cursor.close();
			}
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		// success
		return dataList;
	}
	
	public int selectCount(Context context, String[] status) throws Exception {
		Cursor cursor = null;
		int rowNum = 0;
		try{
			// init
			initDataBase(context, false);

			String [] columns = { "count(*)" };

			// create where clause
			StringBuffer whereClause = new StringBuffer();
			whereClause.append(DBConstant.COLUMN_STATUS);		
			whereClause.append(" IN (?");			
			for(int i=1, statusLength = status.length; i<statusLength; i++){
				whereClause.append(",?");
			}
			whereClause.append(")");
			
			// select
			cursor = cgpDB.query(DBConstant.DB_TABLE, columns, whereClause.toString(), status, null, null, null);
			// count(*) always yields one row, so the result is the number of matching rows, 0 when
			// none match.
			int cnt = cursor.getCount();

			// no data
			if( cnt == 0 ){
				LogUtil.debug("Not exists matched data.");
				return rowNum;
			}

			// move the cursor's pointer to position zero
			cursor.moveToFirst();

			rowNum = cursor.getInt(0);
			
		} catch(Exception e) {
			throw new Exception("Database Error : select" + e.getMessage());
		} finally {
			// close
			if(cursor != null){
				cursor.close();
			}
			if(cgpDB.isOpen()){
				cgpDB.close();
			}
		}
		
		return rowNum;
		
	}


	/**
	 * get current time
	 */
	private  String getCurrentTime(){

		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the calendar month.
		int month = now.get(Calendar.MONTH)+1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);

		// Zero-padded yyyy-MM-dd HH:mm:ss in local time. 9:05:07 is written 09:05:07, so stored
		// values sort as text in time order.
		String currentTime = String.format("%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
		return currentTime;

	}
}
