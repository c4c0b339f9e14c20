/*
 * Per-slot state for the dart list: the dart, plus the flags the adapter reads to choose the lock,
 * the button colour and the markers. Selectable and appeared are fixed at construction; active
 * starts false and may be changed later.
 */
package jp.co.ixrorio.otqvzhs;

import jp.co.ixrorio.darts.datas.MasterDataDarts;

/**
 * MyDartsActivity
 * 
 */
class MyDartsBindData {
	public MasterDataDarts dart;
	public final boolean isSelectable;
	public final boolean isAppeared;
	public boolean isActive;
	public boolean isEquipDart;
	public boolean isNewDart;

	public MyDartsBindData( MasterDataDarts dart
						  , boolean isSelectable
						  , boolean isAppeared
						  , boolean isEquipDart 
						  , boolean isNewDart ) {
		
		this.dart = dart;
		this.isSelectable = isSelectable;
		this.isAppeared = isAppeared;
		this.isEquipDart = isEquipDart;
		this.isNewDart = isNewDart;
		isActive = false;
	}
}
