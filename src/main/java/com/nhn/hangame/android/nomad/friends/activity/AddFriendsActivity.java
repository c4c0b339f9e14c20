/*
 * Builds the add-friends screen. It inflates the layout and titles it from the addtype extra, then
 * creates the component that matches that type and runs it through a fixed setup order: onCreate,
 * setEmpty, addHeader, addListBottomButton, setListAdapter. Resume and pause are passed on to the
 * component. Page loading runs the component's getMoreData on a background thread and its
 * onPostGetMoreData back on the UI thread, with the loading flag allowing one fetch at a time.
 * When no type matches, component stays null and every handler below returns without acting.
 */
package com.nhn.hangame.android.nomad.friends.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.activity.component.AddFriendsAddMeComponent;
import com.nhn.hangame.android.nomad.friends.activity.component.AddFriendsContactComponent;
import com.nhn.hangame.android.nomad.friends.activity.component.AddFriendsMe2dayComponent;
import com.nhn.hangame.android.nomad.friends.activity.component.AddFriendsSearchComponent;
import com.nhn.hangame.android.nomad.friends.activity.component.AddFriendsTwitterComponent;
import com.nhn.hangame.android.nomad.friends.activity.component.IAddFriendsComponent;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The add-friends screen (ixrorio.nomad.friends.addfriend). The "addtype" extra (NomadConstants
 * ADD_TYPE_*) picks the component that fills the list; the screen hands it its lifecycle, the
 * "more" button (pages are fetched off the UI thread) and the rows' buttons.
 */
public class AddFriendsActivity extends NomadBaseActivity {
	private static final String LOG_TAG = "NOMAD_AddFriendsActivity";
	/**
	 * String names of the titles, indexed directly by the addtype value, so a title is set only
	 * for values 0 to 4.
	 */
	private static final String[] TITLES = { "nomad_friends_add_type_contact", "nomad_friends_add_type_addme",
			"nomad_friends_add_type_me2day", "nomad_friends_add_type_twitter", "nomad_friends_add_type_search" };
	private IAddFriendsComponent component;
	/**
	 * True from the start of a page fetch until its onPostExecute; it is set and cleared only on
	 * the UI thread.
	 */
	private boolean loading = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		View layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_add", "layout", getPackageName()), null);
		setContentView(layout);
		setCategory((ViewGroup) layout, 2);
		// A missing extra falls back to ADD_TYPE_TWITTER.
		int addType = getIntent().getIntExtra("addtype", NomadConstants.ADD_TYPE_TWITTER);
		if (addType >= 0 && addType < TITLES.length) {
			((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(
					getApplicationContext(), TITLES[addType]));
		}
		if (addType == NomadConstants.ADD_TYPE_CONTACT) {
			component = new AddFriendsContactComponent();
		} else if (addType == NomadConstants.ADD_TYPE_ADDME) {
			component = new AddFriendsAddMeComponent();
		} else if (addType == NomadConstants.ADD_TYPE_METOO) {
			component = new AddFriendsMe2dayComponent();
		} else if (addType == NomadConstants.ADD_TYPE_TWITTER) {
			component = new AddFriendsTwitterComponent();
		} else if (addType == NomadConstants.ADD_TYPE_SEARCH) {
			component = new AddFriendsSearchComponent();
		}
		// An unknown type leaves the screen with only its title; the null checks in the other
		// handlers keep them from acting.
		if (component == null) {
			Log.w(LOG_TAG, "no component for add type " + addType);
			return;
		}
		// onCreate goes first because the component keeps the layout and activity that the
		// following setup calls rely on.
		component.onCreate(layout, this);
		component.setEmpty(null);
		component.addHeader(null);
		component.addListBottomButton();
		component.setListAdapter();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (component != null) {
			component.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (component != null) {
			component.onPause();
		}
	}

	/** My friends, so that the lists can mark who is a friend already (empty when they can't be had). */
	public List<Friend> getAllFriendsList() {
		try {
			// Any exception is logged and turned into an empty list.
			return new FriendsProvider().getAllFriendsList();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			return new ArrayList<Friend>();
		}
	}

	/** Fetches the next page through the component. */
	public void onMoreButtonClick(View view) {
		// Components call this with a null view from their onResume. A press while a fetch is
		// running is ignored.
		if (component == null || loading) {
			return;
		}
		loading = true;
		showProgress(StringUtil.getFormatString(getApplicationContext(), "nomad_base_msg_progress_data_load"));
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs off the UI thread. Its return value is not used; the component keeps what
				// it loaded until onPostGetMoreData.
				component.getMoreData();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Cleared before onPostGetMoreData, so a fetch started from within that call is
				// not refused.
				loading = false;
				hideProgress();
				component.onPostGetMoreData();
			}
		}.execute();
	}

	public void onSearchButtonClick(View view) {
		if (component != null) {
			component.onSearchButtonClick(view);
		}
	}

	public void inviteContactClick(View view) {
		if (component != null) {
			component.inviteContactClick(view);
		}
	}
}
