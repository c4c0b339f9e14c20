/*
 * Binds friends to rows showing a photo, nickname, online icon and a game button whose picture and
 * click action depend on the friend's game number. The constructor gathers the friends' distinct
 * game numbers, then loads gameClientMap, gameInfoMap for those numbers, and the base image URL.
 * getView takes a game's icon path from gameClientMap first and gameInfoMap second, then downloads
 * imageUrl plus that path into the button. Tapping such a button builds a confirmation dialog kept
 * in alertDialog, which closeAlertDialog dismisses. The filter narrows displayList by nickname.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.GameClient;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameInfo;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.photo.PhotoClientUtil;
import com.ixrorio.nomad.provider.GameInfoProvider;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class FriendsAdapter extends ArrayAdapter<Friend> 
{
	Context context = null;
	Activity activity = null;
	AlertDialog alertDialog = null;
	private Filter filter;
	private ArrayList<Friend> originalList = null;
	private ArrayList<Friend> displayList = null;
	private int itemLayoutId = 0;
	long count = 0;
	private LayoutInflater inflater;
	private final static String TAG = "NOMAD_FriendsAdapter";
	private PhotoClientUtil photoClient = null;
	private HttpUtil httpUtil = new HttpUtil();
	/**
	 * Base that is prefixed to each relative icon path. It is replaced by the configured URL when
	 * NomadConfigFactory succeeds and kept otherwise.
	 */
	private String imageUrl = "http://images.portal.example/";
	private GameInfoProvider gameInfoProvider = new GameInfoProvider();
	/**
	 * Keyed by game number; this is the first place getView looks for an icon path.
	 */
	Map<Integer, GameClient> gameClientMap = new HashMap<Integer, GameClient>();
	/**
	 * Keyed by game number and loaded only for the friends' own game numbers; it is consulted when
	 * gameClientMap has no entry.
	 */
	Map<Integer, GameInfo> gameInfoMap = new HashMap<Integer, GameInfo>();
	/**
	 * Dialog texts, read once by resource name in the constructor so that the click listener only
	 * reads fields.
	 */
	String exitHspMessage = null;
	String exitOtherGameMessage = null;
	String exitAppStoreMessage = null;
	String okButtonText = null;
	String cancelButtonText = null;
	
	/**
	 *  친구 목록을 만드는 어탭터의 생성자
	 * @param context
	 * @param textViewResourceId
	 * @param friendsList
	 * @param activity 
	 */
	public FriendsAdapter(Context context, int textViewResourceId, ArrayList<Friend> friendsList, Activity activity) {
		
		// super gets the same list, so ArrayAdapter, originalList and displayList all start on one
		// object.
		super(context, textViewResourceId, friendsList);
		
		this.context = context;
		this.activity = activity;
		
		this.itemLayoutId = textViewResourceId;
		this.displayList = friendsList;
		this.originalList = displayList;

		// 친구들의 게임 번호 목록(중복 제외)
		Vector<Integer> gameNo = new Vector<Integer>();
		// Keeps first-seen order without repeats; for example, friends in games 3, 3 and 7 give
		// [3, 7]. This list limits which game infos are fetched.
		for (Friend friend : friendsList) 
		{
			if (!gameNo.contains(friend.getGameNo()) ) 
			{
				gameNo.add( friend.getGameNo() );
			}
		}
		
		// Any failure in these loads is logged, and later fields keep their defaults: empty maps
		// and the preset imageUrl. photoClient is created before the maps, so a map failure
		// doesn't leave it null.
		try 
		{
			this.gameInfoProvider = new GameInfoProvider();
			
			this.photoClient = new PhotoClientUtil(context, 0);
			// 선인스톨 리스트 확인
			this.gameClientMap = this.gameInfoProvider.getGameListMap(getContext());
			// 친구 게임 정보 확인
			this.gameInfoMap = this.gameInfoProvider.getGameInfoMap(getContext(), gameNo);					
			// 친구 게임 아이콘 Url 정보 확인
			try 
			{
				NomadConfigFactory config = new NomadConfigFactory();
				this.imageUrl = config.getImageUrl();
			} 
			catch (Exception e) 
			{
				
			}
		}			
		catch(Exception e) 
		{
            Log.e( TAG, e.getMessage(), e);
        }
		
		this.inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

		// Dialog에서 사용하는 문자열들
		exitHspMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_hsp");
		exitAppStoreMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_appstore");
		exitOtherGameMessage = StringUtil.getFormatString(context, "nomad_myinfo_alert_exit_and_excute_othergame");
		okButtonText = StringUtil.getFormatString(context, "nomad_myinfo_button_ok");
		cancelButtonText = StringUtil.getFormatString(context, "nomad_myinfo_button_cancel");		
	}
	
	static final class FriendsViewHolder
	{
		private int position;
		private FriendsAdapter adapter;
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		ImageView gameButton;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		Log.d(TAG, "========================= position : " + position);
		FriendsViewHolder viewHolder = null;
		View row = convertView;
		
		if (row == null)
		{					
			row = inflater.inflate(itemLayoutId, parent, false);
			
			viewHolder = 
				new FriendsViewHolder();
			
			viewHolder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
			viewHolder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
			viewHolder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
			viewHolder.gameButton = (ImageView) row.findViewWithTag("nomadFriendsGameButton");
			// Each bind below sets the game button's listener again for the current friend.
			viewHolder.gameButton.setOnClickListener(new NewRowClickListener(position));			
			row.setTag(viewHolder);
		}
		else
		{																		
			viewHolder = ((FriendsViewHolder) row.getTag());

			// A recycled row whose tag holds no holder is set up the same way as a new row.
			if (viewHolder == null)
			{
				viewHolder = 
					new FriendsViewHolder();
				
				viewHolder.userIcon = (ImageView) row.findViewWithTag("nomadFriendsUserIcon");
				viewHolder.nickname = (TextView) row.findViewWithTag("nomadFriendsNickname");
				viewHolder.onOffIcon = (ImageView) row.findViewWithTag("nomadFriendsOnOff");
				viewHolder.gameButton = (ImageView) row.findViewWithTag("nomadFriendsGameButton");
				viewHolder.gameButton.setOnClickListener(new RecycledRowClickListener(position));
				row.setTag(viewHolder);
			}			
		}
		
		Friend friend = displayList.get(position);
		
		this.photoClient.getUserPhoto(getContext(), friend.getMemberNo(),1,true,viewHolder.userIcon,getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
		
		viewHolder.nickname.setText(friend.getNickname());
		if (friend.isOnOff())
			viewHolder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
		else
			viewHolder.onOffIcon.setImageResource( getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));

		
		// The tag holds the friend's game number for this bind.
		viewHolder.gameButton.setTag( friend.getGameNo() );

		// Game number 99 skips both map lookups and gets the default game picture with no click
		// action.
		if (friend.getGameNo() == 99)
		{
			viewHolder.gameButton.setImageResource( getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()) );
			viewHolder.gameButton.setOnClickListener(null);
		} 
		else
		{
			String strInstalledIconUrl = null;
			// 1순위 선인스톨된 게임리스트에서 
			if ( this.gameClientMap.get( friend.getGameNo() ) != null )
			{
				GameClient gameClient = this.gameClientMap.get( friend.getGameNo() );
				strInstalledIconUrl = gameClient.info.gameIconS;					
			} 
			// 2순위 친구 게임 정보에서
			else if ( this.gameInfoMap.get( friend.getGameNo() ) != null ) 
			{
				GameInfo gameInfo = this.gameInfoMap.get( friend.getGameNo() );	
				strInstalledIconUrl = gameInfo.gameIconS;	
			}
						
			try 
			{
				if ( strInstalledIconUrl != null ) 
				{
					Log.i(TAG, strInstalledIconUrl);
					// The full address is imageUrl followed by the relative icon path from the
					// map.
					this.httpUtil.downloadImage(getContext(), this.imageUrl + strInstalledIconUrl, viewHolder.gameButton, true);
					// A new listener is made on each bind to hold this friend, so a recycled row's
					// button acts for the friend bound now.
					viewHolder.gameButton.setOnClickListener(new FriendGameClickListener(this, friend));
	              	       		
				} 
				else
				{
					Log.i(TAG, "strInstalledIconUrl : null");
					viewHolder.gameButton.setImageResource( getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()) );
					viewHolder.gameButton.setOnClickListener(null);
				}
			}
			catch(Exception e) {
				// A download failure falls back to the default picture and removes the click
				// action, the same as the null-path case.
				Log.e(TAG, e.getMessage(), e);
				viewHolder.gameButton.setImageResource( getContext().getResources().getIdentifier("nomad_img_game", "drawable", getContext().getPackageName()) );
				viewHolder.gameButton.setOnClickListener(null);
			}
			
		}
		return row;
	}

	/**
	 * Returns the dialog from the latest game click, or null before any click.
	 */
	public AlertDialog getAlretDialog()
	{
		return alertDialog;
	}
	
	/**
	 * Dismisses only when a dialog exists and is showing, so it can be called at any time.
	 */
	public void closeAlertDialog()
	{
		if( null != alertDialog && alertDialog.isShowing() )
		{
			alertDialog.dismiss();
		}
	}
	private class FriendGameClickListener implements android.view.View.OnClickListener {

		private final Friend friend;
		private FriendsAdapter adapter;

		public FriendGameClickListener(FriendsAdapter mAdapter, Friend friend){
			this.adapter = mAdapter;
			this.friend = friend;
		}
		public void onClick(View v) {	
			// Built on the activity rather than the stored context, since an AlertDialog needs an
			// activity window. Both buttons have null listeners, so either one only closes the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setMessage(adapter.exitOtherGameMessage);
			builder.setPositiveButton(adapter.okButtonText, null);
			builder.setNegativeButton(adapter.cancelButtonText, null);
			// Stored on the adapter so that closeAlertDialog and getAlretDialog can reach it.
			adapter.alertDialog = builder.create();
			adapter.alertDialog.show();
		}

	}	
	private class RecycledRowClickListener implements android.view.View.OnClickListener {

		private final int position;
		private FriendsAdapter adapter;

		public RecycledRowClickListener(final int position){
			this.position = position;
			this.adapter = FriendsAdapter.this;
		}
		
		public void onClick(View v) {
				
			// Closes any dialog left open by a game click.
			adapter.closeAlertDialog();
		}

	}
	private class NewRowClickListener implements android.view.View.OnClickListener {

		private final int position;
		private FriendsAdapter adapter;

		public NewRowClickListener(final int position){
			this.position = position;
			this.adapter = FriendsAdapter.this;
		}
		
		public void onClick(View v) {
			
		}

	}
	
	@Override
	public int getCount()
	{
		return displayList.size();
	}
	
	@Override
	public Friend getItem(int position) 
	{
		return displayList.get(position);
	}
	/**
	 * Removes by position from the shown list, then removes the same friend from the full list, so
	 * the friend stays gone once the filter is cleared. No change notification is sent here.
	 */
	public void remove(int position) 
	{
		Friend data = displayList.remove(position);
		originalList.remove(data);
	}
	
	@Override
	public Filter getFilter() 
	{
		if (filter == null) 
		{
			filter = new FriendsFilter();
		}
		return filter;
	}
	
	/**
	 * 목록 필터
	 * 
	 */
	private final class FriendsFilter extends Filter 
	{		
		private FriendsAdapter adapter;
		
		public FilterResults performFiltering(CharSequence constraint)
		{
			// Lower-casing both sides makes the match case-insensitive; the constraint must be
			// non-null.
			String filterString = constraint.toString().toLowerCase();
			
			FilterResults results = new FilterResults();
			if ( filterString != null && filterString.toString().length() > 0 )
			{
			 
				ArrayList<Friend> filterList = new ArrayList<Friend>();				
				ArrayList<Friend> tempList = new ArrayList<Friend>();				 
				 
				// Only the copy is taken under the lock; matching works on the copy and keeps the
				// full list's order.
				synchronized(originalList) 
				{
					tempList.addAll( originalList );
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
				synchronized (originalList)
				{							
					results.count = originalList.size();					
					// An empty filter restores the full list object itself.
					results.values = originalList;											
				}
			}
			return results;
		}
		
		@SuppressWarnings("unchecked")
		public void publishResults(CharSequence constraint, FilterResults results) 
		{	
			// 필터링 리스트 객체 갱신
			displayList = (ArrayList<Friend>) results.values;				
			notifyDataSetChanged();									
		}
		

		/**
		 * Constructor
		 */
		@SuppressWarnings("unused")
		private FriendsFilter() 
		{
			adapter = 
				FriendsAdapter.this;
		}
	}
}
