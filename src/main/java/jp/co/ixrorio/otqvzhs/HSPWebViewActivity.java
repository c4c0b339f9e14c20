/*
 * Web view screen whose back key finishes the activity outright; every other key goes to the
 * parent class's handling.
 */
package jp.co.ixrorio.otqvzhs;

import android.view.KeyEvent;

import com.nhn.hangame.nomad.cs.activity.GameWebViewActivity;

/**
 * ウェブビューActivity
 *
 */

public class HSPWebViewActivity extends GameWebViewActivity  {
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	};
}
