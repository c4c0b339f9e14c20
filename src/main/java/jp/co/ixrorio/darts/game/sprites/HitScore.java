/*
 * Shows the score of one dart hit as a short animated popup and plays a matching voice clip.
 * PlayAnime picks which digit, word and multiplier sprites are visible, records them in
 * m_pActiveImage, restarts the flash animation and shows the popup. Each visible update() advances
 * the animation, copies position, scale and alpha from its parts onto the active sprites, and
 * fires one voice once the frame count reaches 10 or 25, depending on the hit. Create must run
 * first, and it leaves the popup hidden until PlayAnime.
 */
package jp.co.ixrorio.darts.game.sprites;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.opengl.flash.FlashDraw;
import jp.co.ixrorio.opengl.flash.FlashFrame;
import jp.co.ixrorio.opengl.util.DisplayGlobal;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.Sprite;

public class HitScore	extends IGraphic implements SDartsConst, ResourcesConst
{
	//--------------------------------------------------------------
	//::定数定義
	//--------------------------------------------------------------
	private static final int MAX_HITSCORE	= 13;
	
	private DartsSound g_soundManager = null;

	//--------------------------------------------------------------
	//::クラス定義
	//--------------------------------------------------------------
	private Sprite[]	m_pNumArea1 = new Sprite[MAX_HITSCORE];
	private Sprite[]	m_pNumArea2 = new Sprite[2];
	private Sprite[]	m_pTextArea = new Sprite[2];
	/**
	 * Sprites driven by the animation in the current play: [0] the ones digit or word image, [1]
	 * the tens digit, [2] the multiplier text. Null slots are skipped in update().
	 */
	private Sprite[]	m_pActiveImage = new Sprite[3];
	/**
	 * One-shot flags for the frame-25 and frame-10 voice triggers, reset by PlayAnime.
	 */
	private boolean[]	m_bVoice = new boolean[2];

	private FlashDraw	m_pFlashScore = null;
	
	/**
	 * Score from PlayAnime: -2 and -1 select the bust and miss images, 0 to 20 show digits, and
	 * anything above 20 shows the _b image.
	 */
	private int m_nScore;
	/**
	 * Multiplier from PlayAnime: 2 shows the d text, 3 the t text, and any other value shows
	 * neither.
	 */
	private int m_nTimes;


	public HitScore()
	{
		m_bVoice[0] = false;
		m_bVoice[1] = false;
		m_nScore = 0;
		m_nTimes = 0;
	}
	
	public void Create()
	{
		// スコアアニメーションデータ読み込み
		m_pFlashScore = new FlashDraw();
		m_pFlashScore.Create( 4 );
		
		
		int i;
		// スコア１ヶた画像読み込み
		for( i = 0; i < 10; i++ )
		{
			m_pNumArea1[i] = new Sprite();
			m_pNumArea1[i].Create( "flash/game_area/game_area_num_" + i + ".png" );
			m_pNumArea1[i].SetCenterPos( 512/8, 512/8 );
			m_pNumArea1[i].SetVisible( false );
			AddChild( m_pNumArea1[i] );
		}
		
		// Indices 0-9 hold the digit images, and 10, 11 and 12 hold the _b, _bust and _miss
		// images; PlayAnime picks them by these indices.
		m_pNumArea1[10] = new Sprite();
		m_pNumArea1[10].Create( "flash/game_area/game_area_num_b.png" );
		m_pNumArea1[10].SetCenterPos( 512/2, 512/8 );
		m_pNumArea1[10].SetVisible( false );
		AddChild( m_pNumArea1[10] );
		
		m_pNumArea1[11] = new Sprite();
		m_pNumArea1[11].Create( "flash/game_area/game_area_num_bust.png" );
		m_pNumArea1[11].SetCenterPos( 512/2, 512/8 );
		m_pNumArea1[11].SetVisible( false );
		AddChild( m_pNumArea1[11] );
		
		m_pNumArea1[12] = new Sprite();
		m_pNumArea1[12].Create( "flash/game_area/game_area_num_miss.png" );
		m_pNumArea1[12].SetCenterPos( 512/2, 512/8 );
		m_pNumArea1[12].SetVisible( false );
		AddChild( m_pNumArea1[12] );

		
		// スコア２ヶた画像読み込み
		for( i = 0; i < 2; i++ )
		{
			// Tens sprites reuse digit images 1 and 2, so index i shows digit i + 1, which covers
			// tens up to 20.
			m_pNumArea2[i] = new Sprite();
			m_pNumArea2[i].Create( "flash/game_area/game_area_num_" + (i+1) + ".png" );
			m_pNumArea2[i].SetCenterPos( 512/8, 512/8 );
			m_pNumArea2[i].SetVisible( false );
			AddChild( m_pNumArea2[i] );

			m_pTextArea[i] = new Sprite();
			if( i == 0 )	m_pTextArea[i].Create( "flash/game_area/game_area_txt_d.png" );
			else			m_pTextArea[i].Create( "flash/game_area/game_area_txt_t.png" );
			m_pTextArea[i].SetCenterPos( 512/2, 512/8 );
			m_pTextArea[i].SetVisible( false );
			AddChild( m_pTextArea[i] );
		}
		// Starts hidden, and update() does nothing until PlayAnime makes it visible.
		SetVisible( false );
		
		g_soundManager = GameGlobal.g_soundManager;
	}
	
	//------------------------------------------------------------------------------
	//!< 更新
	//------------------------------------------------------------------------------
	@Override
	public void update()
	{
		// 表示されている
		if( m_bVisible )
		{
			m_pFlashScore.Update();
			m_pFlashScore.Render();
			
			// パーツ更新
			if( m_pActiveImage[0] != null && m_pActiveImage[1] != null )
			{
				// For two digits, the ones sprite follows part 1 and the tens sprite part 2. Part
				// alpha 0-255 becomes 0-1, and y is taken as MONITOR_SIZE_Y minus the part's y.
				FlashFrame pData = m_pFlashScore.GetPartFlashFrame( 1 );

				float fAlpha = 0.0f;
				if( pData.alpha != 0 )
				{
					fAlpha = pData.alpha / 255.0f;
				}

				m_pActiveImage[0].SetPos( pData.posX, DisplayGlobal.MONITOR_SIZE_Y - pData.posY );
				m_pActiveImage[0].SetScale( pData.scaleX, pData.scaleY );
				m_pActiveImage[0].SetColor( 1.0f, 1.0f, 1.0f, fAlpha );
	
				pData = m_pFlashScore.GetPartFlashFrame( 2 );
				fAlpha = 0.0f;
				if( pData.alpha != 0 )
				{
					fAlpha = pData.alpha / 255.0f;
				}
				
				m_pActiveImage[1].SetPos( pData.posX, DisplayGlobal.MONITOR_SIZE_Y - pData.posY );
				m_pActiveImage[1].SetScale( pData.scaleX, pData.scaleY );
				m_pActiveImage[1].SetColor( 1.0f, 1.0f, 1.0f, fAlpha );
			}
			else if( m_pActiveImage[0] != null )
			{
				// A single image follows part 0 instead.
				FlashFrame pData = m_pFlashScore.GetPartFlashFrame( 0 );
				float fAlpha = 0.0f;
				if( pData.alpha != 0 )
				{
					fAlpha = pData.alpha / 255.0f;
				}
				
				m_pActiveImage[0].SetPos( pData.posX, DisplayGlobal.MONITOR_SIZE_Y - pData.posY );
				m_pActiveImage[0].SetScale( pData.scaleX, pData.scaleY );
				m_pActiveImage[0].SetColor( 1.0f, 1.0f, 1.0f, fAlpha );
			}
			
			
			if( m_pActiveImage[2] != null )
			{
				// The multiplier text follows part 3.
				FlashFrame pData = m_pFlashScore.GetPartFlashFrame( 3 );
				
				float fAlpha = 0.0f;
				if( pData.alpha != 0 )
				{
					fAlpha = pData.alpha / 255.0f;
				}
				
				m_pActiveImage[2].SetPos( pData.posX, DisplayGlobal.MONITOR_SIZE_Y - pData.posY );
				m_pActiveImage[2].SetScale( pData.scaleX, pData.scaleY );
				m_pActiveImage[2].SetColor( 1.0f, 1.0f, 1.0f, fAlpha );
			}
			
			// 25f目で１回だけ実行
			boolean bFlag = false;
			boolean bEffectFlag = false;
			// Each flag fires on the first update at or past its frame and only once per play.
			if( m_bVoice[0] == false && m_pFlashScore.GetFrameCount() >= 25 )
			{
				bFlag	= true;
				m_bVoice[0]	= true;
			}
			// 10f目で１回だけ実行
			if( m_bVoice[1] == false && m_pFlashScore.GetFrameCount() >= 10 )
			{
				bEffectFlag	= true;
				m_bVoice[1]	= true;
			}
			
			// スタートボイス再生位置判断
			if( m_nScore == -2 )
			{
				// Score -2 plays clip 30 at frame 25; -1 and 0 both play clip 24 at frame 25.
				if( bFlag )
				{
					g_soundManager.voice( 30 );
				}
			}
			else if( m_nScore == -1 )
			{
				if( bFlag )
				{
					g_soundManager.voice( 24 );
				}
			}
			else if( m_nScore == 0 )
			{
				if( bFlag )
				{
					g_soundManager.voice( 24 );
				}
			}
			else if( m_nScore == 25 )
			{
				// A score of 25 is checked before the multiplier: with multiplier 2 it plays clip
				// 32 at frame 10, and otherwise clip 31 at frame 25.
				if( m_nTimes == 2 )
				{
					if( bEffectFlag )
					{
						g_soundManager.voice( 32 );
					}
				}
				else
				{
					if( bFlag )
					{
						g_soundManager.voice( 31 );
					}
				}
			}
			else if( m_nTimes == 3 )
			{
				// Tripled and doubled hits play at frame 10 with the score as second argument
				// (m_nScore+1-1 equals m_nScore). Other hits use the score itself as the clip id
				// at frame 25.
				if( bEffectFlag )
					g_soundManager.voice( 23, m_nScore+1-1 );
			}
			else if( m_nTimes == 2 )
			{
				if( bEffectFlag )
					g_soundManager.voice( 22, m_nScore+1-1 );
			}
			else
			{
				if( bFlag )
					g_soundManager.voice( m_nScore+1-1 );
			}

			super.update();
		}
	}
	
	//------------------------------------------------------------------------------
	//!< アニメーション開始
	//------------------------------------------------------------------------------
	public void  PlayAnime( int nScore, int nTimes )
	{
		int i;
		
		for( i = 0; i < 3; i++ )
		{
			// Clearing all three slots first makes update() ignore any sprite this play does not
			// use.
			m_pActiveImage[i] = null;
		}

		// 回数
		if( nTimes == 3 )
		{
			m_pTextArea[0].SetVisible( false );
			m_pTextArea[1].SetVisible( true );
			m_pActiveImage[2] = m_pTextArea[1];
		}
		else if( nTimes == 2 )
		{
			m_pTextArea[0].SetVisible( true );
			m_pTextArea[1].SetVisible( false );
			m_pActiveImage[2] = m_pTextArea[0];
		}
		else
		{
			m_pTextArea[0].SetVisible( false );
			m_pTextArea[1].SetVisible( false );
		}
		
		// スコア
		if( nScore == -2 )
		{
			for( i = 0; i < MAX_HITSCORE; i++ )
			{
				m_pNumArea1[i].SetVisible( false );
			}
			m_pNumArea1[11].SetVisible( true );
			m_pActiveImage[0] = m_pNumArea1[11];

			for( i = 0; i < 2; i++ )	m_pNumArea2[i].SetVisible( false );
		}
		else if( nScore == -1 )
		{
			for( i = 0; i < MAX_HITSCORE; i++ )
			{
				m_pNumArea1[i].SetVisible( false );
			}
			m_pNumArea1[12].SetVisible( true );
			m_pActiveImage[0] = m_pNumArea1[12];
			
			for( i = 0; i < 2; i++ )	m_pNumArea2[i].SetVisible( false );
		}
		// 1けた表示
		else if( nScore < 10 )
		{
			// 該当する数字だけ表示
			for( i = 0; i < MAX_HITSCORE; i++ )
			{
				// Scores 0 to 9 light one digit. A negative score other than -1 or -2 also lands
				// here, matches no index and leaves no active image.
				if( i == nScore )
				{
					m_pNumArea1[i].SetVisible( true );
					m_pActiveImage[0] = m_pNumArea1[i];					
				}
				// 他は消す
				else
				{
					m_pNumArea1[i].SetVisible( false );
				}
			}
			
			for( i = 0; i < 2; i++ )
			{
				m_pNumArea2[i].SetVisible( false );
			}
		}
		// 2けた表示
		else if( nScore <= 20 )
		{
			// スコア１ヶた目
			int nOne = nScore%10;
			// スコア２ヶた目
			int nTen = nScore/10;


			// 該当する数字だけ表示
			for( i = 0; i < MAX_HITSCORE; i++ )
			{
				// The score is split by %10 and /10; for example, 17 gives ones 7 and tens 1 (tens
				// sprite 0), and 20 gives ones 0 and tens 2.
				if( i == nOne )
				{
					m_pNumArea1[i].SetVisible( true );
					m_pActiveImage[0] = m_pNumArea1[i];
				}
				// 他は消す
				else
				{
					m_pNumArea1[i].SetVisible( false );
				}
			}

			for( i = 0; i < 2; i++ )
			{
				if( i+1 == nTen )
				{
					m_pNumArea2[i].SetVisible( true );
					m_pActiveImage[1] = m_pNumArea2[i];
				}
				else		m_pNumArea2[i].SetVisible( false );
			}
		}
		else
		{
			// 全部消す
			for( i = 0; i < MAX_HITSCORE; i++ )
			{
				m_pNumArea1[i].SetVisible( false );
			}
			
			// Scores above 20, such as 25 or 50, show only the _b image.
			m_pNumArea1[10].SetVisible( true );
			m_pActiveImage[0] = m_pNumArea1[10];
			
			for( i = 0; i < 2; i++ )
			{
				m_pNumArea2[i].SetVisible( false );
			}
		}

		// アニメ位置グループセット
		m_pFlashScore.SetPartVisible( 0, false );
		// The animation's own parts stay hidden, and only their frame data drives the sprites.
		m_pFlashScore.SetPartVisible( 1, false );
		m_pFlashScore.SetPartVisible( 2, false );
		m_pFlashScore.SetPartVisible( 3, false );


		// Resetting the voice flags and storing score and multiplier after Play lets the following
		// updates trigger the voice anew.
		m_pFlashScore.Play( false );
		SetVisible( true );
		
		m_bVoice[0] = false;
		m_bVoice[1] = false;
		m_nScore = nScore;
		m_nTimes = nTimes;
	}

	@Override
	public void CleanUp() {
		super.CleanUp();
		m_pFlashScore.CleanUp();
	}
	
	@Override
	public void OnCompleteLoadData( Object pData )
	{
		
	}

	public boolean IsPlay()
	{
		// Reports only whether the animation is still running, not whether the popup is visible.
		return m_pFlashScore.IsPlay();
	}
}
