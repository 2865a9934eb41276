/*
 * Declares three callbacks, one per choice, each receiving the chosen button's label text.
 */
package com.ixvevio.studymedicine.dialog2;

/**
 * Three-choice dialog callbacks, each given the chosen button's label (ChooseEventTypeDialog).
 */
public interface TextActionListener {
    void onFreeLecture(String label);

    void onChargeCourse(String label);

    void onJob(String label);
}
