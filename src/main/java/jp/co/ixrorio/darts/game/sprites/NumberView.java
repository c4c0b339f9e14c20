/*
 * Draws a signed integer by rendering one sprite-sheet cell per digit. The sheet is split 8 by 4,
 * so digit d comes from cell (d % 8, d / 8). Render repeatedly moves the sprite and calls the base
 * Render, laying digits leftward from the anchor stored by SetPos, then optionally draws a sign
 * cell one slot further left. Create sets the sheet name and scale, and setNumber supplies the
 * value before Render.
 */
package jp.co.ixrorio.darts.game.sprites;

import android.graphics.Point;
import android.graphics.PointF;

import jp.co.ixrorio.opengl.util.Sprite;

/**
 * 数値の表示クラス
 * 画像を一枚切りで使用
 * Pictや Divide で画像参照位置の変更を行う為
 * 一般のclassに比べて独特な作り
 *
 */
public class NumberView extends Sprite {
	//--------------------------------------------------------------
	// 定数
	//--------------------------------------------------------------
	private String				pictFileName = "sprite/numbers256-8x4.png";

	private int				m_number = 0;							/**< 数値 */
	// 各数値サイズ　切り出し扱いなのに別途でサイズ指定
	// ダーツの仕様的にx32 y64固定
	private PointF numberPixelSize = new PointF( 32.0f, 64.0f );					/**< 各数値サイズ */
	// テーブル化
	final int sizeTable[] = {	1,
								10,
								100,
								1000,
								10000,
								Integer.MAX_VALUE,
							};
	private boolean			m_nPattern = false;								// true:符号を表示する

	// 表示座標
	private Point numberPosition = new Point( 0 , 0 );				/**< 位置 */
	// サイズ関連
	private float	m_nFontScale;									/**< フォントスケール */
	private float	m_nFontSize;									/**< フォントサイズ */
	private float	m_nBaseFontSize;								/**< フォントスケールベースサイズ*/
	
	/**
	* コンストラクタ
	*/
	public NumberView()
	{
		super();
		m_v4Color = new float[]{1f, 1f, 1f, 1f};

		m_scaleX = 1.0f;
		m_scaleY = 1.0f;
		m_nBaseFontSize = 64.0f;
		
		m_iv2DivideCount.x = 8;
		m_iv2DivideCount.y = 4;
	}
	
	/**
	* 内部データを初期化する
	* @param	size						フォントサイズ
	*/
	public void Create( float size )
	{
		// スプライト読み込み
		fileName = new String(pictFileName);
		
		m_nFontSize = size;
		// The scale is size / 64; for example, size 32 halves both the glyph spacing and the
		// sprite scale.
		m_nFontScale = size / m_nBaseFontSize;
		SetCenterPos( 256/16, 256/8 );
		m_bIsCreate = false;

		SetScale( m_scaleX * (m_nFontSize / m_nBaseFontSize), m_scaleY * (m_nFontSize / m_nBaseFontSize) );
	}

	public void setNumber( boolean plusminus , int number )
	{
		m_nPattern = plusminus;
		m_number = number;
	}

	@Override
	public void Render() {
	
		// サイズ
		int nSize = numberSize( m_number );
		// Digits are drawn lowest first: digit cnt is |n / 10^cnt| % 10, placed (cnt + 1) slots
		// left of the anchor, with each slot 32 * fontScale * scaleX * 1.1 wide. For 305 at scale
		// 1 and anchor x 200, the digits 5, 0, 3 land at 164, 129 and 94.
		for( int cnt = 0; cnt < nSize; cnt++ )
		{
			// 数値セット
			int absNumUnit = Math.abs( m_number / sizeTable[cnt] ) % 10;

			int divPosX = absNumUnit%8;
			int divPosY = absNumUnit/8;

			// 位置調節
			m_position.x = (int) (numberPosition.x - ( (cnt + 1)*numberPixelSize.x*m_nFontScale*m_scaleX * 1.1f ));
			m_position.y = (int) (numberPosition.y - ( m_iv2CenterPos.y * m_nFontScale ));
			
			SetDivide(divPosX, divPosY);
			super.Render();
		}
			
		// プラスマイナスを追加で出力
		if( m_nPattern )
		{
			// The sign goes one slot past the last digit, using cell (2,1) for a positive value
			// and (3,1) for zero or a negative one.
			int divPosX = 2;
			
			if( m_number > 0 )
			{
				// プラス
				divPosX = 2;
			}
			else
			{
				// マイナス
				divPosX = 3;
			}
			// 位置調節
			m_position.x = (int) (numberPosition.x - ( (nSize+1)*numberPixelSize.x*m_nFontScale*m_scaleX * 1.1f ));
			m_position.y = (int) (numberPosition.y - ( m_iv2CenterPos.y * m_nFontScale ));
			SetDivide(divPosX, 1);
			super.Render();
		}
	}

	@Override
	public void SetPos( int x , int y ){
		// Only records the anchor; Render derives every glyph position from it.
		numberPosition.x = x;
		numberPosition.y = y;
	}
	
	@Override
	public void SetPos( float x, float y ) {
		numberPosition.x = (int)x;
		numberPosition.y = (int)y;
	}
	
	private int numberSize( int number )
	{
		int cnt;
		int absNum = Math.abs( number );

		// Counts digits as the index of the first sizeTable entry above |n|, so 305 stops at index
		// 3 (1000). Zero counts as one digit, and values of 100000 or more count as 5, so only the
		// lowest five digits are drawn.
		if( number == 0 ) cnt = 1;
		else
		{
			for( cnt = 0 ; absNum >= sizeTable[cnt]; cnt++ );
		}
		return cnt;
	}
	
	
	@Override
	public void CleanUp()
	{
		super.CleanUp();
	}

}
