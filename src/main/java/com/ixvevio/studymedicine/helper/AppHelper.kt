/*
 * Static helpers for the session and the soft keyboard. logout clears the stored user, the
 * broadcast sends FinishManager's finish action, and the keyboard helpers act on the view that
 * currently has focus in the given activity.
 */
package com.ixvevio.studymedicine.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import com.ixvevio.other.FinishManager
import com.ixvevio.studymedicine.StudyMedicineApplication

object AppHelper {

    // Drops the stored user.
    @JvmStatic
    fun logout() {
        StudyMedicineApplication.instance.setUser(null)
    }

    // Closes every open activity of the app.
    @JvmStatic
    fun sendLogoutBroadcast(context: Context) {
        context.sendBroadcast(Intent(FinishManager.getInstance().finishAction))
    }

    @JvmStatic
    fun showKeyboard(activity: Activity?) {
        // Does nothing when the activity is null or no view has focus.
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
