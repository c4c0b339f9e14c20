package com.ixrorio.hsp.payment.purchase;

import android.app.Activity;

/**
 * 스토어에 대한 결제 요청
 *
 */
public interface StoreAction {
    /**
     * Implementations come from StoreActionFactory by StoreId.
     */
    public boolean purchase(Activity activity, String productId, String orderNo);
}
