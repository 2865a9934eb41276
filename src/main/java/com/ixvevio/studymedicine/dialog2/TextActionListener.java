package com.ixvevio.studymedicine.dialog2;

/**
 * Three-choice dialog callbacks, each given the chosen button's label (ChooseEventTypeDialog).
 */
public interface TextActionListener {
    void onSelect(String label);

    void onEdit(String label);

    void onRemove(String label);
}
