/*
 * A sprite that draws a single line of text into an Android bitmap and uploads it as its texture.
 * Create, SetDrawPattern and SetText only store settings and mark the view dirty. Render then
 * drops the old texture and clears m_bIsCreate before Sprite.Render runs, and drawBitMap draws the
 * text and loads the new image. Bitmaps come from a static per-size cache shared by every
 * instance.
 */
package jp.co.ixrorio.darts.game.sprites;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import java.util.HashMap;

import jp.co.ixrorio.opengl.util.ResorceManager;
import jp.co.ixrorio.opengl.util.Sprite;
import jp.co.ixrorio.opengl.util.TextureDescription;

public class TextView extends Sprite {
	public static final String HiraKaku3 = "HiraKakuProN-W3";
	public static final String HiraKaku6 = "HiraKakuProN-W6";
	
	private String m_text = "";
	
	
	public TextView() {
		super();
		m_text="";
		this.m_position = new Point(0, 0);
		this.m_iv2CenterPos = new Point(0, 0);
		this.m_v4Color = new float[] { 1, 1, 1, 1 };
		this.m_scaleX = 1;
		this.m_scaleY = 1;
	}
	
	private float m_nFontSize;
	private boolean dirty = true;
	
	private Paint tmpTextPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
	
	/**
	 * Keyed by width + height*1024, which stays distinct while width is under 1024: 256x64 gives
	 * 65792. Reused bitmaps are erased first, so each bitmap holds only the latest text drawn at
	 * its size.
	 */
	private static HashMap<Integer, Bitmap> mapCacheBitmap = new HashMap<Integer, Bitmap>();
	
	/**
	 * Defaults to 18-point text in a 128x64 image; the four-argument Create never reads the font
	 * name.
	 */
	public void Create()
	{
		if(m_nFontSize!=18) {
			Create( HiraKaku6, 18 );
			dirty = true;
		}
	}

	
	public void Create( String fontName, float fontSize )
	{
		// Only a new size is forwarded, so when the size is unchanged the old image dimensions
		// remain.
		if(m_nFontSize!=fontSize) {
			Create( fontName, fontSize, 128, 64 );
			dirty = true;
		}
	}
	
	public void Create( String fontName, float fontSize, int width, int height )
	{
		//TODO:fontName
		if( m_nFontSize!=fontSize || m_imageSize.x != width || m_imageSize.y != height ) {
			// The size is stored truncated to int, so 30.5 is kept as 30.
			m_nFontSize = (int)fontSize;
			m_imageSize.x = width;
			m_imageSize.y = height;
			dirty = true;
		}
	}
	
	public interface TextPattern {
		int Left=0,Start=0;
		int Right=1;
		int Center=2;
		int End=3;
	}

	private int m_nPattern=TextPattern.Left;

	public void SetDrawPattern( int pat ) {
		if( m_nPattern != pat ) {
			m_nPattern = pat;
			dirty = true;
		}
	}

	@Override
	protected TextureDescription drawBitMap() {
		if(m_text == null) {
			return null;
		}

		TextureDescription bitmapDesc = null;
		Bitmap bitmap = makeBitMapText();
		bitmapDesc = ResorceManager.LoadImage(bitmap,true,false,false,false);
		dirty = false;

		return bitmapDesc;
	}

	/**
	 * リソース更新時復元.
	 */
	public void reconstructionGLObject() {
		super.reconstructionGLObject();
		
		// After the GL context is rebuilt, the text texture has to be drawn again.
		dirty = true;
	}
	
	/**
	 * リソース更新時コールバック.
	 */
	public void destructionGLObject() {
		super.destructionGLObject();
	}

	public void Render() {
		if(dirty) {
			m_bIsCreate=false;
			if(m_Texture!=0) {
				ResorceManager.removeTexture( m_Texture );
				m_Texture = 0;
			}
		}
		
		super.Render();
	}
	
	public void SetText( String text ) {
		// Null becomes the text "null", and identical text keeps the current texture.
		if( text == null ) text = "null";

		if( m_text.equals(text)==false ) {
			m_text = new String(text);
			dirty = true;
		}
	}

	private Bitmap makeBitMapText()
	{
		int w;

		Paint textPaint = tmpTextPaint;
		textPaint.setTextSize( (float)m_nFontSize );
		textPaint.setColor( 0xffffffff );

		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float dx, dy;

		w = (int)(textPaint.measureText(m_text));
		// Centre example: a 256-wide image with text measuring 100 gives dx 78. End and unknown
		// patterns log an error and draw left-aligned.
		switch( m_nPattern ) {
		case TextPattern.Left:	dx = 0; break;
		case TextPattern.Right: dx = m_imageSize.x - w; break;
		case TextPattern.Center: dx = ( m_imageSize.x - w ) / 2.0f; break;
		default:
			Log.e( "DARTS", "BUG. Sprite.TextView TextPattern unknown. [" + m_nPattern + "]" );
			dx = 0.0f;
			break;
		
			
		}

		// Ascent is negative, so this centres the text vertically; height 64, ascent -28 and
		// descent 7 give a baseline of 42.5.
		dy = ( m_imageSize.y - fm.ascent - fm.descent ) / 2.0f;

		Bitmap bmp = cacheBitmap( m_imageSize.x, m_imageSize.y );
		Canvas canvas = new Canvas(bmp);

		canvas.drawText( m_text, dx, dy, textPaint );

		return bmp;
	}

	public Bitmap cacheBitmap( int x, int y ) {
		Bitmap bmp = null;

		int key = ( x + y * 1024 );
		if( mapCacheBitmap.containsKey(key) ) {
			bmp = mapCacheBitmap.get(key);
		}
		else {
			bmp = Bitmap.createBitmap( x, y, Bitmap.Config.ARGB_4444 );
			mapCacheBitmap.put( key, bmp );
		}
		// Cleared to transparent because the same bitmap is reused for every text of this size.
		bmp.eraseColor(0x00000000);

		return bmp;
	}

	public void CleanUp() {
		super.CleanUp();

		// The cache is static, so cleaning up any TextView recycles the bitmaps of all instances.
		for( int key : mapCacheBitmap.keySet() ) {
			mapCacheBitmap.get(key).recycle();
		}
		mapCacheBitmap.clear();
	}

}
