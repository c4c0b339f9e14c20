/*
 * Inflates the customer-center layout by resource name, sets its top-bar title and shows it. Each
 * click handler passes a fixed HSPUI address to HSPUiLauncher together with the hideGNB flag from
 * the base class, and any launch exception goes to processException. The close button and the
 * close menu item both call finishAll.
 */
package com.nhn.ixrorio.nomad.cs.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrorio.nomad.activity.HSPUiLauncher;
import com.ixrorio.nomad.activity.NomadBaseActivity;
import com.ixrorio.nomad.util.StringUtil;

/**
 * Customer center (ixrorio.nomad.cs.main): its items open the notice, the FAQ and the terms pages.
 */
public class CsMainActivity extends NomadBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(getResources().getIdentifier("nomad_cs_main", "layout", getPackageName()), null);
		((TextView) layout.findViewWithTag("nomadTopbarTitle")).setText(StringUtil.getFormatString(this, "nomad_cs_title_main"));
		setCategory((ViewGroup) layout, 0);
		setContentView(layout);
	}

	private void show(String page) {
		try {
			// Exceptions from the launcher go to the base class's processException instead of
			// reaching the click handler.
			HSPUiLauncher.sharedLauncher().show(this, page, hideGNB);
		} catch (Exception e) {
			processException(e);
		}
	}

	public void onNoticeClick(View view) {
		show("HSPUI://notice");
	}

	public void onFaqClick(View view) {
		show("HSPUI://faq");
	}

	public void onUseTermClick(View view) {
		show("HSPUI://use.terms");
	}

	public void onPrivacyTermClick(View view) {
		show("HSPUI://privacy.terms");
	}

	public void onPunishTermClick(View view) {
		show("HSPUI://punish.terms");
	}

	public void onCloseHsp(View view) {
		finishAll();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(getResources().getIdentifier("nomad_cs_close_menu", "menu", getPackageName()), menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The close item is recognised by its alphabetic shortcut, in either case, not by its id;
		// every other item goes to the base class.
		switch (item.getAlphabeticShortcut()) {
		case 'c':
		case 'C':
			finishAll();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
