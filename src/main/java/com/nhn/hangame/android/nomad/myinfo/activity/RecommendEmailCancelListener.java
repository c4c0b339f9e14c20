/*
 * Dismisses the dialog whose button was clicked and swallows any exception that dismiss throws.
 */
package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

final class RecommendEmailCancelListener implements DialogInterface.OnClickListener {
    private RecommendItemClickListener recommendListener;

    RecommendEmailCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
