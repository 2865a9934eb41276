package com.ixvevio.studymedicine.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.dialog2.BaseDialogFragment
import com.ixvevio.studymedicine.dialog2.TextActionListener

/**
 * The no-argument constructor lets the framework recreate this fragment; the listener is set only
 * through the secondary constructor.
 */
class ChooseEventTypeDialog() : BaseDialogFragment() {
    constructor(listener: TextActionListener) : this() {
        setListener(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(R.layout.dialog_choose_event_type)
        val buttonSelect: Button = dialog.findViewById(R.id.dialog_choose_free_lecture)
        val buttonEdit: Button = dialog.findViewById(R.id.dialog_choose_charge_course)
        val buttonRemove: Button = dialog.findViewById(R.id.dialog_choose_job)
        // Each button passes its own label text; the cast throws if the listener is not a
        // TextActionListener.
        buttonSelect.setOnClickListener { (listener as TextActionListener).onSelect(buttonSelect.text.toString()) }
        buttonEdit.setOnClickListener { (listener as TextActionListener).onEdit(buttonEdit.text.toString()) }
        buttonRemove.setOnClickListener { (listener as TextActionListener).onRemove(buttonRemove.text.toString()) }
        return dialog
    }

}
