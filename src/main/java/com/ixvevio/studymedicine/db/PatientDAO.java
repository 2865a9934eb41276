/*
 * Declares the storage operations for patient records and for the attribute options attached to
 * them. Records are looked up by a long id, a String id, or by login id to list one user's
 * patients. Besides plain insert, update and delete, it declares calls that mark rows for
 * deletion, collect the ids that are due for deletion, remove rows in bulk, and reset modify
 * flags.
 */
package com.ixvevio.studymedicine.db;

import java.util.List;

/**
 * 病历表操作
 */
public interface PatientDAO {
    long addPatient(PatientInfoTable patient);

    List<PatientInfoTable> loadAllPatients(long loginId);

    PatientInfoTable getPatient(long patientId);

    void deletePatient(PatientInfoTable plan);

    void updatePatient(PatientInfoTable plan);

    PatientInfoTable getPatient(String patientId);

    long getMedicalId(String patientId);

    void deletePatient();

    void deletePatientById(String patientId);

    void updatePatientToDelete(String patientId);

    void resetPatientModifyFlag();

    List<Long> getNeedDeletePatientIds();

    void deletePatientAttribute(List<Long> attributeIds);

    int getChangeCount();

    void addAttribute(AttributeOptionInfoTable opt);

    List<AttributeOptionInfoTable> getAttributeList(String patientId);

    void deleteAttribute(AttributeOptionInfoTable opt);

    void updateAttribute(AttributeOptionInfoTable opt);

    void saveAttribute(List<AttributeOptionInfoTable> opts);

    AttributeOptionInfoTable getAttribute(long patientId, long optId);

    List<AttributeOptionInfoTable> getAttributeList(long patientId);

    void updateAttributeToDelete(long optId);

    String getName(long patientId);

    void resetPatientAttributeModifyFlag();
}
