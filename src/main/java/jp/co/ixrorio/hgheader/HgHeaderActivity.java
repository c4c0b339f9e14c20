package jp.co.ixrorio.hgheader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class HgHeaderActivity extends Activity {

	private HgHeaderApi ixrorio = null;

	private LayoutInflater m_LayoutInflater;

	/**
	 * Inflates the sample header layout onto this activity, then builds the API on act. Call this
	 * before onResume, because the lifecycle overrides below use ixrorio, which stays null until
	 * this runs.
	 */
	public HgHeaderApi createIxrorioInstance(Activity act) {

		this.m_LayoutInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

        //ハンゲヘッダサンプルレイアウトのインフレート
        addContentView(m_LayoutInflater.inflate(R.layout.ixrorio_top, null),
               new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT
                        ));

		ixrorio = new HgHeaderApi(act);

		return ixrorio;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Forwarded after super so the header sees the activity's own lifecycle state first.
		ixrorio.onResumeEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ixrorio.onPauseEvent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ixrorio.onSaveInstanceStateEvent(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ixrorio.onRestoreInstanceStateEvent(savedInstanceState);
	}

}
