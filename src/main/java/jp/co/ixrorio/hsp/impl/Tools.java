/*
 * Provides static helpers: reading a stream into bytes, an ongoing notification that opens a
 * separate configuration activity with game and library version details, comma-joining arrays for
 * logs, debuggable and shared-user-id checks, and Base64 encoding. The show and hide notification
 * methods share the static alphaStatusShown flag. showAlphaStatus first cancels any earlier
 * notification through hideAlphaStatus, and hideAlphaStatus only calls cancel when the flag
 * records a posted notification.
 */
package jp.co.ixrorio.hsp.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ixrorio.hsp.mhg.impl.MHGContainer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.ixrorio.hsp.api.HSPjConfig;
import jp.co.ixrorio.hsp.api.Log;
import jp.co.ixrorio.hsp.api.Version;

public class Tools
{
	/**
	 * Inputストリームの全てのバイト列を読み込みます。
	 * @param in
	 * @return
	 * @throws IOException
	 */
	static public byte[] readAll( InputStream in ) throws IOException
	{
		// Reads 4 KB chunks until read returns -1; the stream is not closed here, so the caller
		// remains responsible for it.
		final ByteArrayOutputStream out = new ByteArrayOutputStream( 4*1024 );
		final byte[] buf = new byte[ 4*1024 ];
		for (;;)
		{
			final int size = in.read( buf );
			if ( -1 == size )
			{
				break;
			}
			out.write( buf, 0, size );
		}
		return out.toByteArray();
	}
	
	/** アルファ版ステータスバーを表示するのに使うID */
	protected static final int ALPHA_STATUS_ID = 65536;
	
	/** アルファ版ステータスバーを１度出したかどうか */
	protected static boolean alphaStatusShown = false;
	
	/**
	 * ステータスバーを表示して、draft/develop版であることをローカルで発覚可能にします。
	 * @param context
	 * @param config
	 */
	public static void showAlphaStatus( Context context, HSPjConfig config )
	{
		Tools.hideAlphaStatus(context);
		// Set before posting so that a later hideAlphaStatus knows to cancel this notification.
		alphaStatusShown = true;

		final String title = context.getPackageName();
		final CharSequence tickerText = title;
		final long when = System.currentTimeMillis();
		final Notification n = new Notification(android.R.drawable.ic_menu_view, tickerText, when);
		// The ongoing flag keeps the notification from being removed by the user's clear-all
		// action.
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		final CharSequence contentTitle = title;
		final CharSequence contentText = "Show information of the application.";

		Intent i2 = new Intent(Intent.ACTION_MAIN);
		// Targets an activity in another package by explicit class name; the extras pass the game
		// number as a string, the game id and version, the package name and both library versions.
		i2.setClassName( "jp.co.ixrorio.hspconfig", "jp.co.ixrorio.hspconfig.HSPConfigActivity" );
		i2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		i2.putExtra( "GAMENO", Integer.toString( config.getGameNo() ) );
		i2.putExtra( "GAMEID", config.getGameId() );
		i2.putExtra( "GAMEVER", config.getGameVersion() );
		i2.putExtra( "PKG", context.getPackageName() );
		i2.putExtra( "HSPj", Version.DESCRIPTION );
		i2.putExtra( "HSPSDK", MHGContainer.getInstance().getVersion() );
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request code
		// 0, so a repeated show carries the current config values.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i2, PendingIntent.FLAG_UPDATE_CURRENT);

		n.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed ID lets hideAlphaStatus cancel exactly this notification, and a second notify
		// with it replaces the first rather than adding another.
		nm.notify( ALPHA_STATUS_ID, n);
	}
	
	/**
	 * showAlphaStatusで表示したステータスバーを消します。
	 * @see #showAlphaStatus(Context, HSPjConfig)
	 */
	public static void hideAlphaStatus( Context context )
	{
		// showじゃないなら何もしない。
		if ( ! alphaStatusShown )
			return;
		alphaStatusShown = false;
		final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel( ALPHA_STATUS_ID );
	}
	
	/**
	 * デバッグ用に配列をjoinします。
	 * @param array
	 * @return
	 */
	public static String join( long[] array )
	{
		// Null and empty input both give an empty string; otherwise the values are comma-separated
		// with no spaces, so {1,2,3} gives "1,2,3".
		if ( null == array )
		{
			return "";
		}
		final int N = array.length;
		if ( 0 == N )
		{
			return "";
		}
		else if ( 1 == N )
		{
			return Long.toString( array[0] );
		}
		else
		{
			final StringBuilder s = new StringBuilder( 128 );
			s.append( Long.toString( array[0] ) ).append( ',' ).append( array[1] );
			for ( int i = 2; i < N; i++ )
			{
				s.append( ',' ).append( array[i] );
			}
			return s.toString();
		}
	}
	
	/**
	 * 今いるAPKはデバッグONなflagがTrueかどうかを返します。
	 * @param context
	 * @return
	 */
	public static boolean isDebuggable( Context context )
	{
		try
		{
			// A missing package is logged and reported as not debuggable rather than thrown.
			final ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), 0 );
			if ( 0 != ( appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE ) )
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			Log.e( Version.NAME, e );
			return false;
		}
	}
	
	/**
	 * 自分のuidに対応する名前が "jp.co.ixrorio:" + uid であるか、
	 * つまり想定したSharedUserIdで動いているかをチェックする。
	 */
	public static boolean isValidSharedUserId( Context context )
	{
		final int uid = android.os.Process.myUid();
		final PackageManager pmgr = context.getPackageManager();
		final String name = pmgr.getNameForUid( uid );
		// The name must equal the shared user id plus ":" plus the uid, e.g. "jp.co.ixrorio:10123"
		// for uid 10123.
		final boolean valid = name.equals( "jp.co.ixrorio:" + uid );
		return valid;
	}
	
	/**
	 * 自分のuidに対応する名前を返します。
	 * @return
	 */
	public static String getMyNameForMyUid( Context context )
	{
		final int uid = android.os.Process.myUid();
		final PackageManager pmgr = context.getPackageManager();
		// Returns the raw lookup result without comparing it; getNameForUid returns null for an
		// unknown uid.
		final String name = pmgr.getNameForUid( uid );
		return name;
	}

	/**
	 * byte[]をbase64 encode(RFC3548準拠)します。
	 */
	public static String encodeBase64(byte[] b)
	{
		// Index 64 ('=') is never read: every computed index is masked to at most 63, and padding
		// is appended literally.
		final byte[] ENCODE = {
			'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z',
			'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z',
			'0','1','2','3','4','5','6','7','8','9','+','/','='
		};
		final StringBuilder sb = new StringBuilder();
		// i points at the third byte of the current 3-byte group. For 5 bytes, the loop encodes
		// bytes 0-2 and stops at i=5, leaving bytes 3 and 4 for the tail.
		int i = 2;
		int len = b.length;
		byte c0,c1,c2;
		
		// loop(4)
		for (; i<len; i+=3) {
			c0 =  b[i-2];
			c1 =  b[i-1];
			c2 =  b[i  ];
			// The AND masks drop sign-extended bits of negative bytes, so each 24-bit group splits
			// cleanly into four 6-bit indices.
			sb.append((char)ENCODE[(c0&0xfc)>>2]);
			sb.append((char)ENCODE[((c0&0x03)<<4) | ((c1&0xf0)>>4)]);
			sb.append((char)ENCODE[((c1&0x0f)<<2) | ((c2&0xc0)>>6)]);
			sb.append((char)ENCODE[(c2&0x3f)]);
		}
		// post-process(4)
		if (i-2 <len) {
			// Two leftover bytes give three characters and one '=', and one leftover byte gives
			// two characters and "=="; e.g. the single byte 0x4D encodes as "TQ==". Empty input
			// skips both parts and returns "".
			if (i-1 <len) {
				c0 =  b[i-2];
				c1 =  b[i-1];
				sb.append((char)ENCODE[(c0&0xfc)>>2]);
				sb.append((char)ENCODE[((c0&0x03)<<4) | ((c1&0xf0)>>4)]);
				sb.append((char)ENCODE[((c1&0x0f)<<2)]);
				sb.append((char)'=');
			} else {
				c0 =  b[i-2];
				sb.append((char)ENCODE[(c0&0xfc)>>2]);
				sb.append((char)ENCODE[((c0&0x03)<<4)]);
				sb.append((char)'=');
				sb.append((char)'=');
			}
		}

		return sb.toString();
	}
}
