package jp.co.ixrorio.hsp.api;

/**
 * GSPのData Store Service用のI/Fを提供します。
 */

public interface DataStore {
    /**
     * インスタンスを生成した呼び出しプロセスに対しての最新データを取得します。
     * 
     * @param appId 在庫識別ID(APPID)を指定します。
     * @param secureAuthKey キーを指定します。
     * @param revision リビジョンを指定します。
     * 
     * @return レスポンスを返却します。
     */
    Response select(int appId, String secureAuthKey, long revision);

    /**
     * インスタンスを生成した呼び出しプロセスに対してのデータを保存します。
     * 
     * @param appId 在庫識別ID(APPID)を指定します。
     * @param secureAuthKey キーを指定します。
     * @param revision リビジョンを指定します。
     * @param ticket チケットを指定します。
     * @param data 保存するデータを指定します。
     * 
     * @return レスポンスを返却します。
     */
    Response update(int appId, String secureAuthKey, long revision, String ticket, String data);

}
