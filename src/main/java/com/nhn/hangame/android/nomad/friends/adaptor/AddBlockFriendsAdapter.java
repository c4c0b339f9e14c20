/*
 * Binds a list of friends to rows that each show a photo, nickname, online icon and tick box, and
 * narrows those rows by nickname. The constructor makes the given list both the full source and
 * the shown list. getView reads rows from the shown list, and each tick box writes its row
 * position into checkMap. The filter searches a copy of the full list, and publishResults moves
 * ticked positions to where the same friends sit in the result before swapping it in, so
 * getCheckMap always refers to what is shown now.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBlockFriendsAdapter extends
		ArrayAdapter<Friend> 
{

	private Filter filter;
	private ArrayList<Friend> originalList = null;
	/**
	 * Rows come from this list, since getCount, getItem and getView all read it; it starts as the
	 * same object as originalList and publishResults replaces it with each filter result.
	 */
	private ArrayList<Friend> displayList = null;	
	/**
	 * The constructor's textViewResourceId is inflated as the whole row layout, so that layout
	 * must hold views carrying the tags getView looks up.
	 */
	private int itemLayoutId = 0;
	/**
	 * Keys are row positions in the current displayList; a filter moves them to the friends' new
	 * positions and drops friends it hides. Only ticked positions are
	 * stored (always true); unticking removes the key.
	 */
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private static final String TAG = "NOMAD_FREINDS";
	private PhotoClientUtil photoClient = null;	
	private LayoutInflater inflater;
	
	/**
	 * 친구 추가/차단 친구 목록 어댑터 생성자
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param friendsList
	 */
	public AddBlockFriendsAdapter( Context context, int textViewResourceId, ArrayList<Friend> friendsList) 
	{
		super(context, textViewResourceId, friendsList);
		
		this.itemLayoutId = textViewResourceId;
		this.displayList = friendsList;
		// Both fields name one list until a non-empty filter runs, and an empty filter hands this
		// same object back.
		this.originalList = displayList;		
		try
		{
			// If this throws, the error is only logged and photoClient stays null.
			this.photoClient = new PhotoClientUtil(context, 0);
		}
		catch(Exception e) 
		{
			Log.e(TAG, e.getMessage(), e);
		}
		
		
		this.inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	static final class BlockFriendsViewHolder 
	{
		private AddBlockFriendsAdapter adapter;
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		CheckBox checkBox;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final AddBlockFriendsAdapter adapter = this;
		
		BlockFriendsViewHolder viewHolder = null;
		View row = convertView;
		
		if (row == null)
		{			
			row = inflater.inflate(itemLayoutId, parent, false);

			viewHolder = new BlockFriendsViewHolder();
			viewHolder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
			
			viewHolder.checkBox = (CheckBox) row.findViewWithTag("nomadFriendsCheckBlockButton");
			
			row.setTag(viewHolder);
		}
		else
		{
			viewHolder = (BlockFriendsViewHolder) row.getTag();
		}

		// The listener is replaced on every bind so that it captures this row's current position.
		// It is set before setChecked below; otherwise a recycled box changing state would write
		// the tick to the row's previous position.
		viewHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
				{
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) 
					{
						if (isChecked)
						{
							checkMap.put(position, isChecked);
						}
						else
						{
							checkMap.remove(position);
						}
						Log
								.d(
										TAG,
										"label click position("
												+ position
												+ ")(" + isChecked + ")="
												+ buttonView.getTag(adapter.getContext().getResources().getIdentifier(
														"nomad_friends_msg_add_list_memberno", "string", adapter
																.getContext().getPackageName())));
					}
				});
		
		Friend friend = displayList.get(position);		
		this.photoClient.getUserPhoto(getContext(), friend.getMemberNo(),1,true,viewHolder.userIcon,getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		
		viewHolder.nickname.setText( friend.getNickname() );
		if ( friend.isOnOff())
		{
			viewHolder.onOffIcon.setImageResource( getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()) );
		}
		else
		{
			viewHolder.onOffIcon.setImageResource( getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()) );						
		}
		
		// setTag(int, Object) needs a resource id as its key, so a string resource's id serves
		// only as a unique key. The value is the member number that the debug log above reads
		// back.
		viewHolder.checkBox.setTag( getContext().getResources().getIdentifier("nomad_friends_msg_add_list_memberno", "string", getContext().getPackageName()), friend.getMemberNo() );

		// Positions missing from the map show unticked; for example, with checkMap {2=true} only
		// row 2 is ticked.
		Boolean checked = checkMap.get(position);
		if ( checked == null ) checked = false;
		viewHolder.checkBox.setChecked( checked );

		return row;
	}
	
	
	/**
	 * Returns the live map, so changes a caller makes show on the next bind.
	 */
	public HashMap<Integer, Boolean> getCheckMap() 
	{
		return this.checkMap;
	}

	public void setCheckMap(HashMap<Integer, Boolean> checkMap) 
	{
		this.checkMap = checkMap;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getCount()
	 */
	public int getCount() 
	{
		return displayList.size();
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getItem(int)
	 */
	public Friend getItem(int position) 
	{
		return displayList.get(position);
	}
	
	/**
	 * 현재 표시 중인 리스트를 반환한다.
	 * 
	 * @return 표시 중인 리스트
	 */
	public ArrayList<Friend> getAllList()
	{
		return this.displayList;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getFilter()
	 */
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new BlockFriendsFilter();
		}

		return filter;
	}
	
	/**
	 * 목록 필터 
	 * 
	 */
	private final class BlockFriendsFilter extends Filter
	{
		private AddBlockFriendsAdapter adapter;
		
		public FilterResults performFiltering(CharSequence constraint)
		{
			// Both sides are lower-cased, which makes the match case-insensitive. The constraint
			// must be non-null, because toString is called before any check.
			String filterString = constraint.toString().toLowerCase();
			FilterResults results = new FilterResults();
			
			if ( filterString != null && filterString.toString().length() > 0 )
			{				
				ArrayList<Friend> filteredList = new ArrayList<Friend>();
				ArrayList<Friend> tempList = new ArrayList<Friend>();
				
				// Only the copy is taken under the lock; the scan runs on the copy and keeps the
				// full list's order.
				synchronized( originalList ) 
				{
					tempList.addAll( originalList );
				}
				
				for (int i = 0, j = tempList.size(); i < j; ++i)
				{
					Friend friend = tempList.get(i);
					String sString = friend.getNickname().toLowerCase();
				
					if( sString.contains( filterString ) )
					{
						filteredList.add( friend );
					}
				}
				
				results.count = filteredList.size();
				results.values = filteredList;
			}
			else
			{				
				synchronized( originalList )
				{
					// No copy is made here: the full list object itself becomes displayList again.
					results.values = originalList;
					results.count = originalList.size();
				}
			}

			return results;
		}

		@SuppressWarnings("unchecked")
		public void publishResults (CharSequence constraint, FilterResults results)
		{
			// 필터링 리스트 객체 갱신
			ArrayList<Friend> newList = (ArrayList<Friend>) results.values;
			// Ticks follow friends, not rows. With displayList [A, B, C], checkMap {2=true} and
			// result [C], indexOf gives 0, so checkMap becomes {0=true}. A ticked friend missing
			// from the result, or a key past the old list's end, is dropped.
			HashMap<Integer, Boolean> moved = new HashMap<Integer, Boolean>();
			for (Integer pos : checkMap.keySet())
			{
				int newPos = (pos < displayList.size()) ? newList.indexOf(displayList.get(pos)) : -1;
				if (newPos >= 0) moved.put(newPos, true);
			}
			// Clearing and refilling keeps the same map object, so a map fetched earlier through
			// getCheckMap stays current.
			checkMap.clear();
			checkMap.putAll(moved);
			// The swap comes only after the remap, because the remap still reads the old
			// displayList.
			displayList = newList;
			notifyDataSetChanged();			
		}

		/**
		 * Constructor
		 */
		@SuppressWarnings("unused")
		private BlockFriendsFilter() 
		{
			adapter = AddBlockFriendsAdapter.this;
		}

	}



	
}
