/*
 * Holds one request outcome: a status code, the raw body bytes and an optional error, all set once
 * by the constructor and read back through getters.
 */
package jp.co.ixrorio.hsp.impl;

/**
 * レスポンス
 */
public class Response
{
	/** ステータスコード */
	protected final int statusCode;

	/** 結果を取得します。 */
	protected final byte[] content;
	
	/** エラーを取得します。 */
	protected final Throwable error;
	
	public Response( int statusCode, byte[] content, Throwable error )
	{
		this.statusCode = statusCode;
		this.content = content;
		this.error = error;
	}

	/** 
	 * ステータスコードを取得する  
	 * @return
	 */
	public int getStatusCode()
	{
		return statusCode;
	}

	/** 
	 * 結果の取得
	 * @return
	 */
	public byte[] getContent()
	{
		// Returns the stored array itself, so changes a caller makes are visible through this
		// response.
		return content;
	}
	
	/**
	 * エラーの取得
	 * @return
	 */
	public Throwable getError()
	{
		return error;
	}
	
}
