/*
 * Plays the turn-change announcement: a flash animation with one part per player, with a round
 * label and a "nP <id>の番です" label placed over it. Play chooses the part, sets the texts and a
 * voice, then starts the flash. While the flash plays, update moves and fades both labels from its
 * part 0, and child updates and Render run only during that time. Callers poll IsPlay to wait for
 * the end.
 */
package jp.co.ixrorio.darts.game.sprites;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.flash.FlashDraw;
import jp.co.ixrorio.opengl.flash.FlashFrame;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.IGraphic;

/**
 * ダーツのプレイヤー変わり表示クラス.
 * 
 */
 public class PlayerChange extends IGraphic implements SDartsConst,ResourcesConst
{
	
	/**
	 * コンストラクタ
	 */
	public PlayerChange()
	{
	}		
	
	/**
	 * 生成.
	 */
	public void Create()
	{
		m_pFlashRound = new FlashDraw();
		
		m_pFlashRound.Create( 2 );
		m_pFlashRound.SetVisible(false);
		m_pFlashRound.Stop();
		this.AddChild(m_pFlashRound);
		
		m_pTextRound = new TextView();
		m_pTextRound.Create( "HiraKaku3", 30, 256, 64 );
		m_pTextRound.SetDrawPattern( TextView.TextPattern.Center );
		this.AddChild(m_pTextRound);
		
		m_pTextName = new TextView();
		m_pTextName.Create( "HiraKaku3", 30, 512, 64 );
		m_pTextName.SetDrawPattern( TextView.TextPattern.Center );
		this.AddChild(m_pTextName);

	}
	

	/**
	 * リソース更新時復元.
	 */
	public void reconstructionGLObject() {
		super.reconstructionGLObject();
	}	
	/**
	 * リソース更新時コールバック.
	 */
	public void destructionGLObject() {
		super.destructionGLObject();
	}
	
	/**
	 * プレイヤー変更時再生.
	 */
	public void Play( int nPlayerIndex, DartsPlayerData pPlayer, int nRoundNo )
	{
		// Flash parts 1-4 belong to players 0-3; only the given player's part is shown, and an
		// index outside 0-3 hides all four.
		for( int i=0; i<4 ;i++ ) {
			if( i==nPlayerIndex ) {
				m_pFlashRound.SetPartVisible( i+1, true );
			}
			else {
				m_pFlashRound.SetPartVisible( i+1, false );
			}

		}

		m_pTextRound.SetText( "ROUND " + (nRoundNo) );
	    m_pTextName.SetText( (nPlayerIndex+1) + "P " + pPlayer.m_szMemberId + "の番です" );

		GameGlobal.g_soundManager.voice(
				25, nRoundNo+1-1, true );

		m_pFlashRound.Play(false);
		m_pFlashRound.SetVisible(true);

	}
		
	/**
	 * データ更新.
	 */
	public void update()
	{
		if(m_pFlashRound.GetVisible() && m_pFlashRound.isLoaded()) {
			if(m_pFlashRound.IsPlay()) {
				m_pFlashRound.Update();
				FlashFrame flashFrame1 = m_pFlashRound.GetPartFlashFrame(0);
				
				//座標算出.
	            Mat4 matRender = tmpRenderMat4;
	            matRender.identity();
				matRender.scale( flashFrame1.scaleX, flashFrame1.scaleY, 1.0f );			//Scale値を行列にセット.
				matRender.rotateZ( flashFrame1.rotation );									//角度変換.
				matRender.translate( flashFrame1.posX, DisplayGlobal.MONITOR_SIZE_Y - flashFrame1.posY, 0.0f );
				
				float alpha = 0.0f;
				if(flashFrame1.alpha!=0) {
					alpha = flashFrame1.alpha/255.0f;
				}

				// Round text is dark grey at 0.167 of full brightness, and like the name its
				// colour channels are multiplied by alpha.
				float col = 0.167f*alpha;
				m_pTextRound.SetColor( col, col, col, alpha );
				// The labels are 256 and 512 wide, so subtracting half the width centres each on
				// the flash point; the name is offset a further -48 in y from the round text.
				m_pTextRound.SetPos( matRender.getFloatArray()[12] - 128, matRender.getFloatArray()[13] + 8 );

				m_pTextName.SetColor( alpha, alpha, alpha, alpha );
				m_pTextName.SetPos( matRender.getFloatArray()[12] - 256, matRender.getFloatArray()[13] - 40 - 8 );

				super.update();
			}
		}
	}
	
	private Mat4 tmpRenderMat4 = new Mat4();
	
	/**
	 * 描画更新.
	 */
	public void Render()
	{
		if(m_pFlashRound.GetVisible() && m_pFlashRound.IsPlay()) {
			super.Render();
		}
	}
	
	/**
	 * 開放.
	 */
	public void CleanUp()
	{
		// update, Render and IsPlay all use m_pFlashRound, so none of them may be called after
		// CleanUp.
		m_pFlashRound.CleanUp();
		m_pFlashRound=null;
		super.CleanUp();
	}
	
	/**
	 * 表示状態を返す。trueは表示中
	 */
	public boolean IsPlay() {
		// Reports true until the flash has loaded, so a caller waiting for the end does not
		// continue before the animation could start.
		return m_pFlashRound.isLoaded() ? m_pFlashRound.IsPlay() : true;
	}
	
	public void OnCompleteLoadData(Object pData) {
		
	}
	
	private TextView m_pTextRound;
	private TextView m_pTextName;
	private FlashDraw m_pFlashRound = null;
	

}
