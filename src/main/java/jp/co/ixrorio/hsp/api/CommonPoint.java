package jp.co.ixrorio.hsp.api;

/**
 * GSPのCommon Point Service用のI/Fを提供します。
 */
public interface CommonPoint {
    /**
     * インスタンスを生成した呼び出しプロセスに対しての最新ポイントを取得します。
     * 
     * @param appId 在庫識別ID(APPID)を設定します。
     * @param profileId プロファイルID(DL/TEST)を設定します。
     * @param keyNo API取得キーNoを設定します。
     * @param ticket チケットを設定します。
     * 
     * @return レスポンスを返却します。
     */
    Response select(int appId, String profileId, int keyNo, long ticket);

    /**
     * インスタンスを生成した呼び出しプロセスに対しての関連UserNoの最新ポイントを取得します。
     * 
     * @param appId 在庫識別ID(APPID)を設定します。
     * @param profileId プロファイルID(DL/TEST)を設定します。
     * @param keyNo API取得キーNoを設定します。
     * @param targetUserNoList 対象となるUserNoを自身のUserNoも含めて指定します。
     * 
     * @return レスポンスを返却します。
     */
    Response select(int appId, String profileId, int keyNo, long[] targetUserNoList);

    /**
     * GSPのCommon Point(共有ポイント)に対し、ポイント操作を実行します。
     * 
     * @param appId 在庫識別ID(APPID)を設定します。
     * @param profileId プロファイルID(DL/TEST)を設定します。
     * @param keyNo API取得キーNoを設定します。
     * @param ticket チケットを設定します。
     * @param ponit 操作対象の数値を設定します。
     * @param operation 操作種別を指定します。
     * @param referer リファラを指定します。
     * @param userNo 実行ユーザのUserNoを指定します。
     * 
     * @return レスポンスを返却します。
     */
    Response update(int appId, String profileId, int keyNo, String ticket, long ponit,
            String operation, long referer, long userNo);

}
