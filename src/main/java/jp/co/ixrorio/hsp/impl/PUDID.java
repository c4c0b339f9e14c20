/*
 * Derives a 20-byte device identifier by hashing, with SHA-1, a fixed prefix, the Android ID
 * parsed into 8 bytes and the Wi-Fi MAC address parsed into 6 bytes. Each reader catches its own
 * failures and returns a fixed dummy array of the expected length. A missing or malformed source
 * therefore still gives a digest over the same layout.
 */
package jp.co.ixrorio.hsp.impl;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * HSP用ユニークIDを作成します。
 */
public class PUDID
{
	/** ハッシュの先頭に混ぜる文字列 */
	private static byte[] OBFUSCATE_BYTES = "HG@".getBytes();
	
	/** 取得できなかった組み合わせのダミー */
	private static byte[] DUMMY_ANDROID_ID = new byte[8];
	
	/** 同上 */
	private static byte[] DUMMY_ADDR = new byte[6];
	
	public static byte[] get( Context context )
	{
		// The update order is prefix, Android ID, then MAC; changing it would change every
		// identifier produced.
		return hash( OBFUSCATE_BYTES, getAndroidID( context ), getWifiMacAddress( context ) );
	}
	
	/**
	 * AndroidIDを取得します。
	 * ご注意：エミュレータのように、この値が全ケースで無いこともあるので一意には使えない。
	 * @param context
	 * @return 64bit(8byte)
	 */
	private static byte[] getAndroidID( Context context )
	{
		try {
			// The ID is left-padded to 16 hex digits, so "1a2b" becomes "0000000000001a2b", which
			// yields six zero bytes, then 0x1a and 0x2b; characters past 16 are ignored.
			final String androidId = getAndroidIdString( context );
			final byte[] s = new byte[8];
			for ( int i = 0; i < 8; i++ )
			{
				final int p = i * 2;
				final String o = androidId.substring( p, p + 2 );
				// Each hex pair is parsed as 0-255 and narrowed to a signed byte, so "ff" becomes
				// -1; a non-hex pair throws and lands in the catch.
				s[ i ] = (byte)Integer.parseInt( o, 16 );
			}
			return s;
		} catch (Exception e) {
			// The shared static array is returned, so callers must not modify it.
			return DUMMY_ANDROID_ID;
		}
	}
	
	/**
	 * 16桁に満たないAndroidIDを先頭0埋めで16桁に調整する
	 * @param context
	 * @return
	 */
	private static String getAndroidIdString( Context context )
	{
		// A null value throws at length() below, and getAndroidID catches it.
		final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
		final int len = androidId.length();
		if( 16 > len ){
			final StringBuilder s = new StringBuilder();
			for( int i=len; i<16; i++ ){
				s.append( '0' );
			}
			s.append( androidId );
			return s.toString();
		}
		else {
			return androidId;
		}
	}
	
	private static byte[] getWifiMacAddress( Context context )
	{
		try
		{
			final WifiManager wm = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
			final WifiInfo info = wm.getConnectionInfo();
			final String macAddress = info.getMacAddress();
			if ( null == macAddress )
			{
				return DUMMY_ADDR;
			}
			else
			{
				final byte[] s = new byte[6];
				for ( int i = 0; i < 6; i++ )
				{
					// Expects the colon-separated form "aa:bb:cc:dd:ee:ff": byte i starts at
					// character 3*i, so i=5 reads characters 15-16, and a shorter string throws
					// into the catch.
					final int p = i * 3;
					final String o = macAddress.substring( p, p + 2 );
					s[ i ] = (byte)Integer.parseInt( o, 16 );
				}
				return s;
			}
		}
		catch (Exception e)
		{
			return DUMMY_ADDR;
		}
	}
	
	private static byte[] hash( byte[] key, byte[] androidID, byte[] wifiMac )
	{
		try
		{
			// SHA-1 yields a 20-byte digest regardless of input lengths.
			final MessageDigest md = MessageDigest.getInstance( "SHA-1" );
			md.update( key );
			md.update( androidID );
			md.update( wifiMac );
			return md.digest();
		}
		catch ( NoSuchAlgorithmException e )
		{
			// 発生しないはず。
			throw new RuntimeException( e );
		}
	}
}
