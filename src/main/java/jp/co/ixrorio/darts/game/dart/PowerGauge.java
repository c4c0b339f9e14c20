/*
 * Draws a power gauge as a frame sprite plus a rotatable marker icon that slides vertically toward
 * a target point. SetPower or SetPower2 set the target, and each update() moves the marker a
 * fraction of the remaining gap so it glides rather than jumps. update() also steps two small
 * state machines, one sliding the whole gauge in or out along x and one raising or lowering it
 * along y, then rebuilds the transform through SetPos from the stored base position. Create must
 * run before Init, SetPower, SetAng or update, since they all use the icon sprite it builds.
 */
package jp.co.ixrorio.darts.game.dart;

import android.graphics.Point;

import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.game.GameUtil;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.Sprite;

public class PowerGauge extends IGraphic 
{
	// ダーツ位置
	private int	m_UpPosY = 0;	// Y座標セット
	// 各持ち分パラメータ
	private Mat4 tmpSetPosMat4 = new Mat4();
	
	// スプライト取得
	private Sprite m_pBg = null;		// 背景フレーム
	private Sprite m_pIcon = null;		// ゲージコマ
	
	// ゲージコマアングル
	private float	m_fAng = 0.0F;
	// 現在のパワー
	private boolean	m_bLock;				// ロックフラグ
	private float	m_fNextPoint = 0.0F;	// 次のポイント
	/**
	 * m_fNowPoint trails m_fNextPoint each update, and the icon is placed at m_fNowPoint + 24 in
	 * local y.
	 */
	private float	m_fNowPoint = 0.0F;		// 現在のポイント
	// ベース位置
	private Point m_iv2BasePos = new Point( 0, 0 );
	// 出現・消滅アニメ用
	private float	m_fHideAnime		= 1.0F;
	/**
	 * Slide state: 0 hidden with the x offset left as is (96 after Create), 1 sliding in, 2 shown,
	 * 3 hidden at offset 64.
	 */
	private int	m_nHidePart			= 0;
	private Point m_iv2HidePos		= new Point( 0, 0 );
	// 上下動アニメ用
	private float	m_fUpDownAnime	= 1.0F;
	/**
	 * Rise state: 0 down, 1 rising, 2 held at m_UpPosY, 3 falling; state 3 returns to 0 when it
	 * finishes.
	 */
	private int	m_nUpdDownPart		= 0;
	private Point m_iv2UpDownPos		= new Point( 0, 0 );
	
	
	public void Create()
	{
		// フレーム画像読み込み
		m_pBg = new Sprite();
		m_pBg.Create( "sprite/game_power_indicator.png" );
		m_pBg.SetPos( -32, 0 );
		AddChild( m_pBg );
		
		// アイコン画像読み込み
		m_pIcon = new Sprite();
		m_pIcon.Create( "sprite/game_power_icon.png", 1, 2, 128, 128, false );
		m_pIcon.SetCenterPos( 64, 64 );
		m_pIcon.SetDivide( 0, 0 );
		m_pIcon.SetScale( 0.5f, 0.5f );
		m_pIcon.SetPos( 0, 0 );
		AddChild( m_pIcon );
		
		// 各持ち分初期化
		m_iv2HidePos.x	= 96;
		m_iv2HidePos.y	= 0;
		
		m_iv2UpDownPos.x	= 0;
		m_iv2UpDownPos.y	= 0;
	}
	
	//------------------------------------------------------------------------------
	//!< 初期化
	//------------------------------------------------------------------------------
	public void  Init()
	{
		// パワーメータロック解除
		m_bLock			= false;
		m_fNextPoint	= 0.0F;

		// アイコンを元の座標に移動
		m_pIcon.SetPos( 0, (int)( 24.0F ) );
		m_pIcon.SetRotate(0.0F);
		// アイコンフレーム初期化
		m_pIcon.SetDivide( 0, 0 );
	}
	//------------------------------------------------------------------------------
	//!< パワーをセットする
	//------------------------------------------------------------------------------
	public void  SetPower( float fPower )
	{
		// パワーロック
		m_bLock = true;
	
		// The lock above freezes the angle for SetAng until Init. Power is clamped to [-1, 1] and
		// mapped to 190 + 126 * power, so -1 gives 64, 0 gives 190, 0.5 gives 253 and 1 gives 316.
		if( fPower > 1.0f )			fPower = 1.0f;
		else if( fPower < -1.0f )	fPower = -1.0f;
		
		// もし、飛ばない時はガイドアニメをする
		if( fPower < 0.1f && fPower > -0.1f )
		{
			// When power is near zero and the marker is within 5 either way of upright, the icon
			// switches to its second frame as a guide; Init restores frame (0,0).
			if( m_fAng < 5.0f && m_fAng > -5.0f )
			{
				m_pIcon.SetDivide( 0, 1 );
			}
		}
		// パワーセット
		int y = (int)( 190.0f + 126.0f * fPower );
		m_fNextPoint = y;
	}
	
	//------------------------------------------------------------------------------
	//!< 負のパワーからゲージ位置をセットする
	//------------------------------------------------------------------------------
	public void SetPower2( float fPower )
	{
		// Positive input counts as zero, so the target is -fPower / 1.8 * 64, truncated: -0.9
		// gives 32, -1.8 gives 64, and any positive value gives 0.
		if( fPower > 0 )	fPower = 0;
		
		float y = -fPower/1.8f;
		y *= 32;
		y *= 2;
		m_fNextPoint = (int)y;
	}
	
	//------------------------------------------------------------------------------
	//!< 更新
	//------------------------------------------------------------------------------
	@Override
	public void  update()
	{
		// 出現・消滅アニメーション処理
		switch( m_nHidePart )
		{
			// 表示開始
			case 1:
		        // 出現フレーム処理
				m_fHideAnime += GameGlobal.getDurationPerFrame( 1.0f/20.0f );
				// Progress climbs from 0 toward 1 and the x offset is 64 - 64 * sin(progress * 90
				// degrees), so 0 gives 64, 0.5 gives about 19 and 1 gives 0. Passing 1 clamps
				// progress and moves to state 2.
				if( m_fHideAnime > 1.0f )
				{
					m_fHideAnime	= 1.0f;
					m_nHidePart++;
				}
				m_iv2HidePos.x	= 64 - (int)(64.0f * Math.sin( GameUtil.radian( m_fHideAnime * 90.0f ) ) );
				break;
				
			// 表示中
			case 2:
				break;
			// 隠す
			case 3:
				// Hiding snaps straight to offset 64 with no easing, and the state stays 3 until
				// SetHide(1).
				m_iv2HidePos.x		= 64;
				break;
				
			// その他は動かさない
			default:
				break;
		}
		// 上下動アニメーション
		switch( m_nUpdDownPart )
		{
			// 停止中
			case 0:
				m_iv2UpDownPos.y	= 0;	// 地面に固定
				break;
			// 上昇中
			case 1:
				// Rising offset is m_UpPosY * progress; for example, m_UpPosY 40 at progress 0.25
				// gives 10. Reaching 1 moves to state 2.
				m_fUpDownAnime += GameGlobal.getDurationPerFrame( 1.0f/10.0f );
				if( m_fUpDownAnime > 1.0f )
				{
					m_fUpDownAnime	= 1.0f;
					m_nUpdDownPart++;
				}
				m_iv2UpDownPos.y	= (int)( m_UpPosY * m_fUpDownAnime );
				break;
			// 停止中
			case 2:
				m_iv2UpDownPos.y	= m_UpPosY;	// 指定座標量に固定
				break;
			// 下降中
			case 3:
				// Falling passes 1/20 rather than 1/10 to getDurationPerFrame. With m_UpPosY 40
				// and progress 0.25 the offset is 40 - 10 = 30, and finishing returns to state 0.
				m_fUpDownAnime += GameGlobal.getDurationPerFrame( 1.0f/20.0f );
				if( m_fUpDownAnime > 1.0f )
				{
					m_fUpDownAnime	= 1.0f;
					m_nUpdDownPart	= 0;
				}
				m_iv2UpDownPos.y	= m_UpPosY - (int)( m_UpPosY * m_fUpDownAnime );
				break;
		}
		// 位置セット
		SetPos( m_iv2BasePos.x, m_iv2BasePos.y );
		
		// 位置なめる
		if( m_fNowPoint > m_fNextPoint)
		{
			// The step is a tenth of the remaining gap passed through getDurationPerFrame; from 0
			// toward 100 the input is 10. The clamp afterwards keeps the marker from overshooting
			// the target.
			m_fNowPoint += GameGlobal.getDurationPerFrame((m_fNextPoint - m_fNowPoint) * 0.1f);
			if(m_fNowPoint < m_fNextPoint) m_fNowPoint = m_fNextPoint;
		}else if(m_fNowPoint < m_fNextPoint)
		{
			m_fNowPoint += GameGlobal.getDurationPerFrame((m_fNextPoint - m_fNowPoint) * 0.1f);
			if(m_fNowPoint > m_fNextPoint) m_fNowPoint = m_fNextPoint;
		}
		// アイコンを移動さる
		m_pIcon.SetPos(0, (int)(m_fNowPoint + 24.0f));

		super.update();
	}

	// 角度セット
	public void SetAng( float ang )
	{
		// Ignored once SetPower has locked the gauge; Init unlocks it.
		if( !m_bLock )
		{
			m_fAng = ang;
			m_pIcon.SetRotate( ang );
		}
	}
	
	//------------------------------------------------------------------------------
	//!< 表示位置セット
	//------------------------------------------------------------------------------
	public void  SetPos( float x, float y )
	{
		// The base is stored so update() can rebuild the matrix each frame. The translation is
		// base plus the slide x offset and the rise y offset, and the same Mat4 is reused on every
		// call.
		m_iv2BasePos.x	= (int)x;
		m_iv2BasePos.y	= (int)y;
		// 座標変換
		Mat4 m = tmpSetPosMat4;
		m.identity();
		m.translate((float)(m_iv2HidePos.x + x),(float)(m_iv2UpDownPos.y + y), 0.0f);
		SetMatrix( m );
	}
	
	//------------------------------------------------------------------------------
	//!< 隠れ・表示アニメーション開始
	//! @param nHide [in]1で表示アニメーション それ以外で隠す
	//------------------------------------------------------------------------------
	public void  SetHide( int nHide )
	{
		SetHide( nHide, false );
	}

	//------------------------------------------------------------------------------
	//!< 隠れ・表示アニメーション開始
	//! @param nHide [in]1で表示アニメーション それ以外で隠す
	//! @param bQuick [in]TRUEを指定するとアニメーション進行を完了状態にする
	//------------------------------------------------------------------------------
	public void  SetHide( int nHide, boolean bQuick )
	{
		// 無視させる
		if( (nHide==1) )
		{
			// 表示状態
			if( m_nHidePart == 2 )
			{
				// Only state 2 returns early; calling with 1 during slide-in (state 1) restarts it
				// from offset 64.
				return;
			}
			// そうじゃないとき
			else
			{
				m_nHidePart	= 1;
			}
		}
		else
		{
			// 完全に隠れている
			if( m_nHidePart == 0 )
			{
				// A fully hidden gauge (state 0, as after Create) ignores hide requests.
				return;
			}
			// そうじゃないとき
			else
			{
				m_nHidePart	= 3;
			}
		}
		
		m_fHideAnime	= 0.0f;
		
		// Quick mode sets progress to 1, so the next update in state 1 clamps and reaches state 2
		// with offset 0.
		if( bQuick )
		{
			m_fHideAnime	= 1.0f;
		}
	}

	//------------------------------------------------------------------------------
	//!< 上昇アニメーション
	//------------------------------------------------------------------------------
	public void  MoveUp( int upPosY )
	{
		// The height is stored even when already up, so state 2 jumps straight to the new height.
		// Otherwise the rise restarts from 0, even mid-fall.
		m_UpPosY = upPosY;
		// 既に上がりきっていなければ
		if( m_nUpdDownPart != 2 )
		{
			// 上昇パターンをセット
			m_nUpdDownPart	= 1;
			m_fUpDownAnime	= 0.0f;
		}
	}
	//------------------------------------------------------------------------------
	//!< 下降アニメーション
	//------------------------------------------------------------------------------
	public void  MoveDown()
	{
		// 既に下にある
		if( m_nUpdDownPart != 0 )
		{
			// 下降パターンをセット
			m_nUpdDownPart	= 3;
			// Does nothing when already down. Otherwise the fall restarts from the full height,
			// even mid-rise.
			m_fUpDownAnime	= 0.0f;
		}
	}
	
	@Override
	public void CleanUp()
	{
		super.CleanUp();
	}

	@Override
	public void OnCompleteLoadData( Object pData )
	{
	}
}
