/*
 * Draws the aiming marker: a player sprite animated from an 8 by 4 sheet and a static CPU sprite,
 * both centred at 64,64 and moved together by this graphic's translation. DrawType picks which one
 * is visible, update steps the player animation, and GetPos reads the translation back.
 */
package jp.co.ixrorio.darts.game.sprites;

import android.graphics.Point;

import jp.co.ixrorio.darts.constants.ResourcesConst;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.game.GameGlobal;
import jp.co.ixrorio.darts.util.Mat4;
import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.opengl.util.Sprite;

/**
 * ダーツの狙っている場所マーク.
 */
 public class TargetMark extends IGraphic implements SDartsConst,ResourcesConst
{

	/**
	 * ターゲットの種類
	 */
	public interface TargetType {
		int Player=0;
		int Cpu=1;
		/**
		 * Start shares 0 with Player; DrawType treats every value other than 0, End included, as
		 * the CPU marker.
		 */
		int Start=0;
		int End=2;
	}
	
	/**
	 * コンストラクタ
	 */
	public TargetMark()
	{
	}
	
	private Sprite m_pTargetCpu;
	private Mat4 tmpPos= new Mat4();
	
	/**
	 * 作成.
	 */
	public void Create()
	{
		m_pTarget = new Sprite();
		m_pTarget.Create("sprite/game_target.png",8,4);
		m_pTarget.SetCenterPos(64,64);
		m_pTarget.SetBlend(1);
		m_pTarget.SetVisible(false);
		AddChild(m_pTarget);
		
		m_pTargetCpu = new Sprite();
		m_pTargetCpu.Create("sprite/game_target_npc.png");
		m_pTargetCpu.SetCenterPos(64,64);
		m_pTargetCpu.SetBlend(1);
		m_pTargetCpu.SetVisible(false);
		AddChild(m_pTargetCpu);
	}

	/**
	 * ポジションセット.
	 * @param pos
	 */
	public void SetPos( Point pos )
	{
		SetPos(pos.x,pos.y);
	}
    public void SetPos(float x,float y) {
    	Mat4 mat = tmpPos;
    	mat.identity();
		mat.translate(x,y,0.0f);
		SetMatrix(mat);
    }
    
	/**
	 * ターゲット描画ポジション取得.
	 */
	public Point GetPos()
	{
		Point point = new Point();
		// Matrix elements 12 and 13 hold the translation set by SetPos, truncated to whole pixels.
		point.x = (int)(( GetMatrix()[12])); 
		point.y = (int)(( GetMatrix()[13])); 
		return point;
	}

	/**
	 * ターゲットの種類設定.
	 * 
	 * @param type
	 */
	public void DrawType( int type )
	{
		if(type==TargetType.Player) {
			m_pTarget.SetVisible(true);
			m_pTargetCpu.SetVisible(false);
		}
		else {
			m_pTarget.SetVisible(false);
			m_pTargetCpu.SetVisible(true);
		}
	}
	
	
	/**
	 *  更新.
	 */
	public void update()
	{
		// While this graphic is hidden, nothing updates, its children included.
		if(m_bVisible) {
			if(m_pTarget.GetVisible()) {
				// The timer runs from 0 to 144 and wraps. Half of it picks a cell, clamped to 31,
				// so cells 0-31 play and the last cell holds for timer values 62-143. Timer 50
				// gives cell 25, which is column 1 of row 3.
				m_fAnimeTimer += GameGlobal.getDurationPerFrame(2.0f);
				if(m_fAnimeTimer>=144.0f) m_fAnimeTimer=0;
				
				int nBlock = (int)(m_fAnimeTimer*0.5f);
				if(nBlock>=31) nBlock=31;
				int xAni = nBlock%8;
				int yAni = nBlock/8;
				m_pTarget.SetDivide(xAni,yAni);
			}

			super.update();			
		}
	}

	/**
	 * 開放.
	 */
	public void CleanUp()
	{
		super.CleanUp();
	}
	
	public void  OnCompleteLoadData(Object pData) {
		
	}
	
	//現在のフレーム
	private float m_fAnimeTimer = 0.0f;

	private Sprite m_pTarget = null;				//プレイヤーのターゲット表示

	
}
