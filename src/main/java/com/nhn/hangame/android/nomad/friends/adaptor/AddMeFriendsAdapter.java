/*
 * Binds friends to rows that show a photo, nickname, online icon and either a tick box, an invite
 * label or neither, and narrows the rows by nickname. The constructor builds friendsMap, keyed by
 * member number, from allList. getView hides both controls on the row whose member number matches
 * GlobalDataProvider's. It shows the tick box for friends absent from friendsMap and the invite
 * label for those present. Ticks are kept in checkMap by row position. publishResults remaps
 * ticks, then refills the adapter through clear and add.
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
import com.ixrorio.nomad.provider.GlobalDataProvider;
import com.ixrorio.nomad.util.Log;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMeFriendsAdapter extends ArrayAdapter<Friend> {

	private Filter filter;
	private ArrayList<Friend> originalList;
	private ArrayList<Friend> displayList;
	/**
	 * getView only checks whether a key is present. The map stays empty if building it fails, and
	 * then every row except the member's own shows the tick box.
	 */
	private HashMap<Long, Friend> friendsMap = new HashMap<Long, Friend>();
	private int itemLayoutId = 0;
	/**
	 * Ticked row positions map to true; unticking removes the key.
	 */
	private HashMap<Integer, Boolean> checkMap = new HashMap<Integer, Boolean>();
	private LayoutInflater inflater;
	private static final String TAG = "NOMAD_FREINDS";
	private PhotoClientUtil photoClient = null;

	/**
	 * 친구 추가/삭제 목록을 만드는 어탭터의 생성자
	 * 
	 * @param context
	 * @param textViewResourceId
	 * @param friendsApplicationList
	 */
	public AddMeFriendsAdapter(Context context, int textViewResourceId,
			ArrayList<Friend> friendsApplicationList, List<Friend> allList) {
		// super receives the same list as originalList, so ArrayAdapter's clear and add in
		// publishResults act on originalList itself.
		super(context, textViewResourceId, friendsApplicationList);

		FriendsProvider frendsProvider = new FriendsProvider();

		this.itemLayoutId = textViewResourceId;
		this.originalList = friendsApplicationList;
		this.displayList = originalList;
		try 
		{
			// Both calls share one try. photoClient is created first, so a failing map build
			// does not leave it unset.
			this.photoClient = new PhotoClientUtil(context, 0);
			this.friendsMap = frendsProvider.makeFriendsNoMap( allList );
		}
		catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}


		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Rebuilds friendsMap from the provider's full friend list; on any exception the old map is
	 * kept. Only getView reads the map, so rows pick up the change on their next bind.
	 */
	public void refreshFriendsMap()
	{
		try {
			FriendsProvider frendsProvider = new FriendsProvider();
			this.friendsMap = frendsProvider.makeFriendsNoMap( frendsProvider.getAllFriendsList() );	
		} catch (Exception e) {
		}
	}

	/**
	 * Caches the row's child views, found by tag, so recycled rows skip the lookups.
	 */
	static final class AddMeFriendsViewHolder {
		private AddMeFriendsAdapter adapter;
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		CheckBox checkBox;
		TextView inviteText;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddMeFriendsViewHolder viewHolder = null;
		View row = convertView;
		final AddMeFriendsAdapter adapter = this;

		if (row == null) {
			row = inflater.inflate(itemLayoutId, parent, false);


			viewHolder = new AddMeFriendsViewHolder();
			viewHolder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
			viewHolder.checkBox = (CheckBox) row.findViewWithTag("nomadFriendsCheckButton");			
			viewHolder.inviteText = (TextView) row.findViewWithTag("nomadFriendsInviteText");
			
			row.setTag(viewHolder);
		} else {
			viewHolder = (AddMeFriendsViewHolder) row.getTag();
		}

		// The listener is set before setChecked below on every bind, so a state change from that
		// call reaches the listener that holds this row's position.
		viewHolder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							checkMap.put(position, isChecked);
						} else {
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

		// Rows are read from originalList, which publishResults refills through clear and add.
		Friend friend = originalList.get(position);	
		
		this.photoClient.getUserPhoto(getContext(), friend.getMemberNo(),1,true,viewHolder.userIcon,getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		
		viewHolder.nickname.setText( friend.getNickname() );
		if ( friend.isOnOff()) {
			viewHolder.onOffIcon.setImageResource( getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()) );
		} else {
			viewHolder.onOffIcon.setImageResource( getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()) );						
		}
		viewHolder.checkBox.setTag( getContext().getResources().getIdentifier("nomad_friends_msg_add_list_memberno", "string", getContext().getPackageName()), friend.getMemberNo() );		
		
		Boolean checked = checkMap.get(position);
		if ( checked == null ) checked = false;
		viewHolder.checkBox.setChecked( checked );

		// Visibility is decided in order: the member's own row first, then membership in
		// friendsMap. For example, a member number found in friendsMap shows the invite label and
		// hides the tick box.
		if (GlobalDataProvider.getMemberNo() == friend.getMemberNo() )
		{
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.inviteText.setVisibility(View.GONE);
		}
		else if(this.friendsMap.get( friend.getMemberNo() ) == null)
		{
			// Not in friendsMap: the tick box is shown, with the ticked state restored above.
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.inviteText.setVisibility(View.GONE);
		}
		else
		{
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.inviteText.setVisibility(View.VISIBLE);
		}				

		return row;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, Boolean> getCheckMap() {
		return this.checkMap;
	}

	public void setCheckMap(HashMap<Integer, Boolean> checkMap) {
		this.checkMap = checkMap;
	}

	/**
	 * 필터링 대상이 되는 전체 리스트를 설정한다.
	 * 
	 * @param list
	 */
	public void setAllItemList(ArrayList<Friend> list) {
		// Stores a shallow copy, so later changes to the caller's list don't alter what the filter
		// searches; the Friend objects themselves are shared.
		this.displayList = (ArrayList<Friend>) list.clone();
	}

	public Filter getFilter() {
		if (filter == null) 
		{
			filter = new AddMeFriendsFilter();
		}

		return filter;
	}

	/**
	 * 목록 필터
	 * 
	 */
	private final class AddMeFriendsFilter extends Filter 
	{
		private AddMeFriendsAdapter adapter;
		

		protected FilterResults performFiltering(CharSequence constraint) 
		{
			// Lower-casing both sides makes the match case-insensitive; a null constraint throws
			// here.
			String filterString = constraint.toString().toLowerCase();


			FilterResults results = new FilterResults();
			ArrayList<Friend> tempList = new ArrayList<Friend>();

			if (filterString != null && filterString.toString().length() > 0) 
			{
				 ArrayList<Friend> filterList = new ArrayList<Friend>();				 
				 
				// Only the copy is taken under the lock; matching runs on the copy and keeps its
				// order.
				synchronized (displayList) 
				{
					tempList.addAll(displayList);
				}

				for (int i = 0, j = tempList.size(); i < j; ++i) 
				{
					Friend friend = tempList.get(i);
					String sString = friend.getNickname().toLowerCase();
					if (sString.contains(filterString)) 
					{
						filterList.add(friend);
					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} 
			else 
			{
				synchronized (displayList)
				{
					// An empty filter hands back displayList itself, not a copy.
					results.values = displayList;
					results.count = displayList.size();
				}
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) 
		{
			ArrayList<Friend> addfriends = (ArrayList<Friend>) results.values;
			HashMap<Integer, Boolean> moved = new HashMap<Integer, Boolean>();
			for (Integer pos : checkMap.keySet())
			{
				// Ticks are remapped against originalList because that is what getView shows. Rows
				// [A, B, C] with {1=true} and result [B, C] give {0=true}; friends missing from
				// the result lose their tick.
				int newPos = (pos < originalList.size()) ? addfriends.indexOf(originalList.get(pos)) : -1;
				if (newPos >= 0) moved.put(newPos, true);
			}
			checkMap.clear();
			checkMap.putAll(moved);
			
			adapter.notifyDataSetChanged();
			// clear and add act on the list passed to the constructor, which is the object
			// originalList refers to. With ArrayAdapter's notify-on-change at its default, each of
			// these calls also notifies.
			adapter.clear();
			
			for (int i = 0; i < addfriends.size(); i++)
			{
				adapter.add(addfriends.get(i));			
			}
			
			adapter.notifyDataSetInvalidated();
			
		}

		/**
		 * Constructor
		 */
		@SuppressWarnings("unused")
		private AddMeFriendsFilter() 
		{
			// Links the filter to its enclosing adapter, which publishResults uses for clear, add
			// and the notifications.
			adapter = AddMeFriendsAdapter.this;
		}

	}
	
}
