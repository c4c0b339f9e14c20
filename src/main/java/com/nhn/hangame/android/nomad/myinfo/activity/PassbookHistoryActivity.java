/*
 * Lists the member's payment history page by page. onCreate sets up the list, its footer and an
 * adapter over the records list, and fills appId and gameNo from the game data interface when
 * appId is empty. It then starts HistoryLoadTask for rows startRow through endRow. Each finished
 * load appends PaymentRecord entries, refreshes the list and sets readyToLoad. onScroll calls
 * additionalReading once the last item is visible; that advances the row window by pageSize,
 * clamps it to totalCount and starts the next load. Because readyToLoad is cleared before each
 * request, at most one load is outstanding.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.mhg.impl.MobileIxrorioImpl;
import com.nhn.hangame.android.nomad.myinfo.adapter.PaymentHistoryAdapter;
import com.nhn.hangame.android.nomad.myinfo.model.PaymentRecord;
import com.nhn.hangame.android.nomad.myinfo.util.PaymentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassbookHistoryActivity extends MyInfoBaseActivity implements AbsListView.OnScrollListener {

	private static String className = PassbookHistoryActivity.class.getSimpleName();
	
	/**
	 * Each request appends a query string to this base URL.
	 */
	public static String historyServerURL = "http://shop-alpha.example/history";
	/**
	 * Number of rows asked for in each request.
	 */
	private static int pageSize = 8;

	private ArrayList<PaymentRecord> records = new ArrayList<PaymentRecord>();
	private ListView listView;
	private PaymentHistoryAdapter adapter;
	private View footerView;
	private String ticket = "";
	private long memberNo = 0;
	
	/**
	 * The window is 1-based and inclusive at both ends, so the first request covers rows 1 to 8.
	 */
	private int startRow = 1;
	private int endRow = pageSize;
	private int totalCount = 0;

	private boolean readyToLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityView = getLayoutInflater().inflate(
				getResources().getIdentifier("nomad_myinfo_payment_history_layout", "layout", getPackageName()), null);
		ViewGroup root = (ViewGroup)activityView;
		setCategory(root, 1);
		setContentView(root);
		
		ListView listView = getListView();
		// The footer is added before setAdapter, which older ListView versions require for
		// footers.
		listView.addFooterView(getFooterView());
		if (adapter == null) {
			// The adapter wraps the same records list, so appending to records and calling
			// notifyDataSetChanged shows the new rows.
			adapter = new PaymentHistoryAdapter(this, 0, records);
		}
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		
		MHGContainer container = MHGContainer.getInstance();
		// appId and gameNo are filled from the game data interface only while appId is null or
		// empty.
		if ((appId == null || "".equals(appId)) && container != null) {
			MobileIxrorioImpl mobileIxrorio = container.getMobileIxrorio();
			if (mobileIxrorio != null) {
				if (mobileIxrorio.getGameDataInterface() != null) {
					appId = mobileIxrorio.getGameDataInterface().getGameId();
					gameNo = mobileIxrorio.getGameDataInterface().getGameNo();
				}
			}
		}

		ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
		memberNo = MHGContainer.getInstance().getMobileIxrorio().getMemberNo();
		// Example: member 42, ticket T and game G give
		// "?memberNo=42&ticket=T&gameNo=G&startRow=1&endRow=8".
		String query = String.format("?memberNo=%s&ticket=%s&gameNo=%s&startRow=%s&endRow=%s", Long.toString(memberNo), ticket, gameNo, Long.toString(startRow), Long.toString(endRow));

		new HistoryLoadTask().execute(query);
		showProgress("お待ちしてください。");
		// The footer is removed right after the first request starts. additionalReading adds it
		// back for later pages, and applyHistory removes it when each page arrives.
		removeFooterView2();

		((TextView) activityView.findViewWithTag("nomadTopbarTitle")).setText("通帳");
	}

	private ListView getListView() {
		if (listView == null) {
			// The list is looked up by tag once and then cached in the field.
			listView = (ListView) activityView.findViewWithTag("paymentHistoryListView");
		}
		return listView;
	}

	private PaymentHistoryAdapter getAdapter() {
		if (adapter == null) {
			adapter = new PaymentHistoryAdapter(this, 0, records);
		}
		return adapter;
	}

	private View getFooterView() {
		if (footerView == null) {
			// The footer is inflated once and reused, so each add and remove acts on the same
			// view.
			footerView = getLayoutInflater().inflate(
					getResources().getIdentifier("nomad_myinfo_payment_listview_footer", "layout", getPackageName()),
					null);
		}
		return footerView;
	}

	private void addFooterView2() {
		getListView().addFooterView(getFooterView());
	}

	private void removeFooterView2() {
		getListView().removeFooterView(getFooterView());
	}

	final class HistoryLoadTask extends AsyncTask<String, Void, HashMap<String, Object>> {

		private PassbookHistoryActivity activity = PassbookHistoryActivity.this;

		@Override
		protected final HashMap<String, Object> doInBackground(String... params) {
			return requestHistory(params);
		}

		@Override
		protected final void onPostExecute(HashMap<String, Object> result) {
			applyHistory(result);
		}

		private HashMap<String, Object> requestHistory(String... params) {
			HashMap<String, Object> hashMap = null;
			String query = params[0];
			try {
				// Any error is printed and produces a null map, which applyHistory treats as a
				// failed page.
				hashMap = PaymentUtil.ConnectionToServer(historyServerURL + query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return hashMap;
		}

		private void applyHistory(HashMap<String, Object> hashMap) {
			activity.hideProgress();

			// Set before the null check, so a failed page still lets the next scroll try again.
			activity.readyToLoad = true;
			if (hashMap == null) {
				if (activity.startRow > 1) {
					// On failure, endRow rolls back so the same window is requested next time.
					// Example: window 9 to 16 fails, endRow becomes 8, and the next scroll asks
					// for 9 to 16 again.
					activity.endRow = activity.startRow - 1;
				}
				activity.removeFooterView2();
				return;
			}

			// totalCount must be an Integer and orderHistory a list of maps. Otherwise the casts
			// throw on the UI thread.
			activity.totalCount = ((Integer) hashMap.get("totalCount")).intValue();
			List<Map<String, Object>> list = (List<Map<String, Object>>) hashMap.get("orderHistory");
			int listSize = list.size();
			for (int i = 0; i != listSize; i++) {
				HashMap<String, Object> map = (HashMap<String, Object>) (Map) list.get(i);
				int price = ((Integer) map.get("totalmoney")).intValue();
				map.get("gamename");
				String paymentDate = (String) map.get("buytime");
				map.get("storeid");
				map.get("prodid");
				String paymentName = (String) map.get("prodname");
				map.get("gameid");
				// Each record takes the product name, the purchase time and the price as text,
				// from the keys prodname, buytime and totalmoney.
				activity.records.add(new PaymentRecord(paymentName, paymentDate, Integer.toString(price)));
			}
			activity.adapter.notifyDataSetChanged();
			// invalidateViews redraws the rows already on screen after the data change.
			activity.listView.invalidateViews();

			activity.removeFooterView2();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last item, counting the footer, is visible. This can also fire on a short
		// list before any scroll; additionalReading's guard handles that case.
		if (totalItemCount == firstVisibleItem + visibleItemCount) {
			additionalReading();
		}
	}

	public void additionalReading() {
		// Stops while a load is pending or once endRow has reached totalCount. Example with
		// totalCount 20: the windows are 1 to 8, 9 to 16, then 17 to 24 clamped to 17 to 20, and
		// after that 20 <= 20 stops further loads.
		if (!readyToLoad || totalCount <= endRow) {
			return;
		}
		readyToLoad = false;
		startRow = endRow + 1;
		endRow = startRow + pageSize - 1;
		if (totalCount < endRow) {
			endRow = totalCount;
		}
		// The ticket is read again for every page instead of reusing the one from onCreate.
		ticket = MHGContainer.getInstance().getMobileIxrorio().getTicket();
		String query = String.format("?memberNo=%s&ticket=%s&gameNo=%s&startRow=%s&endRow=%s", Long.toString(memberNo), ticket, gameNo, Long.toString(startRow), Long.toString(endRow));

		new HistoryLoadTask().execute(query);

		// The footer is shown while the page loads; applyHistory removes it again.
		getListView().addFooterView(getFooterView());
	}
}
