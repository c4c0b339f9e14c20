package com.nhn.hangame.android.nomad.gameplus.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameBrief;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.ArrayList;
import java.util.List;

/**
 * Game plus (ixrorio.nomad.gameplus.main): lists the portal's games, as the game server's game
 * briefs name them. Its menu closes the screen or opens the customer center.
 */
public class GamePlusActivity extends NomadBaseActivity {
	private static final int PLATFORM_ANDROID = 2;

	private ListView listView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_gameplus_main", "layout", getPackageName()), null);
		listView = (ListView) layout.findViewWithTag("nomadGamePlusList");
		setCategory((ViewGroup) layout, 4);
		setContentView(layout);
		new Thread(new Runnable() {
			public void run() {
				loadGames();
			}
		}).start();
	}

	private void loadGames() {
		final List<String> names = new ArrayList<String>();
		try {
			ReqGetGameBriefList req = new ReqGetGameBriefList();
			req.clientPlatformNo = PLATFORM_ANDROID;
			AnsGetGameBriefList ans = new AnsGetGameBriefList();
			NomadConnector.getInstance().makeHeader(req.header);
			NomadConnector.getInstance().syncCall(req, ans);
			for (GameBrief brief : ans.gameBriefList) {
				names.add(brief.gameName);
			}
		} catch (final Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					processException(e);
				}
			});
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				listView.setAdapter(new ArrayAdapter<String>(GamePlusActivity.this, android.R.layout.simple_list_item_1, names));
			}
		});
	}

	public void onCloseHsp(View view) {
		finishAll();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_gameplus_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getAlphabeticShortcut()) {
		case 'c':
		case 'C':
			finishAll();
			return true;
		case 's':
		case 'S':
			try {
				MHGContainer.getInstance().getMobileIxrorio().launchCustomerCenterPage(this);
			} catch (Exception e) {
				processException(e);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
