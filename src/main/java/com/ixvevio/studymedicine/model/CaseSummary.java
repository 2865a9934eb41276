/*
 * Holds one case summary: doctor and patient ids and names, a description, symptoms, a type and a
 * visit time, all as strings, plus a list of CaseAttachment entries. Each getter returns the
 * stored reference and each setter replaces it, with no checks or copying. An unset field reads as
 * null, and the expand flag reads as false.
 */
package com.ixvevio.studymedicine.model;


import java.util.List;

public final class CaseSummary {
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getAttDtoList.
     */
    private List<CaseAttachment> attDtoList;
    private String doctorId;
    private String doctorName;
    /**
     * Nothing else here reads or writes this flag; only isExpand and setExpand touch it, and it
     * starts false.
     */
    private boolean isExpand;
    private String medicalDesc;
    private String medicalId;
    private String patientName;
    private String symptoms;
    private String type;
    /**
     * Held as raw text; nothing here parses or checks its format, so callers that compare times
     * must parse it themselves.
     */
    private String visitTime;

    public final List<CaseAttachment> getAttDtoList() {
        return this.attDtoList;
    }

    public final String getDoctorId() {
        return this.doctorId;
    }

    public final String getDoctorName() {
        return this.doctorName;
    }

    public final String getMedicalDesc() {
        return this.medicalDesc;
    }

    public final String getMedicalId() {
        return this.medicalId;
    }

    public final String getPatientName() {
        return this.patientName;
    }

    public final String getSymptoms() {
        return this.symptoms;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVisitTime() {
        return this.visitTime;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setAttDtoList(List<CaseAttachment> value) {
        this.attDtoList = value;
    }

    public final void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public final void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public final void setMedicalDesc(String medicalDesc) {
        this.medicalDesc = medicalDesc;
    }

    public final void setMedicalId(String medicalId) {
        this.medicalId = medicalId;
    }

    public final void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public final void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

}
