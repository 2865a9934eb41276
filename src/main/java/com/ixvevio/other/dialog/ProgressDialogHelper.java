/*
 * Keeps one shared ProgressDialog across callers: show builds or reuses it and updates title,
 * message and cancelability, while dismiss closes it and drops the reference so the next show
 * builds a new one.
 */
package com.ixvevio.other.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 描述：可以使用在加载框或者返回按钮锁定的地方
 */
public class ProgressDialogHelper {

    private static ProgressDialogHelper instance = new ProgressDialogHelper();

    private ProgressDialog dialog;

    private ProgressDialogHelper () {}

    public static ProgressDialogHelper getInstance() {
        return instance;
    }

    public void show(Context context, String message) {
        show(context, null, message);
    }

    public void show(Context context, String title, String message) {
        show(context, title, message, false, null);
    }

    public void show(Context context, String title, String message, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // A null context makes the call do nothing.
        if (context == null) {
            return;
        }
        // One dialog is reused until dismiss clears it, or until the activity it was built on
        // finishes, since its window goes with that activity. While it is reused, the context
        // passed in is not used.
        Activity owner = dialog == null ? null : dialog.getOwnerActivity();
        if (owner != null && owner.isFinishing()) {
            dialog = null;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            if (context instanceof Activity) {
                dialog.setOwnerActivity((Activity) context);
            }
        }
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // A null listener leaves any earlier dismiss listener on a reused dialog in place.
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        dialog.show();
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            // The reference is non-null here only when dismiss threw before clearing it; cancel is
            // tried before dropping it.
            if (dialog != null) {
                dialog.cancel();
                dialog = null;
            }
        }
    }
}
