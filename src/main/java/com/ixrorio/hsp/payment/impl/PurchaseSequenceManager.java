/*
 * Hands out purchase sequence numbers that persist across runs in the private "mobilePayment"
 * preferences, and records in one shared in-memory map when each number was issued. Callers reach
 * the single instance through getInstance, and registerSequence reads the stored next value (1
 * when none is stored), maps it, then stores that value plus one.
 */
package com.ixrorio.hsp.payment.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.hsp.payment.util.LogUtil;

import java.util.HashMap;

public class PurchaseSequenceManager{
	private HashMap<Integer, Long> seqMap;
	
	private static PurchaseSequenceManager instance = null;
	
	/**
	 * A return of 0 signals failure, because the exception path resets rtnSeq and the stored
	 * counter starts at 1.
	 */
	public int registerSequence(Activity activity){
		
		int rtnSeq = 0;
		try{
			SharedPreferences prefs = activity.getSharedPreferences("mobilePayment", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor;
			rtnSeq = prefs.getInt("processSequence", 1);
			
			LogUtil.debug("process seq : " + rtnSeq);
			
			LogUtil.debug("Map 사이즈 : " + getSeqMap().size());
			// Maps the issued sequence to the current time in milliseconds, replacing any earlier
			// entry for the same number.
			getSeqMap().put(rtnSeq, System.currentTimeMillis());
		
			//다음에 사용할 시퀀스 값을 기록해둔다.
			editor = prefs.edit();
			// Saving the incremented value with a synchronous commit keeps a restart from
			// reissuing the number: a stored 5 is returned and leaves 6.
			editor.putInt("processSequence", rtnSeq + 1);
			editor.commit();
			
			LogUtil.debug("수정된 seq : " + prefs.getInt("processSequence", 1));
		}catch (Exception e) {
			LogUtil.error("Process Seq generation error", e);
			rtnSeq = 0;
		}
		 
		return rtnSeq;
	}
	
	private PurchaseSequenceManager(){
		
	}
	
	public static PurchaseSequenceManager  getInstance(){
		if(instance == null){
			instance = new PurchaseSequenceManager();
		}
		return instance;
	}
	
	public HashMap<Integer, Long> getSeqMap() {
		// The map is created on first use, so callers of getSeqMap never see null.
		if(seqMap == null){
			seqMap = new HashMap<Integer, Long>(10);
		}
		return seqMap;
	}
	
}
