/*
 * Forwards point-tag calls to a GameTabbarController, which shows the points; this graphic draws
 * nothing and ignores positioning. Create must run first, because every other call uses the
 * controller.
 */
package jp.co.ixrorio.darts.game.sprites;

import jp.co.ixrorio.opengl.util.IGraphic;
import jp.co.ixrorio.otqvzhs.GameTabbarController;

/**
 * ゲームのポイント画面クラス.
 * 
 */

public class PointTag extends IGraphic
{

	private GameTabbarController tabCon;
	/**
	 * 生成.
	 * 
	 * @param pointTagController 
	 */
	public void Create(GameTabbarController pointTagController)
	{
		tabCon = pointTagController;
	}
	
	/**
	 * スコア初期化.
	 */
	public void SetInit()
	{
		tabCon.initGamePoint();
	}
	
	/**
	 * スコアセット. 
	 * @param nIndex 点数インデックス
	 * @param nScore 点数
	 * @param nTimes 倍数
	 */
	public void SetScore( int nIndex, int nScore, int nTimes )
	{
		StringBuffer sb = new StringBuffer();
		
		// Multipliers 2 and 3 add a D or T prefix, and other values add none; score 20 with
		// multiplier 3 at index 0 sends "T20" to slot 1.
		switch( nTimes ) {
		case 2:
			sb.append('D');
			break;
		case 3:
			sb.append('T');
			break;
		}
		
		sb.append(nScore);
		
		tabCon.setGamePoint(sb.toString(), nIndex + 1);
	}
	
    public void SetPos(float x,float y) {
    	
    }
    
    public void SetPos(int x,int y) {
    	
    }
	
	/**
	 * スコア位置隠し
	 */
	public void SetHide( int nHide )
	{
		SetHide(nHide,false);
	}
	public void SetHide( int nHide,boolean bQuick )
	{
		// 0 hides and any other value shows; bQuick has no effect.
		if( nHide==0 ) {
			tabCon.hideGamePoint();
		}
		else {
			tabCon.showGamePoint();
		}
		
	}
	
	/**
	 * 開放.
	 */
	public void CleanUp()
	{
		super.CleanUp();
	}
	
	public  void OnCompleteLoadData(Object pData) {
		
	}
}
