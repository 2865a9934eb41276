/*
 * Represents one prescription row tied to a local medical record. Two constructors build new rows.
 * The ChineseMedicineWithUsage one fixes TYPE to the Chinese-medicine value, and the DrugWithUsage
 * one takes TYPE and the drug fields from its input. Two matching update overloads refresh the
 * usage fields and MODIFY_DATE. MODIFY_FLAG holds an EditAction ordinal: constructors always store
 * ADD, and updates store UPDATE only when MEDICAL_ID is greater than zero.
 */
package com.ixvevio.studymedicine.db;

import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.EditAction;
import com.ixvevio.studymedicine.casesync.MedicineType;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.DrugWithUsage;

/**
 * 处方表
 */
public final class PrescriptionInfoTable {

    /**
     * No constructor or update assigns this id, so it stays 0 until set from outside.
     */
    public long PRESCRIPTION_ID;

    // 本地处方ID
    public long LDB_PRESCRIPTION_ID;
    // 本地病历ID
    public long LDB_MEDICAL_ID;
    // 病历ID
    public long MEDICAL_ID;
    // 修改标识
    public int MODIFY_FLAG;
    // 处方类型
    public int TYPE;
    // 西药ID
    public Long DRUG_ID = 0L;
    // 西药名称
    public String DRUG_NAME = "";
    // 西药数量
    public int QUANTITY;
    // 处方名
    public String PST_NAME = "";
    // 备注
    public String REMARK = "";
    // 护理
    public String NURSING = "";
    // 每次服药天数
    public int PER_DOSE_TIME;
    // 每日服药次数
    public int DAILY_DOSE;
    // 总量
    public int TOTAL_DOSE;
    // 最后修改日期
    public String MODIFY_DATE = "";
    // 创建日期
    public String CREATE_DATE = "";

    /**
     * These are plain accessors over the public fields, with no checks or conversions.
     */
    public long getLDB_PRESCRIPTION_ID() {
        return LDB_PRESCRIPTION_ID;
    }

    public void setLDB_PRESCRIPTION_ID(long LDB_PRESCRIPTION_ID) {
        this.LDB_PRESCRIPTION_ID = LDB_PRESCRIPTION_ID;
    }

    public long getLDB_MEDICAL_ID() {
        return LDB_MEDICAL_ID;
    }

    public void setLDB_MEDICAL_ID(long LDB_MEDICAL_ID) {
        this.LDB_MEDICAL_ID = LDB_MEDICAL_ID;
    }

    public long getMEDICAL_ID() {
        return MEDICAL_ID;
    }

    public void setMEDICAL_ID(long MEDICAL_ID) {
        this.MEDICAL_ID = MEDICAL_ID;
    }

    public int getMODIFY_FLAG() {
        return MODIFY_FLAG;
    }

    public void setMODIFY_FLAG(int MODIFY_FLAG) {
        this.MODIFY_FLAG = MODIFY_FLAG;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public Long getDRUG_ID() {
        return DRUG_ID;
    }

    public void setDRUG_ID(Long DRUG_ID) {
        this.DRUG_ID = DRUG_ID;
    }

    public String getDRUG_NAME() {
        return DRUG_NAME;
    }

    public void setDRUG_NAME(String DRUG_NAME) {
        this.DRUG_NAME = DRUG_NAME;
    }

    public int getQUANTITY() {
        return QUANTITY;
    }

    public void setQUANTITY(int QUANTITY) {
        this.QUANTITY = QUANTITY;
    }

    public String getPST_NAME() {
        return PST_NAME;
    }

    public void setPST_NAME(String PST_NAME) {
        this.PST_NAME = PST_NAME;
    }

    public String getREMARK() {
        return REMARK;
    }

    public void setREMARK(String REMARK) {
        this.REMARK = REMARK;
    }

    public String getNURSING() {
        return NURSING;
    }

    public void setNURSING(String NURSING) {
        this.NURSING = NURSING;
    }

    public int getPER_DOSE_TIME() {
        return PER_DOSE_TIME;
    }

    public void setPER_DOSE_TIME(int PER_DOSE_TIME) {
        this.PER_DOSE_TIME = PER_DOSE_TIME;
    }

    public int getDAILY_DOSE() {
        return DAILY_DOSE;
    }

    public void setDAILY_DOSE(int DAILY_DOSE) {
        this.DAILY_DOSE = DAILY_DOSE;
    }

    public int getTOTAL_DOSE() {
        return TOTAL_DOSE;
    }

    public void setTOTAL_DOSE(int TOTAL_DOSE) {
        this.TOTAL_DOSE = TOTAL_DOSE;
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

    public long getPRESCRIPTION_ID() {
        return PRESCRIPTION_ID;
    }

    public void setPRESCRIPTION_ID(long PRESCRIPTION_ID) {
        this.PRESCRIPTION_ID = PRESCRIPTION_ID;
    }

    public PrescriptionInfoTable() {
    }

    /**
     * The medicalId argument fills LDB_MEDICAL_ID only. MEDICAL_ID stays 0, and the drug fields
     * keep their defaults of 0L, "" and 0.
     */
    public PrescriptionInfoTable(long medicalId, ChineseMedicineWithUsage info) {
        this.LDB_MEDICAL_ID = medicalId;

        // The type comes from MedicineType rather than from info, so every row built here is a
        // Chinese-medicine prescription.
        this.TYPE = MedicineType.CHINESE_MEDICINE.getValue();
        // PST_NAME is cleared to "" both here and in the Chinese-medicine update.
        this.PST_NAME = "";
        this.NURSING = info.getNursing() == null ? "" : info.getNursing();
        this.REMARK = info.getRemark() == null ? "" : info.getRemark();
        this.PER_DOSE_TIME = info.getPerDoseTimes();
        this.DAILY_DOSE = info.getDailyDose();
        this.TOTAL_DOSE = info.getTotalDose();
        // Stores the ordinal of EditAction.ADD, so a changed constant order changes the stored
        // flag.
        this.MODIFY_FLAG = EditAction.ADD.ordinal();
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        this.CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * Refreshes only the usage fields, PST_NAME, the flag and MODIFY_DATE. TYPE, both medical ids
     * and CREATE_DATE are left as they are.
     */
    public void update(ChineseMedicineWithUsage info) {
        this.PST_NAME = "";
        this.NURSING = info.getNursing() == null ? "" : info.getNursing();
        this.REMARK = info.getRemark() == null ? "" : info.getRemark();
        this.PER_DOSE_TIME = info.getPerDoseTimes();
        this.DAILY_DOSE = info.getDailyDose();
        this.TOTAL_DOSE = info.getTotalDose();
        // The choice depends on MEDICAL_ID, not on PRESCRIPTION_ID. For example, a row built by a
        // constructor has MEDICAL_ID 0, so it stays ADD. After MEDICAL_ID is set to, say, 42, the
        // next update stores UPDATE.
        this.MODIFY_FLAG = MEDICAL_ID > 0 ? EditAction.UPDATE.ordinal() : EditAction.ADD.ordinal();
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * Refreshes the drug and usage fields but leaves TYPE and PST_NAME untouched. This differs
     * from the Chinese-medicine overload, which clears PST_NAME.
     */
    public void update(DrugWithUsage info) {
        this.DRUG_ID = info.getDrugId();
        this.DRUG_NAME = info.getDrugName() == null ? "" : info.getDrugName();
        this.QUANTITY = info.getQuantity();
        this.NURSING = info.getNursing() == null ? "" : info.getNursing();
        this.REMARK = info.getRemark() == null ? "" : info.getRemark();
        this.PER_DOSE_TIME = info.getPerDoseTimes();
        this.DAILY_DOSE = info.getDailyDose();
        this.TOTAL_DOSE = info.getTotalDose();
        // Uses the same MEDICAL_ID > 0 rule as the other overload to pick UPDATE or ADD.
        this.MODIFY_FLAG = MEDICAL_ID > 0 ? EditAction.UPDATE.ordinal() : EditAction.ADD.ordinal();
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }

    /**
     * Builds a row whose type comes from info.getType(), so the caller's DrugWithUsage decides
     * which kind of prescription it is. PST_NAME and MEDICAL_ID stay at "" and 0.
     */
    public PrescriptionInfoTable(long medicalId, DrugWithUsage info) {
        this.LDB_MEDICAL_ID = medicalId;

        this.TYPE = info.getType();
        this.DRUG_ID = info.getDrugId();
        this.DRUG_NAME = info.getDrugName() == null ? "" : info.getDrugName();
        this.QUANTITY = info.getQuantity();
        this.NURSING = info.getNursing() == null ? "" : info.getNursing();
        this.REMARK = info.getRemark() == null ? "" : info.getRemark();
        this.PER_DOSE_TIME = info.getPerDoseTimes();
        this.DAILY_DOSE = info.getDailyDose();
        this.TOTAL_DOSE = info.getTotalDose();
        // New drug rows start as ADD, the same as Chinese-medicine rows.
        this.MODIFY_FLAG = EditAction.ADD.ordinal();
        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
        this.CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime();
    }
}
