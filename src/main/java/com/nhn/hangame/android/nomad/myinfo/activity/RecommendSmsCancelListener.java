package com.nhn.hangame.android.nomad.myinfo.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog whose button was clicked and swallows any exception that dismiss throws.
 */
final class RecommendSmsCancelListener implements DialogInterface.OnClickListener {
    private RecommendItemClickListener recommendListener;

    RecommendSmsCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }
}
