/*
 * Shows every dart in a paged grid so the player can pick one to equip, and stores the pick when
 * the screen closes. onCreate loads the flip animations and measures the display, then prepareView
 * builds pages of up to eight darts from the master data in ascending ID order. Each page is a
 * GridView inside the ViewFlipper, paired with a two-state indicator in pageController.
 * dispatchTouchEvent hands touches in the lower band to a GestureDetector, whose onFling turns the
 * flipper one page. Dart taps arrive in onClickDart, and the OK, cancel and back paths all end in
 * closePage.
 */
package jp.co.ixrorio.otqvzhs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;
import android.widget.ViewSwitcher;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.ixrorio.darts.datas.DartsGameData;
import jp.co.ixrorio.darts.datas.GameRecord;
import jp.co.ixrorio.darts.datas.MasterData;
import jp.co.ixrorio.darts.datas.MasterDataDarts;
import jp.co.ixrorio.darts.datas.MasterDataEvent;
import jp.co.ixrorio.darts.sound.DartsSound;
import jp.co.ixrorio.darts.util.Utils;
import jp.co.ixrorio.hsp.HSPImpl;
import jp.co.ixrorio.hsp.MessageDialog;
import jp.co.ixrorio.hsp.api.Log;

/**
 * ＭｙＤａｒｔｓ選択画面クラスです。
 */
public class suvMyDartsActivity extends DartsActivity
                                implements MyDartsAdapter.onClickDartListener {

    /**
     * Number of pages the normal darts fill: 46 darts at 8 per page need pages 0 to 5.
     */
    private static final int DEFAULT_PAGE_NUM = 6;
    /**
     * Darts per page; with the grid's 4 columns this gives two rows.
     */
    private static final int MYDARTS_COUNT = 8;
    /**
     * Number of leading sorted dart keys treated as normal darts; the page is closed after the key
     * at position 45.
     */
    private static final int NORAML_DARTS_CNT = 46;

    /**
     * Index of the shown flipper child, kept in step with the indicator through setPage.
     */
    private int currentPage = 0;
    /**
     * After prepareView this is the index of the last page, not the number of pages, so onFling
     * allows pages 0 to pageCount.
     */
    private int pageCount;

    private GestureDetector gestureDetector;
    private ViewFlipper viewFlipper;
    private LinearLayout pageController;
    private Animation inFromLeft;
    private Animation inFromRight;
    private Animation outToLeft;
    private Animation outToRight;
    /**
     * Detail-panel thumbnails keyed by dart ID; soft references let the VM drop a bitmap under
     * memory pressure, so each lookup must allow a null.
     */
    private HashMap<Integer, SoftReference<Bitmap>> thumbnails;
    /**
     * Smallest horizontal travel in pixels that counts as a page flick, e.g. a 720 px wide display
     * gives 144.
     */
    private int minFlingMove;
    private int displayHeight;
    private int preSelectedDartID;  // 遷移前の所持ダーツID
    /**
     * Dart tapped most recently; it is written to the game data only when OK is pressed and it is
     * owned.
     */
    private int selectedDartID;
    private boolean isSelectableDart = false;  // 入手しているダーツか判定

    private float scale;
    /**
     * Pixel height of the two grid rows used to find the touch band; see the worked value in
     * onCreate.
     */
    private int flipViewHeight;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suv_mydarts);

        showHgHeader();

        // Must exist before prepareView, because rendering the equipped dart stores its thumbnail
        // here.
        thumbnails = new HashMap<Integer, SoftReference<Bitmap>>();

        // フリックアニメーション設定
        inFromLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_left);
        inFromRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.in_from_right);
        outToLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_left);
        outToRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.out_to_right);

        // フリック操作設定
        gestureDetector = new GestureDetector(getApplicationContext(), onGestureListener);
        viewFlipper = (ViewFlipper)findViewById(R.id.mydarts_flip_view);
        pageController = (LinearLayout)findViewById(R.id.page_control);

        // 設定
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        displayHeight = display.getHeight();
        // A flick must cover a fifth of the screen width before onFling accepts it.
        minFlingMove = display.getWidth() / 5;
        Log.d(getClass().getSimpleName(), "minFlingMove : " + minFlingMove);

        // DisplayのDensityを取得
        scale = getBaseContext().getResources().getDisplayMetrics().density;
        // Two rows of 226/3 dp cells plus the 5 px vertical grid spacing; at density 2.0, 226/3*2
        // = 150.67 truncates to 150, so 150*2+5 = 305 px.
        flipViewHeight = ((int)(226.0 / 3.0 * scale)) * 2 + 5;

        // パラメータ設定
        prepareView();
    }

    /** {@inheritDoc} */
    @Override
    protected void onDestroy() {

        // ダーツグリッドをリサイクル
        for (int i = 0; i < viewFlipper.getChildCount(); i++) {
            // Every flipper child was added by prepareView as a GridView backed by a
            // MyDartsAdapter, so these casts hold.
            GridView view = (GridView)viewFlipper.getChildAt(i);
            MyDartsAdapter adapter = (MyDartsAdapter)view.getAdapter();
            adapter.recycle();
            adapter.clear();
            view.setAdapter(null);
        }

        // サムネイルをリサイクル
        Iterator iter = thumbnails.keySet().iterator();
        while (iter.hasNext()) {
            int key = (Integer) iter.next();
            Bitmap bitmap = thumbnails.get(key).get();
            if (bitmap != null) {
                Log.d(getClass().getSimpleName(), "thumbnail recycle[" + key + "]");
                bitmap.recycle();
            }
        }
        thumbnails.clear();

        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.d(getClass().getSimpleName(), "dispatchTouchEvent");

        // Touches at or below displayHeight minus the grid and indicator heights go to the gesture
        // detector first; e.g. 1280 - (305 + 40) = 935, so any y of 935 or more qualifies.
        final float eventY = ev.getY();
        Log.d(getClass().getSimpleName(), "eventY:" + eventY + " displayHeight:" + displayHeight + " grid height:" + flipViewHeight + " page height:" + pageController.getHeight());
        if (eventY >= (displayHeight - (flipViewHeight + pageController.getHeight()))) { // viewFlipperの高さ＋ページコントロールの高さにTouchされた場合はGestureDetectorにTouchを渡す(下の独自リスナーをコールする)
            Log.d(getClass().getSimpleName(), "dispatchTouchEvent onGridView");
            // Only onFling can report true, so taps and other gestures still pass on to the views
            // through super.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back discards any new pick by saving the dart that was equipped on entry, the same as
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 戻るボタン

            // 効果音
            DartsSound.getInstance().se(115);
            closePage(preSelectedDartID);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(getClass().getSimpleName(), "onTouchEvent");
        return super.onTouchEvent(event);
    }

    /**
     * 表示用のダーツグリッドとページコントロールを準備します。
     */
    private void prepareView() {

        GameRecord gameRecord = GameRecord.getInstance();
        DartsGameData gameData = DartsGameData.getInstance();

        // 表示用に準備する
        final Map<Integer, MasterDataDarts> dartMap = MasterData.getInstance().g_masterDataDarts;
        // Sorting the keys makes pages follow ascending dart ID whatever the map's iteration
        // order.
        ArrayList<Integer> keys = new ArrayList<Integer>(dartMap.keySet());
        Collections.sort(keys);
        MasterDataDarts dart;

        // 遷移前に選択されているダーツID
        preSelectedDartID = gameData.myDartNo;

        // 現在選択されているダーツID
        selectedDartID = preSelectedDartID;

        // A first guess from the ID: normal darts 1 to 46 fill pages 0 to 5 at 8 per page (page 5
        // holds only 6) and later IDs restart at page 6. The loop below replaces it with the page
        // the equipped dart is placed on, since unowned later darts may be left out.
        if (preSelectedDartID <= NORAML_DARTS_CNT) {
            // E.g. ID 17 gives (17-1)/8 = page 2.
            currentPage = (preSelectedDartID - 1) / MYDARTS_COUNT;
        } else {
            // E.g. ID 55 gives (54-46)/8 + 6 = page 7.
            currentPage = ((preSelectedDartID - 1) - NORAML_DARTS_CNT) / MYDARTS_COUNT + DEFAULT_PAGE_NUM;
        }
        // Estimates the last page index from the map size; e.g. size 90 gives (86-46)/8 + 5 = 10
        // with no remainder. It only sizes the list below and is replaced after the loop.
        pageCount = ((dartMap.size() - 4) - NORAML_DARTS_CNT) / MYDARTS_COUNT + (DEFAULT_PAGE_NUM - 1);
        if (((dartMap.size() - 4) - NORAML_DARTS_CNT) % MYDARTS_COUNT != 0) {
            pageCount++;
        }

        // グリッド表示用ダーツ配列
        ArrayList<ArrayList<MyDartsBindData>> grids = new ArrayList<ArrayList<MyDartsBindData>>();
        // Allocates pageCount+1 lists so every index the estimate reaches has a list; unused tail
        // lists are removed after the loop.
        for (int i = 0; i <= pageCount; i++) {
            grids.add(new ArrayList<MyDartsBindData>());
        }
        int eventNo = 0;
        final Map<Integer, MasterDataEvent> eventMasterDataMap = MasterData.getInstance().g_masterDataEvent;
        MasterDataEvent eventMasterData = null;
        if (!eventMasterDataMap.isEmpty()) {
            // Uses the entry keyed by the map's size; if there is none, eventNo stays 0 and
            // eventMasterData stays null, so no unowned later dart passes the filter below.
            eventMasterData = eventMasterDataMap.get(eventMasterDataMap.size()); //最新のイベント取得
            if(eventMasterData != null) {
                eventNo = eventMasterData.m_nNo; //イベントNo取得
            }
        }

        // ダーツ数分ループする
        int pageNo = 0;
        for (int i = 0; i < keys.size(); i++) {

            // マスターデータから表示情報のオブジェクトを生成
            dart = dartMap.get(keys.get(i));
            // Skipped keys still advance i, so the position checks below count sorted keys, not
            // darts placed on pages.
            if (dart.m_nId >= 1001) { // 1001番以降は除外
                continue;
            }
            boolean selectable = isDartSelectable(dart.m_nId);
            // From position 46 on, an unowned dart is shown only if its event number is the latest
            // event's and that event is open; owned ones are always shown.
            if (i > NORAML_DARTS_CNT - 1 && selectable == false) { // 通常ダーツ以降の未所持ダーツは開催中の最新イベントのもののみ表示
                if (dart.m_nEventNo != eventNo || eventMasterData == null || !eventMasterData.isEventOpen()) {
                    Log.d("prepareView", i);
                    continue;
                }
            }

            boolean isEquip = (dart.m_nId == preSelectedDartID);
            // A dart is new until its ID is in showedDartsID.
            boolean isNew = (gameData.showedDartsID.contains(dart.m_nId) ? false : true);
            boolean isAppearCondition = isDartAppeared(dart);
            MyDartsBindData data = new MyDartsBindData(dart,
                                                        selectable,
                                                        isAppearCondition,
                                                        isEquip,
                                                        isNew);
            grids.get(pageNo).add(data);

            // 装備中のダーツは先に情報を描画
            if (isEquip) {
                // The equipped dart fills the detail panel as owned, and its real page replaces
                // the guessed currentPage.
                renewDartView(dart, true);
                data.isActive = true;
                currentPage = pageNo;
            }

            // showedDartsIDに格納
            if (isNew && gameRecord.getOwnDartsID().contains(dart.m_nId)) { // 所持ダーツのみ保存
                gameData.showedDartsID.add(dart.m_nId);
            }

            // 1ページ最大表示分集まった or 最後の通常ダーツの場合は次のページの準備
            if ((grids.get(pageNo).size() == MYDARTS_COUNT) || i == NORAML_DARTS_CNT - 1) {
                pageNo++;
            }
        }

        /* Darts Count Check! */
        if(pageNo < grids.size() && grids.get(pageNo).size() != 0){
        	pageNo++;
        }
        // 使われなかった末尾のページを除去
        while (grids.size() > pageNo) {
        	grids.remove(grids.size() - 1);
        }

        // Last valid page index, matching the flipper's child count minus one.
        pageCount = grids.size() - 1;
        
        // GridViewを生成する
        for (int i = 0; i < grids.size(); i++) {
            GridView grid = new GridView(getApplicationContext());
            LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            gridParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            grid.setLayoutParams(gridParams);
            // The 5 px vertical spacing is the +5 added in flipViewHeight.
            grid.setVerticalSpacing(5);
            grid.setHorizontalSpacing(5);
            // Four columns give two rows for the eight darts of a page.
            grid.setNumColumns(4);
            grid.setFocusable(false);
            grid.setFocusableInTouchMode(false);
            grid.setVerticalScrollBarEnabled(false);

            MyDartsAdapter adapter = new MyDartsAdapter(getApplicationContext(),
                                                        R.layout.mydarts_grid_item,
                                                        grids.get(i));
            // Taps on a dart cell come back to onClickDart.
            adapter.setListener(this);
            grid.setAdapter(adapter);
            // Touches that reach the grid itself are consumed by onTouchListener rather than
            // handled by the grid.
            grid.setOnTouchListener(onTouchListener);
            viewFlipper.addView(grid);

            // ページコントロールを調整
            ViewSwitcher vs = new ViewSwitcher(getApplicationContext());
            LinearLayout.LayoutParams vsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            vsParams.setMargins(10, 0, 10, 0);
            vs.setLayoutParams(vsParams);

            // Child 0 is the page_02 image and child 1 the page_01 image; setPage shows child 1
            // for the current page, so the add order matters.
            ImageView iv02 = new ImageView(getApplicationContext());
            iv02.setImageResource(R.drawable.mydarts_page_02);
            vs.addView(iv02);
            ImageView iv01 = new ImageView(getApplicationContext());
            iv01.setImageResource(R.drawable.mydarts_page_01);
            vs.addView(iv01);

            pageController.addView(vs);
        }
        // Opens on the page holding the equipped dart and lights the matching indicator.
        viewFlipper.setDisplayedChild(currentPage);
        setPage(currentPage);
    }

    /**
     * ＭｙＤａｒｔｓ画面のWidgetにClickイベントが発生した時に呼び出されます
     */
    public void onClickEvent(View v) {
        DartsSound ds = DartsSound.getInstance();
        switch (v.getId()) {
        // Cancel, like back, saves the dart equipped on entry.
        case R.id.btn_mydarts_cancel:
            ds.se(115);
            closePage(preSelectedDartID);
            break;

        case R.id.btn_mydarts_ok:
            ds.se(103);
            onClickOk((Button)v);
            break;

        default:
            break;
        }
    }

    /**
     * 決定ボタンを押下する時の処理です。
     */
    private void onClickOk(final Button ok) {
        // Disabled so the button cannot fire twice; only the notice dialog's onClose turns it back
        // on, since the other paths finish the activity.
        ok.setEnabled(false);

        // An unchanged pick just closes with the original dart.
        if (selectedDartID != preSelectedDartID) {
            // An unowned pick shows a notice and keeps the screen open.
            if (isSelectableDart == false) {
                new MessageDialog(this, R.string.dialog_title_notice,
                        R.string.dialog_message_attention_my_darts, R.string.dialog_button_ok, -1, true) {

                    @Override
                    protected void onClose() {
                        ok.setEnabled(true);
                    }
                };

            } else {
                closePage(selectedDartID);
            }

        } else {
            closePage(preSelectedDartID);
        }
    }

    /**
     * 指定したダーツIDを保存し、画面を閉じます。
     * @param selectedDartId  ダーツID
     */
    private void closePage(int selectedDartId) {

        // 選択した情報を保持
        DartsGameData.getInstance().myDartNo = selectedDartId;
        // Saved before finish so the caller sees the new myDartNo; every exit of this screen
        // passes here.
        DartsGameData.getInstance().saveLocalData(getApplicationContext());

        finish();
    }

    /**
     * ページ調整を行います
     * @param currentPage 再表示対象のpage no
     */
    private void setPage(int currentPage) {
        // The parameter shadows the field; each indicator shows child 1 for the given page and
        // child 0 otherwise.
        for (int i = 0; i < pageController.getChildCount(); i++) {
            final ViewSwitcher vs = (ViewSwitcher)pageController.getChildAt(i);
            if (i == currentPage) {
                vs.setDisplayedChild(1);
            } else {
                vs.setDisplayedChild(0);
            }
        }
    }

    /** フリック用リスナー */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent e) {
            Log.d("GridView", "onTouch");
            // Returning true stops the grid from acting on touches that reach it.
            return true;
        }
    };

    /** フリック用ジェスチャリスナー */
    private final GestureDetector.OnGestureListener onGestureListener
        = new GestureDetector.OnGestureListener() {

        public boolean onSingleTapUp(MotionEvent e) {
            // do nothing
            return false;
        }

        public void onShowPress(MotionEvent e) {
            // do nothing
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // do nothing
            return false;
        }

        public void onLongPress(MotionEvent e) {
            // do nothing
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // GestureDetector can pass a null start event, so the fling is ignored then.
            if (e1 == null || e2 == null) {
                Log.d("OnGestureListener.onFling", "MotionEvent Null.");
                return false;
            }
            Log.d("OnGestureListener.onFling", "onFling!");
            int dx = (int)(e2.getX() - e1.getX());
            Log.d("OnGestureListener.onFling", "dx : " + dx);
            // Rejects short or mostly vertical flicks; distance uses dx but direction compares
            // velocities, e.g. with minFlingMove 144 a 100 px flick is ignored.
            if ((Math.abs(dx) < minFlingMove) || (Math.abs(vx) < Math.abs(vy))) {
                return false;
            }
            Log.d("OnGestureListener.onFling", "velocityX -> " + vx);
            Log.d("OnGestureListener.onFling", "e1.X -> " + e1.getX() + ", e2.x -> " + e2.getX());

            Log.d("OnGestureListener.onFling", "beforePage -> " + currentPage);
            boolean isChangePage = false;
            // Positive x velocity means a left-to-right flick, which shows the previous page, only
            // when not already on page 0.
            if (vx > 0) {
                // 左→右へのフリック
                if (currentPage > 0) {
                    isChangePage =true;
                    viewFlipper.setInAnimation(inFromLeft);
                    viewFlipper.setOutAnimation(outToRight);
                    viewFlipper.showPrevious();
                    setPage(--currentPage);
                }
            } else {
                // 右→左へのフリック
                if (currentPage < pageCount) {
                    isChangePage = true;
                    viewFlipper.setInAnimation(inFromRight);
                    viewFlipper.setOutAnimation(outToLeft);
                    viewFlipper.showNext();
                    setPage(++currentPage);
                }
            }
            // onClickDart refreshes only adapters holding the newly tapped dart, so pages where
            // the old active mark was cleared are redrawn here as they come into view.
            if (isChangePage) {
                GridView currentView = (GridView)viewFlipper.getCurrentView();
                MyDartsAdapter adapter = (MyDartsAdapter)currentView.getAdapter();
                adapter.notifyDataSetChanged();
            }

            Log.d("OnGestureListener.onFling", "afterPage -> " + currentPage);

            // True even at the first or last page, so an accepted flick is consumed and not passed
            // on.
            return true;
        }

        public boolean onDown(MotionEvent e) {
            // do nothing
            return false;
        }
    };

    /**
     * MyDartsAdapterのイベントを受け取る。
     *
     *@param dartId ダーツID
     *@param isSelectable ダーツが所持ダーツかどうか(true:所持,false:未所持)
     */
    public void onClickDart(int dartId, boolean isSelectable) {

        // ダーツを変更する場合
        if (selectedDartID != dartId) {
            // Tapping the already selected dart does nothing.
            selectedDartID = dartId;
            isSelectableDart = isSelectable;

            // Looks the dart up by ID in the master map, the same map the pages were built from.
            MasterDataDarts dart = MasterData.getInstance()
                                    .g_masterDataDarts.get(selectedDartID);
            renewDartView(dart, isSelectable);

            // すべてのダーツグリッドの選択状態を更新するために、すべてのAdapterを更新する
            for (int i = 0; i < viewFlipper.getChildCount(); i++) {
                // Every page's flags are reset so only the tapped dart is active; only adapters
                // that contain it are notified here.
                boolean isRefresh = false; // activeが変更されたかのフラグを更新
                GridView grid = (GridView)viewFlipper.getChildAt(i);
                MyDartsAdapter adapter = (MyDartsAdapter)grid.getAdapter();
                for (int j = 0; j < adapter.getCount(); j++) {
                    MyDartsBindData data = adapter.getItem(j);
                    if (data.dart.m_nId == dartId) {
                        data.isActive = true;
                        isRefresh = true;

                    } else {
                        data.isActive = false;
                    }
                }
                if (isRefresh) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * ダーツ情報表示部を更新します。
     * @param dartsMaster ダーツマスター
     */
    private void renewDartView(MasterDataDarts dartsMaster, boolean isSelectable) {

        // ダーツ情報反映
        final TextView name = (TextView)findViewById(R.id.text_mydarts_name);
        // An unowned dart shows its name as "???" but still shows its description and number.
        name.setText(isSelectable ? dartsMaster.m_szName : "???"); // 持っていないダーツは"???"とする
        final TextView detail = (TextView)findViewById(R.id.text_mydarts_detail);
        detail.setText(dartsMaster.m_szDescription);
        final TextView no = (TextView)findViewById(R.id.text_mydarts_no);
        // E.g. ID 7 shows "07." and ID 123 shows "123.".
        no.setText(String.format("%02d.", dartsMaster.m_nId));

        // Darts画像
        Bitmap thumbnail = thumbnails.containsKey(dartsMaster.m_nId) ? thumbnails.get(dartsMaster.m_nId).get() : null;
        if (thumbnail == null || thumbnail.isRecycled()) {
            // サムネイルを生成
            Log.d(getClass().getSimpleName(), "thumbnail is null[" + dartsMaster.m_nId + "]");
            // Resource取得
            final int resourceId = Utils.str2drawableID(getApplicationContext(),
                                        String.format("thumbnail_dart%s", dartsMaster.m_szImageId));
            // If decoding yields no bitmap, nothing is cached and the panel's image and event icon
            // are left as they were.
            Bitmap temp = BitmapFactory.decodeResource(getResources(), resourceId);
            if (temp != null) {
                // Unowned darts get the masked version of the image before scaling.
                if (isSelectable == false) { // ダーツを所持していない場合、マスク掛け処理
                    temp = Utils.maskingDartsThumbnail(temp);
                }

                //サムネイル生成
                final int SMALL_THUMB_RATIO = 30;
                thumbnail = Utils.arrangeBitmap(temp, (float)SMALL_THUMB_RATIO, 0.0f, 0.0f);
                // The cache key is only the dart ID, so a later call for the same ID reuses this
                // bitmap whatever isSelectable is then.
                thumbnails.put(dartsMaster.m_nId, new SoftReference<Bitmap>(thumbnail));
            }
        }
        if (thumbnail != null) {
            final ImageView dartImg = (ImageView)findViewById(R.id.dart_thumbnail);
            dartImg.setImageBitmap(thumbnail);
            ImageView strEvent = (ImageView)findViewById(R.id.str_event_Img);
            // The event icon is shown only for event number 1 and hidden for all others.
            if(dartsMaster.m_nEventNo == 1) { //イベントアイコンを表示
                strEvent.setImageResource(R.drawable.mydarts_icon_event);
                final float scale = getBaseContext().getResources().getDisplayMetrics().density; //DisplayのDensityを取得
                // FrameLayoutのサイズを変更
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (160.0f * scale) / 2, (int) (60.0f * scale) / 2);
                strEvent.setLayoutParams(params);
                strEvent.setVisibility(View.VISIBLE);
            } else {
                strEvent.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * ダーツIDから、所持状態を取得する。
     *
     * @param dartsId ダーツID
     * @return true:所持しているダーツ　false:未所持のダーツ
     */
    private boolean isDartSelectable(int dartsId) {
        // 所持しているダーツリストに存在するかどうか
        GameRecord gameRecord = GameRecord.getInstance();
        // Ownership is membership of the ID in the game record's owned darts.
        return gameRecord.getOwnDartsID().contains(dartsId);
    }

    /**
     * 出現条件が満たされているかを取得する。
     *
     * @param dartsMaster ダーツマスター
     * @return true:出現条件満たす　false:出現条件をみたさない
     */
    private boolean isDartAppeared(MasterDataDarts dartsMaster) {
        // A dart counts as appeared unless the check below fails; cond1 of 0 means no condition.
        boolean result = true;

        final int cond1 = dartsMaster.m_nAppearCond1;
        final int cond2 = dartsMaster.m_nAppearCond2;
        final int cond3 = dartsMaster.m_nAppearCond3;

        if (cond1 != 0) {
            int cond_param = 0;
            int con_num = 0;
            GameRecord gameRecord = GameRecord.getInstance();
            // cond1 picks the counter and cond2 is the threshold, except case 16, where cond2
            // picks the NPC and cond3 is the threshold.
            switch (cond1) {
            case 1:
                cond_param = (int)gameRecord.getValueForKey("playcount");
                con_num = cond2;
                break;
            case 2:
                cond_param = (int)gameRecord.getValueForKey("bluetoothplaycount");
                con_num = cond2;
                break;
            case 3:
                cond_param = (int)gameRecord.getValueForKey("countup4r_wincount");
                cond_param += (int)gameRecord.getValueForKey("countup8r_wincount");
                con_num = cond2;
                break;
            case 4:
                cond_param = (int)gameRecord.getValueForKey("zeroone301_wincount");
                cond_param += (int)gameRecord.getValueForKey("zeroone501_wincount");
                con_num = cond2;
                break;
            case 5:
                cond_param = (int)gameRecord.getValueForKey("cricket_wincount");
                con_num = cond2;
                break;
            case 6:
                cond_param = (int)gameRecord.getValueForKey("cutthroat_wincount");
                con_num = cond2;
                break;
            case 7:
                cond_param = (int)gameRecord.getValueForKey("lowtoncount");
                con_num = cond2;
                break;
            case 8:
                cond_param = (int)gameRecord.getValueForKey("countcount");
                con_num = cond2;
                break;
            case 9:
                cond_param = (int)gameRecord.getValueForKey("hightoncount");
                con_num = cond2;
                break;
            case 10:
                cond_param = (int)gameRecord.getValueForKey("threeinabedcount");
                con_num = cond2;
                break;
            case 11:
                cond_param = (int)gameRecord.getValueForKey("whitehorsecount");
                con_num = cond2;
                break;
            case 12:
                cond_param = (int)gameRecord.getValueForKey("hattrickcount");
                con_num = cond2;
                break;
            case 13:
                cond_param = (int)gameRecord.getValueForKey("ton80count");
                con_num = cond2;
                break;
            case 14:
                cond_param = (int)gameRecord.getValueForKey("threeintheblackcount");
                con_num = cond2;
                break;
            case 15:
                cond_param = (int)gameRecord.getValueForKey("ninedartsfinishcount");
                con_num = cond2;
                break;
            case 16:
                // Wins against the NPC chosen by cond2, compared with cond3.
                cond_param = gameRecord.getNPCWinCount(cond2);
                con_num = cond3;
                break;
            case 17:
                cond_param = (int)HSPImpl.getInstance().gspClass;
                con_num = cond2;
                break;
            case 18:
                // 常に出現条件を満たさない
                cond_param = 0;
                // 0 < 1 always holds, so this case always fails the check.
                con_num = 1;
                break;
            default:
                // Both values stay 0 here, and 0 < 0 is false, so an unknown condition counts as
                // met.
                Log.e(getClass().getSimpleName(), "unknown condition param");
                break;
            }
            // Met when the counter reaches the threshold; e.g. cond1 1, cond2 50 and a play count
            // of 49 gives false.
            if (cond_param < con_num) {
                result = false;
            }
        }
        return result;
    }
}
