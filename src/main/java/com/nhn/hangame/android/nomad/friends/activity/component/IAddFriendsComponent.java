package com.nhn.hangame.android.nomad.friends.activity.component;

import android.view.View;
import android.widget.ArrayAdapter;

import com.nhn.hangame.android.nomad.friends.activity.AddFriendsActivity;

/**
 * One way of adding friends, shown inside AddFriendsActivity. The activity hands its lifecycle,
 * list set-up, paging ("more") and the row buttons' clicks to the component of its add type.
 */
public interface IAddFriendsComponent {
	void onCreate(View rootView, AddFriendsActivity activity);

	void onPause();

	void onResume();

	/** Sets up the view shown while the list is empty. */
	void setEmpty(ArrayAdapter<CharSequence> adapter);

	void addHeader(View view);

	void setListAdapter();

	void addListBottomButton();

	/** Fetches the next page (off the UI thread); returns the number of rows the page held. */
	int getMoreData();

	/** Shows the page fetched by getMoreData (on the UI thread). */
	void onPostGetMoreData();

	void onSearchButtonClick(View view);

	void inviteContactClick(View view);

	void onItemClick(View view, int position);

	void onUnchecked(View view);
}
