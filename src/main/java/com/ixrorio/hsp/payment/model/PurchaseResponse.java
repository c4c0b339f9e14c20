/*
 * Response subtype built from a single status code, with a toString showing that status.
 */
package com.ixrorio.hsp.payment.model;

import com.ixrorio.hsp.mhg.response.Response;

/**
 * 현재 진행 상태 조회 응답
 *
 */
public class PurchaseResponse extends Response {

    public PurchaseResponse(int status) {
        super(status);
    }

    @Override
    public String toString() {
        return "PurchaseResponse [status=" + status + "]";
    }

}
