/*
 * Declares the storage operations for prescriptions and their detail rows. Prescriptions can be
 * added singly or as a list, updated, and listed by local medical record id with or without a type
 * argument, or by a String id. Detail rows can be added as a list, updated, listed by local
 * prescription id, and deleted. Other calls mark rows for deletion, delete by lists of ids, and
 * reset the modify flags of both tables.
 */
package com.ixvevio.studymedicine.db;

import java.util.List;

/**
 * 处方表操作
 */
public interface PrescriptionDao {

    long addPrescription(PrescriptionInfoTable prescription);

    void updatePrescription(PrescriptionInfoTable prescription);

    void deletePrescription(PrescriptionInfoTable prescription);

    void addPrescriptionDetail(List<PrescriptionDetailInfoTable> details);

    List<PrescriptionInfoTable> getPrescriptionList(long ldbMedicalId, int type);

    List<PrescriptionInfoTable> getPrescriptionList(long ldbMedicalId);

    void updatePrescriptionDetail(PrescriptionDetailInfoTable detail);

    List<PrescriptionDetailInfoTable> getPrescriptionDetailList(long ldbPrescriptionId);

    void deletePrescriptionDetail(long detailId);

    void addPrescriptionList(List<PrescriptionInfoTable> prescriptions);

    List<Long> getChineseMedicineIds(List<Long> medicalIds);

    List<Long> getPrescriptionIds(List<Long> medicalIds);

    void deletePrescription(List<Long> prescriptionIds);

    void updatePrescriptionToDelete(String ptId);

    void deletePrescriptionByMedicalIds(List<Long> ldbMedicalIds);

    void updatePrescriptionDetailToDelete(long ptDetailId);

    void deleteDetailByPrescriptionIds(List<Long> ldbDetailIds);

    void updatePrescriptionDetailListToDelete(long prescriptionId);

    void deletePrescriptionDetailList(long ldbDetailIds);

    List<PrescriptionInfoTable> getPrescriptionList(String ptId);

    void resetPrescriptionModifyFlag();

    void resetDetailModifyFlag();

    List<PrescriptionInfoTable> getPrescriptionListWithoutChineseMedicine(long ldbMedicalId);
}
