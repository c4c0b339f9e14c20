/*
 * Shows recommended friends fetched in pages from a FriendsProvider and lets the user view, add,
 * message or block a listed member. onResume starts InitialLoadTask on the first resume, or
 * whenever reloadRequired is set; that task replaces mItemList with the first page and builds a
 * new adapter. LoadMoreTask appends later pages, using the current list size as the offset. Row
 * clicks and the long-click menu share selectedPosition, which later handlers read to pick the
 * member. Add and block requests run inside click handlers, then set reloadRequired and call
 * onResume directly so the list reloads, while addingFriend keeps a second request from starting
 * during one.
 */
package com.nhn.hangame.android.nomad.friends.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.util.AlertUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NetworkUtil;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.hangame.android.nomad.friends.adaptor.FriendsRecommendAdapter;
import com.nhn.hangame.android.nomad.friends.model.Friend;
import com.nhn.hangame.android.nomad.friends.provider.FriendsProvider;

import java.util.ArrayList;
import java.util.Vector;

public class RecommendFriendsActivity extends AbstractFriendsListActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	private static final String LOG_TAG = "NOMAD_RecommendFriendsActivity";
	/**
	 * Recreated on every successful initial load and null until the first one finishes, so the
	 * lifecycle methods check it before reaching its alert dialog.
	 */
	FriendsRecommendAdapter adapter;
	/**
	 * Set while an add or block request is running so another request is ignored; each handler
	 * clears it in a finally block.
	 */
	private boolean addingFriend;
	private FriendsProvider friendsProvider = new FriendsProvider();
	private ListView listView = null;
	/**
	 * Marks that the listeners are attached and the first load has started; reloadRequired asks
	 * the next onResume to load again from offset zero.
	 */
	private boolean listLoaded = false;
	private boolean reloadRequired = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Log.d("ListActivity", "onCreate");
		layout = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_friends_list_main", "layout", getPackageName()), null);
		layout.setFadingEdgeLength(0);
		setContentView(layout);
		// Code 101 selects the recommend menu branch in onItemLongClick; any other value makes a
		// long click return false.
		setLongClickType(101);
		listView = (ListView) layout.findViewWithTag("nomadFriendsList");
		listView.setFadingEdgeLength(0);
		LinearLayout viewFriendsNotExist = (LinearLayout) layout.findViewWithTag("nomadFriendsNotExist");
		// 8 and 0 are View.GONE and View.VISIBLE: the generic no-friends layout is hidden and the
		// recommend-specific text is shown, and this view appears whenever the adapter is empty.
		viewFriendsNotExist.findViewWithTag("nomadFriendsNotExistLayout").setVisibility(8);
		viewFriendsNotExist.findViewWithTag("nomadFriendsRecommendNotExistText").setVisibility(0);
		listView.setEmptyView(viewFriendsNotExist);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An alert left open by the adapter is closed whenever the screen returns to the
		// foreground, and again in onPause when it leaves.
		if (adapter != null && adapter.getAlretDialog() != null && adapter.getAlretDialog().isShowing()) {
			adapter.getAlretDialog().dismiss();
		}
		try {
			// Loads only on the first resume or after an action set reloadRequired; the listeners
			// are attached once, so repeated reloads do not register them again.
			if (!listLoaded || reloadRequired) {
				if (!listLoaded) {
					listView.setTextFilterEnabled(true);
					listView.setOnItemClickListener(this);
					listView.setOnItemLongClickListener(this);
				}
				new InitialLoadTask().execute(new Void[0]);
				// The flags are updated right after execute, before the task finishes, so another
				// resume during loading does not start a second load.
				listLoaded = true;
				reloadRequired = false;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
			// Any failure while starting the load shows an alert whose OK button closes the
			// activity; a null message falls back to the generic send-data error text.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"));
			if (e.getMessage() != null) {
				builder.setMessage(e.getMessage());
			} else {
				builder.setMessage(StringUtil.getFormatString(getApplicationContext(), NomadConstants.ERROR_MSG_SENDDATA));
			}
			builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
					new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface di, int i) {
							di.dismiss();
							finish();
						}
					});
			try {
				popupDialog = builder.show();
			} catch (Exception e1) {
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adapter != null && adapter.getAlretDialog() != null && adapter.getAlretDialog().isShowing()) {
			adapter.getAlretDialog().dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Refreshes the rows when the activity restarts; before any load has finished, adapter
			// is still null and the resulting exception is absorbed by the catch.
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}

	@Override
	protected void addListBottomButton(ListView listView) {
		// 25 is the page size. A null list, or a first page shorter than 25, means there are no
		// further pages, so the more button is removed. For example, 18 results remove it, while
		// exactly 25 keep it.
		if (mItemList == null || mItemList.size() < 25) {
			removeMoreButton();
		}
	}

	final class InitialLoadTask extends AsyncTask<Void, Void, Exception> {
		private int count;

		@Override
		protected final Exception doInBackground(Void[] arg0) {
			Exception toReturn = null;
			try {
				// Offset 0 requests the first page, and the result replaces mItemList outright
				// from the background thread.
				mItemList = friendsProvider.getRecommendList(gameNo, 0);
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getLocalizedMessage(), e);
				toReturn = e;
			}
			return toReturn;
		}

		@Override
		protected final void onPreExecute() {
			showProgress(StringUtil.getFormatString(getApplicationContext(),
					"nomad_friends_msg_progress_load_recommend"));
			// The old items are cleared and the adapter notified before the request, so the
			// visible rows stay in step with the emptied data while the new page loads.
			if (mItemList != null) {
				mItemList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		protected final void onPostExecute(Exception e) {
			// The background load returns its exception instead of throwing it, so the failure can
			// be reported here on the UI thread.
			if (e != null) {
				hideProgress();
				processException(e);
			} else {
				try {
					// The more-button decision is made before the adapter is set, using the size
					// of the freshly loaded list.
					addListBottomButton(listView);
					adapter = new FriendsRecommendAdapter(RecommendFriendsActivity.this, getResources().getIdentifier(
							"nomad_friends_list_recommend_row", "layout", getPackageName()), mItemList,
							RecommendFriendsActivity.this);
					listView.setAdapter(adapter);
					listView.setDivider(getResources().getDrawable(
							getResources().getIdentifier("nomad_line_default", "drawable", getPackageName())));
				} catch (Exception lbe) {
					Log.e(LOG_TAG, lbe.getLocalizedMessage(), lbe);
					processException(lbe);
				}
				// Progress is hidden on both outcomes; if building the adapter failed,
				// processException has already reported it.
				hideProgress();
				super.onPostExecute(e);
			}
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
			hideProgress();
		}
	}

	/**
	 * Progress is shown here rather than in the task's onPreExecute, and LoadMoreTask.finishLoad
	 * hides it.
	 */
	public void onMoreButtonClick(View view) {
		Log.d(LOG_TAG, "onMoreButtonClick ");
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			showProgress(StringUtil.getFormatString(getApplicationContext(),
					"nomad_friends_msg_progress_load_recommend"));
			new LoadMoreTask().execute(new Void[0]);
		}
	}

	public void onSearchButtonClick(View view) {
	}

	/**
	 * Called from a row button, where v carries the row index as an Integer tag, or with null from
	 * the long-click menu, in which case selectedPosition picks the member.
	 */
	public void onAddFriend(View v) {
		Log.d(LOG_TAG, "Add Friend Recommend!!!!");
		AnsAddInRelationList list;
		long currentTime = System.currentTimeMillis();
		// Ignore repeated clicks within 600 ms
		if (currentTime < dialogClickTime + 600) {
			return;
		}
		dialogClickTime = currentTime;
		// The add request runs synchronously in the click handler, and addingFriend blocks
		// re-entry while it runs.
		if (!addingFriend) {
			addingFriend = true;
			try {
				Vector<Long> v_memberno = new Vector<Long>();
				if (v != null) {
					v_memberno.add(mItemList.get(((Integer) v.getTag()).intValue()).getMemberNo());
				} else {
					v_memberno.add(mItemList.get(selectedPosition).getMemberNo());
				}
				FriendsProvider novelProvider = new FriendsProvider();
				// If the full friend list already holds exactly 500 entries, a limit alert is
				// shown and the add is skipped. The return sits inside the try block, so finally
				// still clears addingFriend, but no reload follows.
				if (novelProvider.getAllFriendsList().size() == 500) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"));
					builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
							"nomad_friends_msg_alert_friends_max", new Object[] { Integer.valueOf(500) }));
					builder.setPositiveButton(
							StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"), null);
					popupDialog = builder.show();
					return;
				}
				// Relation code 1 is sent for this add, while the block action sends code 2.
				list = novelProvider.addRelation((byte) 1, v_memberno);
				Log.d(LOG_TAG, "RECOMMEND_LONG_CLICK(1):" + list.header.status);
			} catch (Exception e) {
				Log.e(LOG_TAG, e.getMessage(), e);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_title_alert"));
				builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
						"nomad_friends_msg_alert_add_friends_fail"));
				builder.setPositiveButton(StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
						null);
				popupDialog = builder.show();
			} finally {
				addingFriend = false;
			}
			// Reached after a success and after the failure alert alike, so the list reloads
			// either way: setting reloadRequired and then calling onResume starts a fresh
			// InitialLoadTask.
			reloadRequired = true;
			onResume();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			// Marks the list for reload, so the next onResume fetches it again from the start.
			reloadRequired = true;
			selectedPosition = position;
			callUserInfoClick(null, mItemList.get(selectedPosition).getMemberNo());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Log.d(LOG_TAG, "onItemLongClick : (" + position + ")");
		if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
			popupDialog = AlertUtil.openAlert(this, NomadConstants.ERROR_MSG_SENDDATA);
		} else {
			// Stored for ItemActionListener, which reads it after the user picks a menu entry.
			selectedPosition = position;
			switch (longClickType) {
			case 101:
				String user_nm = this.mItemList.get(this.selectedPosition).getNickname();
				Log.d(LOG_TAG, "RECOMMEND_LONG_CLICK Long Click User : " + user_nm);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(user_nm);
				// The menu entries come from an array resource, and their order must match the
				// which cases 0 to 3 handled in ItemActionListener.
				builder.setItems(
						getResources().getIdentifier("nomad_friends_items_recommend_alert", "array", getPackageName()),
						new ItemActionListener());
				popupDialog = builder.show();
				return true;
			default:
				return false;
			}
		}
		// When offline, returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * Fetches the next page in the background, offset by the number of items already held, and
	 * merges it into the list on the UI thread.
	 */
	final class LoadMoreTask extends AsyncTask<Object, Object, Void> {
		private RecommendFriendsActivity activity;
		private int loadedCount = 0;
		private ArrayList<Friend> loadedList = null;
		/**
		 * These fields are written in doInBackground and read in finishLoad, which AsyncTask runs
		 * after the background work completes.
		 */
		private Exception loadError = null;

		LoadMoreTask() {
			activity = RecommendFriendsActivity.this;
		}

		@Override
		protected final Void doInBackground(Object[] arg0) {
			return loadMore();
		}

		@Override
		protected final void onPostExecute(Void result) {
			finishLoad(result);
			super.onPostExecute(result);
		}

		@Override
		protected final void onCancelled() {
			super.onCancelled();
		}

		private Void loadMore() {
			ArrayList<Friend> bookList = null;
			try {
				try {
					// The offset is the current list size; for example, with 25 items held the
					// request starts at 25.
					bookList = activity.friendsProvider.getRecommendList(gameNo, activity.mItemList.size());
				} catch (Exception e) {
					loadError = e;
				}
				// A failed request leaves loadedList null and loadedCount at 0.
				if (bookList != null) {
					loadedCount = bookList.size();
					loadedList = bookList;
				}
				// Waits 2000 ms after the request, including after a failure, before the results
				// reach the UI thread; an interrupt only ends the wait early.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		private void finishLoad(Void result) {
			hideProgress();
			// On error the alert shows the exception message and nothing is appended, so the more
			// button stays in place.
			if (loadError != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(loadError.getMessage());
				builder.setPositiveButton(
						StringUtil.getFormatString(activity.getApplicationContext(), "nomad_friends_button_ok"),
						new ErrorDismissListener());
				popupDialog = builder.show();
				return;
			}
			if (loadedList != null) {
				activity.mItemList.addAll(loadedList);
			}
			adapter.notifyDataSetChanged();
			// Fewer than 25 new items means the last page was reached: 7 loaded removes the
			// button, while 25 loaded keeps it.
			if (loadedCount < 25) {
				removeMoreButton();
			}
		}
	}

	/**
	 * Handles the long-click menu choice: 0 shows user info, 1 adds the friend, 2 messages the
	 * user and 3 asks the user to confirm a block.
	 */
	final class ItemActionListener implements DialogInterface.OnClickListener {
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			if (!NetworkUtil.isConnectNetwork(getApplicationContext())) {
				popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this,
						NomadConstants.ERROR_MSG_SENDDATA);
			} else {
				// addingFriend is cleared here so the next chosen action runs.
				addingFriend = false;
				// A position of -1, or one at or past the end of the list, only logs, so no member
				// is read.
				if (selectedPosition == -1) {
					Log.d(LOG_TAG, "RecommendClickListener onClick selectedPosition = -1");
				} else if (selectedPosition >= mItemList.size()) {
					Log.d(LOG_TAG, "RecommendClickListener onClick selectedPosition >= mItemList.size()");
				} else {
					long user_no = mItemList.get(selectedPosition).getMemberNo();
					String user_Nm = mItemList.get(selectedPosition).getNickname();
					switch (which) {
					case 0:
						callUserInfoClick(null, user_no);
						break;
					case 1:
						onAddFriend(null);
						break;
					case 2:
						callUserMessageClick(null, user_no, user_Nm);
						break;
					case 3:
						final RecommendClickListener listener = new RecommendClickListener();
						AlertDialog.Builder builder = new AlertDialog.Builder(RecommendFriendsActivity.this);
						builder.setTitle(StringUtil.getFormatString(getApplicationContext(),
								"nomad_friends_title_alert"));
						builder.setMessage(StringUtil.getFormatString(getApplicationContext(),
								"nomad_friends_msg_alert_user_block"));
						builder.setPositiveButton(
								StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_ok"),
								listener);
						builder.setNegativeButton(
								StringUtil.getFormatString(getApplicationContext(), "nomad_friends_button_cancel"),
								null);
						popupDialog = builder.show();
						break;
					}
				}
			}
		}

		/**
		 * Runs the block after confirmation by sending relation code 2 for the selected member. A
		 * status equal to errorMaxInRelation shows the limit alert with 500; any other status
		 * shows the block result alert.
		 */
		final class RecommendClickListener implements DialogInterface.OnClickListener {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				if (!addingFriend) {
					addingFriend = true;
					AnsAddInRelationList list;
					Vector<Long> memberNoList = new Vector<Long>();
					memberNoList.add(mItemList.get(selectedPosition).getMemberNo());
					try {
						list = new FriendsProvider().addRelation((byte) 2, memberNoList);
						if (list.header.status == NomadConstants.errorMaxInRelation) {
							popupDialog = AlertUtil.openAlert(
									RecommendFriendsActivity.this,
									StringUtil
											.getFormatString(
													RecommendFriendsActivity.this.getApplicationContext(),
													"nomad_friends_msg_alert_block_max", new Object[] { Integer
															.valueOf(500) }));
							// Returning inside the try block still runs finally but skips the
							// reload; the exception path skips it too, so only a response below
							// the limit reloads the list.
							return;
						}
						popupDialog = AlertUtil
								.openAlert(
										RecommendFriendsActivity.this,
										StringUtil.getFormatString(RecommendFriendsActivity.this.getApplicationContext(),
												"nomad_friends_msg_alert_user_block_result"));
						Log.d(LOG_TAG, "RECOMMEND_LONG_CLICK(3):" + list.header.status);
					} catch (Exception e) {
						Log.e(LOG_TAG, e.getMessage(), e);
						popupDialog = AlertUtil.openAlert(RecommendFriendsActivity.this, e.getLocalizedMessage());
						return;
					} finally {
						addingFriend = false;
					}
					reloadRequired = true;
					onResume();
				}
			}
		}
	}
}
