/*
 * Per-player match state: identity and icon, chosen dart, running totals, cricket counters and
 * per-slot scores. init sets every field to its default and allocates new arrays. clearScore
 * resets only the scoring fields between games and keeps identity, icon and dart choice.
 * isAllClearCricket reports whether all seven cricket counters are at 3.
 */
package jp.co.ixrorio.darts.datas;

import android.graphics.Bitmap;

import jp.co.ixrorio.darts.constants.GameDataConst;

public class DartsPlayerData implements GameDataConst {
	public	String	m_szMemberId;			// Member id
	public	String	m_szProfIconId;			// Profile icon id
	public	int		m_nIndex;				// player exec order
	public	int		m_nSelectDart;			// select dart model
	public	int		m_nIconId;				// iconId
	public	int[]	m_nHiScore;				// hiScore 
	public	String	m_IconDesc;				// iconDesc;
	public	int		m_nTotalScore;			// Total Score (Now turn)
	public	int		m_nLastTotalScore;			// Last Total Score (last turn)
	public	float	m_f3DartsAvg;			// 3 darts average
	public	int[]	m_byCricketScore;		

	public	int[]		m_nScore;				
	public	boolean		m_bEndOfResult;			
	public	boolean		m_bIsCpu;				
	public	float		m_fAvg;
	public	int		m_nHighScore;		
	public	long		m_nSNo;	
	
	public Bitmap		m_icon;
	
	public DartsPlayerData(){
		init();
	}
	
	public void init(){
		m_szMemberId=null;
		m_szProfIconId=null;
		m_nIndex=0;
		m_nSelectDart=1;
		m_nIconId=0;
		m_nHiScore=new int[2];
		for(int i=0; i<2; i++) m_nHiScore[i]=0;
		m_IconDesc=null;
		m_nTotalScore=0;
		m_nLastTotalScore=0;
		m_f3DartsAvg=0;
		
		m_byCricketScore=new int[7];
		for(int i=0; i<7; i++) m_byCricketScore[i]=0;
		
		m_nScore=new int[8];
		// Score slots start at -1, here and in clearScore, while the cricket counters start at 0.
		for(int i=0; i<8; i++) m_nScore[i]=-1;
		m_bEndOfResult=false;
		m_bIsCpu=false;
		m_fAvg=0;
		m_nHighScore=0;
		m_nSNo=0;
		m_icon=null;
	}
	
	public void clearScore(){
		m_nTotalScore=0;
		m_nLastTotalScore=0;
		// clearScore reuses the existing arrays, so they must already be allocated; the
		// constructor does this through init.
		for(int i=0; i<7; i++) m_byCricketScore[i]=0;
		for(int i=0; i<8; i++) m_nScore[i]=-1;
		m_f3DartsAvg=0;
	}
	
	public boolean isAllClearCricket() {
		// Only a counter exactly equal to 3 counts: {3,3,3,3,3,3,2} returns false, and a counter
		// above 3 also returns false.
		for(int i=0; i<7; i++) {
			if (m_byCricketScore[i] != 3) 
				return false;
		}
		return true;
	}

}
