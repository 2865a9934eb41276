/*
 * Represents one herb line of a prescription. It links to its parent prescription through
 * LDB_PRESCRIPTION_ID and PRESCRIPTION_ID. Apart from plain accessors, the only logic is the
 * constructor that builds a new line from a ChineseMedicine and flags it as added.
 */
package com.ixvevio.studymedicine.db;

import com.ixvevio.studymedicine.casesync.EditAction;
import com.ixvevio.studymedicine.model.ChineseMedicine;

/**
 * 中药处方表
 */
public final class PrescriptionDetailInfoTable {

    // 本地处方详情ID
    public long LDB_PT_DETAIL_ID;
    // 处方详情ID
    public long PT_DETAIL_ID;
    // 处方ID
    public long PRESCRIPTION_ID;
    // 本地处方ID
    public long LDB_PRESCRIPTION_ID;
    // 修改标识
    public int MODIFY_FLAG;
    // 分量
    public int WEIGHT;
    // 煎法
    public String DECOCTIONG_METHOD = "";
    // 中药ID
    public Long HERB_ID = 0L;
    // 中药名
    public String HERB_NAME = "";

    /**
     * The fields are public and the accessors add no checks. HERB_ID is a boxed Long whose setter
     * accepts null, so getHERB_ID can return null even though it starts at 0L.
     */
    public long getLDB_PT_DETAIL_ID() {
        return LDB_PT_DETAIL_ID;
    }

    public void setLDB_PT_DETAIL_ID(long LDB_PT_DETAIL_ID) {
        this.LDB_PT_DETAIL_ID = LDB_PT_DETAIL_ID;
    }

    public long getPT_DETAIL_ID() {
        return PT_DETAIL_ID;
    }

    public void setPT_DETAIL_ID(long PT_DETAIL_ID) {
        this.PT_DETAIL_ID = PT_DETAIL_ID;
    }

    public long getPRESCRIPTION_ID() {
        return PRESCRIPTION_ID;
    }

    public void setPRESCRIPTION_ID(long PRESCRIPTION_ID) {
        this.PRESCRIPTION_ID = PRESCRIPTION_ID;
    }

    public long getLDB_PRESCRIPTION_ID() {
        return LDB_PRESCRIPTION_ID;
    }

    public void setLDB_PRESCRIPTION_ID(long LDB_PRESCRIPTION_ID) {
        this.LDB_PRESCRIPTION_ID = LDB_PRESCRIPTION_ID;
    }

    public int getMODIFY_FLAG() {
        return MODIFY_FLAG;
    }

    public void setMODIFY_FLAG(int MODIFY_FLAG) {
        this.MODIFY_FLAG = MODIFY_FLAG;
    }

    public int getWEIGHT() {
        return WEIGHT;
    }

    public void setWEIGHT(int WEIGHT) {
        this.WEIGHT = WEIGHT;
    }

    public String getDECOCTIONG_METHOD() {
        return DECOCTIONG_METHOD;
    }

    public void setDECOCTIONG_METHOD(String DECOCTIONG_METHOD) {
        this.DECOCTIONG_METHOD = DECOCTIONG_METHOD;
    }

    public Long getHERB_ID() {
        return HERB_ID;
    }

    public void setHERB_ID(Long HERB_ID) {
        this.HERB_ID = HERB_ID;
    }

    public String getHERB_NAME() {
        return HERB_NAME;
    }

    public void setHERB_NAME(String HERB_NAME) {
        this.HERB_NAME = HERB_NAME;
    }

    public PrescriptionDetailInfoTable() {
    }

    /**
     * Sets only the local parent id, the herb data and the flag. LDB_PT_DETAIL_ID, PT_DETAIL_ID
     * and PRESCRIPTION_ID stay 0.
     */
    public PrescriptionDetailInfoTable(long ldbPrescriptionId, ChineseMedicine medicine) {
        this.LDB_PRESCRIPTION_ID = ldbPrescriptionId;

        this.WEIGHT = medicine.getWeight();
        // A null decoction method or herb name is stored as "". Weight and herb id are copied as
        // they come.
        this.DECOCTIONG_METHOD = medicine.getDecoctiongMethod() == null ? "" : medicine.getDecoctiongMethod();
        this.HERB_ID = medicine.getHerbId();
        this.HERB_NAME = medicine.getHerbName() == null ? "" : medicine.getHerbName();
        // Stores the ordinal of EditAction.ADD, not a fixed number. Reordering the EditAction
        // constants would change the values written from then on.
        this.MODIFY_FLAG = EditAction.ADD.ordinal();
    }
}
