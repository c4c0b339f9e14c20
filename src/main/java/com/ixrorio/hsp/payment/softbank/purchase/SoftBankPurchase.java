/*
 * Starts a purchase by launching, with an implicit intent, whatever activity handles
 * ACTION_NAME_PAYMENT_SOFTBANK, passing sequence, member, game, product and store identifiers as
 * extras. purchase first registers a sequence and stores the caller's activity on the shared
 * payment container. A missing MobileIxrorio, a member number of 0 or a failed launch each send a
 * PurchaseResponse of -1 through the container's response handler. The return value is true only
 * when startActivityForResult did not throw.
 */
package com.ixrorio.hsp.payment.softbank.purchase;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.payment.impl.MHGPaymentContainer;
import com.ixrorio.hsp.payment.impl.MobileIxrorioPaymentImpl;
import com.ixrorio.hsp.payment.impl.PurchaseSequenceManager;
import com.ixrorio.hsp.payment.model.PurchaseResponse;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.util.LogUtil;

public class SoftBankPurchase implements StoreAction {

	public static final String ACTION_NAME_PAYMENT_SOFTBANK = "ixrorio.hsp.paymentsoftbank";
    public static final String CATEGORY_NAME_PAYMENT_SOFTBANK = "android.intent.category.DEFAULT";
    
    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static SoftBankPurchase instance = null;
    
    private SoftBankPurchase() {
    }

    public static SoftBankPurchase getInstance() {
    	if (instance == null) {
    		instance = new SoftBankPurchase();
    	}
		return instance;
	}

	@Override
	public boolean purchase(Activity activity, String productId, String storeId) {
		boolean result = false;

		// The sequence is registered even when the purchase is then rejected below; on the launch
		// path it travels as the processSequence extra.
		int seq = PurchaseSequenceManager.getInstance().registerSequence(activity);
		MobileIxrorioPaymentImpl mhgPayment = MHGPaymentContainer.getInstance().getMobileIxrorioPayment();
		// Set before the checks so the response handler, and later callbacks that read the
		// container's activity, reach the calling activity.
		mhgPayment.setActivity(activity);
    	// Both a missing MobileIxrorio and a member number of 0 are answered with a -1 response
    	// and a false return.
    	if(MHGContainer.getInstance().getMobileIxrorio() == null){
    		PurchaseResponse response = new PurchaseResponse(-1);
    		mhgPayment.getResponseHandler().purchaseRes(activity, response);
    	} else if (MHGContainer.getInstance().getMobileIxrorio().getMemberNo() == 0) {
    		PurchaseResponse response = new PurchaseResponse(-1);
    		mhgPayment.getResponseHandler().purchaseRes(activity, response);
    	} else {
			long memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
			int gameNo = mhgPayment.getGameDataInterface().getGameNo();
			Intent activityIntent = new Intent();
			activityIntent.setAction(ACTION_NAME_PAYMENT_SOFTBANK);
			activityIntent.addCategory(CATEGORY_NAME_PAYMENT_SOFTBANK);
			activityIntent.putExtra("processSequence", seq);
			activityIntent.putExtra("memberNo", memberNo);
			activityIntent.putExtra("gameNo", gameNo);
			activityIntent.putExtra("prodId", productId);
			activityIntent.putExtra("storeId", storeId);
			// With SINGLE_TOP, if the target activity is already on top, it gets the intent
			// through onNewIntent instead of a new instance being started.
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			
			try {
				// The calling activity sees this request code in onActivityResult. If no activity
				// handles the action, the launch throws ActivityNotFoundException, which is caught
				// below.
				activity.startActivityForResult(activityIntent, 1896873989);
				result = true;
			} catch (Exception ex) {
				LogUtil.error("Cannot create this activity.", ex);
				PurchaseResponse response = new PurchaseResponse(-1);
				mhgPayment.getResponseHandler().purchaseRes(activity, response);
			}
    		
	    }
    	return result;
	}

}
