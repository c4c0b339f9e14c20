/*
 * Record for one row of the NPC master table. The constructor allocates fixed-size arrays: three
 * logic values, three throw levels, five chips and seven comment slots, each slot holding two
 * texts and a probability. MasterData writes into these arrays by index, so their sizes must match
 * the column loops there. CNPCComment is a non-static inner class, so each instance is tied to an
 * NPC object.
 */
package jp.co.ixrorio.darts.datas;

import jp.co.ixrorio.darts.constants.MasterDataConst;
import jp.co.ixrorio.darts.constants.SDartsConst;

public class MasterDataNPC implements SDartsConst,MasterDataConst {
	// CNPCComment
	public class CNPCComment 
	{
		public String[]		m_szComment;		
		public int		m_nProb;
		
		public CNPCComment()
		{	
			// Both texts start as "", so an unloaded comment slot never holds null.
			m_szComment = new String[2];
			m_szComment[0] = "";
			m_szComment[1] = "";
		}
	};
	
	public	int					m_nId;
	public	String				m_szName = "";
	public	int					m_nDartNo = 1;	
	public	int					m_nAppearNpc;
	public	int					m_nAppearCount;
	public	String				m_szLevel;
	public	int[]				m_nLogic = new int[3];	
	public	int[]				m_nChip;							// Chipの設定
	public	CNPCComment[]		m_cComment;		    // コメント
	public	int					m_nEventNo;			// NPCバトルで必要なイベント
	public	int					m_nValid;			// 有効判定

	public	int[]				m_nThrowLv = new int[3];	// Throwの設定
	public	String				m_szTexture;		// 画面のテクスチャ
	public	String				m_szTextureBg;		// 画面のテクスチャ
	public	String				m_szTextureLine;	// 画面のテクスチャ
	
	public MasterDataNPC()
	{
		for(int i=0; i<3; i++) {
			m_nLogic[i]=0;
			m_nThrowLv[i]=0;
		}
		m_nChip=new int[5];
		for(int i=0; i<5; i++) m_nChip[i]=0;

		// Each of the seven slots gets its own object because the loader assigns into the slot
		// fields rather than replacing the slot.
		m_cComment = new CNPCComment[7];
		for( int i=0; i<7; ++i ) {
			m_cComment[i] = new CNPCComment();
		}
	}
}
