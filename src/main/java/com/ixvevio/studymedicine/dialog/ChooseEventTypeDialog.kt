/*
 * Shows a dialog with three buttons: free lecture, charge course and job. The tapped choice goes
 * to the listener held by BaseDialogFragment. The secondary constructor stores that listener
 * before the dialog is built.
 */
package com.ixvevio.studymedicine.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.dialog2.BaseDialogFragment
import com.ixvevio.studymedicine.dialog2.TextActionListener

class ChooseEventTypeDialog() : BaseDialogFragment() {
    constructor(listener: TextActionListener) : this() {
        setListener(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // All three lookups must find their views in the layout that createDialog uses, since each
        // result is held as a non-null Button.
        val dialog = createDialog(R.layout.dialog_choose_event_type)
        val buttonFreeLecture: Button = dialog.findViewById(R.id.dialog_choose_free_lecture)
        val buttonChargeCourse: Button = dialog.findViewById(R.id.dialog_choose_charge_course)
        val buttonJob: Button = dialog.findViewById(R.id.dialog_choose_job)
        // Each button passes its own label text; the cast throws if the listener is not a
        // TextActionListener.
        buttonFreeLecture.setOnClickListener { (listener as TextActionListener).onFreeLecture(buttonFreeLecture.text.toString()) }
        buttonChargeCourse.setOnClickListener { (listener as TextActionListener).onChargeCourse(buttonChargeCourse.text.toString()) }
        buttonJob.setOnClickListener { (listener as TextActionListener).onJob(buttonJob.text.toString()) }
        return dialog
    }

}
