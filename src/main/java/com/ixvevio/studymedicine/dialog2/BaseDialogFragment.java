/*
 * Stores one untyped listener that subclasses cast to their own callback interface. It also builds
 * a title-less Dialog with a given layout on the host activity.
 */
package com.ixvevio.studymedicine.dialog2;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Base of the app's choice dialogs: holds the caller's listener and builds a dialog from a layout.
 */
public class BaseDialogFragment extends DialogFragment {
    /**
     * Held as Object and may be null; each subclass decides the type it casts to.
     */
    private Object listener;

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public Object getListener() {
        return listener;
    }

    public Dialog createDialog(int layoutRes) {
        // Needs an attached activity, so call it only while the fragment is attached, such as from
        // onCreateDialog.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutRes);
        return dialog;
    }
}
