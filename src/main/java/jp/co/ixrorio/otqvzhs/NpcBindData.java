/*
 * Holds one NPC with whether it can be chosen (isActive, taken from canUse) and whether it is
 * selected, which starts false.
 */
package jp.co.ixrorio.otqvzhs;

import jp.co.ixrorio.darts.datas.MasterDataNPC;

/**
 * ゲームモード選択用バインドデータクラス
 * 
 */
class NpcBindData
{
	public final MasterDataNPC npc;
	public boolean isActive;
	public boolean isSelected;
	
	public NpcBindData(final MasterDataNPC npc, boolean canUse)
	{
		this.npc = npc;
		this.isActive = canUse;
		this.isSelected = false;
	}
}
