/*
 * Pairs a label with a value as two strings; both setters take a parameter named value, and each
 * stores it into its own field.
 */
package com.ixvevio.studymedicine.model;


public final class SymptomThink {
    private String label;
    private String value;

    public final String getLabel() {
        return this.label;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

}
