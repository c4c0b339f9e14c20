/*
 * Acts as a short-lived step between screens: it reads the target screen from the "next_activity"
 * intent extra, waits until DartsActivity.isFinished becomes true, then starts the matching
 * activity and finishes itself. The wait is a poll on a main-thread Handler every 100 ms, and once
 * the flag is seen the start is delayed another 300 ms. While it waits it registers itself as the
 * SessionHelper listener, and its session callbacks only log or do nothing. All key events are
 * consumed during the wait.
 */
package jp.co.ixrorio.otqvzhs;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import java.util.ArrayList;

import jp.co.ixrorio.bluetooth.SessionHelper;
import jp.co.ixrorio.darts.constants.SDartsConst;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.api.Log;

public class BridgeActivity extends Activity implements SDartsConst, SessionHelper.SessionListener {

    private enum ActivityKind {
        NONE,
        TITLE,
        MENU,
        GAME,
        RESULT,
        TUTORIAL,
    }

    private Handler handler;
    private ActivityKind next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bridge);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        // Empty or unrecognized names map to NONE.
        next = getKind(intent.getStringExtra("next_activity"));
        if (next == ActivityKind.NONE) {
            finish();
        }

        // Replaces the current session listener, so session events during the wait reach the
        // callbacks below.
        SessionHelper.getInstance().setListener(this);

        // The main looper makes check and goNext run on the UI thread.
        handler = new Handler(getMainLooper());
        check();
    }

    private void check() {
        if (DartsActivity.isFinished) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goNext();
                }
            }, 300);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    check();
                }
            }, 100);
        }
    }

    /**
     * Matching uses equals and is case-sensitive, so "Menu" maps to NONE.
     */
    private ActivityKind getKind(final String activityName) {
        return Utils.isEmptyString(activityName) ? ActivityKind.NONE
                : "title".equals(activityName) ? ActivityKind.TITLE
                : "menu".equals(activityName) ? ActivityKind.MENU
                : "game".equals(activityName) ? ActivityKind.GAME
                : "result".equals(activityName) ? ActivityKind.RESULT
                : "tutorial".equals(activityName) ? ActivityKind.TUTORIAL
                : ActivityKind.NONE;
    }

    private void goNext() {
        // TitleActivity is the fallback for any kind not listed in the switch.
        Class<? extends Activity> t = TitleActivity.class;
        switch (next) {
            case TITLE:
                t = TitleActivity.class;
                break;
            case MENU:
                t = MenuActivity.class;
                break;
            case GAME:
                t = GameActivity.class;
                break;
            case RESULT:
                t = ResultActivity.class;
                break;
            case TUTORIAL:
                t = TutorialActivity.class;
                break;
            default:
                break;
        }
        startActivity(new Intent(this, t));
        // Finishing right after the start keeps this activity out of the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks stops a queued poll from starting another activity after this
        // one is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        // Returning true marks every key event, including back, as handled, so keys do nothing
        // here.
        return true;
    }

    @Override
    public void onFoundDevice(BluetoothDevice device) {

    }

    @Override
    public void onGetPlayerInfo(String address, String NickName, long SNO) {

    }

    @Override
    public void playerConnected(String inPlayerName, ArrayList<String> playerNames) {

    }

    @Override
    public boolean playerDisconnected(String outPlayerName, ArrayList<String> playerNames) {
        Log.d(getClass().getSimpleName(), "++++++++++ playerDisconnected");
        return false;
    }

    @Override
    public boolean serverLost() {
        Log.d(getClass().getSimpleName(), "++++++++++ serverLost");
        return false;
    }

    @Override
    public boolean messageReceived(long sno, String command, ArrayList<String> arr) {
        Log.d(getClass().getSimpleName(), "++++++++++ messageReceived:" + arr.toString());
        return false;
    }

    @Override
    public void onErrorEvent(BtErrorEvent errName) {

    }

}
