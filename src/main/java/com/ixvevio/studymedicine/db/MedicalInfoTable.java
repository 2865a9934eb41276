/*
 * Holds one medical record as public mutable fields. The record is filled either from a
 * PatientCondition, which gives TYPE 1 and the full set of text fields, or from a bare visit time
 * and text, which gives TYPE 0. Both filling constructors stamp the current user id, the LDB_
 * patient and teacher ids, an EditAction ordinal as the edit flag, and creation and modify times
 * from CaseHistoryManager. update later rewrites the condition-derived text, the flag and the
 * modify time on an existing instance. Each field also has a plain getter and setter.
 */
package com.ixvevio.studymedicine.db;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.EditAction;
import com.ixvevio.studymedicine.model.PatientCondition;

/**
 * The String fields start at "", so an instance made with the no-argument constructor holds no
 * null string until a null is passed in through a setter or the four-argument constructor.
 */
public final class MedicalInfoTable {
    public String MEDICAL_DESC = "";

    public String REMARK = "";

    // 0:陈述, 1：症状体征
    public int TYPE;

    /**
     * Stores an EditAction ordinal rather than the constant, so reordering the EditAction
     * constants changes the meaning of flags already stored.
     */
    public int MODIFY_FLAG;

    /**
     * Text from CaseHistoryManager.getCurrentDateTime, written by both filling constructors and
     * again by each update call.
     */
    public String MODIFY_DATE = "";

    /**
     * MEDICAL_ID, PATIENT_ID and TEACHER_ID are never set by the constructors or update; they stay
     * 0 until their setters run.
     */
    public long MEDICAL_ID;

    public long PATIENT_ID;

    public long TEACHER_ID;

    /**
     * Also left at 0 by the constructors, while LDB_PATIENT_ID and LDB_TEACHER_ID are filled from
     * the constructor arguments.
     */
    public long LDB_MEDICAL_ID;

    public long LDB_PATIENT_ID;

    public String VISIT_TIME = "";

    public long LDB_TEACHER_ID;

    public String CREATE_DATE = "";

    /**
     * Taken from the application instance's current user id at construction; update does not
     * change it.
     */
    public long LOGIN_ID;

    public String SYMPTOMS = "";

    public String BLOOD_BIOCHEMISTRY = "";

    public String BLOOD_ROUTINE = "";

    public String FECAL_ROUTINE = "";

    public String IMAGING_REPORT = "";

    public String URINALYSIS = "";

    public String URINE_BIOCHEMISTRY = "";

    /**
     * Leaves every number at 0. TYPE is therefore 0, and MODIFY_FLAG equals the ordinal of
     * whichever EditAction constant is declared first.
     */
    public MedicalInfoTable() {
    }

    /**
     * Each text read from the condition goes through the same null check, so a null becomes "" and
     * no text field is left null. TYPE is fixed at 1 here.
     */
    public MedicalInfoTable(long patientId, long teacherId, PatientCondition condition) {
        LOGIN_ID = StudyMedicineApplication.Companion.getInstance().getUserId();
        LDB_TEACHER_ID = teacherId;
        LDB_PATIENT_ID = patientId;

        String visitTime = condition.getVisitTime();
        VISIT_TIME = visitTime == null ? "" : visitTime;
        String medicalDesc = condition.getMedicalDesc();
        MEDICAL_DESC = medicalDesc == null ? "" : medicalDesc;
        String remark = condition.getRemark();
        REMARK = remark == null ? "" : remark;
        TYPE = 1;
        String symptoms = condition.getSymptoms();
        SYMPTOMS = symptoms == null ? "" : symptoms;
        String bloodBiochemistry = condition.getBloodBiochemistry();
        BLOOD_BIOCHEMISTRY = bloodBiochemistry == null ? "" : bloodBiochemistry;
        String bloodRoutine = condition.getBloodRoutine();
        BLOOD_ROUTINE = bloodRoutine == null ? "" : bloodRoutine;
        String fecalRoutine = condition.getFecalRoutine();
        FECAL_ROUTINE = fecalRoutine == null ? "" : fecalRoutine;
        String imagingReport = condition.getImagingReport();
        IMAGING_REPORT = imagingReport == null ? "" : imagingReport;
        String urinalysis = condition.getUrinalysis();
        URINALYSIS = urinalysis == null ? "" : urinalysis;
        String urineBiochemistry = condition.getUrineBiochemistry();
        URINE_BIOCHEMISTRY = urineBiochemistry == null ? "" : urineBiochemistry;
        // The condition's medical id alone picks the flag. For example, id 0 gives MODIFY_FLAG =
        // EditAction.ADD.ordinal(), and id 15 gives EditAction.UPDATE.ordinal().
        if (condition.getMedicalId() == 0L) {
            MODIFY_FLAG = EditAction.ADD.ordinal();
        } else {
            MODIFY_FLAG = EditAction.UPDATE.ordinal();
        }
        // CREATE_DATE is written only by the constructors; update refreshes MODIFY_DATE and leaves
        // CREATE_DATE alone.
        MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * Builds a TYPE 0 record from only a visit time and a text, with the flag always ADD. The two
     * strings are stored as given, without the null-to-"" step, and the symptom and lab fields
     * keep their "" defaults.
     */
    public MedicalInfoTable(long patientId, long teacherId, String visitTime, String content) {
        LOGIN_ID = StudyMedicineApplication.Companion.getInstance().getUserId();
        LDB_TEACHER_ID = teacherId;
        LDB_PATIENT_ID = patientId;

        VISIT_TIME = visitTime;
        MEDICAL_DESC = content;
        TYPE = 0;
        MODIFY_FLAG = EditAction.ADD.ordinal();
        MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * The getters and setters below read and write the public fields directly, with no checks or
     * conversion.
     */
    public final String getBLOOD_BIOCHEMISTRY() {
        return BLOOD_BIOCHEMISTRY;
    }

    public final String getBLOOD_ROUTINE() {
        return BLOOD_ROUTINE;
    }

    public final String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public final String getFECAL_ROUTINE() {
        return FECAL_ROUTINE;
    }

    public final String getIMAGING_REPORT() {
        return IMAGING_REPORT;
    }

    public final long getLDB_MEDICAL_ID() {
        return LDB_MEDICAL_ID;
    }

    public final long getLDB_PATIENT_ID() {
        return LDB_PATIENT_ID;
    }

    public final long getLDB_TEACHER_ID() {
        return LDB_TEACHER_ID;
    }

    public final long getLOGIN_ID() {
        return LOGIN_ID;
    }

    public final String getMEDICAL_DESC() {
        return MEDICAL_DESC;
    }

    public final long getMEDICAL_ID() {
        return MEDICAL_ID;
    }

    public final String getMODIFY_DATE() {
        return MODIFY_DATE;
    }

    public final int getMODIFY_FLAG() {
        return MODIFY_FLAG;
    }

    public final long getPATIENT_ID() {
        return PATIENT_ID;
    }

    public final String getREMARK() {
        return REMARK;
    }

    public final String getSYMPTOMS() {
        return SYMPTOMS;
    }

    public final long getTEACHER_ID() {
        return TEACHER_ID;
    }

    public final int getTYPE() {
        return TYPE;
    }

    public final String getURINALYSIS() {
        return URINALYSIS;
    }

    public final String getURINE_BIOCHEMISTRY() {
        return URINE_BIOCHEMISTRY;
    }

    public final String getVISIT_TIME() {
        return VISIT_TIME;
    }

    /**
     * Setters store the value as given, null included, unlike the PatientCondition constructor and
     * update, which turn null texts into "".
     */
    public final void setBLOOD_BIOCHEMISTRY(String bloodBiochemistry) {
        BLOOD_BIOCHEMISTRY = bloodBiochemistry;
    }

    public final void setBLOOD_ROUTINE(String bloodRoutine) {
        BLOOD_ROUTINE = bloodRoutine;
    }

    public final void setCREATE_DATE(String createDate) {
        CREATE_DATE = createDate;
    }

    public final void setFECAL_ROUTINE(String fecalRoutine) {
        FECAL_ROUTINE = fecalRoutine;
    }

    public final void setIMAGING_REPORT(String imagingReport) {
        IMAGING_REPORT = imagingReport;
    }

    public final void setLDB_MEDICAL_ID(long ldbMedicalId) {
        LDB_MEDICAL_ID = ldbMedicalId;
    }

    public final void setLDB_PATIENT_ID(long ldbPatientId) {
        LDB_PATIENT_ID = ldbPatientId;
    }

    public final void setLDB_TEACHER_ID(long ldbTeacherId) {
        LDB_TEACHER_ID = ldbTeacherId;
    }

    public final void setLOGIN_ID(long loginId) {
        LOGIN_ID = loginId;
    }

    public final void setMEDICAL_DESC(String medicalDesc) {
        MEDICAL_DESC = medicalDesc;
    }

    public final void setMEDICAL_ID(long medicalId) {
        MEDICAL_ID = medicalId;
    }

    public final void setMODIFY_DATE(String modifyDate) {
        MODIFY_DATE = modifyDate;
    }

    public final void setMODIFY_FLAG(int flag) {
        MODIFY_FLAG = flag;
    }

    public final void setPATIENT_ID(long patientId) {
        PATIENT_ID = patientId;
    }

    public final void setREMARK(String remark) {
        REMARK = remark;
    }

    public final void setSYMPTOMS(String symptoms) {
        SYMPTOMS = symptoms;
    }

    public final void setTEACHER_ID(long teacherId) {
        TEACHER_ID = teacherId;
    }

    public final void setTYPE(int type) {
        TYPE = type;
    }

    public final void setURINALYSIS(String urinalysis) {
        URINALYSIS = urinalysis;
    }

    public final void setURINE_BIOCHEMISTRY(String urineBiochemistry) {
        URINE_BIOCHEMISTRY = urineBiochemistry;
    }

    public final void setVISIT_TIME(String visitTime) {
        VISIT_TIME = visitTime;
    }

    /**
     * Rewrites the same text fields as the PatientCondition constructor with the same null-to-""
     * rule. It keeps TYPE, every id, LOGIN_ID and CREATE_DATE, so the record keeps its identity
     * and creation time.
     */
    public final void update(PatientCondition condition) {
        String visitTime = condition.getVisitTime();
        VISIT_TIME = visitTime == null ? "" : visitTime;
        String medicalDesc = condition.getMedicalDesc();
        MEDICAL_DESC = medicalDesc == null ? "" : medicalDesc;
        String remark = condition.getRemark();
        REMARK = remark == null ? "" : remark;
        String symptoms = condition.getSymptoms();
        SYMPTOMS = symptoms == null ? "" : symptoms;
        String bloodBiochemistry = condition.getBloodBiochemistry();
        BLOOD_BIOCHEMISTRY = bloodBiochemistry == null ? "" : bloodBiochemistry;
        String bloodRoutine = condition.getBloodRoutine();
        BLOOD_ROUTINE = bloodRoutine == null ? "" : bloodRoutine;
        String fecalRoutine = condition.getFecalRoutine();
        FECAL_ROUTINE = fecalRoutine == null ? "" : fecalRoutine;
        String imagingReport = condition.getImagingReport();
        IMAGING_REPORT = imagingReport == null ? "" : imagingReport;
        String urinalysis = condition.getUrinalysis();
        URINALYSIS = urinalysis == null ? "" : urinalysis;
        String urineBiochemistry = condition.getUrineBiochemistry();
        URINE_BIOCHEMISTRY = urineBiochemistry == null ? "" : urineBiochemistry;
        // The flag is recomputed from the condition, not kept. An instance built with ADD becomes
        // UPDATE once update receives a condition whose medical id is nonzero, and goes back to
        // ADD if that id is 0.
        if (condition.getMedicalId() == 0L) {
            MODIFY_FLAG = EditAction.ADD.ordinal();
        } else {
            MODIFY_FLAG = EditAction.UPDATE.ordinal();
        }
        MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }
}
