/*
 * Fills grid cells for choosing an NPC opponent from NpcBindData. Unlocked cells show the NPC's on
 * or off image according to selection, its name, and a record read from GameRecord; locked cells
 * hide everything and are disabled.
 */
package jp.co.ixrorio.otqvzhs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterDataNPC;
import jp.co.ixrorio.darts.util.Utils;

/**
 * ゲームモード選択用アダプター
 * 
 */
public class SelectNpcAdapter extends ArrayAdapter<NpcBindData> implements SDartsConst
{ 
	private final LayoutInflater			inflater;
	private final int 						layoutResourceId;

	public SelectNpcAdapter(Context context, int layoutResourceId, List<NpcBindData> objects)
	{
		super(context, layoutResourceId, objects);

		this.layoutResourceId = layoutResourceId;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);			
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		if (convertView == null)
		{
			holder 		= new ViewHolder();
			convertView	= inflater.inflate(layoutResourceId, null);
			holder.npcOff = (ImageView)convertView.findViewById(R.id.image_npc_off);
			holder.npcOn = (ImageView)convertView.findViewById(R.id.image_npc_on);
			holder.name = (TextView)convertView.findViewById(R.id.text_npc_name);
			holder.record = (TextView)convertView.findViewById(R.id.text_npc_record);
			convertView.setTag(holder);
		}
		else holder = (ViewHolder)convertView.getTag();

		// NPC ID
		// 親がgridView2なら
		int id =  position+1;
		// Record lookups use a slot number derived from the position, not npc.m_nId. A grid tagged
		// npc_grid2 is offset by 12, so its position 0 reads slot 13, while the first grid's
		// position 0 reads slot 1.
		if( "npc_grid2".equals(parent.getTag()))
		{
			id =  position+1 + 12;
		}
		
		final MasterDataNPC npc = getItem(position).npc;

		// 選択可能、選択不可能
		{
			// For an active NPC with id 3, the drawables resolve from the names img_npc03_2
			// (selected) and img_npc03_1 (unselected); only one of the two is visible.
			if( getItem(position).isActive ) {
				// NPC素材
				holder.npcOn.setImageResource(Utils.str2drawableID(getContext(), String.format("img_npc%02d_2", npc.m_nId)));
				holder.npcOff.setImageResource(Utils.str2drawableID(getContext(), String.format("img_npc%02d_1", npc.m_nId)));

				// NPC選択画像
				if (getItem(position).isSelected)
				{
					holder.npcOn.setVisibility(View.VISIBLE);
					holder.npcOff.setVisibility(View.GONE);
				} else
				{
					holder.npcOn.setVisibility(View.GONE);					
					holder.npcOff.setVisibility(View.VISIBLE);
				}

				// NPC名前
				holder.name.setVisibility(View.VISIBLE );
				holder.record.setVisibility( View.VISIBLE );
				holder.name.setText(npc.m_szName);

				final GameRecord gameRecord = GameRecord.getInstance();
				int play_count = gameRecord.getNPCPlayCount(id);
				int win_count = gameRecord.getNPCWinCount(id);

				// An NPC never played shows NEW!; otherwise the win count is right-aligned to
				// three characters, e.g. 5 wins shows as "  5勝".
				holder.record.setText( play_count == 0 ? "NEW!" : String.format("%3d勝", win_count) );
			}
			// Lockの場合
			else {
				// NPC背景
				holder.npcOff.setVisibility( View.GONE );
				// Both branches set every view's visibility explicitly, because a recycled cell
				// may come from an active item.
				holder.npcOn.setVisibility( View.GONE );
				
				// NPC名前
				holder.name.setVisibility(View.GONE);
				
				// スコア
				holder.record.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Locked NPCs cannot be selected in the grid.
		return getItem(position).isActive;
	}

	/**
	 * Caches each cell's child views to avoid repeated lookups.
	 */
	static class ViewHolder {
		public ImageView npcOn;
		public ImageView npcOff;
		public TextView name;
		public TextView record;
	}
	
}
