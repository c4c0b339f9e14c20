/*
 * Records and reads, per notice id, the time a notice was saved, as a yyyyMMddHHmmss string in one
 * private preferences file under the key HSP_NOTICE_ plus the id. Loading falls back to the
 * current time when nothing is stored, so a notice never saved reads as just now.
 */
package com.nhn.ixrorio.nomad.cs.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrorio.nomad.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PreferenceUtil {
    private static final String logTag = "PreferenceUtil";
    private static final String noticeKeyPrefix = "HSP_NOTICE_";

    public static String loadNoticeTimestamp(Context context, int noticeId) {
        // The current time is formatted first so it serves as the default both when the
        // preferences are null and when the key is absent; for id 7 the key read is HSP_NOTICE_7.
        String d = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        SharedPreferences pref = context.getSharedPreferences("com.ixrorio.android.hspls",
                Context.MODE_PRIVATE);
        if (pref == null) {
            Log.i(logTag, "SharedPreferences(" + noticeId + ") is null");
        } else {
            d = pref.getString(noticeKeyPrefix + String.valueOf(noticeId), d);
        }
        Log.i(logTag, "timestamp :" + d);
        return d;
    }

    public static void saveNoticeTimestamp(Context context, int noticeId) {
        String d = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        SharedPreferences pref = context.getSharedPreferences("com.ixrorio.android.hspls",
                Context.MODE_PRIVATE);
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putString(noticeKeyPrefix + String.valueOf(noticeId), d);
                // commit writes synchronously, so a load right after this returns sees the new
                // value.
                editor.commit();
            }
        }
    }
}
