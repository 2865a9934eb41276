package com.ixvevio.studymedicine.dialog2

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import com.ixvevio.studymedicine.R

/**
 * 选择图片的dialog
 */
class ChooseImageDialog() : BaseDialogFragment() {

    /**
     * The listener comes through this constructor. The no-argument constructor is what Android
     * uses when re-creating the fragment.
     */
    constructor(listener: ConfirmListener) : this() {
        setListener(listener)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = createDialog(R.layout.dialog_choose_image)

        val btnCamera = dialog.findViewById<Button>(R.id.dialog_choose_camera)
        val btnAlbum = dialog.findViewById<Button>(R.id.dialog_choose_album)

        // Camera maps to onConfirm and album to onCancel. The cast throws if the listener is not a
        // ConfirmListener.
        btnCamera.setOnClickListener { (getListener() as ConfirmListener).onConfirm() }
        btnAlbum.setOnClickListener { (getListener() as ConfirmListener).onCancel() }

        return dialog
    }
}
