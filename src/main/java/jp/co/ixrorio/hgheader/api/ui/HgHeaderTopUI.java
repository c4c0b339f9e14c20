/*
 * Runs a header bar inside a host Activity: a clock and battery gauge kept current by broadcast
 * receivers, a queue of slide-in notice and result banners, and a recommendation WebView panel at
 * the bottom. The constructor binds every view from the Activity's layout and wires the WebView
 * client. After that, the host pairs onResumeEvent with onPauseEvent and may call showNotice,
 * showResult, showRecommend or setRecommendUrl at any time. Banners share m_noticeQueue: one plays
 * at once when neither banner view is animating, otherwise it waits until the running banner's
 * last animation calls doNextAction. Panel visibility comes from two flags, m_didLoaded and
 * m_showRecommendRequest, which updateRecommendVisibility reconciles with animations.
 */
package jp.co.ixrorio.hgheader.api.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import jp.co.ixrorio.hgheader.HeaderListener;
import jp.co.ixrorio.hgheader.R;
import jp.co.ixrorio.hgheader.util.Tools;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements the header view's size-change callback so that padding set by setHeaderViewRect is
 * applied again whenever that view resizes.
 */
public class HgHeaderTopUI implements GspHeaderView.OnChangeSizeGspHead {

    /**
     * Both receivers are rebuilt by each registerReceiver call and removed by unregisterReceiver;
     * they stay null until the first onResumeEvent.
     */
    private BroadcastReceiver m_timeReceiver;
    private BroadcastReceiver m_batteryReceiver;
    /**
     * Default wait in milliseconds between a notice's slide-down and slide-up; it is halved when
     * the text has to scroll.
     */
    private static final long NOTICE_MESSAGE_DISPLAY_DURATION = 2000;
    private static final long RESULT_DISPLAY_DURATION = NOTICE_MESSAGE_DISPLAY_DURATION;
    /**
     * Scroll speed in pixels per second, so a 130 px overflow scrolls for 2000 ms.
     */
    private static final int SCROOL_DISTANCE_PER_SEC = 65;
    /**
     * Pixels taken off the visible scroll width, so a scrolled message stops with its end this far
     * short of the right edge.
     */
    private static final int SCROOL_DISTANCE_END_OFFSET = 20;

    /**
     * Charge fraction at or below which the red gauge drawable is used.
     */
    private static final float BATTERY_RED_VALUE = 0.20f;

    private Activity m_Activity;
    private View m_HeaderTopView;
    private GspHeaderView m_HeaderView; // Header Base

    private View m_RecommendFrame; // Base
    private View m_NoticeFrameView;
    private View m_NoticeView; // Base
    private View m_ResultFrameView; // Base
    private View m_ResultView; // Result

    private TextView timeView;
    private ImageView batteryImage;
    private Matrix m_batteryImageViewMatrix;
    private Button m_battleScoreButton;

    /**
     * FIFO of banners waiting while another banner animates; doNextAction drains it one entry at a
     * time.
     */
    private LinkedList<SlideInMessage> m_noticeQueue = new LinkedList<SlideInMessage>();

    private WebView m_recommendWebView;
    /**
     * True once the recommend page has finished loading without error, or at once when the files
     * check failed; it is one of the two conditions for showing the panel.
     */
    private boolean m_didLoaded = false;
    /**
     * Visibility requested through show, hide or toggle; saved and restored with the instance
     * state.
     */
    private boolean m_showRecommendRequest = false;

    private String m_recommendURLString = "";
    /**
     * Set by onReceivedError and cleared only by setRecommendUrl, so a failed load keeps the panel
     * hidden until the URL is loaded again.
     */
    private boolean m_recommendUrlError = false;

    /**
     * Last rectangle passed to setHeaderViewRect, replayed from onChangeSizeGspHead; null means
     * there is nothing to replay.
     */
    private Rect redrawHeaderViewRect = null;
    private boolean redrawRecommendClip = true;

    private TextView m_webcacheIllegalText;
    /**
     * True when the writable-files check at construction failed; then no URL is ever loaded and
     * the panel shows only the warning text.
     */
    private boolean m_webcacheIllegal;
    /**
     * Warning text shown in the recommend panel when the files check fails.
     */
    private static final String ILLEGAL_WEBCACHE_DISPWORDS = "\u304a\u3059\u3059\u3081\u30A2\u30D7\u30EA\u304C\u8868\u793A\u3067\u304D\u307E\u305B\u3093\u3002\n\u518D\u30A4\u30F3\u30B9\u30C8\u30FC\u30EB\u3092\u304A\u8A66\u3057\u304F\u3060\u3055\u3044\u3002";

    /**
     * Must run after the Activity's content view contains the ixrorioTop layout, because every
     * view is found by id. timeColor becomes the clock's text color, and the battle score button
     * starts disabled until setListener receives a non-null listener.
     */
    public HgHeaderTopUI(Activity activity, int timeColor) {
        m_Activity = activity;
        m_HeaderTopView = m_Activity.findViewById(R.id.ixrorioTop);
        m_HeaderView = (GspHeaderView) m_HeaderTopView.findViewById(R.id.ixrorioHead);
        m_HeaderView.setOnDrawHead(this);
        m_RecommendFrame = m_HeaderTopView.findViewById(R.id.ixrorioFoot_recommend_frame);
        m_NoticeFrameView = m_HeaderTopView.findViewById(R.id.ixrorioHead_notice_base);
        m_NoticeView = m_HeaderTopView.findViewById(R.id.ixrorioHead_notice);
        // Consumes every touch on the notice scroller so the user cannot drag it; only the
        // animations move the text.
        m_HeaderTopView.findViewById(R.id.ixrorioHead_noticescroll)
            .setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // no function( block ).
                        return true;
                    }
                });
        m_ResultFrameView = m_HeaderTopView.findViewById(R.id.ixrorioHead_result_base);
        m_ResultView = m_HeaderTopView.findViewById(R.id.ixrorioHead_result);
        m_recommendWebView = (WebView) m_HeaderTopView.findViewById(R.id.ixrorioFoot_recommend_webview);
        timeView = (TextView) m_HeaderTopView.findViewById(R.id.ixrorioHead_timetext);
        timeView.setTextColor(timeColor);
        batteryImage = (ImageView) m_HeaderTopView.findViewById(R.id.ixrorioHead_batteryimage);
        batteryImage.setScaleType(ImageView.ScaleType.MATRIX);
        m_batteryImageViewMatrix = new Matrix();
        m_battleScoreButton = (Button) m_HeaderTopView.findViewById(R.id.ixrorioHead_battlescoreBtn);

        m_webcacheIllegalText = (TextView) m_HeaderTopView.findViewById(R.id.ixrorioFoot_recommend_illegal);
        m_webcacheIllegalText.setText(ILLEGAL_WEBCACHE_DISPWORDS);
        // The check runs once, and its result decides for the object's lifetime whether
        // setRecommendUrl loads pages.
        if (checkWebChageIllegal(activity) == true) {
            m_webcacheIllegal = true;
            m_webcacheIllegalText.setVisibility(View.VISIBLE);
            // Translucent black (alpha 0x10) behind the frame gives the warning text a backdrop.
            m_RecommendFrame.setBackgroundColor(Color.parseColor("#10000000"));
        } else {
            m_webcacheIllegal = false;
            m_webcacheIllegalText.setVisibility(View.INVISIBLE);
        }

        m_didLoaded = false;
        //webview : transparent-color, scrollbar outside-overlay
        m_recommendWebView.setBackgroundColor(Color.parseColor("#00000000"));
        m_recommendWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // setLayerType exists only from SDK 11, so older devices keep the default layer.
        if (Build.VERSION.SDK_INT >= 11) {
            m_recommendWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }

        // The panel starts hidden; updateRecommendVisibility reveals it only once the page has
        // loaded and display was requested.
        m_RecommendFrame.setVisibility(View.GONE);
        m_recommendWebView.setVisibility(View.GONE);
        m_recommendWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Only a finished load of the current recommend URL counts, so javascript:
                // callback loads or other URLs do not set m_didLoaded. Once an error is recorded,
                // nothing sets it until setRecommendUrl resets the error flag.
                if (!m_recommendUrlError && m_recommendURLString != null && m_recommendURLString.equals(url)) {
                    m_didLoaded = true;
                    updateRecommendVisibility();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // Records the failure and drops the loaded flag, so a visible panel animates down.
                m_recommendUrlError = true;
                m_didLoaded = false;
                updateRecommendVisibility();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Splits the URL on "::" into a small command form: hg::appInstallCheck::id::target
            // reports whether an app is installed, and hg::kpi::url fires a background GET. Any
            // other non-blank URL opens outside the WebView. Returning true stops the WebView from
            // navigating by itself, while null and about:blank return false and load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean ret = false;

                if (url == null) {
                    ret = false;

                } else {
                    String[] urlsplit = url.split("::");

                    if (url.equals("about:blank")) {
                        ret = false;

                    } else if (urlsplit.length >= 4 && urlsplit[0].equals("hg") && urlsplit[1].equals("appInstallCheck")) {
                        // For "hg::appInstallCheck::g1::pkgurl", gameId is "g1" and gameUrl is
                        // "pkgurl"; any further "::" segments are ignored.
                        String gameId = urlsplit[2];
                        String gameUrl = urlsplit[3];

                        StringBuffer packageName = new StringBuffer();
                        StringBuffer activityName = new StringBuffer();

                        String callbackString = null;

                        if (gameId != null && gameUrl != null) {
                            boolean check = Tools.isExistPackage(m_Activity.getApplicationContext(), gameUrl, packageName, activityName);
                            // The id is escaped so it cannot end the double-quoted JavaScript
                            // string it is placed in.
                            String jsGameId = toJavaScriptStringContent(gameId);
                            if (check == true) {
                                callbackString = "javascript:appInstallCheckResult(\"" + jsGameId + "\", " + "1" + ")";
                            } else {
                                callbackString = "javascript:appInstallCheckResult(\"" + jsGameId + "\", " + "0" + ")";
                            }
                            //setJavaScriptEnabledがfalseの設定のままだと call back JavaScriptが動かないので、trueを設定する
                            m_recommendWebView.getSettings().setJavaScriptEnabled(true);
                            // Runs appInstallCheckResult(id, 1 or 0) in the page, where 1 means
                            // Tools.isExistPackage found the target.
                            m_recommendWebView.loadUrl(callbackString);
                            ret = true;
                        }


                    } else if (urlsplit.length >= 3 && urlsplit[0].equals("hg") && urlsplit[1].equals("kpi")) {
                        // Network処理は thread で処理する。
                        final String kpiurl = urlsplit[2];
                        // The request runs on a new thread because this callback runs on the UI
                        // thread; its result is only logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                doKpiRequest(kpiurl);
                            }
                        }).start();

                        ret = true;

                    } else {
                        // check package exist. -> run a application.

                        StringBuffer packageName = new StringBuffer();
                        StringBuffer activityName = new StringBuffer();

                        boolean check = false;
                        int pos = view.getUrl().lastIndexOf("/");
                        if (pos > 0) {
                            String currentUrl = view.getUrl().substring(0, pos + 1);
                            String workUrl = new String(url);

                            if (workUrl.matches(currentUrl + ".*")) {
                                // for game down-launch...
                                workUrl = workUrl.replaceAll(currentUrl, "");

                                check = Tools.isExistPackage(m_Activity, workUrl, packageName, activityName);
                            }
                        }

                        if (check == true) {

                            try {
                                // Starts the found activity explicitly as a new task; failures are
                                // logged, not rethrown.
                                Intent intent = new Intent();
                                intent.setClassName(packageName.toString(), activityName.toString());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                m_Activity.startActivity(intent);

                            } catch (Exception e) {
                                Log.w("HgHeader", "GameLaunch Error:"+e.getMessage());
                            }

                        } else {

                            try {
                                // When no installed package matched, hands the raw URL to
                                // whichever app handles ACTION_VIEW.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                m_Activity.startActivity(intent);

                            } catch (Exception e) {
                                Log.w("HgHeader", "Market Browze Fail: url = "+url+"\n"+e.getMessage());
                            }
                        }

                        ret = true;
                    }
                }

                return ret;
            }
        });

        WebSettings settings = m_recommendWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Appends " HgHeader" to the default user agent, so every request from this view carries
        // that marker.
        settings.setUserAgentString(settings.getUserAgentString() + " HgHeader");


        // Enabled later by setListener when it receives a non-null listener.
        m_battleScoreButton.setEnabled(false);
        m_battleScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickBattleScore();
                }
            }
        });
    }

    private static String toJavaScriptStringContent(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when the files directory is missing, a temp file cannot be created in it, or
     * the created file is not writable. It returns false only when a writable test file was
     * created, and that file is deleted right away.
     */
    private boolean checkWebChageIllegal(Activity activity) {
        File filesDir = activity.getFilesDir();
        boolean result;
        if (filesDir == null) {
            result = true;

        } else {

            try {
                File testFile = File.createTempFile("upd", "check", filesDir);
                result = testFile.canWrite() ? false : true;
                testFile.delete();

            } catch (IOException e) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onChangeSizeGspHead() {
        if (redrawHeaderViewRect != null) {
            setHeaderViewRect(redrawHeaderViewRect, redrawRecommendClip);
        }
    }

    /**
     * Same as the two-argument form with recommend clipping on.
     */
    public void setHeaderViewRect(Rect rect) {
        setHeaderViewRect(rect, true);
    }

    /**
     * Turns a rectangle in m_HeaderTopView coordinates into padding: top and sides for the header,
     * result and notice frames, and bottom (plus sides when recommendClip) for the recommend
     * frame. Example: a 1080x1920 top view with rect (40,100,1040,1800) gives left 40, top 100,
     * right 40 and bottom 120. The rect is stored first, so a later size change can replay it.
     */
    public void setHeaderViewRect(Rect rect, boolean recommendClip) {
        redrawHeaderViewRect = rect;
        redrawRecommendClip = recommendClip;
        // Padding is applied only while the header is visible; otherwise the rect is just stored.
        if (m_HeaderView.getVisibility() == View.VISIBLE) {
            Rect displayrect = new Rect();
            Window window = m_Activity.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayrect);

            Rect headRect = new Rect();
            m_HeaderView.getGlobalVisibleRect(headRect);

            int top = (rect.top);
            int bottom = m_HeaderTopView.getHeight() - rect.bottom;
            int left = (rect.left);
            int right = m_HeaderTopView.getWidth() - rect.right;

            m_HeaderView.setPadding(left, top, right, 0);
            m_ResultFrameView.setPadding(left, top, right, 0);
            m_NoticeFrameView.setPadding(left, top, right, 0);
            if (recommendClip) {
                m_RecommendFrame.setPadding(left, 0, right, bottom);
            } else {
                // Without clipping, the panel spans the full width and keeps only the bottom
                // inset.
                m_RecommendFrame.setPadding(0, 0, 0, bottom);
            }
        }
    }

    /**
     * Blocking GET on the worker thread. A status of 400 or above and any exception are only
     * logged, and the finally block shuts down the connection manager of the client made for this
     * call.
     */
    private void doKpiRequest(String url) {
        HttpClient httpClientObj = new DefaultHttpClient();
        try {
            HttpGet getRequest = new HttpGet(url);
            HttpResponse res = httpClientObj.execute(getRequest);
            if (res.getStatusLine().getStatusCode() >= 400) {
                Log.w("HgHeader", "kpi request error: code = "+res.getStatusLine().getStatusCode());
            }

        } catch (Exception ex) {
            Log.w("HgHeader", "Kpi request error:"+ex.getMessage());
        } finally {
            httpClientObj.getConnectionManager().shutdown();
        }
    }

    /**
     * Builds new receiver objects, so each resume and pause pair uses its own instances.
     */
    private void makeReceiver() {
        m_timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTime();
            }
        };
        m_batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateBattery(intent);
            }
        };
    }

    /**
     * Formats the current time as 24-hour HH:mm in the default time zone, for example 09:05.
     */
    protected void updateTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String formatted = sdf.format(date);
        timeView.setText(formatted);
    }

    /**
     * Charging and full states show fixed drawables with an identity matrix. Any other status,
     * including a missing status extra (0), shows the gauge scaled horizontally by level/scale.
     * Example: level 15 of 100 gives 0.15, which is at most 0.20, so the red gauge is drawn at 15%
     * width.
     */
    private void updateBattery(Intent intent) {
        // Reset first so that a charging or full state clears a scale left by an earlier gauge
        // reading.
        m_batteryImageViewMatrix.reset();
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            batteryImage.setImageResource(R.drawable.battery_charge);
            batteryImage.setPadding(0, 0, 0, 0);
            break;
        case BatteryManager.BATTERY_STATUS_FULL:
            batteryImage.setImageResource(R.drawable.battery_full);
            batteryImage.setPadding(0, 0, 0, 0);
            break;
        case BatteryManager.BATTERY_STATUS_DISCHARGING:
        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        case BatteryManager.BATTERY_STATUS_UNKNOWN:
        default:
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
            float batterypersent = (float) level / scale;
            if (batterypersent <= BATTERY_RED_VALUE) {
                batteryImage.setImageResource(R.drawable.battery_gaugered);
            }
            else {
                batteryImage.setImageResource(R.drawable.battery_gauge);
            }
            m_batteryImageViewMatrix.setScale(batterypersent, 1.0f);
            // The 4 px right padding applies only to the gauge drawables; the other states set it
            // back to zero.
            batteryImage.setPadding(0, 0, 4, 0);
            break;
        }
        batteryImage.setImageMatrix(m_batteryImageViewMatrix);
    }

    /**
     * ハンゲームヘッダを表示する<br/>
     *
     */
    public void showIxrorioHeader() {
        // Refreshes the clock before showing, so the header does not display old text until the
        // next broadcast.
        updateTime();
        m_HeaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Must be paired with onPauseEvent: each resume registers new receivers, and pause removes the
     * ones from the latest resume.
     */
    public void onResumeEvent() {
        updateTime();
        registerReceiver();
    }

    public void onPauseEvent() {
        unregisterReceiver();
    }

    private void registerReceiver() {
        makeReceiver();
        //時刻変更を受け取るReceiverを登録
        IntentFilter filter = new IntentFilter();
        // TIME_TICK fires every minute; the other two actions catch manual clock and time zone
        // changes between ticks.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        m_Activity.registerReceiver(m_timeReceiver, filter);

        //バッテリ変更を受け取るReceiverを登録
        IntentFilter filter1 = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registration and the gauge is drawn at once.
        filter1.addAction(Intent.ACTION_BATTERY_CHANGED);
        m_Activity.registerReceiver(m_batteryReceiver, filter1);

    }

    /**
     * Removes the receivers created by the latest registerReceiver call, so onPauseEvent has to
     * follow onResumeEvent.
     */
    private void unregisterReceiver() {
        m_Activity.unregisterReceiver(m_timeReceiver);
        m_Activity.unregisterReceiver(m_batteryReceiver);
    }

    public void showNotice(String notice) {
        showNotice(notice, NOTICE_MESSAGE_DISPLAY_DURATION);
    }

    /**
     * A message plays at once when neither banner view has an animation attached; otherwise it is
     * queued. Notices and results share one queue and play in arrival order.
     */
    public void showNotice(String notice, long duration) {
        SlideInMessage message = new SlideInMessage_Notice(notice, duration);
        if (existsAnimationView() == false) {
            //no work...
            message.action();
        } else {
            m_noticeQueue.add(message);
        }
    }

    /**
     * Uses RESULT_DISPLAY_DURATION, which equals the 2000 ms notice default.
     */
    public void showResult(
            long newClass, long deltaClass,
            long newEXP, long deltaEXP,
            long newChip, long deltaChip) {
        showResult(newClass, deltaClass, newEXP, deltaEXP, newChip, deltaChip, RESULT_DISPLAY_DURATION);
    }

    public void showResult(
            long newClass, long deltaClass,
            long newEXP, long deltaEXP,
            long newChip, long deltaChip,
            long duration) {
        // The values are clamped to their digit limits by the constructor through checkDigit.
        SlideInMessage message = new SlideInMessage_Result(
                newClass, deltaClass,
                newEXP, deltaEXP,
                newChip, deltaChip,
                duration);

        if (existsAnimationView() == false) {
            //no work...
            message.action();
        } else {
            m_noticeQueue.add(message);
        }
    }

    /**
     * BattleScore用ボタンの有効状態を設定する
     * @param enable 変更後の状態
     */
    public void setEnableBattleScoreBtn(boolean enable){
        m_battleScoreButton.setEnabled(enable);
    }

    /**
     * BattleScore用ボタンの有効状態を返す
     * @return 有効状態
     */
    public boolean isEnableBattleScoreBtn(){
        return m_battleScoreButton.isEnabled();
    }

    /**
     * Base of the queued banners: action plays one banner, and each banner's last animation calls
     * doNextAction to start the next queued one.
     */
    abstract private class SlideInMessage {
        public SlideInMessage() {
            ;
        }

        /**
         * Removes the head of m_noticeQueue and plays it; an empty queue ends the chain, so the
         * next showNotice or showResult plays at once.
         */
        public void doNextAction() {
            if (m_noticeQueue.size() == 0) {
            } else {
                m_noticeQueue.poll().action();
            }
        }

        public abstract void action();
    }

    /**
     * Notice banner: slides down, waits and slides up. When the text is wider than the scroller,
     * it instead waits half the duration, scrolls left at SCROOL_DISTANCE_PER_SEC, waits again and
     * slides up.
     */
    private class SlideInMessage_Notice extends HgHeaderTopUI.SlideInMessage {
        private String noticeMessage = null;
        /**
         * Overflow width in pixels from checkNeedScroll; it is -1 until action runs.
         */
        private float needScroll = -1;
        private long duration;
        private long scrollDuration;
        private TextView noticeText;
        private HorizontalScrollView horizontalScrollView;

        public SlideInMessage_Notice(String noticeMessage, long duration) {
            super();
            this.noticeMessage = noticeMessage;
            // A zero or negative duration leaves the field at 0, so the wait steps take no time.
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void action() {

            noticeText = (TextView) m_HeaderTopView.findViewById(R.id.ixrorioHead_notice_text);
            horizontalScrollView = (HorizontalScrollView) m_HeaderTopView.findViewById(R.id.ixrorioHead_noticescroll);
            noticeText.setText(noticeMessage);

            // check need scrool.
            needScroll = checkNeedScroll();
            // Example: a scroller 300 px wide with 10 px side padding and text measuring 400 px
            // gives needScroll = 400 - (300 - 10 - 10 - 20) = 140. The text view widens to 440 so
            // the overflow can be slid into view, and the 2000 ms wait becomes 1000 ms before and
            // after the scroll. scrollDuration is 140 / 65 × 1000, truncated to 2153 ms.
            if (needScroll >= 0) {
                noticeText.setWidth((int)needScroll + horizontalScrollView.getWidth());
                duration = (long) (duration / 2.0f);
                scrollDuration = (long) ((needScroll / SCROOL_DISTANCE_PER_SEC) * 1000.0f);
            } else {
                noticeText.setWidth(horizontalScrollView.getWidth());
            }

            doNoticeAnimation();
        }

        /**
         * Returns the measured text width minus the scroller's inner width less
         * SCROOL_DISTANCE_END_OFFSET. A positive value means the text does not fit, and sliding it
         * by that many pixels leaves its end 20 px from the right edge.
         */
        private float checkNeedScroll() {
            float drawWidth = noticeText.getPaint().measureText(noticeText.getText().toString());

            return (drawWidth - (horizontalScrollView.getWidth()
                    - horizontalScrollView.getPaddingLeft()
                    - horizontalScrollView.getPaddingRight()
                    - SCROOL_DISTANCE_END_OFFSET));
        }

        private void doNoticeAnimation() {
            m_NoticeView.setVisibility(View.VISIBLE);

            // A needScroll of exactly 0 plays without scrolling, but with the halved wait that
            // action already set.
            if (needScroll <= 0) {
                noScrollAnimation();
            } else {
                scrollAnimation();
            }
        }

        public void noScrollAnimation() {

            noScrollAnimation_1_down();
        }

        /**
         * Each step starts an XML animation on m_NoticeView and starts the next step from
         * onAnimationEnd, so the steps run strictly in sequence.
         */
        private void noScrollAnimation_1_down() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_down);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noScrollAnimation_2_wait();
                }
            });
            m_NoticeView.startAnimation(anim1);
        }

        private void noScrollAnimation_2_wait() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_wait);
            // The banner's own duration replaces the duration set in the notice_wait resource.
            anim1.setDuration(duration);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    noScrollAnimation_3_up();
                }
            });
            m_NoticeView.startAnimation(anim1);
        }

        private void noScrollAnimation_3_up() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_up);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the banner after it slides up, then starts the next queued one; this
                    // end callback is what keeps the queue moving.
                    m_NoticeView.setVisibility(View.INVISIBLE);
                    doNextAction();
                }
            });
            m_NoticeView.startAnimation(anim1);
        }

        private void scrollAnimation() {
            scrollAnimation_1_down();
        }

        private void scrollAnimation_1_down() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_down);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollAnimation_2_wait();
                }
            });
            m_NoticeView.startAnimation(anim1);
        }

        private void scrollAnimation_2_wait() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_wait);
            anim1.setDuration(duration);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollAnimation_3_scroll();
                }
            });
            m_NoticeView.startAnimation(anim1);
        }

        /**
         * Runs two animations for scrollDuration: the frame holds in place while a linear
         * TranslateAnimation slides the text left by needScroll pixels.
         */
        private void scrollAnimation_3_scroll() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_wait);
            anim1.setDuration(scrollDuration);
            TranslateAnimation tranAnimation = new TranslateAnimation(0, -needScroll, 0, 0);
            tranAnimation.setDuration(scrollDuration);
            // Identity interpolator, giving the constant speed that the per-second distance in
            // scrollDuration assumes.
            tranAnimation.setInterpolator(new Interpolator() {
                public float getInterpolation(float input) {
                    float result = input;
                    return result;
                }
            });
            tranAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollAnimation_4_wait();
                }
            });
            // Only the translation's end callback moves to the next step; both animations last
            // scrollDuration.
            m_NoticeView.startAnimation(anim1);
            noticeText.startAnimation(tranAnimation);
        }

        private void scrollAnimation_4_wait() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_wait);
            anim1.setDuration(duration);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    scrollAnimation_5_up();
                }
            });

            // Holds the text at its scrolled offset during the second wait, so it does not jump
            // back to the start when the previous translation ends.
            TranslateAnimation tranAnimation = new TranslateAnimation(-needScroll, -needScroll, 0, 0);
            tranAnimation.setDuration(duration);

            m_NoticeView.startAnimation(anim1);
            noticeText.startAnimation(tranAnimation);
        }

        private void scrollAnimation_5_up() {
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(),
                    R.anim.notice_up);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    m_NoticeView.setVisibility(View.INVISIBLE);
                    doNextAction();
                }
            });

            // Keeps the text at the scrolled offset for as long as the frame takes to slide up.
            TranslateAnimation tranAnimation = new TranslateAnimation(-needScroll, -needScroll, 0, 0);
            tranAnimation.setDuration(anim1.getDuration());

            m_NoticeView.startAnimation(anim1);
            noticeText.startAnimation(tranAnimation);
        }
    }

    /**
     * Result banner: fills in class, EXP and chip values with their change icons, then slides
     * down, waits for duration and slides up.
     */
    private class SlideInMessage_Result extends HgHeaderTopUI.SlideInMessage {
        private long newClass = 0;
        private long deltaClass = 0;
        private long newEXP = 0;
        private long deltaEXP = 0;
        private long newChip = 0;
        private long deltaChip = 0;
        private long duration = 0;

        public SlideInMessage_Result(
                long newClass, long deltaClass,
                long newEXP, long deltaEXP,
                long newChip, long deltaChip,
                long duration) {
            super();
            // Each field has its own digit limit; with 3 digits, newClass 1234 becomes 999 and
            // -1234 becomes -999.
            this.newClass = checkDigit(newClass, 3); // 桁制限
            this.deltaClass = checkDigit(deltaClass, 10); // 桁制限
            this.newEXP = checkDigit(newEXP, 6); // 桁制限
            this.deltaEXP = checkDigit(deltaEXP, 6); // 桁制限
            this.newChip = checkDigit(newChip, 9); // 桁制限
            this.deltaChip = checkDigit(deltaChip, 9); // 桁制限
            this.duration = duration;
        }

        @Override
        public void action() {
            setup();
            doResultAnimation();
        }

        private void setup() {
            // Numbers use the default locale's grouping, for example 1234567 shows as 1,234,567 in
            // an English locale. The extra 9-digit clamp changes nothing for values already
            // clamped to fewer digits.
            NumberFormat formatter = NumberFormat.getNumberInstance();

            // new class
            ((TextView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_class_text))
                .setText(formatter.format(checkDigit(newClass, 9)));
            // new exp
            ((TextView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_exp_text))
                .setText(formatter.format(checkDigit(newEXP, 9)));
            // new chip
            ((TextView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_chip_text))
                .setText(formatter.format(checkDigit(newChip, 9)));

            // delta class
            ImageView workImageView = (ImageView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_class_delta_icon);

            // Only the sign of deltaClass is shown: a plus icon for a gain, a minus icon for a
            // loss, and no icon when unchanged.
            if (deltaClass >= 0) {
                if (deltaClass == 0) {
                    workImageView.setVisibility(View.INVISIBLE);
                } else {
                    workImageView.setVisibility(View.VISIBLE);
                    workImageView
                        .setImageResource(R.drawable.gsp_pop_result_ico_plus);
                }
            } else {
                workImageView.setVisibility(View.VISIBLE);
                workImageView
                    .setImageResource(R.drawable.gsp_pop_result_ico_minus);
            }

            // delta exp
            workImageView = (ImageView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_exp_delta_icon);
            String workCount;
            long workLong = checkDigit(deltaEXP, 9);

            if (deltaEXP >= 0) {
                if (deltaEXP == 0) {
                    workImageView.setVisibility(View.INVISIBLE);
                } else {
                    workImageView.setVisibility(View.VISIBLE);
                    workImageView
                        .setImageResource(R.drawable.gsp_pop_result_ico_plus);
                }
                // Non-negative deltas get an explicit plus sign, so zero shows +0 with its icon
                // hidden; negative values already carry the formatter's minus sign.
                workCount = ("+" + formatter.format(workLong));
            } else {
                workImageView.setVisibility(View.VISIBLE);
                workImageView
                    .setImageResource(R.drawable.gsp_pop_result_ico_minus);
                workCount = formatter.format(workLong);
            }
            ((TextView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_exp_delta_text))
                .setText(workCount);

            // delta chip
            workImageView = (ImageView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_chip_delta_icon);
            workLong = checkDigit(deltaChip, 9);
            if (deltaChip >= 0) {
                if (deltaChip == 0) {
                    workImageView.setVisibility(View.INVISIBLE);
                } else {
                    workImageView.setVisibility(View.VISIBLE);
                    workImageView
                        .setImageResource(R.drawable.gsp_pop_result_ico_plus);
                }

                workCount = ("+" + formatter.format(workLong));
            } else {
                workImageView.setVisibility(View.VISIBLE);
                workImageView
                    .setImageResource(R.drawable.gsp_pop_result_ico_minus);

                workCount = formatter.format(workLong);
            }
            ((TextView) m_HeaderTopView
                    .findViewById(R.id.ixrorioHead_result_chip_delta_text))
                .setText(workCount);
        }

        /**
         * Chains result_down, result_wait stretched to duration, and result_up through nested end
         * callbacks; the last callback hides the view and starts the next queued banner.
         */
        private void doResultAnimation() {
            m_ResultView.setVisibility(View.VISIBLE);
            Animation anim1 = (Animation) AnimationUtils.loadAnimation(
                    m_Activity.getApplicationContext(), R.anim.result_down);
            anim1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation anim2 = (Animation) AnimationUtils
                            .loadAnimation(m_Activity.getApplicationContext(),
                                    R.anim.result_wait);
                    anim2.setDuration(duration);
                    anim2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation anim3 = (Animation) AnimationUtils
                                    .loadAnimation(m_Activity
                                            .getApplicationContext(),
                                            R.anim.result_up);
                            anim3.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    m_ResultView
                                        .setVisibility(View.INVISIBLE);
                                    doNextAction();
                                }
                            });
                            m_ResultView.startAnimation(anim3);
                        }
                    });
                    m_ResultView.startAnimation(anim2);
                }
            });
            m_ResultView.startAnimation(anim1);
        }
    }

    /**
     * Clamps check to digitcount decimal digits and keeps its sign: pow(10, 6) is 1000000, so
     * 1500000 becomes 999999 and -1500000 becomes -999999. Values inside the range pass through
     * unchanged, and a digitcount above 12 returns -1 for any check.
     */
    private long checkDigit(long check, long digitcount) {
        long result;
        if (digitcount > 12)
            result = -1;
        else {
            long maxCount = pow(10, digitcount);
            if (check > 0 && check >= maxCount) {
                result = maxCount - 1;
            } else if (check < 0 && check <= -maxCount) {
                result = -maxCount + 1;
            } else {
                result = check;
            }
        }
        return result;
    }

    /**
     * Multiplies baseCount by 10 once for each digit above 1: pow(10, 3) goes to pow(100, 2), then
     * pow(1000, 1), and returns 1000. With baseCount 10 this gives 10^digit for a digit of 1 or
     * more, and 10 for 0 or less.
     */
    private long pow(long baseCount, long digit) {
        return (digit > 1) ? pow(baseCount * 10, digit - 1) : baseCount;
    }

    /**
     * An animation attached to either banner view means a banner is playing, so new banners go to
     * the queue.
     */
    private boolean existsAnimationView() {
        return (m_NoticeView.getAnimation() != null)
                || (m_ResultView.getAnimation() != null);
    }

    /**
     * おすすめアプリを表示する「WebView」を設定する
     * @param url おすすめアプリ表示用のURL
     */
    public void setRecommendUrl(String url) {
        // When the files check failed, no page is loaded and the URL is not stored; the panel can
        // then appear with only the warning text.
        if (m_webcacheIllegal == true) {
            m_didLoaded = true;
        } else {
            // Clears the loaded and error state before loading, so onPageFinished for this URL can
            // mark it loaded.
            m_didLoaded = false;
            m_recommendUrlError = false;
            m_recommendURLString = url;
            m_recommendWebView.loadUrl(m_recommendURLString);
        }
    }

    /**
     * Animates the frame toward the target state of loaded and requested. No animation starts
     * while one is running; its end callback clears the animation and calls this method again, so
     * requests made mid-animation take effect afterwards. Example: show, then hide during
     * recommend_up, leaves the frame up until that animation ends and then plays recommend_down.
     */
    private void updateRecommendVisibility() {
        final boolean recommendVisibleToBe = (m_didLoaded && m_showRecommendRequest) ? true : false;
        boolean recommendVisibleAsIs = m_RecommendFrame.getVisibility() == View.VISIBLE ? true : false;
        if ((recommendVisibleToBe != recommendVisibleAsIs) && (m_RecommendFrame.getAnimation() == null)) {
            Animation anim;
            if (recommendVisibleToBe) {
                // Made visible before the up animation so it can be seen sliding in; when hiding,
                // GONE is set only after the down animation ends.
                m_RecommendFrame.setVisibility(View.VISIBLE);
                m_recommendWebView.setVisibility(View.VISIBLE);
                anim = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(), R.anim.recommend_up);
            } else {
                anim = (Animation) AnimationUtils.loadAnimation(m_Activity.getApplicationContext(), R.anim.recommend_down);
            }
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!recommendVisibleToBe) {
                        m_RecommendFrame.setVisibility(View.GONE);
                        m_recommendWebView.setVisibility(View.GONE);
                    }
                    // reset for no-trigger.
                    m_RecommendFrame.setAnimation(null);

                    updateRecommendVisibility();
                }
            });
            m_RecommendFrame.startAnimation(anim);
        }
    }

    public void showRecommend() {
        m_showRecommendRequest = true;
        updateRecommendVisibility();
    }

    public void hideRecommend() {
        m_showRecommendRequest = false;
        updateRecommendVisibility();
    }

    public void toggleRecommend() {
        m_showRecommendRequest = !m_showRecommendRequest;
        updateRecommendVisibility();
    }

    /**
     * おすすめアプリを「WebView」を再読み込みする
     */
    public void reloadRecommend() {
        // Loads the last requested URL again through setRecommendUrl, which resets the load and
        // error state.
        if (m_recommendURLString != null) {
            setRecommendUrl(m_recommendURLString);
        }
    }

    private static final String FOOT_REC_URL = "ixrorioHead_recommendURLString";
    private static final String FOOT_VISIBLE = "ixrorioHead_recommendVisible";
    /**
     * Activity onSaveInstanceStateのタイミングで呼ぶメソッド
     * @param outState Bundle
     */
    public void onSaveInstanceStateEvent(Bundle outState) {
        // Only the URL and the show request are saved; the load state is rebuilt by loading the
        // page again after restore.
        outState.putString(FOOT_REC_URL, m_recommendURLString);
        outState.putBoolean(FOOT_VISIBLE, m_showRecommendRequest);
    }

    /**
     * Activity onRestoreInstanceStateのタイミングで呼ぶメソッド
     * @param savedInstanceState Bundle
     */
    public void onRestoreInstanceStateEvent(Bundle savedInstanceState) {
        // getString yields null when the key is absent, and then no load happens.
        m_recommendURLString = savedInstanceState.getString(FOOT_REC_URL);
        if (m_recommendURLString != null) {
            setRecommendUrl(m_recommendURLString);
        }
        m_showRecommendRequest = savedInstanceState.getBoolean(FOOT_VISIBLE);
        // The panel appears only after the reloaded page finishes, unless the files check failed.
        updateRecommendVisibility();
    }

    private HeaderListener listener;
    /**
     * A non-null listener replaces the current one and enables the battle score button; null
     * disables the button but keeps any earlier listener.
     */
    public void setListener(HeaderListener listener){
        if(listener != null){
            this.listener = listener;
            m_battleScoreButton.setEnabled(true);
        }else{
            m_battleScoreButton.setEnabled(false);
        }
    }
}
