/*
 * Keeps the local case-history database in step with a user's edits. New cases are written as a
 * patient row, its custom attributes, a medical row, an optional herbal prescription with herb
 * detail rows, drug prescriptions and attachments, all linked by the local ids that each insert
 * returns. Updates compare incoming lists with stored rows, by drug or herb name or by attachment
 * id, then delete, update or insert. Most deletions share one rule: a row with no server id and a
 * modify flag other than NONE is removed outright, and any other row is only marked for deletion
 * through its DAO. The class also swaps downloaded database files into place with a backup, queues
 * newly added attachments for upload, and holds a static syncing flag.
 */
package com.ixvevio.studymedicine.casesync;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.db.AttachInfoTable;
import com.ixvevio.studymedicine.db.AttributeInfoTable;
import com.ixvevio.studymedicine.db.AttributeOptionInfoTable;
import com.ixvevio.studymedicine.db.DoctorDAO;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDAO;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.db.PatientDAO;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionDao;
import com.ixvevio.studymedicine.db.PrescriptionDetailInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionInfoTable;
import com.ixvevio.studymedicine.db.upload.LocalDBHelper;
import com.ixvevio.studymedicine.db.upload.UploadAttachmentTable;
import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.DrugWithUsage;
import com.ixvevio.studymedicine.model.PatientCondition;
import com.ixvevio.studymedicine.model.PatientDetail;
import com.ixvevio.studymedicine.database.MedicalDatabaseManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton with no instance fields; the only shared state is the static syncing flag, and private
 * helpers are reached through INSTANCE or this interchangeably.
 */
public final class CaseHistoryManager {
    /**
     * Assigned once in the static initializer below; the constructor is private, so this is the
     * only instance.
     */
    public static final CaseHistoryManager INSTANCE;
    /**
     * Static, so every caller sees the same value; it is written only by setSyncing and read only
     * by isSyncing.
     */
    private static boolean syncing;

    /**
     * Removes or marks each attachment of the medical record with the given id. Example: ATT_ID 0
     * with flag ADD deletes the row, while ATT_ID 12 or flag NONE leaves the row and calls
     * updateAttachToDelete.
     */
    private final void deleteAttachments(String medicalId, MedicalDatabase database) {
        List<AttachInfoTable> attachList = database.getAttachInfoDAO().getAttachList(medicalId);
        if(!attachList.isEmpty()) {
            for(AttachInfoTable attach : attachList) {
                // Records that were never synced are removed, synced ones are flagged for deletion
                if(attach.getATT_ID() <= 0L && attach.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                    database.getAttachInfoDAO().delete(attach);
                } else {
                    // The mark-for-deletion call is keyed by the local row id LDB_ATT_ID, not the
                    // server ATT_ID.
                    database.getAttachInfoDAO().updateAttachToDelete(attach.getLDB_ATT_ID());
                }
            }
        }

    }

    /**
     * Same delete-or-mark rule as for attachments, applied to the attribute options linked to a
     * patient's local id, with OPTION_ID as the server id.
     */
    private final void deleteAttributeOptions(long patientLocalId, MedicalDatabase database) {
        List<AttributeOptionInfoTable> attributeList = database.getPatientDAO().getAttributeList(patientLocalId);
        if(!attributeList.isEmpty()) {
            for(AttributeOptionInfoTable option : attributeList) {
                if(option.getOPTION_ID() <= 0L && option.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                    database.getPatientDAO().deleteAttribute(option);
                } else {
                    database.getPatientDAO().updateAttributeToDelete(option.getLDB_OPTION_ID());
                }
            }
        }

    }

    private final void deletePrescriptionAndDetails(PrescriptionInfoTable prescription, MedicalDatabase database) {
        if(prescription.getMEDICAL_ID() > 0L || prescription.getMODIFY_FLAG() == EditAction.NONE.ordinal()) {
            database.getPrescriptionDao().updatePrescriptionToDelete(String.valueOf(prescription.getLDB_PRESCRIPTION_ID()));
        } else {
            database.getPrescriptionDao().deletePrescription(prescription);
        }

        if(prescription.getTYPE() == MedicineType.CHINESE_MEDICINE.ordinal()) {
            if(prescription.getMEDICAL_ID() <= 0L && prescription.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                database.getPrescriptionDao().deletePrescriptionDetailList(prescription.getLDB_PRESCRIPTION_ID());
            } else {
                database.getPrescriptionDao().updatePrescriptionDetailListToDelete(prescription.getLDB_PRESCRIPTION_ID());
            }
        }

    }

    /**
     * Handles every prescription of the medical record, herbal and drug alike, through
     * deletePrescriptionAndDetails.
     */
    private final void deletePrescriptions(String medicalId, MedicalDatabase database) {
        List<PrescriptionInfoTable> prescriptionList = database.getPrescriptionDao().getPrescriptionList(medicalId);
        if(!prescriptionList.isEmpty()) {
            for(PrescriptionInfoTable prescription : prescriptionList) {
                INSTANCE.deletePrescriptionAndDetails(prescription, database);
            }
        }

    }

    /**
     * Moves the core backup file back onto the core path when one exists. replaceDatabaseFiles
     * calls this after the downloaded file could not be moved into place; any exception from the
     * rename is swallowed.
     */
    private final void restoreCoreFromBackup() {
        File backupFile = new File(MedicalDatabaseManager.INSTANCE.getCoreBackupPath());
        if(backupFile.exists()) {
            try {
                backupFile.renameTo(new File(MedicalDatabaseManager.INSTANCE.getCorePath()));
            } catch (Exception e) {
                // restoring the backup is best effort
            }
        }

    }

    /**
     * Reconciles the drug (non-herbal) prescriptions of a medical record with the incoming list,
     * matching on drug name. Example: stored [A, B] and incoming [B, C] remove A, update B from
     * the incoming B and insert C. Removals run first, then updates, then one batch insert.
     */
    private final void syncDrugPrescriptions(List<DrugWithUsage> drugs, long medicalLocalId, MedicalDatabase database) {
        List<PrescriptionInfoTable> existingList = database.getPrescriptionDao().getPrescriptionListWithoutChineseMedicine(medicalLocalId);
        // Name lists are plain lists searched with contains, so each diff costs stored count times
        // incoming count comparisons.
        List<String> newNames = new ArrayList<>(drugs.size());
        for(DrugWithUsage drug : drugs) {
            newNames.add(drug.getDrugName());
        }

        List<String> existingNames = new ArrayList<>(existingList.size());
        for(PrescriptionInfoTable prescription : existingList) {
            existingNames.add(prescription.getDRUG_NAME());
        }

        List<PrescriptionInfoTable> removedList = new ArrayList<>();
        for(PrescriptionInfoTable prescription : existingList) {
            if(!newNames.contains(prescription.getDRUG_NAME())) {
                removedList.add(prescription);
            }
        }

        List<DrugWithUsage> addedList = new ArrayList<>();
        for(DrugWithUsage drug : drugs) {
            if(!existingNames.contains(drug.getDrugName())) {
                addedList.add(drug);
            }
        }

        for(PrescriptionInfoTable prescription : removedList) {
            this.deletePrescriptionAndDetails(prescription, database);
        }

        // Rows outside removedList are exactly the stored rows whose name appears in the incoming
        // list, so a match is expected. If two incoming drugs share a name, only the first is
        // applied.
        for(PrescriptionInfoTable prescription : existingList) {
            if(!removedList.contains(prescription)) {
                DrugWithUsage match = null;
                for(DrugWithUsage drug : drugs) {
                    // TextUtils.equals treats two null names as equal, so a stored row with no
                    // name matches an incoming drug with no name.
                    if(TextUtils.equals(drug.getDrugName(), prescription.getDRUG_NAME())) {
                        match = drug;
                        break;
                    }
                }

                if(match != null) {
                    // The stored row is changed in memory by update and then written back, which
                    // keeps its local id and link to the medical record.
                    prescription.update(match);
                    database.getPrescriptionDao().updatePrescription(prescription);
                }
            }
        }

        // New rows get the medical record's local id as their parent; nothing is inserted when
        // every incoming name already exists.
        if(!addedList.isEmpty()) {
            PrescriptionDao prescriptionDao = database.getPrescriptionDao();
            List<PrescriptionInfoTable> newPrescriptions = new ArrayList<>(addedList.size());
            for(DrugWithUsage drug : addedList) {
                newPrescriptions.add(new PrescriptionInfoTable(medicalLocalId, drug));
            }

            prescriptionDao.addPrescriptionList(newPrescriptions);
        }

    }

    /**
     * Reconciles the herb detail rows of one herbal prescription with the incoming herbs, matching
     * on herb name, in the same remove, update, insert order as the drug sync. Removed herbs
     * follow the delete-or-mark rule using PT_DETAIL_ID as the server id.
     */
    private final void syncPrescriptionDetails(List<ChineseMedicine> medicines, PrescriptionInfoTable prescription, MedicalDatabase database) {
        List<PrescriptionDetailInfoTable> detailList = database.getPrescriptionDao().getPrescriptionDetailList(prescription.getLDB_PRESCRIPTION_ID());
        List<String> newNames = new ArrayList<>(medicines.size());
        for(ChineseMedicine medicine : medicines) {
            newNames.add(medicine.getHerbName());
        }

        List<String> existingNames = new ArrayList<>(detailList.size());
        for(PrescriptionDetailInfoTable detail : detailList) {
            existingNames.add(detail.getHERB_NAME());
        }

        List<PrescriptionDetailInfoTable> removedList = new ArrayList<>();
        for(PrescriptionDetailInfoTable detail : detailList) {
            if(!newNames.contains(detail.getHERB_NAME())) {
                removedList.add(detail);
            }
        }

        // keptList is the complement of removedList: the stored details whose herb name is still
        // present.
        List<PrescriptionDetailInfoTable> keptList = new ArrayList<>();
        for(PrescriptionDetailInfoTable detail : detailList) {
            if(newNames.contains(detail.getHERB_NAME())) {
                keptList.add(detail);
            }
        }

        List<ChineseMedicine> addedList = new ArrayList<>();
        for(ChineseMedicine medicine : medicines) {
            if(!existingNames.contains(medicine.getHerbName())) {
                addedList.add(medicine);
            }
        }

        for(PrescriptionDetailInfoTable detail : removedList) {
            if(detail.getPT_DETAIL_ID() <= 0L && detail.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                database.getPrescriptionDao().deletePrescriptionDetail(detail.getLDB_PT_DETAIL_ID());
            } else {
                database.getPrescriptionDao().updatePrescriptionDetailToDelete(detail.getLDB_PT_DETAIL_ID());
            }
        }

        // For each kept detail only weight and decoction method are copied, from the first
        // incoming herb with the same name.
        for(PrescriptionDetailInfoTable detail : keptList) {
            ChineseMedicine match = null;
            for(ChineseMedicine medicine : medicines) {
                if(TextUtils.equals(medicine.getHerbName(), detail.getHERB_NAME())) {
                    match = medicine;
                    break;
                }
            }

            if(match != null) {
                detail.setWEIGHT(match.getWeight());
                detail.setDECOCTIONG_METHOD(match.getDecoctiongMethod());
                // A row still flagged ADD keeps that flag so it is still treated as new; NONE or
                // UPDATE becomes UPDATE. Example: flag NONE becomes UPDATE, flag ADD stays ADD.
                if(detail.getMODIFY_FLAG() != EditAction.ADD.ordinal()) {
                    detail.setMODIFY_FLAG(EditAction.UPDATE.ordinal());
                }

                database.getPrescriptionDao().updatePrescriptionDetail(detail);
            }
        }

        // Herbs whose name matched no stored detail are inserted under this prescription's local
        // id.
        if(!addedList.isEmpty()) {
            PrescriptionDao prescriptionDao = database.getPrescriptionDao();
            List<PrescriptionDetailInfoTable> newDetails = new ArrayList<>(addedList.size());
            for(ChineseMedicine medicine : addedList) {
                newDetails.add(new PrescriptionDetailInfoTable(prescription.getLDB_PRESCRIPTION_ID(), medicine));
            }

            prescriptionDao.addPrescriptionDetail(newDetails);
        }

    }

    /**
     * The prescription row is inserted first because the id returned by addPrescription becomes
     * the parent id of every detail row. A null detail list leaves a prescription with no details;
     * an empty list still calls addPrescriptionDetail with nothing in it.
     */
    private final void addPrescriptionWithDetails(long medicalLocalId, ChineseMedicineWithUsage usage, MedicalDatabase database) {
        long prescriptionId = database.getPrescriptionDao().addPrescription(new PrescriptionInfoTable(medicalLocalId, usage));
        List<ChineseMedicine> detailDtos = usage.getPDetailDtos();
        if(detailDtos != null) {
            PrescriptionDao prescriptionDao = database.getPrescriptionDao();
            List<PrescriptionDetailInfoTable> details = new ArrayList<>(detailDtos.size());
            for(ChineseMedicine medicine : detailDtos) {
                details.add(new PrescriptionDetailInfoTable(prescriptionId, medicine));
            }

            prescriptionDao.addPrescriptionDetail(details);
        }

    }

    /**
     * Returns the medical id that the DAO links to this doctor, and only when it is 0 is the
     * doctor deleted or marked, using TEACHER_ID as the server id. Example: a result of 5 is
     * returned unchanged and the doctor row is left alone, so the caller can tell the doctor is
     * still referenced.
     */
    public final int deleteDoctorRecord(String doctorId, DoctorDAO dao) {
        int medicalId = dao.getMedicalId(doctorId);
        if(medicalId == 0) {
            DoctorInfoTable doctor = dao.getDoctor(doctorId);
            if(doctor.getTEACHER_ID() <= 0L && doctor.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                dao.deleteDoctor(doctor);
            } else {
                dao.updateDoctorToDelete(doctorId);
            }
        }

        return medicalId;
    }

    /**
     * Same contract as deleteDoctorRecord for a patient: a non-zero linked medical id is returned
     * and nothing is changed. With 0, a missing patient is skipped, and an existing one is deleted
     * or marked using PATIENT_ID as the server id.
     */
    public final long deletePatientRecord(String patientId, MedicalDatabase database) {
        long medicalId = database.getPatientDAO().getMedicalId(patientId);
        if(medicalId == 0L) {
            PatientInfoTable patient = database.getPatientDAO().getPatient(patientId);
            if(patient != null) {
                if(patient.getPATIENT_ID() <= 0L && patient.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                    database.getPatientDAO().deletePatient(patient);
                } else {
                    database.getPatientDAO().updatePatientToDelete(patientId);
                }

                // Attribute options are cleared on both branches, keyed by the patient's local id,
                // which is still in the object in memory even after a hard delete.
                INSTANCE.deleteAttributeOptions(patient.getLDB_PATIENT_ID(), database);
            }
        }

        return medicalId;
    }

    /**
     * Builds display text from a medical record's prescriptions. First come the herb lines of the
     * first herbal prescription only, as name, weight with a g suffix and decoction method joined
     * by hyphens, then one line per drug name of every other prescription. Example: herb X, weight
     * 10, method M gives "X-10g-M"; weight 0 drops the weight part and an empty method drops the
     * method part.
     */
    public final String buildPrescriptionInfo(long medicalLocalId, MedicalDatabase database) {
        StringBuilder info = new StringBuilder();
        List<PrescriptionInfoTable> prescriptionList = database.getPrescriptionDao().getPrescriptionList(medicalLocalId);
        PrescriptionInfoTable chinesePrescription = null;
        for(PrescriptionInfoTable prescription : prescriptionList) {
            // Here the type is compared with getValue(), whereas the delete helpers compare it
            // with ordinal().
            if(prescription.getTYPE() == MedicineType.CHINESE_MEDICINE.getValue()) {
                chinesePrescription = prescription;
                break;
            }
        }

        if(chinesePrescription != null) {
            List<PrescriptionDetailInfoTable> detailList = database.getPrescriptionDao().getPrescriptionDetailList(chinesePrescription.getLDB_PRESCRIPTION_ID());
            if(!detailList.isEmpty()) {
                for(PrescriptionDetailInfoTable detail : detailList) {
                    info.append(detail.getHERB_NAME());
                    if(detail.getWEIGHT() > 0L) {
                        info.append("-" + detail.getWEIGHT() + "g");
                    }

                    if(!TextUtils.isEmpty(detail.getDECOCTIONG_METHOD())) {
                        info.append("-" + detail.getDECOCTIONG_METHOD());
                    }

                    // Each entry ends with the platform line separator from the line.separator
                    // system property.
                    info.append(System.getProperty("line.separator"));
                }
            }
        }

        List<PrescriptionInfoTable> drugPrescriptions = new ArrayList<>();
        for(PrescriptionInfoTable prescription : prescriptionList) {
            if(prescription.getTYPE() != MedicineType.CHINESE_MEDICINE.getValue()) {
                drugPrescriptions.add(prescription);
            }
        }

        if(!drugPrescriptions.isEmpty()) {
            for(PrescriptionInfoTable prescription : drugPrescriptions) {
                info.append(prescription.getDRUG_NAME()).append(System.getProperty("line.separator"));
            }
        }

        return info.toString();
    }

    /**
     * Inserts a whole new case and returns the new medical row's local id as a string. The patient
     * goes first because its returned local id links both its attributes and the medical row.
     * Everything after the medical insert (medical attributes, herbal prescription, drug
     * prescriptions, attachments) hangs off medicalLocalId. Every list step is skipped when its
     * source is null or empty.
     */
    public final String saveCaseHistory(CaseHistoryContent content, MedicalDatabase database) {
        PatientDAO patientDAO = database.getPatientDAO();
        PatientDetail patientDto = content.getPatientDto();
        long patientLocalId = patientDAO.addPatient(new PatientInfoTable(patientDto));
        PatientDetail patientDetail = content.getPatientDto();
        if(patientDetail != null) {
            List<Attribute> customAttributeList = patientDetail.getCustomAttributeList();
            if(customAttributeList != null && customAttributeList.size() > 0) {
                List<AttributeOptionInfoTable> options = new ArrayList<>(customAttributeList.size());
                for(Attribute attribute : customAttributeList) {
                    options.add(new AttributeOptionInfoTable(patientLocalId, attribute));
                }

                database.getPatientDAO().saveAttribute(options);
            }
        }

        // The doctor id arrives as a string and stays 0 when the patient detail or its doctor id
        // is null. A non-numeric value makes Long.parseLong throw NumberFormatException out of
        // this method.
        long doctorIdValue = 0L;
        PatientDetail doctorSource = content.getPatientDto();
        if(doctorSource != null) {
            String doctorId = doctorSource.getDoctorId();
            if(doctorId != null) {
                doctorIdValue = Long.parseLong(doctorId);
            }
        }

        MedicalDAO medicalDAO = database.getMedicalDAO();
        long medicalLocalId = medicalDAO.add(new MedicalInfoTable(patientLocalId, doctorIdValue, content.getMedicalDto()));
        PatientCondition medicalDto = content.getMedicalDto();
        if(medicalDto != null) {
            List<Attribute> customAttributeList = medicalDto.getCustomAttributeList();
            if(customAttributeList != null && !customAttributeList.isEmpty()) {
                List<AttributeOptionInfoTable> options = new ArrayList<>(customAttributeList.size());
                for(Attribute attribute : customAttributeList) {
                    options.add(new AttributeOptionInfoTable(medicalLocalId, CaseCategory.MEDICAL, attribute));
                }

                database.getMedicalDAO().saveAttribute(options);
            }
        }

        ChineseMedicineWithUsage prescriptionDto = content.getPrescriptionDto();
        if(prescriptionDto != null) {
            INSTANCE.addPrescriptionWithDetails(medicalLocalId, prescriptionDto, database);
        }

        List<DrugWithUsage> drugDtos = content.getDrugDtos();
        if(drugDtos != null && !drugDtos.isEmpty()) {
            PrescriptionDao prescriptionDao = database.getPrescriptionDao();
            List<PrescriptionInfoTable> prescriptions = new ArrayList<>(drugDtos.size());
            for(DrugWithUsage drug : drugDtos) {
                prescriptions.add(new PrescriptionInfoTable(medicalLocalId, drug));
            }

            prescriptionDao.addPrescriptionList(prescriptions);
        }

        PatientCondition attachmentSource = content.getMedicalDto();
        if(attachmentSource != null) {
            List<CaseAttachment> attDtoList = attachmentSource.getAttDtoList();
            if(attDtoList != null && !attDtoList.isEmpty()) {
                List<AttachInfoTable> attachments = new ArrayList<>(attDtoList.size());
                for(CaseAttachment attachment : attDtoList) {
                    attachments.add(new AttachInfoTable(medicalLocalId, attachment));
                }

                database.getAttachInfoDAO().addAttach(attachments);
            }
        }

        return String.valueOf(medicalLocalId);
    }

    /**
     * Returns the text after the last slash, or "" when the last slash is at index 0 or there is
     * none. Example: "/a/b.jpg" gives "b.jpg", while "b.jpg" and "/b.jpg" both give "".
     */
    public final String getFileName(String filePath) {
        String fileName;
        if(filePath.lastIndexOf("/") > 0) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        } else {
            fileName = "";
        }

        return fileName;
    }

    /**
     * Turns stored attribute options into Attribute models of the given category, then fills in
     * their names with a single getAttributeNameList query over all their ids instead of one query
     * per attribute.
     */
    public final List<Attribute> buildAttributes(CaseCategory type, List<AttributeOptionInfoTable> list, OtherDatabase database) {
        List<Attribute> attributes = new ArrayList<>(list.size());
        for(AttributeOptionInfoTable option : list) {
            attributes.add(new Attribute(type, option));
        }

        // Raw List type, so the ids go to getAttributeNameList without a declared element type.
        List attributeIds = new ArrayList(attributes.size());
        for(Attribute attribute : attributes) {
            attributeIds.add(attribute.getAttributeId());
        }

        List<AttributeInfoTable> attributeNameList = database.getOtherDAO().getAttributeNameList(attributeIds);
        for(Attribute attribute : attributes) {
            AttributeInfoTable match = null;
            for(AttributeInfoTable info : attributeNameList) {
                if(info.getATTRIBUTE_ID() == attribute.getAttributeId()) {
                    match = info;
                    break;
                }
            }

            String attributeName;
            // An attribute whose id has no name row, or whose name row has a null name, gets an
            // empty name instead.
            if(match == null || (attributeName = match.getATTRIBUTE_NAME()) == null) {
                attributeName = "";
            }

            attribute.setAttributeName(attributeName);
        }

        return attributes;
    }

    /**
     * Upserts options keyed by (LDB_LINK_ID, ATTRIBUTE_ID). A stored match gets the new value and
     * is saved; otherwise the option is inserted as built.
     */
    public final void saveAttributes(PatientDAO dao, List<AttributeOptionInfoTable> list) {
        if(!list.isEmpty()) {
            for(AttributeOptionInfoTable option : list) {
                AttributeOptionInfoTable stored = dao.getAttribute(option.getLDB_LINK_ID(), option.getATTRIBUTE_ID());
                if(stored != null) {
                    stored.setATTRIBUTE_VALUE(option.getATTRIBUTE_VALUE());
                    // With both checks, the flag becomes UPDATE when the row has a server
                    // OPTION_ID or was NONE. Example: OPTION_ID 0 with flag ADD stays ADD;
                    // OPTION_ID 7 with flag ADD becomes UPDATE.
                    if(stored.getOPTION_ID() > 0L) {
                        stored.setMODIFY_FLAG(EditAction.UPDATE.ordinal());
                    }

                    if(stored.getMODIFY_FLAG() == EditAction.NONE.ordinal()) {
                        stored.setMODIFY_FLAG(EditAction.UPDATE.ordinal());
                    }

                    dao.updateAttribute(stored);
                } else {
                    dao.addAttribute(option);
                }
            }
        }

    }

    /**
     * Reconciles a medical record's attachments with the incoming list by id. The incoming
     * getAttId is compared with the stored local id LDB_ATT_ID. Example: stored local ids [1, 2]
     * and incoming ids [2, 0] remove row 1, leave row 2 unchanged and insert a row for the 0
     * entry.
     */
    public final void saveAttachments(List<CaseAttachment> newList, long medicalLocalId, MedicalDatabase database) {
        List<AttachInfoTable> attachList = database.getAttachInfoDAO().getAttachList(medicalLocalId);
        List<Long> newIds = new ArrayList<>(newList.size());
        for(CaseAttachment attachment : newList) {
            newIds.add(attachment.getAttId());
        }

        List<AttachInfoTable> removedList = new ArrayList<>();
        for(AttachInfoTable attach : attachList) {
            if(!newIds.contains(attach.getLDB_ATT_ID())) {
                removedList.add(attach);
            }
        }

        // For removals only the server ATT_ID decides: above 0 the row is marked, otherwise it is
        // deleted whatever its modify flag.
        for(AttachInfoTable attach : removedList) {
            if(attach.getATT_ID() > 0L) {
                database.getAttachInfoDAO().updateAttachToDelete(attach.getLDB_ATT_ID());
            } else {
                database.getAttachInfoDAO().delete(attach);
            }
        }

        // Attachments without an id are new and still have to be stored
        for(CaseAttachment attachment : newList) {
            if(attachment.getAttId() == 0L) {
                database.getAttachInfoDAO().addAttach(new AttachInfoTable(medicalLocalId, attachment));
            }
        }

    }

    /**
     * Sets the static flag that isSyncing reports; nothing else in this class reads it.
     */
    public final void setSyncing(boolean value) {
        syncing = value;
    }

    public final boolean isSyncing() {
        return syncing;
    }

    /**
     * Returns 0 only for an exact match with the literal; any other string, including null, gives
     * 1.
     */
    public final int getGenderCode(String value) {
        return "\u7537".equals(value) ? 0 : 1;
    }

    /**
     * Delegates to the MedicalDatabase companion; replaceDatabaseFiles calls this after swapping
     * the core file.
     */
    public final void closeDatabase() {
        MedicalDatabase.Companion.closeDatabase();
    }

    /**
     * Applies an edited case onto the stored rows of the medical record whose id comes from
     * content. If that record is missing, nothing changes. The patient and its attributes are
     * updated, then the medical fields, its existing attribute options and its attachments, then
     * the herbal prescription and the drug prescriptions.
     */
    public final void updateCaseHistory(CaseHistoryContent content, MedicalDatabase database) {
        MedicalInfoTable medical = database.getMedicalDAO().getMedical(content.getMedicalId());
        if(medical != null) {
            PatientInfoTable patient = database.getPatientDAO().getPatient(medical.getLDB_PATIENT_ID());
            if(patient != null) {
                PatientDetail patientDto = content.getPatientDto();
                if(patientDto != null) {
                    patient.update(patientDto);
                }

                // The patient is flagged and saved even when patientDto is null: UPDATE when it
                // has a server PATIENT_ID, otherwise ADD.
                patient.setMODIFY_FLAG(patient.getPATIENT_ID() > 0L ? EditAction.UPDATE.ordinal() : EditAction.ADD.ordinal());
                database.getPatientDAO().updatePatient(patient);
                PatientDetail attributeSource = content.getPatientDto();
                if(attributeSource != null) {
                    List<Attribute> customAttributeList = attributeSource.getCustomAttributeList();
                    if(customAttributeList != null && !customAttributeList.isEmpty()) {
                        PatientDAO patientDAO = database.getPatientDAO();
                        List<AttributeOptionInfoTable> options = new ArrayList<>(customAttributeList.size());
                        for(Attribute attribute : customAttributeList) {
                            options.add(new AttributeOptionInfoTable(patient.getLDB_PATIENT_ID(), attribute));
                        }

                        INSTANCE.saveAttributes(patientDAO, options);
                    }
                }
            }

            PatientCondition medicalDto = content.getMedicalDto();
            if(medicalDto != null) {
                medical.update(medicalDto);
                database.getMedicalDAO().update(medical);
                List<Attribute> customAttributeList = medicalDto.getCustomAttributeList();
                if(customAttributeList != null && !customAttributeList.isEmpty()) {
                    for(Attribute attribute : customAttributeList) {
                        // Only medical attribute options that already exist are updated; an
                        // incoming attribute with no stored option is skipped, not inserted.
                        AttributeOptionInfoTable option = database.getMedicalDAO().getAttribute(medical.getLDB_MEDICAL_ID(), attribute.getAttributeId());
                        if(option != null) {
                            String attributeValue = attribute.getAttributeValue();
                            if(attributeValue == null) {
                                attributeValue = "";
                            }

                            option.setATTRIBUTE_VALUE(attributeValue);
                            // Unlike saveAttributes, the previous flag is ignored here: OPTION_ID
                            // 0 always gives ADD and any positive id gives UPDATE.
                            option.setMODIFY_FLAG(option.getOPTION_ID() > 0L ? EditAction.UPDATE.ordinal() : EditAction.ADD.ordinal());
                            database.getMedicalDAO().updateAttribute(option);
                        }
                    }
                }

                List<CaseAttachment> attDtoList = medicalDto.getAttDtoList();
                if(attDtoList != null) {
                    INSTANCE.saveAttachments(attDtoList, medical.getLDB_MEDICAL_ID(), database);
                }
            }

            ChineseMedicineWithUsage prescriptionDto = content.getPrescriptionDto();
            if(prescriptionDto != null) {
                List<ChineseMedicine> detailDtos = prescriptionDto.getPDetailDtos();
                if(detailDtos != null) {
                    // The three branches follow: an empty herb list deletes every stored herbal
                    // prescription, no stored herbal prescription means a fresh insert, and
                    // otherwise each stored one is updated and its herbs reconciled. A null herb
                    // list skips this block entirely.
                    List<PrescriptionInfoTable> prescriptionList = database.getPrescriptionDao().getPrescriptionList(medical.getLDB_MEDICAL_ID(), MedicineType.CHINESE_MEDICINE.getValue());
                    if(detailDtos.isEmpty()) {
                        for(PrescriptionInfoTable prescription : prescriptionList) {
                            INSTANCE.deletePrescriptionAndDetails(prescription, database);
                        }
                    } else if(prescriptionList.isEmpty()) {
                        INSTANCE.addPrescriptionWithDetails(medical.getLDB_MEDICAL_ID(), prescriptionDto, database);
                    } else {
                        for(PrescriptionInfoTable prescription : prescriptionList) {
                            prescription.update(prescriptionDto);
                            database.getPrescriptionDao().updatePrescription(prescription);
                            INSTANCE.syncPrescriptionDetails(detailDtos, prescription, database);
                        }
                    }
                }
            }

            List<DrugWithUsage> drugDtos = content.getDrugDtos();
            // A non-null empty list takes the sync path, which removes every stored drug
            // prescription; only null leaves them untouched.
            if(drugDtos != null) {
                INSTANCE.syncDrugPrescriptions(drugDtos, medical.getLDB_MEDICAL_ID(), database);
            }
        }

    }

    /**
     * Prescriptions are deleted only when the record's TYPE equals UserLevel.PROFESSIONAL's value.
     * The record itself follows the delete-or-mark rule with MEDICAL_ID as the server id.
     */
    public final void deleteMedicalRecord(String medicalId, MedicalDatabase database) {
        MedicalInfoTable medical = database.getMedicalDAO().getMedical(medicalId);
        if(medical != null) {
            if(medical.getTYPE() == UserLevel.PROFESSIONAL.getValue()) {
                INSTANCE.deletePrescriptions(medicalId, database);
            }

            if(medical.getMEDICAL_ID() <= 0L && medical.getMODIFY_FLAG() != EditAction.NONE.ordinal()) {
                database.getMedicalDAO().delete(medical);
            } else {
                database.getMedicalDAO().updateMedicalToDeleteById(medicalId);
            }
        }

        // This runs even when no medical row was found, so the attachments for that id are still
        // deleted or marked.
        this.deleteAttachments(medicalId, database);
    }

    /**
     * Swaps a downloaded core database into place. The old backup is deleted first so the current
     * file can be moved into the backup slot, then the server file is renamed onto the core path.
     * If that rename returns false or throws, restoreCoreFromBackup moves the backup back. When no
     * server file exists, the core file is left at the backup path.
     */
    public final void replaceDatabaseFiles() {
        File backupFile = new File(MedicalDatabaseManager.INSTANCE.getCoreBackupPath());
        if(backupFile.exists()) {
            backupFile.delete();
        }

        File currentFile = new File(MedicalDatabaseManager.INSTANCE.getCorePath());
        if(currentFile.exists()) {
            currentFile.renameTo(backupFile);
        }

        File serverFile = new File(MedicalDatabaseManager.INSTANCE.getCoreServerPath());
        if(serverFile.exists()) {
            try {
                if(!serverFile.renameTo(currentFile)) {
                    this.restoreCoreFromBackup();
                }
            } catch (Exception e) {
                this.restoreCoreFromBackup();
            }
        }

        // Closed after the file swap, whatever the outcome of the renames.
        this.closeDatabase();
    }

    /**
     * Collects the attachments flagged ADD for this medical id and hands them, as
     * UploadAttachmentTable rows, to LocalDBHelper.addAttachment. The database is opened through
     * the application context rather than taken as a parameter. When attachments exist but none
     * are flagged ADD, addAttachment still gets an empty list.
     */
    public final void uploadAddedAttachments(String medicalId) {
        Context context = StudyMedicineApplication.Companion.getContext();
        List<AttachInfoTable> attachList = MedicalDatabase.Companion.getInstance(context).getAttachInfoDAO().getAttachList(medicalId);
        if(!attachList.isEmpty()) {
            List<AttachInfoTable> addedList = new ArrayList<>();
            for(AttachInfoTable attach : attachList) {
                if(attach.getMODIFY_FLAG() == EditAction.ADD.ordinal()) {
                    addedList.add(attach);
                }
            }

            LocalDBHelper helper = LocalDBHelper.INSTANCE;
            List<UploadAttachmentTable> uploads = new ArrayList<>(addedList.size());
            for(AttachInfoTable attach : addedList) {
                uploads.add(new UploadAttachmentTable(attach));
            }

            helper.addAttachment(medicalId, uploads);
        }

    }

    /**
     * Same swap sequence as replaceDatabaseFiles for the base database, except the fallback
     * renames the backup back inline, and OtherDatabase is the one closed.
     */
    public final void replaceOtherDatabaseFiles() {
        File backupFile = new File(MedicalDatabaseManager.INSTANCE.getBaseBackupPath());
        if(backupFile.exists()) {
            backupFile.delete();
        }

        File currentFile = new File(MedicalDatabaseManager.INSTANCE.getBasePath());
        if(currentFile.exists()) {
            currentFile.renameTo(backupFile);
        }

        File serverFile = new File(MedicalDatabaseManager.INSTANCE.getBaseServerPath());
        if(serverFile.exists()) {
            try {
                if(!serverFile.renameTo(currentFile)) {
                    backupFile.renameTo(currentFile);
                }
            } catch (Exception e) {
                backupFile.renameTo(currentFile);
            }
        }

        OtherDatabase.Companion.closeDatabase();
    }

    /**
     * A new SimpleDateFormat on each call avoids sharing one formatter between threads. The output
     * uses the device's default locale and time zone with a 24-hour clock, for example 19
     * characters in yyyy-MM-dd HH:mm:ss form.
     */
    public final String getCurrentDateTime() {
        return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(Calendar.getInstance().getTime());
    }

    /**
     * Private, so only the static initializer can create the instance.
     */
    private CaseHistoryManager() {
    }

    static {
        // Runs once when the class is loaded, before any caller can read INSTANCE.
        CaseHistoryManager manager = new CaseHistoryManager();
        INSTANCE = manager;
    }
}
