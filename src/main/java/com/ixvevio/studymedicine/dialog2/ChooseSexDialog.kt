package com.ixvevio.studymedicine.dialog2

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.ixvevio.studymedicine.R

/**
 * 选择性别的dialog
 */
class ChooseSexDialog() : BaseDialogFragment() {

    /**
     * The listener comes through this constructor. The no-argument constructor is what Android
     * uses when re-creating the fragment.
     */
    constructor(listener: ToggleListener) : this() {
        setListener(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(R.layout.dialog_choose_sex)

        val btnMale = dialog.findViewById<Button>(R.id.dialog_choose_man)
        val btnFemale = dialog.findViewById<Button>(R.id.dialog_choose_woman)


        // Male maps to onPositive and female to onNegative. The cast throws if the listener is not
        // a ToggleListener.
        btnMale.setOnClickListener { ( getListener() as ToggleListener ).onPositive()  }
        btnFemale.setOnClickListener { ( getListener() as ToggleListener ).onNegative()  }

        return dialog
    }
}
