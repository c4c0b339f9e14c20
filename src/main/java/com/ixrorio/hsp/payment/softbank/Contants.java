/*
 * Shared static strings for the SoftBank module: Japanese dialog messages, button labels and
 * endpoint names for shop, balance, confirm and cancel requests. The fields are not final, so any
 * code can reassign them.
 */
package com.ixrorio.hsp.payment.softbank;

/**
 * 소프트뱅크 모듈 공통 리소스
 */
public class Contants {
	
	public static String PlaseWait = "お待ちしてください。";
	public static String timeOut= "一定時間が経過しました。お手数ですがもう一度はじめから購入してください。";
	public static String myBalanceMsg = "残高が不足しています。コイン購入画面に移動します。 ";
	public static String myBalanceMsgOK = "OK";
	public static String myBalanceMsgCancel = "キャンセル";
	
	public static String shopServerURL = "shop.nhn";
	public static String getBalanceURL = "getBalance.nhn";
	public static String confirmOrderURL = "confirmOrder.nhn";
	public static String cancelOrderURL = "cancelOrder.nhn";
}
