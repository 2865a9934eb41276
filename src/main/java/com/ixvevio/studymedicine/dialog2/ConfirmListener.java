/*
 * Declares the confirm and cancel callbacks of a two-choice dialog.
 */
package com.ixvevio.studymedicine.dialog2;

/**
 * Two-choice dialog callbacks (ChooseImageDialog: camera = confirm, album = cancel).
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
