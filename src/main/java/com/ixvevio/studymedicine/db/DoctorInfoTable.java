/*
 * Holds one mi_teacher row as public fields, with getters and setters that DoctorDAO_Impl uses to
 * bind and read each column. The no-arg constructor leaves the ids and flag at 0 and the strings
 * empty. The name constructor fills in a new record for the current user, flagged 1, with both
 * dates taken from CaseHistoryManager.
 */
package com.ixvevio.studymedicine.db;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;

public final class DoctorInfoTable {
   /**
    * 0 means no key has been assigned yet; the insert turns 0 into NULL so the database assigns
    * one.
    */
   public long LDB_TEACHER_ID;

   public long TEACHER_ID;

   /**
    * Defaults to "", but rows read back from the database can set null here.
    */
   public String TEACHER_NAME = "";

   public long LOGIN_ID;

   public int MODIFY_FLAG;

   public String MODIFY_DATE = "";

   public String CREATE_DATE = "";

   public DoctorInfoTable() {
   }

   public final long getLDB_TEACHER_ID() {
      return this.LDB_TEACHER_ID;
   }

   public final void setLDB_TEACHER_ID(long ldbTeacherId) {
      this.LDB_TEACHER_ID = ldbTeacherId;
   }

   public final long getTEACHER_ID() {
      return this.TEACHER_ID;
   }

   public final void setTEACHER_ID(long teacherId) {
      this.TEACHER_ID = teacherId;
   }

   public final String getTEACHER_NAME() {
      return this.TEACHER_NAME;
   }

   public final void setTEACHER_NAME(String teacherName) {
      this.TEACHER_NAME = teacherName;
   }

   public final long getLOGIN_ID() {
      return this.LOGIN_ID;
   }

   public final void setLOGIN_ID(long loginId) {
      this.LOGIN_ID = loginId;
   }

   public final int getMODIFY_FLAG() {
      return this.MODIFY_FLAG;
   }

   public final void setMODIFY_FLAG(int modifyFlag) {
      this.MODIFY_FLAG = modifyFlag;
   }

   public final String getMODIFY_DATE() {
      return this.MODIFY_DATE;
   }

   public final void setMODIFY_DATE(String modifyDate) {
      this.MODIFY_DATE = modifyDate;
   }

   public final String getCREATE_DATE() {
      return this.CREATE_DATE;
   }

   public final void setCREATE_DATE(String createDate) {
      this.CREATE_DATE = createDate;
   }
   
   public DoctorInfoTable(String name) {
      this();
      this.setTEACHER_NAME(name);
      this.setLOGIN_ID(StudyMedicineApplication.Companion.getInstance().getUserId());
      // Flag 1 makes the record count in getChangeCount until resetModifyFlag runs.
      this.setMODIFY_FLAG(1);
      CaseHistoryManager helper = CaseHistoryManager.INSTANCE;
      // The two dates come from separate calls, so they can differ if the clock ticks between
      // them.
      this.setMODIFY_DATE(helper.getCurrentDateTime());
      helper = CaseHistoryManager.INSTANCE;
      this.setCREATE_DATE(helper.getCurrentDateTime());
   }
  
}
