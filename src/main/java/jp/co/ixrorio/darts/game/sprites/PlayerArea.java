/*
 * Shows the current player's tag background and total score as one panel, slides the panel between
 * two vertical offsets, and animates score changes. Create builds the children once, and
 * SetPlayerData seeds the shown score. SetScore sets a new target and starts a flash that shows
 * the difference. Each update advances the slide, counts the shown score toward the target once
 * the flash ends, eases the score's scale, and places the difference number from the flash's first
 * part. GetFinishScoreAnime lets callers wait until the count has settled.
 */
package jp.co.ixrorio.darts.game.sprites;

import jp.co.ixrorio.darts.constants.GameDataConst;
import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.DartsPlayerData;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.game.GameUtil;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.flash.FlashDraw;
import jp.co.ixrorio.opengl.flash.FlashFrame;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.Sprite;

/**
* ダーツのゲームシーンのプレイヤー情報画面操作クラス.
* 
*/

public class PlayerArea extends IGraphic implements SDartsConst,GameDataConst,ResourcesConst
{
	public PlayerArea()
	{
		
	}
	
	/**
	 * Header height converted from pixels to layout units; for example, 50 px at density 2.0 and
	 * displayRate 1.0 gives 100. The tag and score are raised by this amount.
	 */
	private int headderHeight;
	
	/**
	 * 
	 * @param headerHeightPx
	 */
	public void Create(int headerHeightPx)
	{
		// Guarded so that repeated calls keep the existing children; SetPos(0, 256) here is the
		// resting offset of hide state 0.
		if(m_bIsCreate==false) {
			headderHeight = (int)((float)headerHeightPx * DisplayGlobal.density / DisplayGlobal.displayRate);
			
			m_pPlayerTagBg = new Sprite();
			m_pPlayerTagBg.Create("sprite/game_playertag_bg.png");
			m_pPlayerTagBg.SetPos(0,DisplayGlobal.MONITOR_SIZE_Y-128-headderHeight);	
			AddChild(m_pPlayerTagBg);

			m_pScore = new NumberView();
			m_pScore.Create(56.0f);
			m_pScore.setNumber( false, 0 );
			m_pScore.SetPos(636.0f,DisplayGlobal.MONITOR_SIZE_Y-17-headderHeight);
			AddChild(m_pScore);
			
			
			m_pFlashScore = new FlashDraw();
			m_pFlashScore.Create( 3 );
			m_pFlashScore.SetVisible(false);
			AddChild(m_pFlashScore);
			

			m_pAddPoint = new NumberView();
			m_pAddPoint.Create(48.0f);
			m_pAddPoint.setNumber( true, 0+10 );
			m_pFlashScore.AddChild(m_pAddPoint);
			
			SetPos(0.0f,256.0f);
			
			m_bIsCreate=true;
		}
	}

	/**
	 * 画面外から見えるエリアにヒッド
	 * 
	 * @param nHide
	 */
	public void SetHide(int nHide)
	{
		SetHide(nHide,false);
	}
	
	public void SetHide(int nHide,boolean bQuick)
	{

		// States: 0 rests at y offset 256, 1 slides from 256 to 0, 2 rests at 0, and 3 slides from
		// 0 to 256. A call while a slide runs restarts at the start of the new curve, so the panel
		// jumps there. bQuick sets progress to 1, so the next update lands on the end position.
		if(nHide==1) {
			if(m_nHidePart==2) return;	//既に出てる
			m_nHidePart=1;
		}
		else {
			if(m_nHidePart==0) return;	//既にかくれてる
			m_nHidePart=3;
		}
		m_fHideAnime=0.0f;
		if(bQuick) {
			m_fHideAnime=1.0f;
		}
		
	}

	/**
	 * プレイヤー情報をセット
	 */
	public void SetPlayerData( DartsPlayerData pData )
	{
		// Only the total score is read; both the target and the displayed score jump to it without
		// a count.
		m_pNextPlayer=pData;

		m_nPlayScore=m_pNextPlayer.m_nTotalScore;
		m_fNowScore=m_nPlayScore;
		
		//スコアをセット
		m_fNowScore=m_pNextPlayer.m_nTotalScore;		
		m_pScore.setNumber( false, m_pNextPlayer.m_nTotalScore );
		
	}
	
	public void reconstructionGLObject() {
		super.reconstructionGLObject();
	}
	
	@Override
	public void destructionGLObject() {
		super.destructionGLObject();
	}

	public void update()
	{
		//アニメーション-----------------------------------------------------------------
		switch(m_nHidePart) {
		case 1:	//画面外へ
			m_fHideAnime+=GameGlobal.getDurationPerFrame(0.025f);
			if(m_fHideAnime>1.0f) { m_fHideAnime=1.0f; m_nHidePart++; }
			SetPos(0.0f,256-(int)(Math.sin(GameUtil.radian(m_fHideAnime*90)) * 256.0));
			break;
		case 3:	//画面内に戻る
			m_fHideAnime+=GameGlobal.getDurationPerFrame(0.025f);
			if(m_fHideAnime>1.0f) { m_fHideAnime=1.0f; m_nHidePart=0; }
			SetPos(0.0f,(int)(Math.sin(GameUtil.radian(m_fHideAnime*90)) * 256.0));
			break;
		}
		

		boolean bScoretAnime=false;
		int nScore = (int)m_fNowScore;
		// 1 counts down and 2 counts up. Counting waits until the flash is loaded and stopped, so
		// the old value stays on screen while it plays. Sound 110 plays on every counting frame.
		if( m_byteChangeScore > 0 ) {
			if(m_pFlashScore.isLoaded() && m_pFlashScore.IsPlay()==false) {
				GameGlobal.g_soundManager.se(110);
				if( m_byteChangeScore==1 ) {
					bScoretAnime = true;
					m_fNowScore-=GameGlobal.getDurationPerFrame(1.0f);
					nScore = (int)m_fNowScore;
					// The count stops once it passes the target, then the exact target is shown;
					// counting 100 to 98 by 1 shows 99, 98, then 97 is replaced by 98.
					if( m_nPlayScore > nScore ) {//到達


						nScore = m_nPlayScore;
						m_byteChangeScore=0;

					}
				}
				else if( m_byteChangeScore==2 ) {
					bScoretAnime = true;
					m_fNowScore+=GameGlobal.getDurationPerFrame(1.0f);
					nScore = (int)m_fNowScore;
					if( m_nPlayScore < nScore ) {//到達

						nScore = m_nPlayScore;
						m_byteChangeScore=0;

					}
				}
			}
		}
		else {
			// Counts frames since the count finished and caps the value at 31 once it passes 30;
			// SetScore resets it to 0.
			nScore = m_nPlayScore;
			m_fAfterChangeScore+=GameGlobal.getDurationPerFrame(1.0f);
			if(m_fAfterChangeScore>30.0f) {
				m_fAfterChangeScore=31.0f;
			}
		}


		// The scale eases 75% of the way to 1.4 per frame while counting and 35% toward 1.0
		// otherwise; from 1.0 the first counting frame gives 1.3 and the next gives 1.375.
		if(bScoretAnime) {
			m_fScaleAnime=1.4f;
			m_fNowScale+=(m_fScaleAnime-m_fNowScale)*0.75f;
		}
		else {
			m_fScaleAnime=1.0f;
			m_fNowScale+=(m_fScaleAnime-m_fNowScale)*0.35f;
		}

		m_pScore.SetScale(m_fNowScale,m_fNowScale);
		m_pScore.setNumber( false, nScore );
		
		super.update();
		
		if(m_pFlashScore.isLoaded() && m_pFlashScore.GetVisible())
		{
			m_pFlashScore.Update();
			
			// Part 0's frame supplies scale, rotation and position. Y is flipped against
			// MONITOR_SIZE_Y, and the translation is read back from matrix elements 12 and 13,
			// offset by 96 and 24.
			FlashFrame flashFrame = m_pFlashScore.GetPartFlashFrame(0);
			if( flashFrame != null ) {
				Mat4 mat = tmpMat;
				mat.identity();
				mat.scale( flashFrame.scaleX, flashFrame.scaleY, 1.0f );
				mat.rotateZ( flashFrame.rotation );
				mat.translate( flashFrame.posX, DisplayGlobal.MONITOR_SIZE_Y - flashFrame.posY, 0.0f );
				
				// Flash alpha 0-255 maps to 0-1 and is applied to all four colour channels; for
				// example, 128 gives about 0.5.
				float alpha = 0.0f;
				if( flashFrame.alpha != 0 ) {
					alpha = flashFrame.alpha / 255.0f;
				}
				
				m_pAddPoint.SetColor( alpha, alpha, alpha, alpha );
				m_pAddPoint.SetPos( (int)mat.getFloatArray()[12]+96, (int)mat.getFloatArray()[13]+24 );

				// When the flash stops, both it and the number are hidden; the score count above
				// starts on the same not-playing condition.
				if(m_pFlashScore.IsPlay()==false) {
					m_pFlashScore.SetVisible(false);
					m_pAddPoint.SetVisible(false);
				}
			}
		}
	}
	
	/**
	 * 描画更新.
	 */
    public void Render()
    {
        super.Render();
        // The flash and the difference number are drawn after the children, and only while the
        // flash is visible.
        if(m_pFlashScore.GetVisible()) {
            m_pFlashScore.Render();
            m_pAddPoint.Render();           
        }
   }
	
	/**
	 * Equal scores only reset the settled-frame counter. Otherwise the count restarts from the
	 * previous target, so a count still running jumps to that value. The difference, which may be
	 * negative, goes to the flash number.
	 */
	public void SetScore( int nScore ) {
		m_fAfterChangeScore=0.0f;
		if(m_nPlayScore==nScore) {

		} else {

			int add = nScore-m_nPlayScore;
			if( add > 0 ) {
				m_pAddPoint.setNumber( true, add );
			}
			else {
				m_pAddPoint.setNumber( true, add );
			}


			m_fNowScore=m_nPlayScore;
			m_nPlayScore=nScore;
			if((int)m_fNowScore > m_nPlayScore ) {
				m_byteChangeScore=1;
			}
			else if((int)m_fNowScore < m_nPlayScore ) {

				m_byteChangeScore=2;

			}

			//スコア状態の再生
			m_pFlashScore.Play(false);
			m_pFlashScore.SetVisible(true);
            m_pAddPoint.SetVisible(true);
		}
	}

	/**
	 * NPCコメント取得.
	 */
	public String getComment( MasterDataNPC.CNPCComment pComment )
	{
		// Counts filled slots among the first two, where "0" marks an empty one, so m_szComment
		// needs at least two entries. With probability m_nProb percent a slot is chosen: a digit
		// 0-9 modulo the count picks slot 0 for even digits when both slots are filled, and slot 0
		// always when one is. Otherwise the result is an empty string.
		String szComment="";
		Byte byHit=0;
		//１個の場合と２個ある場合がある
		for( int i=0; i<2; i++ ) {
			if(pComment.m_szComment[i].equals("0")==false) byHit++;
		}
		if(byHit!=0) {
			if(pComment.m_nProb >= Math.random()*100.0) {
				//何番？
				double tmp1=10.0*Math.random();
				int tmp2=(int)tmp1;
				int tmp3=tmp2%byHit;
				if(tmp3==0) {
					szComment=pComment.m_szComment[0];
				}
				else {
					szComment=pComment.m_szComment[1];
				}
				
			}
		}
		return szComment;
	}

    /**
     * Replaces the whole matrix with a translation, dropping any scale or rotation; the matrix
     * object is reused so no allocation happens per call.
     */
    private Mat4 tmpSetPosMat4= new Mat4();
    public void SetPos(float x,float y) {
    	Mat4 mat = tmpSetPosMat4;
    	mat.identity();
    	mat.translate(x,y,0.0f);
    	SetMatrix(mat);
    }
    
	/**
	 * 開放.
	 */
	public void CleanUp()
	{
		super.CleanUp();
	}
	
	/**
	 * Frames since the last count settled: 0 right after SetScore, at most 31.
	 */
	public float GetFinishScoreAnime() { return m_fAfterChangeScore; }

	public void OnCompleteLoadData(Object pData) {
		
	}
	
	private Mat4 tmpMat = new Mat4();
	
	public Sprite m_DebugBack;
	public NumberView m_DebugNumber;
	
	private Byte m_byteChangeScore = 0;							//状態.
	private float m_fAfterChangeScore = 0;						//加算後何フレームか.
	private int m_nPlayScore = 0;								//今現在の点数.
	private float m_fNowScore = 0.0f;							//画面に表示されてる得点
	private float m_fScaleAnime = 1.0f;							//加算アニメ量
	private float m_fNowScale = 1.0f;							//加算アニメ量
	private float m_fHideAnime = 1.0f;							//表示隠しアニメ量
	private int m_nHidePart = 0;
	/**
	 * Data passed to SetPlayerData; only its total score is read here.
	 */
	public DartsPlayerData m_pNextPlayer = null;					//次のプレイヤー.
	/**
	 * スコア表示クラスポインター.m_pFlashScore
	 */
	public NumberView m_pScore = null;
	
	public NumberView m_pAddPoint;
	public Sprite m_pPlayerTagBg = null;
	public FlashDraw m_pFlashScore;
    

	private boolean m_bIsCreate;					//初期化中FLAG.
}
