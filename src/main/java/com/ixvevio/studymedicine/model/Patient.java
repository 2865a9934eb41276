/*
 * Holds one patient's details as strings, plus a list of custom Attribute entries. It is built
 * either empty, to be filled through the setters, or from a PatientInfoTable row together with an
 * attribute list. In the second case the patient id and sale values are turned into text. Getters
 * and setters pass references straight through without copying.
 */
package com.ixvevio.studymedicine.model;


import com.ixvevio.studymedicine.db.PatientInfoTable;

import java.util.ArrayList;
import java.util.List;

public final class Patient {
    private String allergyHistory;
    private String birth;
    private ArrayList<Attribute> customAttributeList;
    private String householdAddress;
    private String idCard;
    private String mobile;
    private String pastMiHistory;
    private String patientId;
    private String patientName;
    private String sale;

    public Patient(){}
    /**
     * Copies each column value from info into the matching field. Both arguments must be non-null:
     * info is dereferenced right away, and ArrayList.addAll throws on a null list.
     */
    public Patient(PatientInfoTable info, List<Attribute> list) {
        this.allergyHistory = info.getALLERGY_HISTORY();
        this.birth = info.getBIRTH();
        this.householdAddress = info.getHOUSEHOLD_ADDRESS();
        this.idCard = info.getID_CARD();
        this.mobile = info.getMOBILE();
        this.pastMiHistory = info.getPAST_MI_HISTORY();
        this.patientName = info.getPATIENT_NAME();
        // String.valueOf stores the value in its text form, so an id of 42 is held as "42".
        this.patientId = String.valueOf(info.getLDB_PATIENT_ID());
        // Sale goes through String.valueOf the same way, so this field always holds text and is
        // read back as a String.
        this.sale = String.valueOf(info.getSALE());
        // A new list is built and filled, so later changes to the caller's list do not reach this
        // patient; the Attribute objects themselves are still shared.
        final ArrayList<Attribute> customAttributeList = new ArrayList<Attribute>();
        customAttributeList.addAll(list);
        this.customAttributeList = customAttributeList;
    }

    public final String getAllergyHistory() {
        return this.allergyHistory;
    }

    public final String getBirth() {
        return this.birth;
    }

    /**
     * Returns the stored list itself, so any caller that modifies it changes this patient's
     * attributes.
     */
    public final ArrayList<Attribute> getCustomAttributeList() {
        return this.customAttributeList;
    }

    public final String getHouseholdAddress() {
        return this.householdAddress;
    }

    public final String getIdCard() {
        return this.idCard;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final String getPastMiHistory() {
        return this.pastMiHistory;
    }

    public final String getPatientId() {
        return this.patientId;
    }

    public final String getPatientName() {
        return this.patientName;
    }

    public final String getSale() {
        return this.sale;
    }

    public final void setAllergyHistory(String allergyHistory) {
        this.allergyHistory = allergyHistory;
    }

    public final void setBirth(String birth) {
        this.birth = birth;
    }

    public final void setCustomAttributeList(ArrayList<Attribute> customAttributeList) {
        this.customAttributeList = customAttributeList;
    }

    public final void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public final void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setPastMiHistory(String pastMiHistory) {
        this.pastMiHistory = pastMiHistory;
    }

    public final void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public final void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public final void setSale(String sale) {
        this.sale = sale;
    }
}
