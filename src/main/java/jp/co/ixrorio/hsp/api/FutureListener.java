/*
 * Callback that is handed the finished Future so it can read its state and result.
 */
package jp.co.ixrorio.hsp.api;

public interface FutureListener<V> {
    void operationCompleted(Future<V> future);
}
