/*
 * Plain record: the constructor sets the three public text fields, and any caller may overwrite
 * them later.
 */
package com.nhn.hangame.android.nomad.myinfo.model;

/** A purchase in the coin history. */
public class PaymentRecord {

	public String itemName;

	public String dateTime;

	public String price;

	public PaymentRecord(String itemName, String dateTime, String price) {
		this.itemName = itemName;
		this.dateTime = dateTime;
		this.price = price;
	}
}
