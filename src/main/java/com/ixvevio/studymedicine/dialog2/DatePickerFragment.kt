/*
 * Shows the platform date picker opened on a stored Calendar. It passes the picked year, month and
 * day to the listener held by the base class.
 */
package com.ixvevio.studymedicine.dialog2

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import java.util.Calendar

/**
 * 选择日期的dialog
 */
class DatePickerFragment() : BaseDialogFragment() {

    /**
     * The month is zero-based, as Calendar counts it.
     */
    interface DateSelectListener {
        fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    private var calendar: Calendar = Calendar.getInstance()

    /**
     * Opens on the given date; the no-argument constructor opens on today.
     */
    constructor(calendar: Calendar) : this() {
        this.calendar = calendar
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is detached. A null listener is skipped. A non-null
        // listener that is not a DateSelectListener throws ClassCastException when a date is set.
        return DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            (getListener() as DateSelectListener?)?.onDateSelected(year, month, day)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}
