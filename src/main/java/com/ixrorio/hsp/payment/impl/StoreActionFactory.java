/*
 * Maps a store identifier to its purchase implementation, returning the SoftBank purchase
 * singleton for JAPAN_SOFTBANK_PAYMENT.
 */
package com.ixrorio.hsp.payment.impl;

import com.ixrorio.hsp.payment.constant.StoreId;
import com.ixrorio.hsp.payment.purchase.StoreAction;
import com.ixrorio.hsp.payment.softbank.purchase.SoftBankPurchase;

/**
 * Store action factory <br>
 * 스토어 별 구현체 생성한다.
 *
 */
public class StoreActionFactory {
    
    /**
     * 스토어 Action 객체를 생성한다.
     *
     * @return 스토어 action 객체
     * @throws Exception
     */
    public static StoreAction getStoreAction(StoreId storeId) throws Exception {
        
        try {
            StoreAction storeAction = null;
            
            // Any other id falls to default and yields null, so callers must check the result. A
            // null storeId makes the switch throw NullPointerException, which the catch wraps.
            switch (storeId){
                case JAPAN_SOFTBANK_PAYMENT:
                    storeAction = SoftBankPurchase.getInstance();
                                
                    break;
                default:
                    break;
            }
            
            return storeAction;
        } catch (Exception e) {
            // The original exception is kept as the cause.
            throw new Exception("Cannot get the Store Action class.", e);
        }

    }

}
