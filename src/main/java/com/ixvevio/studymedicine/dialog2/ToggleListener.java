/*
 * Declares the two callbacks of a two-way choice dialog.
 */
package com.ixvevio.studymedicine.dialog2;

/**
 * Two-way toggle dialog callbacks (ChooseSexDialog: man = positive, woman = negative).
 */
public interface ToggleListener {
    void onPositive();

    void onNegative();
}
