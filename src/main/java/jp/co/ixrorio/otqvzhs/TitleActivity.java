/*
 * Title screen that fades two background images offset in time, animates the tap prompt, starts
 * looping BGM 100 and shows the recommendation list on each resume. Releasing a touch anywhere
 * goes to the tutorial on first play and to the menu otherwise. The touch path and the Nomad,
 * notice and contact handlers all check and set the inherited clickLocked flag first, so a second
 * press while it is set does nothing. Notice and contact pages open through launchWebView. Back
 * asks for confirmation before shutting HSP down, releasing singletons and finishing.
 */
package jp.co.ixrorio.otqvzhs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;
import jp.co.ixrorio.hsp.api.Log;

/**
 * タイトルアクティビティ
 */
public class TitleActivity extends DartsActivity {

    /** おすすめアプリの取得先URL */
    private String recommendUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_title);
		showHgHeader();

 		final ImageView titleBgFront = (ImageView)findViewById(R.id.title_bg_02);
		final ImageView titleBgBack = (ImageView)findViewById(R.id.title_bg_03);
		final ImageView tapStart = (ImageView)findViewById(R.id.tap_start);

		final Animation animFadeInOut = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.title_bg_fade_inout);
		// Each background image has its own Animation. The back image starts 1350 ms later, so the
		// two fades are offset.
		titleBgFront.startAnimation(animFadeInOut);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				titleBgBack.startAnimation(AnimationUtils.loadAnimation(TitleActivity.this.getApplicationContext(), R.anim.title_bg_fade_inout));
			}
		}, 1350);

		Animation anim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.tap_start_anim);
		// recommendUrl is chosen below, depending on whether HSP reports the alpha environment. It
		// is set here in onCreate so it is ready when onResume passes it to showRecommendApp.
		tapStart.startAnimation(anim);

		// おすすめアプリの取得先URL
		recommendUrl = HSPImpl.getInstance().isAlpha() ?
				"http://alpha-hsp.touch.gameportal.example/recommend/list.nhn?gameId=S-DARTS&osType=A" :
				"http://hsp.touch.gameportal.example/recommend/list.nhn?gameId=S-DARTS&osType=A";

		// タイトルBGMをループ再生にして再生
		DartsSound.getInstance().playBgm(100, true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        Log.d(this.getClass().getSimpleName(), "++++++++++ onTouchEvent");

        // While locked, every event returns true at once, so the superclass never sees it.
        boolean isConsumed = true;
        if( clickLocked ){
        	Log.d(this.getClass().getSimpleName(), "clickLocked!!!!!");
        	return isConsumed;
        }
        switch (event.getAction()) {
		// Only a release acts; down, move and other actions fall through to the superclass.
		case MotionEvent.ACTION_UP:
            // The lock is set before navigating, so taps that arrive before the screen changes
            // cannot launch a second activity.
            clickLocked = true;
			//おすすめアプリを非表示
			hideRecommendApp();
			DartsGameData data =  DartsGameData.getInstance();
			// The flag is cleared and saved before the tutorial launches, so later starts go
			// straight to the menu even if the tutorial is left early.
			if( data.isFirstPlay ){
				data.isFirstPlay = false;
				data.saveLocalData(getApplicationContext());
				launchActivity(TutorialActivity.class, true);
			}else{
				launchActivity(MenuActivity.class, true);
			}
			break;
		default:
			isConsumed = super.onTouchEvent(event);
		}
        return isConsumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = true;
		// Back always returns true, so default handling does not close the activity and the dialog
		// decides. Yes shuts HSP down, releases the singletons and finishes, in that order.
		if (keyCode == KeyEvent.KEYCODE_BACK){
	        new MessageDialog( this, R.string.dialog_title_confirm, R.string.dialog_message_quit_game, R.string.dialog_button_yes, R.string.dialog_button_no, true ){
	            @Override
	            public void onClickPositive() {
	                HSPImpl.getInstance().onDestroy( TitleActivity.this );
	                Log.d("DARTS", "ScheduledExecutorService ShutDown");
	                TitleActivity.this.releaseSingleton();
	                Log.d("DARTS", "Singleton Released");
	                TitleActivity.this.finish();
	            }
	        };
		}else{
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	/**
	 * NomadUI起動
	 */
	public void onLaunchNomad( View v ){
		// The sound effect plays before the Nomad UI is launched.
		if( !clickLocked ){
            clickLocked = true;
            DartsSound.getInstance().se(116);
        	HSPImpl.getInstance().onLaunchNomadUI();
		}
	}

	/**
	 * 運営からのお知らせ
	 */
	public void onTitleInfo( View v ){
		if( !clickLocked ){
            clickLocked = true;
			HSPImpl impl = HSPImpl.getInstance();
			// The game ID from the HSP config fills the %s; the member number and login flag are
			// appended afterwards.
			String url = String.format(impl.isAlpha() ? "https://alpha-touch.gameportal.example/bbs/notice.nhn?gameid=%s_NOTICE":
				"https://touch.gameportal.example/bbs/notice.nhn?gameid=%s_NOTICE", impl.getConfig().getGameId());
			url += "&sno=" + impl.getMemberNo() + "&login=true ";
			launchWebView("お知らせ", url);
		}
	}

	/**
	 * アプリに関するお問い合わせ
	 */
	public void onTitleContact( View v ){
		if( !clickLocked ){
            clickLocked = true;
			HSPImpl impl = HSPImpl.getInstance();
			// The three placeholders are filled in order with the game ID, the game version from
			// the config and the HSP version.
			String url = String.format(impl.isAlpha() ? "https://alpha-hsp.touch.gameportal.example/help/inquiry/index.nhn?gid=%s&gver=%s&hver=%s" :
				"https://hsp.touch.gameportal.example/help/inquiry/index.nhn?gid=%s&gver=%s&hver=%s",
				impl.getConfig().getGameId(), impl.getConfig().getGameVersion(), impl.getVersion());
			url += "&sno=" + impl.getMemberNo() + "&login=true ";
			launchWebView("お問い合わせ", url);
		}
	}

	/**
	 * WebView起動
	 * @param title 画面タイトル
	 * @param url 表示するURL
	 */
	private void launchWebView( String title, String url ){

		HSPImpl impl = HSPImpl.getInstance();
		// インテントを生成する
        Intent i = new Intent();
        // setPackage limits this implicit intent to this app's own activities, matched by the
        // action string and the default category.
        i.setPackage(getPackageName());
        i.setAction("ixrorio.s_darts.HSPWebView");
        i.addCategory( Intent.CATEGORY_DEFAULT );

        // 作成したインテントにパラメータを追加する
        i.putExtra( "appId", impl.getConfig().getGameId() );
        i.putExtra( "gameNo", impl.getConfig().getGameNo() );
        // title and url carry launchWebView's arguments; hideGNB is always true here.
        i.putExtra( "title", title );
        i.putExtra( "url", url );
        i.putExtra( "hideGNB", true);

        // 上記のインテントを使用して、新しいアクティビティを起動する
        startActivity(i);
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate, so recommendUrl is already set. The list is shown each
		// time the screen returns and is hidden again by the touch handler.
		super.onResume();
		//おすすめアプリを表示
		showRecommendApp(recommendUrl);
	}

	@Override
	public void onDestroy() {
    	// The layout root is cleaned up before the superclass teardown.
    	cleanupView(findViewById(R.id.activity_title_root));
		super.onDestroy();
	}
}
