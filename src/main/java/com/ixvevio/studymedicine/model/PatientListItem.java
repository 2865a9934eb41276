/*
 * Holds a patient id and name, plus sortLetters, which neither constructor sets, so it reads null
 * until setSortLetters is called.
 */
package com.ixvevio.studymedicine.model;


public final class PatientListItem {
    private String patientId;
    private String patientName;
    private String sortLetters;

    public PatientListItem(String patientId, String patientName) {
        this.patientId = patientId;
        this.patientName = patientName;
    }

    /**
     * Leaves every field null, so the id and name must then come through the setters.
     */
    public PatientListItem(){}

    public final String getPatientId() {
        return this.patientId;
    }

    public final String getPatientName() {
        return this.patientName;
    }

    public final String getSortLetters() {
        return this.sortLetters;
    }

    public final void setPatientId(String value) {
        this.patientId= value;
    }

    public final void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public final void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

}
