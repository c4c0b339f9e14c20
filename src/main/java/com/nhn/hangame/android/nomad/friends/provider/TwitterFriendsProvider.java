package com.nhn.hangame.android.nomad.friends.provider;

import android.app.Activity;

import com.ixrorio.nomad.activity.TwitterAuthActivity;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.model.Friend;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * The signed-in member's Twitter friends, a page at a time, and invitations posted to them. A
 * failure's message starts with Twitter's HTTP status.
 */
public class TwitterFriendsProvider {

	private static final int PAGE_SIZE = 20;

	private long[] friendIds;
	private int listCount;

	/** The next page of friends after the first offset ones. */
	public List<Friend> getFriends(Activity activity, int offset) throws Exception {
		try {
			Twitter twitter = signedIn();
			if (friendIds == null) {
				friendIds = twitter.getFriendsIDs(-1).getIDs();
			}
			List<Friend> friends = new ArrayList<Friend>();
			int to = Math.min(offset + PAGE_SIZE, friendIds.length);
			if (offset < to) {
				for (User user : twitter.lookupUsers(Arrays.copyOfRange(friendIds, offset, to))) {
					friends.add(new Friend(0, user.getScreenName(), false, 0, null,
							new URL(user.getProfileImageURL()), String.valueOf(user.getId())));
				}
			}
			listCount = offset + friends.size();
			return friends;
		} catch (TwitterException e) {
			throw new Exception(e.getStatusCode() + " " + e.getErrorMessage(), e);
		}
	}

	/** How many friends the pages so far have brought. */
	public int getListCount() {
		return listCount;
	}

	/** Posts an invitation to the game that mentions the friend; false when Twitter refuses it. */
	public boolean sendInvitePost(Activity activity, int gameNo, String twitterId, String myScreenName) {
		try {
			signedIn().updateStatus("@" + twitterId + " " + StringUtil.getFormatString(
					activity.getApplicationContext(), "nomad_friends_msg_twitter_invite", myScreenName));
			return true;
		} catch (TwitterException e) {
			return false;
		}
	}

	private static Twitter signedIn() {
		TwitterProvider provider = TwitterProvider.getInstance();
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(TwitterAuthActivity.CONSUMER_KEY, TwitterAuthActivity.CONSUMER_SECRET);
		twitter.setOAuthAccessToken(new AccessToken(provider.getAuthToken(), provider.getAuthTokenSecret()));
		return twitter;
	}
}
