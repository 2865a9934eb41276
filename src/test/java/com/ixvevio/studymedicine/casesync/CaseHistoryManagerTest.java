/*
 * Robolectric tests for CaseHistoryManager, which writes a case's patient, symptoms, attributes,
 * prescriptions and attachments into MedicalDatabase and later edits or deletes them. Each test
 * saves a case built by newCase, then reads the rows back through the DAOs. Some tests first give
 * rows server ids or clear their modify flags, so that later edits and deletes must flag rows
 * instead of removing them. The manager is a shared singleton, so every test closes its database
 * before and after running. Two smaller tests cover the "#" handling of the doctor and patient
 * comparators and AutoBackup's email check.
 */
package com.ixvevio.studymedicine.casesync;

import com.ixvevio.studymedicine.db.AttachInfoTable;
import com.ixvevio.studymedicine.db.AttributeOptionInfoTable;
import com.ixvevio.studymedicine.db.DoctorInfoTable;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionInfoTable;
import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.Doctor;
import com.ixvevio.studymedicine.model.DrugWithUsage;
import com.ixvevio.studymedicine.model.PatientCondition;
import com.ixvevio.studymedicine.model.PatientDetail;
import com.ixvevio.studymedicine.model.PatientListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaseHistoryManagerTest {
    /**
     * The same INSTANCE serves every test, so any database handle it holds lives across tests
     * unless closeDatabase drops it.
     */
    private final CaseHistoryManager manager = CaseHistoryManager.INSTANCE;
    private MedicalDatabase db;

    @Before
    public void open() {
        // Closing first drops any handle a previous test left open, so the getInstance call below
        // opens a database for this test's application.
        manager.closeDatabase();
        db = MedicalDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        manager.closeDatabase();
    }

    /** A case: patient with one attribute, symptoms with one attribute and one picture, two herbs and one drug. */
    public static CaseHistoryContent newCase(long doctorId, List<CaseAttachment> attachments) {
        // The doctorId goes into the patient as a string; doctorsAndPatientsOfACaseStay passes a
        // real doctor row id here to tie the case to that doctor, and the other tests pass 0.
        PatientDetail patient = new PatientDetail(null, null, String.valueOf(doctorId), null, null, "13800000000", null, null,
                "张三", 0, null, Collections.singletonList(new Attribute(5, "职业", "教师", 1)));
        PatientCondition condition = new PatientCondition(0, 1, null, null, null, null, "头痛三天", null, "头痛", null, null,
                "2024-05-01", attachments, Collections.singletonList(new Attribute(7, "舌象", "淡红", 2)));
        ChineseMedicineWithUsage herbs = new ChineseMedicineWithUsage(0, 2, 1, 7, null, null,
                new ArrayList<>(Arrays.asList(new ChineseMedicine(1, "川芎", 10, null), new ChineseMedicine(2, "白芷", 6, "后下"))));
        DrugWithUsage drug = new DrugWithUsage(1, 1, 3, 7, 9, "布洛芬", null, null, null, null, 2, "", "");
        // The -1 slot is what a new case is saved with; the edit tests rebuild the content with
        // the stored LDB_MEDICAL_ID in this slot so the update targets the existing rows.
        return new CaseHistoryContent(null, -1, patient, condition, herbs, Collections.singletonList(drug));
    }

    @Test
    public void savesEditsAndDeletesACase() throws Exception {
        CaseHistoryContent content = newCase(0, Collections.singletonList(new CaseAttachment("/sdcard/a.jpg")));
        // The returned id is the key for the medical, prescription and attachment lookups below.
        String id = manager.saveCaseHistory(content, db);

        MedicalInfoTable medical = db.getMedicalDAO().getMedical(id);
        assertEquals("头痛", medical.getSYMPTOMS());
        assertEquals("张三", db.getPatientDAO().getPatient(medical.getLDB_PATIENT_ID()).getPATIENT_NAME());
        assertEquals(1, db.getPatientDAO().getAttributeList(medical.getLDB_PATIENT_ID()).size());
        assertEquals("淡红", db.getMedicalDAO().getAttributeList(medical.getLDB_MEDICAL_ID()).get(0).getATTRIBUTE_VALUE());
        // Two herbs and one drug give two prescription rows, not three: the herbs share one row,
        // and the drug has its own.
        assertEquals(2, db.getPrescriptionDao().getPrescriptionList(id).size());
        List<AttachInfoTable> attachments = db.getAttachInfoDAO().getAttachList(id);
        assertEquals("/sdcard/a.jpg", attachments.get(0).getATTACH_LOCAL_PATH());
        // A picture that has just been saved carries the ADD flag, which marks it as not yet on
        // the server.
        assertEquals(EditAction.ADD.ordinal(), attachments.get(0).getMODIFY_FLAG());

        // Edit: new symptoms, a second picture next to the first, no drug any more.
        CaseHistoryContent edit = newCase(0, Arrays.asList(new CaseAttachment(medical.getLDB_MEDICAL_ID(), attachments.get(0).getLDB_ATT_ID(), 0, "0", null, "/sdcard/a.jpg"),
                new CaseAttachment("/sdcard/b.jpg")));
        // The first attachment is passed back with its stored medical and attachment ids, so it
        // should be kept rather than stored again; only b.jpg is new.
        edit.getMedicalDto().setSymptoms("发热");
        edit.setDrugDtos(Collections.<DrugWithUsage>emptyList());
        manager.updateCaseHistory(new CaseHistoryContent(null, medical.getLDB_MEDICAL_ID(), edit.getPatientDto(), edit.getMedicalDto(), edit.getPrescriptionDto(), edit.getDrugDtos()), db);
        assertEquals("发热", db.getMedicalDAO().getMedical(id).getSYMPTOMS());
        // Two rows means a.jpg was kept once and b.jpg was added: 1 + 1, not 1 + 2.
        assertEquals(2, db.getAttachInfoDAO().getAttachList(id).size());
        List<PrescriptionInfoTable> left = db.getPrescriptionDao().getPrescriptionList(id);
        assertEquals(1, left.size());
        // Emptying the drug list removes the drug row, so the one row left must be the herbs.
        assertEquals(MedicineType.CHINESE_MEDICINE.ordinal(), left.get(0).getTYPE());

        // Delete: the case never reached the server, so its rows go at once.
        manager.deleteMedicalRecord(id, db);
        assertNull(db.getMedicalDAO().getMedical(id));
        assertEquals(0, db.getAttachInfoDAO().getAttachList(id).size());
    }

    @Test
    public void aCaseTheServerKnowsIsFlaggedNotDeleted() {
        String id = manager.saveCaseHistory(newCase(0, Collections.<CaseAttachment>emptyList()), db);
        MedicalInfoTable medical = db.getMedicalDAO().getMedical(id);
        // Giving the case a server MEDICAL_ID and the NONE flag makes it look like a case that has
        // already been synced.
        medical.setMEDICAL_ID(42);
        medical.setMODIFY_FLAG(EditAction.NONE.ordinal());
        db.getMedicalDAO().update(medical);

        manager.deleteMedicalRecord(id, db);
        // The row stays and carries flag 3 instead of being removed, so a later sync can still
        // send the deletion.
        assertEquals(3, db.getMedicalDAO().getMedical(id).getMODIFY_FLAG());
    }

    /** A case the server knows: the edit flags its rows as updates, and only the dropped drug for deletion. */
    @Test
    public void editsOfASyncedCaseAreUpdates() {
        String id = manager.saveCaseHistory(newCase(0, Collections.<CaseAttachment>emptyList()), db);
        MedicalInfoTable medical = db.getMedicalDAO().getMedical(id);
        PatientInfoTable patient = db.getPatientDAO().getPatient(medical.getLDB_PATIENT_ID());
        // Each row gets a server id (patient 9, option 8, prescriptions 42), so the update below
        // has to flag these rows rather than treat them as new.
        patient.setPATIENT_ID(9);
        db.getPatientDAO().updatePatient(patient);
        AttributeOptionInfoTable option = db.getMedicalDAO().getAttributeList(medical.getLDB_MEDICAL_ID()).get(0);
        option.setOPTION_ID(8);
        db.getMedicalDAO().updateAttribute(option);
        for (PrescriptionInfoTable prescription : db.getPrescriptionDao().getPrescriptionList(id)) {
            prescription.setMEDICAL_ID(42);
            db.getPrescriptionDao().updatePrescription(prescription);
        }

        // Another tongue, and no drug any more.
        CaseHistoryContent edit = newCase(0, Collections.<CaseAttachment>emptyList());
        // The tongue attribute keeps id 7 and changes only its value, so it should update the
        // stored option in place rather than add a second one.
        edit.getMedicalDto().setCustomAttributeList(Collections.singletonList(new Attribute(7, "舌象", "淡白", 2)));
        manager.updateCaseHistory(new CaseHistoryContent(null, medical.getLDB_MEDICAL_ID(), edit.getPatientDto(), edit.getMedicalDto(), edit.getPrescriptionDto(), Collections.<DrugWithUsage>emptyList()), db);

        assertEquals(EditAction.UPDATE.ordinal(), db.getPatientDAO().getPatient(medical.getLDB_PATIENT_ID()).getMODIFY_FLAG());
        option = db.getMedicalDAO().getAttributeList(medical.getLDB_MEDICAL_ID()).get(0);
        // get(0) is still the only attribute, which shows that the edit replaced the value and did
        // not add an option.
        assertEquals("淡白", option.getATTRIBUTE_VALUE());
        assertEquals(EditAction.UPDATE.ordinal(), option.getMODIFY_FLAG());
        for (PrescriptionInfoTable prescription : db.getPrescriptionDao().getPrescriptionList(id)) {
            // The dropped drug row is still listed but carries flag 3, while the herbs row, which
            // was kept, carries UPDATE.
            assertEquals(prescription.getTYPE() == MedicineType.CHINESE_MEDICINE.ordinal() ? EditAction.UPDATE.ordinal() : 3, prescription.getMODIFY_FLAG());
        }
    }

    /** Lists with several "#" entries: two of them compare equal. */
    @Test
    public void hashEntriesCompareEqual() {
        Doctor doctor = new Doctor();
        doctor.setSortLetters("#");
        Doctor otherDoctor = new Doctor();
        otherDoctor.setSortLetters("#");
        assertEquals(0, new DoctorComparator().compare(doctor, otherDoctor));
        PatientListItem patient = new PatientListItem();
        patient.setSortLetters("#");
        PatientListItem otherPatient = new PatientListItem();
        otherPatient.setSortLetters("#");
        assertEquals(0, new PatientComparator().compare(patient, otherPatient));
    }

    @Test
    public void acceptsALongTopLevelDomain() {
        // The domain part ends in a four-letter top-level domain; the test expects it to be
        // accepted.
        assertTrue(AutoBackup.INSTANCE.isValidEmail("li.ming@example.info"));
    }

    @Test
    public void doctorsAndPatientsOfACaseStay() {
        // addDoctor returns the new row id, which links the case to this doctor through newCase.
        long doctorId = db.getDoctorDAO().addDoctor(new DoctorInfoTable("李医生"));
        String id = manager.saveCaseHistory(newCase(doctorId, Collections.<CaseAttachment>emptyList()), db);
        long patientId = db.getMedicalDAO().getMedical(id).getLDB_PATIENT_ID();

        // While the case still points at them, both deletes return nonzero, and the next two
        // asserts find both rows still present with flag 1.
        assertNotEquals(0, manager.deleteDoctorRecord(String.valueOf(doctorId), db.getDoctorDAO()));
        assertNotEquals(0L, manager.deletePatientRecord(String.valueOf(patientId), db));
        assertEquals(1, db.getDoctorDAO().getDoctor(String.valueOf(doctorId)).getMODIFY_FLAG());
        assertEquals(1, db.getPatientDAO().getPatient(patientId).getMODIFY_FLAG());

        // Without the case they go, and as they never reached the server, at once.
        manager.deleteMedicalRecord(id, db);
        // Once the case is gone, both deletes return zero and getDoctor and getPatient return
        // null.
        assertEquals(0, manager.deleteDoctorRecord(String.valueOf(doctorId), db.getDoctorDAO()));
        assertEquals(0L, manager.deletePatientRecord(String.valueOf(patientId), db));
        assertNull(db.getDoctorDAO().getDoctor(String.valueOf(doctorId)));
        assertNull(db.getPatientDAO().getPatient(patientId));
    }
}
