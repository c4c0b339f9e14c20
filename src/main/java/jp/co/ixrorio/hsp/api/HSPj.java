/*
 * Declares the entry point an Android app uses to reach the platform: configuration, activity
 * lifecycle hooks, launch-server state, login, user profiles, rankings, achievements, platform
 * pages, relations, tickets, and the GSP data store and common point calls. Most operations return
 * a Future, so their results arrive asynchronously and are read through get or a FutureListener. A
 * smaller group, including isOnline, getConnectState, getMemberNo, getUserPhotoUrl, getTicket and
 * getVersion, answers directly. The GSP calls resolve to a Response, which exposes the HTTP
 * status, success flag, JSON body and any error.
 */
package jp.co.ixrorio.hsp.api;

import android.app.Activity;
import android.content.Intent;

import com.ixrorio.hsp.mhg.MobileIxrorio;
import com.ixrorio.hsp.mhg.MobileIxrorioNomad;
import com.ixrorio.hsp.mhg.UserState;
import com.ixrorio.hsp.mhg.response.AchieveInfoList;
import com.ixrorio.hsp.mhg.response.RankingInfoList;
import com.ixrorio.hsp.mhg.response.RankingScoreList;
import com.ixrorio.hsp.mhg.response.UserList;
import com.ixrorio.hsp.mhg.response.UserProfile;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * HSP(IxroRio Social Platform)の機能にアクセスするインターフェース
 * HSP-Java API(hspj)のエントリーポイントとなるインターフェイス。
 * </pre>
 */
public interface HSPj {
    HSPjConfig getConfig();

    boolean startActivityForResult(Intent intent, int requestCode);

    boolean isOnline();

    /**
     * onResume, onPause and onDestroy take the Activity whose lifecycle they follow; only onResume
     * returns a Future, which carries an LncState.
     */
    Future<LncState> onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Takes the same three arguments as Activity.onActivityResult, so the host activity can pass
     * its callback straight through.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * getLncState yields an LncState and getLncInfoMap a raw map; each takes a forceUpdate flag
     * per call. LncState.getCurrentState reads its code from the "state" entry of a map of this
     * shape.
     */
    Future<LncState> getLncState(Activity activity, boolean forceUpdate);

    Future<Map<String, Object>> getLncInfoMap(final Activity activity, boolean forceUpdate);

    Future<Boolean> tryAutoLogin(Activity activity);

    Future<Boolean> login(Activity activity);

    UserState.ConnectState getConnectState();

    long getMemberNo();

    Future<UserProfile> getUserProfile();

    Future<UserProfile> getUserProfile(long memberNo);

    Future<String> getGameUserData(long memberNo);

    /**
     * Returns the String directly rather than a Future, unlike the profile and game-data lookups
     * around it.
     */
    String getUserPhotoUrl(long memberNo, int sizeLevel);

    /**
     * Ranking posts and achievement unlocks each come as a plain form and an Ex form with
     * identical parameters.
     */
    Future<Boolean> postRankingScore(Activity activity, int rankingId, double rankingScore);

    Future<Boolean> postRankingScoreEx(Activity activity, int rankingId, double rankingScore);

    /**
     * rankingIds is varargs, so one call can ask for several rankings for one member and period.
     */
    Future<List<RankingScoreList.RankingScore>> getRankingScoreList(
            Activity activity,
            long memberNo,
            MobileIxrorioNomad.RankingPeriod rankingPeriod,
            int... rankingIds);

    Future<RankingInfoList> getRankingInfoList(Activity activity);

    /**
     * Achievements can be named either by a String key or by an int item number, each with a plain
     * and an Ex form, which gives four overloads.
     */
    Future<Boolean> unlockAchievement(Activity activity, String achieveItemKey);

    Future<Boolean> unlockAchievementEx(Activity activity, String achieveItemKey);

    Future<Boolean> unlockAchievement(Activity activity, int achieveItemNo);

    Future<Boolean> unlockAchievementEx(Activity activity, int achieveItemNo);

    Future<Integer> getAchieveTotalPoint(Activity activity, long memberNo);

    Future<List<Boolean>> checkAchieveList(Activity activity, long memberNo, String... searchKey);

    Future<List<AchieveInfoList.AchieveInfo>> getAchieveInfoList(Activity activity);

    /**
     * launchWebView is the only page launcher that returns nothing and takes an explicit title and
     * URL; every launch…Page method and launchNomadUI resolves to a Boolean.
     */
    void launchWebView(Activity activity, String title, String url);

    Future<Boolean> launchMessagesPage(Activity activity);

    Future<Boolean> launchGamePlusPage(Activity activity);

    Future<Boolean> launchAchievementsPage(Activity activity);

    Future<Boolean> launchMyInfoPage(Activity activity);

    Future<Boolean> launchCustomerCenterPage(Activity activity);

    Future<Boolean> launchRankingsPage(Activity activity);

    Future<Boolean> launchFriendsPage(Activity activity);

    /**
     * Among the page launchers, only this one takes a memberNo, which selects whose page is shown.
     */
    Future<Boolean> launchUserInfoPage(Activity activity, long memberNo);

    Future<Boolean> launchAddFriendsPage(Activity activity);

    Future<Boolean> launchNomadUI(Activity activity);

    /**
     * startIndex and maxSize select a window of the relation list for the given RelationsType.
     */
    Future<List<UserList.UserInfo>> getRelations(
            MobileIxrorio.RelationsType relationsType,
            int startIndex,
            int maxSize);

    /**
     * インスタンス生成時に保持したチケットを返却します。
     * 
     * @return チケットを返却します。
     */
    String getTicket();

    /**
     * 最新チケットを返却します。
     * 
     * @return チケットを返却します。
     */
    Future<String> getTicketAsync();

    /**
     * @return HSPjインスタンスのバージョン情報を返却します。
     */
    String getVersion();

    /**
     * @return 最後にデバイスがリセットされた時間を返却します。
     */
    @Deprecated
    long getLastDeviceResetTime();

    /**
     * 保持したクリア時間情報をクリアします。
     * 
     * @return 直前のクリア結果を返却します。クリアしていない場合はfalseです。
     */
    boolean clearDeviceResetFlag();

    /**
     * GSPのData Store Service情報を保存します。
     */
    Future<Response> gspDataStoreUpdate(String data);

    /**
     * GSPのData Store Service情報を取得します。
     */
    Future<Response> gspDataStoreSelect();

    /**
     * GSPのData Store Service情報を取得します。ユーザ指定です。
     */
    Future<Response> gspDataStoreSelect(long userNo);

    /**
     * GSPのCommon Point Service情報を取得します。ポイント番号のみ指定です。
     */
    Future<Response> gspCommonPointSelect(int pointNo);

    /**
     * GSPのCommon Point Service情報を取得します。ポイント番号とユーザ指定です。
     */
    Future<Response> gspCommonPointSelect(int pointNo, long appUserNo);

    /**
     * GSPのCommon Point Service情報を取得します。ポイント番号とユーザ指定(複数)です。
     */
    Future<Response> gspCommonPointSelect(int pointNo, long... appUserNos);

    /**
     * GSPのCommon Point Service情報を更新します。
     * 
     * @param pointNo HSP-Gameでの在庫種別です
     * @param updatePoint ポイント番号
     * @param referer 変更時に付与されるユーザリファラ情報
     * @param operation 変更時に付与されるオペレーション情報
     */
    Future<Response> gspCommonPointUpdate(int pointNo, long updatePoint, long referer,
            String operation);

    /**
     * GSPのCommon Point Service情報を更新します。Ex版です。
     * 
     * @param pointNo HSP-Gameでの在庫種別です
     * @param updatePoint ポイント番号
     * @param referer 変更時に付与されるユーザリファラ情報
     * @param operation 変更時に付与されるオペレーション情報
     */
    Future<Response> gspCommonPointUpdateEx(int pointNo, long updatePoint, long referer,
            String operation);
}
