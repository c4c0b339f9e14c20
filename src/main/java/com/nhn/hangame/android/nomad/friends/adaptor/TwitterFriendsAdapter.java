/*
 * Renders one row per Friend in a candidate list and marks each one as already added or invitable.
 * The constructor indexes allFriends by member number. getView looks up each row's friend there: a
 * hit shows the stored friend's online state and a disabled "added" label. A miss shows an offline
 * icon and a clickable invite button carrying the friend's SNS id and nickname as keyed tags. Row
 * widgets are located by view tag, so the layout must use the names getView searches for.
 */
package com.nhn.hangame.android.nomad.friends.adaptor;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrorio.nomad.util.HangulUtils;
import com.ixrorio.nomad.util.HttpUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TwitterFriendsAdapter extends ArrayAdapter<Friend>
{
	private static final String TAG = "NOMAD_TwitterFriendsAdapter";

	private int layoutResId = 0;
	private LayoutInflater inflater;
	/**
	 * This is the list passed to ArrayAdapter, and getView reads its rows from it by position.
	 */
	ArrayList<Friend> friends;
	private Filter filter;
	/**
	 * When two friends share a member number, the last one in allFriends wins.
	 */
	private HashMap<Long, Friend> memberNoToFriend;
	private HttpUtil imageDownloader = new HttpUtil();

	/**
	 * friends supplies the rows, while allFriends only decides which rows count as already added.
	 */
	public TwitterFriendsAdapter(Context context, int layoutResID, ArrayList<Friend> friends, List<Friend> allFriends)
	{
		super(context, layoutResID, friends);
		this.layoutResId = layoutResID;
		this.friends = friends;
		// Any exception here, for example a null allFriends, falls back to an empty map, which
		// makes every row invitable.
		try
		{
			buildMemberMap(allFriends);
		}
		catch (Exception e)
		{
			// allFriends 가 null 인 경우.
			memberNoToFriend = new HashMap<Long, Friend>();
		}
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	private void buildMemberMap(List<Friend> allFriends)
	{
		memberNoToFriend = new HashMap<Long, Friend>();
		for (Friend friend : allFriends)
		{
			memberNoToFriend.put(friend.getMemberNo(), friend);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		TwitterFriendsViewHolder holder;
		// New views are inflated and their children looked up once. Recycled views take the cached
		// holder from their tag.
		if (convertView == null)
		{
			// 처음 만들어질 때.
			convertView = inflater.inflate(layoutResId, parent, false);

			holder = new TwitterFriendsViewHolder();
			holder.userIcon = (ImageView) convertView.findViewWithTag("nomadFriendsUserIcon");
			holder.nickname = (TextView) convertView.findViewWithTag("nomadFriendsNickname");
			holder.onOffIcon = (ImageView) convertView.findViewWithTag("nomadFriendsOnOff");
			holder.inviteButton = (Button) convertView.findViewWithTag("nomadFriendsInviteButton");
			convertView.setTag(holder);
		}
		else
		{
			// convertView가 null이 아닌 경우에는 화면을 벗어난 convertView
			Log.d(TAG, "Adapter.getView() : convertView is not null");

			holder = (TwitterFriendsViewHolder) convertView.getTag();
		}

		Friend afriend = friends.get(position);

		// For a null entry, the view is returned as is, so a recycled view still shows its
		// previous row.
		if (afriend != null)
		{
			String initialSound = HangulUtils.getHangulInitialSound(afriend.getNickname());
			initialSound.substring(0, 1);

			Friend snsFriend = memberNoToFriend.get(afriend.getMemberNo());


			// The name-title header is hidden on every row.
			RelativeLayout nomadFriendsComponentNameTitle = (RelativeLayout) convertView.findViewWithTag("nomadFriendsComponentNameTitle");
			nomadFriendsComponentNameTitle.setVisibility(View.GONE);

			// A null face URL and an exception while starting the download both end in the same
			// default profile drawable.
			try
			{
				URL faceURL = afriend.getFace();
				// set icon
				if (faceURL != null)
				{
					imageDownloader.downloadImage(getContext(), faceURL.toString(), holder.userIcon, true);
				}
				else
				{
					holder.userIcon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
				}
			}
			catch (Exception e)
			{
				holder.userIcon.setImageResource(getContext().getResources().getIdentifier("nomad_profile_100_05", "drawable", getContext().getPackageName()));
			}

			// set nickname
			holder.nickname.setText(afriend.getNickname());

			// set online icon
			if (snsFriend != null)
			{
				// The online state is read from the allFriends entry rather than from the row's
				// Friend.
				if (snsFriend.isOnOff())
				{
					holder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_on", "drawable", getContext().getPackageName()));
				}
				else
				{
					holder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));
				}

				// This clears only the plain tag. Keyed id and nickname tags set earlier on a
				// recycled button remain on it.
				holder.inviteButton.setTag(null);
				holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_added"));
				holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("description", "color", getContext().getPackageName())));
				// Removing the background turns the label into plain right-aligned text.
				holder.inviteButton.setBackgroundDrawable(null);
				// An added friend's button does not respond to clicks.
				holder.inviteButton.setClickable(false);
				holder.inviteButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				
			}
			else
			{
				// Unmatched rows always show the offline icon.
				holder.onOffIcon.setImageResource(getContext().getResources().getIdentifier("nomad_img_user_off", "drawable", getContext().getPackageName()));

				// The keys must be resource ids for setTag(int, Object), so string resource ids
				// serve as keys for the SNS id and nickname.
				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_twitterid", "string", getContext().getPackageName()), afriend.getSnsId());
				holder.inviteButton.setTag(getContext().getResources().getIdentifier("nomad_friends_msg_add_list_twitternickname", "string", getContext().getPackageName()), afriend.getNickname());
				holder.inviteButton.setText(StringUtil.getFormatString(getContext(), "nomad_friends_msg_invite"));
				holder.inviteButton.setTextColor(getContext().getResources().getColor(getContext().getResources().getIdentifier("white", "color", getContext().getPackageName())));
				holder.inviteButton.setBackgroundResource(getContext().getResources().getIdentifier("nomad_btn_page", "drawable", getContext().getPackageName()));
				// Clickability is restored because a recycled button may come from an added row,
				// which disabled it.
				holder.inviteButton.setClickable(true);
				// The added branch nulls the plain tag. This restores the name that
				// findViewWithTag matches when a row layout is searched for the button.
				holder.inviteButton.setTag("nomadFriendsInviteButton");
				holder.inviteButton.setGravity(Gravity.CENTER);
			}

		}

		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		// The filter is built lazily once and then reused on later calls.
		if (filter == null)
			filter = new TwitterFriendsFilter(this);
		return filter;
	}

	/**
	 * Holds the four child views found at inflation, so a recycled row skips the tag searches.
	 */
	final class TwitterFriendsViewHolder
	{
		ImageView userIcon;
		TextView nickname;
		ImageView onOffIcon;
		Button inviteButton;

		// 이 객체를 가지는 adapter
		private TwitterFriendsAdapter adapter;
	}

}
