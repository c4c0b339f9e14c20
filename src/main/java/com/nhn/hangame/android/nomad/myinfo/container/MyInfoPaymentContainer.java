/*
 * A process-wide holder for payment URLs and the user's balance, created lazily on the first
 * getInstance call. The boolean flags record whether each setter has run, because a null URL or a
 * zero balance could not otherwise be told apart from a value that was never stored.
 */
package com.nhn.hangame.android.nomad.myinfo.container;

public class MyInfoPaymentContainer {

	private boolean 		balanceSet = false;
	private boolean 		paymentUrlSet = false;
	
	private String 			softbankPaymentUrl;
	private String			shopServerUrl;
	private String			storeGatewayUrl;
	private long 			myBalance;
	
	private static MyInfoPaymentContainer	instance = null;
	
	private MyInfoPaymentContainer(){};
	
	public static MyInfoPaymentContainer getInstance()
    {
        // Not synchronized, so the single instance holds only when getInstance is called from one
        // thread.
        if (instance == null) {
        	instance = new MyInfoPaymentContainer();
        }
        return instance;
    }
	
	/**
	 * All three URLs are replaced together, and the flag is set even if the values passed are
	 * null.
	 */
	public void setPaymentURL(String url , String shopServerUrl, String storeGatewayUrl) {
		this.softbankPaymentUrl = url;
		this.shopServerUrl	 = shopServerUrl;
		this.storeGatewayUrl = storeGatewayUrl;
		paymentUrlSet = true;
	}
	
	public void setMyBalance(long balance) {
		myBalance = balance;
		balanceSet = true;
	}
	
	public boolean IsPaymentURL() {
		return paymentUrlSet;
	}
	
	public boolean IsBalance() {
		return balanceSet;
	}
	
	public String GetSoftbankpaymentURL() {
		return softbankPaymentUrl;
	}
	
	public String GetShopServerUrl() {
		return shopServerUrl;
	}
	
	public String GetStoreGatewayUrl() {
		return storeGatewayUrl;
	}
	
	public long GetMyBalance() {
		return myBalance;
	}
}
