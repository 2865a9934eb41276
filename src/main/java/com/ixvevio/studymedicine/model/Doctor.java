/*
 * Holds a doctor's id and name, filled through the two-argument constructor or the setters. It
 * also holds sortLetters, which neither constructor sets, so it stays null until setSortLetters is
 * called.
 */
package com.ixvevio.studymedicine.model;


public final class Doctor {
    private String doctorId;
    private String doctorName;
    private String sortLetters;

    public Doctor(String doctor_id, String doctor_name) {
        this.doctorId = doctor_id;
        this.doctorName = doctor_name;
    }

    /**
     * Leaves all three fields null, so the id and name must come through the setters.
     */
    public Doctor(){}

    public final String getDoctorId() {
        return this.doctorId;
    }

    public final String getDoctorName() {
        return this.doctorName;
    }

    public final String getSortLetters() {
        return this.sortLetters;
    }

    public final void setDoctorId(String value) {
        this.doctorId = value;
    }

    public final void setDoctorName(String value) {
        this.doctorName = value;
    }

    public final void setSortLetters(String value) {
        this.sortLetters = value;
    }
}
