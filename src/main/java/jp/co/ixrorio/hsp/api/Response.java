package jp.co.ixrorio.hsp.api;

import org.json.JSONObject;

/**
 * APIのレスポンスを取得するためのインターフェイスです。
 */
public interface Response {
    /**
     * @return レスポンス取得時のHTTP Statusを返却します。
     */
    int getHttpStatusCode();

    /**
     * @return レスポンスが正常に取得または対象件数が0件の場合にtrueを返します。
     */
    boolean isSuccess();

    /**
     * @return 正常にレスポンスを取得出来た場合、レスポンスのJSONオブジェクトを返却します。
     */
    JSONObject get();

    /**
     * @return 正常にレスポンスを取得出来た場合trueを返します。
     */
    boolean hasResponse();

    /**
     * @return 異常時に例外が発生した場合、その例外を返却します。
     */
    Throwable getError();

    /**
     * @return 異常時に例外が発生した場合、その時のエラーコードを返却します。
     */
    String getErrorContent();
}
