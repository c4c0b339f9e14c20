/*
 * Describes an asynchronous result that callers can check for completion, cancellation or timeout,
 * wait on, or observe through listeners before reading the value with get.
 */
package jp.co.ixrorio.hsp.api;

import android.os.Handler;

/**
 * 非同期処理の状況を表現するためのインターフェースです。
 * <p>
 * このインターフェイスでは、非同期処理のキャンセル状態の確認・終了待ち・完了時の呼び出しの登録が可能です。
 * 完了時の動作はこのインターフェイスを返却するAPIの引数で指定またはデフォルトの呼び出しｽﾚｯﾄﾞで動作します。
 * 無指定の場合はGUIｽﾚｯﾄﾞでFutureListener#operationCompletedが呼び出されます。
 * </p>
 * 
 * @param <V> 処理結果の型
 */
public interface Future<V> {
    boolean isDone();

    boolean isCancelled();

    boolean isTimeout();

    /**
     * await and awaitUninterruptibly both return this Future so get can be chained after waiting;
     * only await passes on an interruption.
     */
    Future<V> await() throws InterruptedException;

    Future<V> addListener(FutureListener<V> listener);

    Future<V> addListener(Handler handler, FutureListener<V> listener);

    Future<V> awaitUninterruptibly();

    V get();
}
