package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the platform's screens: finishAll closes every one of them that is open, which takes
 * the player back to the game.
 */
public class BaseActivity extends Activity {

	private static final List<BaseActivity> openActivities = new ArrayList<BaseActivity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		synchronized (openActivities) {
			openActivities.add(this);
		}
	}

	@Override
	protected void onDestroy() {
		synchronized (openActivities) {
			openActivities.remove(this);
		}
		super.onDestroy();
	}

	public void finishAll() {
		List<BaseActivity> activities;
		synchronized (openActivities) {
			activities = new ArrayList<BaseActivity>(openActivities);
		}
		for (BaseActivity activity : activities) {
			activity.finish();
		}
		finish();
	}
}
