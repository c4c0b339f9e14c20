/*
 * Reference-counted wait dialog. The first show posts creation of a ProgressDialog to the
 * context's main thread, later shows only raise the count, and hide lowers it and dismisses the
 * dialog once it reaches zero. All three calls synchronize on the instance.
 */
package jp.co.ixrorio.hsp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import jp.co.ixrorio.hsp.api.Log;

public class PleaseWait {

    private static final String DEFAULT_MESSAGE = "通信中...";

    protected ProgressDialog progressDialog;

    /**
     * Number of show calls not yet matched by hide.
     */
    protected int refCount = 0;

    public synchronized void show(final Context context) {
        show(context, DEFAULT_MESSAGE);

    }

    public synchronized void show(final Context context, final String message) {
        if(refCount <= 0) {
            refCount = 1;
			new Handler(context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
			        synchronized (PleaseWait.this) {
			            // Checked again under the lock because hide may run before this post
			            // executes. After show then hide, refCount is 0 here, so no dialog
			            // appears.
			            if(refCount > 0 && progressDialog == null) {
			                progressDialog = ProgressDialog.show(context, "Please wait", message);
			            }
			        }
				}
			});
            Log.d(getClass().getSimpleName(), "++++++++++ PleaseWait Show [" + refCount + "]");
        } else {
            refCount ++ ;
            Log.d(getClass().getSimpleName(), "++++++++++ PleaseWait Add RefCount [" + refCount + "]");
        }
    }

    public synchronized void hide() {
        // Extra hides can push the count below zero while no dialog exists. show treats any value
        // of zero or less as a first call and resets it to 1.
        refCount -- ;
        Log.d(getClass().getSimpleName(), "++++++++++ PleaseWait Hide [" + refCount + "]");
        if(refCount <= 0 && progressDialog != null) {
            refCount = 0;
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isShow() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
