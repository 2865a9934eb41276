/*
 * Holds one patient case row as public fields, with a getter and setter for each field. Two
 * constructors build a row that is ready for insertion. Each takes the login id of the current
 * application user, sets MODIFY_FLAG to 1, and stamps the modify and create dates from
 * CaseHistoryManager. update(PatientDetail) copies the editable details onto an existing row. Any
 * null string coming from PatientDetail is stored as "", so those fields are never null after
 * either path.
 */
package com.ixvevio.studymedicine.db;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.model.PatientDetail;

/**
 * 病历表
 */
public final class PatientInfoTable {
    // 本地DB病历ID
    public long LDB_PATIENT_ID;
    /**
     * Kept apart from LDB_PATIENT_ID. No constructor or update assigns either id, so a newly built
     * row has 0 in both until a caller or the storage layer sets them.
     */
    public long PATIENT_ID;
    // 病人姓名
    public String PATIENT_NAME = "";
    // 登录ID
    public long LOGIN_ID;
    // 是否出售信息
    public int SALE;
    // 出生日期
    public String BIRTH = "";
    // 身份证号
    public String ID_CARD = "";
    // 户籍
    public String HOUSEHOLD_ADDRESS = "";
    // 过敏史
    public String ALLERGY_HISTORY = "";
    // 既往大病史
    public String PAST_MI_HISTORY = "";
    // 联系方式
    public String MOBILE = "";
    // 婚姻家庭社会情况
    public String SOCIAL_SITUATION = "";
    /**
     * Neither the constructors nor update touch IS_BEAR or IS_MARRIED. They stay at 0 unless they
     * are written directly or through their setters.
     */
    public int IS_BEAR;
    // 是否结婚
    public int IS_MARRIED;
    // 修改标识, 1为新增
    public int MODIFY_FLAG;
    // 最后修改日期
    public String MODIFY_DATE = "";
    // 创建日期
    public String CREATE_DATE = "";

    /**
     * The fields are public, so these accessors and direct field writes reach the same state. No
     * accessor validates its value or turns null into "".
     */
    public long getLDB_PATIENT_ID() {
        return LDB_PATIENT_ID;
    }

    public void setLDB_PATIENT_ID(long LDB_PATIENT_ID) {
        this.LDB_PATIENT_ID = LDB_PATIENT_ID;
    }

    public long getPATIENT_ID() {
        return PATIENT_ID;
    }

    public void setPATIENT_ID(long PATIENT_ID) {
        this.PATIENT_ID = PATIENT_ID;
    }

    public String getPATIENT_NAME() {
        return PATIENT_NAME;
    }

    public void setPATIENT_NAME(String PATIENT_NAME) {
        this.PATIENT_NAME = PATIENT_NAME;
    }

    public long getLOGIN_ID() {
        return LOGIN_ID;
    }

    public void setLOGIN_ID(long LOGIN_ID) {
        this.LOGIN_ID = LOGIN_ID;
    }

    public int getSALE() {
        return SALE;
    }

    public void setSALE(int SALE) {
        this.SALE = SALE;
    }

    public String getBIRTH() {
        return BIRTH;
    }

    public void setBIRTH(String BIRTH) {
        this.BIRTH = BIRTH;
    }

    public String getID_CARD() {
        return ID_CARD;
    }

    public void setID_CARD(String ID_CARD) {
        this.ID_CARD = ID_CARD;
    }

    public String getHOUSEHOLD_ADDRESS() {
        return HOUSEHOLD_ADDRESS;
    }

    public void setHOUSEHOLD_ADDRESS(String HOUSEHOLD_ADDRESS) {
        this.HOUSEHOLD_ADDRESS = HOUSEHOLD_ADDRESS;
    }

    public String getALLERGY_HISTORY() {
        return ALLERGY_HISTORY;
    }

    public void setALLERGY_HISTORY(String ALLERGY_HISTORY) {
        this.ALLERGY_HISTORY = ALLERGY_HISTORY;
    }

    public String getPAST_MI_HISTORY() {
        return PAST_MI_HISTORY;
    }

    public void setPAST_MI_HISTORY(String PAST_MI_HISTORY) {
        this.PAST_MI_HISTORY = PAST_MI_HISTORY;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getSOCIAL_SITUATION() {
        return SOCIAL_SITUATION;
    }

    public void setSOCIAL_SITUATION(String SOCIAL_SITUATION) {
        this.SOCIAL_SITUATION = SOCIAL_SITUATION;
    }

    public int getIS_BEAR() {
        return IS_BEAR;
    }

    public void setIS_BEAR(int IS_BEAR) {
        this.IS_BEAR = IS_BEAR;
    }

    public int getIS_MARRIED() {
        return IS_MARRIED;
    }

    public void setIS_MARRIED(int IS_MARRIED) {
        this.IS_MARRIED = IS_MARRIED;
    }

    public int getMODIFY_FLAG() {
        return MODIFY_FLAG;
    }

    public void setMODIFY_FLAG(int MODIFY_FLAG) {
        this.MODIFY_FLAG = MODIFY_FLAG;
    }

    public String getMODIFY_DATE() {
        return MODIFY_DATE;
    }

    public void setMODIFY_DATE(String MODIFY_DATE) {
        this.MODIFY_DATE = MODIFY_DATE;
    }

    public String getCREATE_DATE() {
        return CREATE_DATE;
    }

    public void setCREATE_DATE(String CREATE_DATE) {
        this.CREATE_DATE = CREATE_DATE;
    }

    /**
     * Leaves every string at its "" initializer and every number at 0, including MODIFY_FLAG.
     */
    public PatientInfoTable() {
    }

    // 新增时默认姓名
    public PatientInfoTable(String name) {
        // The name is stored exactly as given. Unlike the PatientDetail path, a null argument
        // stays null here.
        this.PATIENT_NAME = name;
        // Reads the user id from the application singleton, so that instance must exist before a
        // row is built this way.
        this.LOGIN_ID = (StudyMedicineApplication.Companion.getInstance().getUserId());
        this.MODIFY_FLAG = 1;
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        this.CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    public PatientInfoTable(PatientDetail info) {
        // Each string uses the same rule: a null from PatientDetail becomes "". For example,
        // getMobile() returning null gives MOBILE = "".
        this.PATIENT_NAME = info.getPatientName() == null ? "": info.getPatientName();
        this.LOGIN_ID = (StudyMedicineApplication.Companion.getInstance().getUserId());
        // Sale is copied as a primitive, with no null check.
        this.SALE = (info.getSale());
        this.BIRTH = (info.getBirth() == null ? "" : info.getBirth());
        this.ID_CARD = (info.getIdCard() == null ? "" : info.getIdCard());
        this.HOUSEHOLD_ADDRESS = (info.getHouseholdAddress() == null ? "" : info.getHouseholdAddress());
        this.ALLERGY_HISTORY = (info.getAllergyHistory() == null ? "" : info.getAllergyHistory());
        this.PAST_MI_HISTORY = (info.getPastMiHistory() == null ? "" : info.getPastMiHistory());
        this.MOBILE = (info.getMobile() == null ? "" : info.getMobile());
        this.SOCIAL_SITUATION = (info.getSocialSituation() == null ? "" : info.getSocialSituation());
        // A flag of 1 marks the row as newly added, matching the field comment.
        this.MODIFY_FLAG = 1;
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        this.CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * Overwrites only the detail fields and MODIFY_DATE. The ids, LOGIN_ID, MODIFY_FLAG and
     * CREATE_DATE keep their current values, so the flag is never changed by this method.
     */
    public void update(PatientDetail info) {
        this.PATIENT_NAME = info.getPatientName() == null ? "": info.getPatientName();
        this.SALE = (info.getSale());
        this.BIRTH = (info.getBirth() == null ? "" : info.getBirth());
        this.ID_CARD = (info.getIdCard() == null ? "" : info.getIdCard());
        this.HOUSEHOLD_ADDRESS = (info.getHouseholdAddress() == null ? "" : info.getHouseholdAddress());
        this.ALLERGY_HISTORY = (info.getAllergyHistory() == null ? "" : info.getAllergyHistory());
        this.PAST_MI_HISTORY = (info.getPastMiHistory() == null ? "" : info.getPastMiHistory());
        this.MOBILE = (info.getMobile() == null ? "" : info.getMobile());
        this.SOCIAL_SITUATION = (info.getSocialSituation() == null ? "" : info.getSocialSituation());
        // Only the modify date moves forward, so CREATE_DATE keeps the time the row was first
        // built.
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }
}
