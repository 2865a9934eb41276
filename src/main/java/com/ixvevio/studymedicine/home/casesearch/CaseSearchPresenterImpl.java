/*
 * Every load goes through showCases, which reads one page of rows for the signed-in user. The rows
 * come either from the keyword search or from query's filter and sort choice. Each row becomes a
 * CaseSummary, which costs three more lookups: the doctor name, the patient name and the
 * attachment list. Results and errors go back to the view, and deletes go to CaseHistoryManager
 * before the view is asked to reload.
 */
package com.ixvevio.studymedicine.home.casesearch;

import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.db.AttachInfoTable;
import com.ixvevio.studymedicine.db.MedicalDAO;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved cases of the signed-in user from the local core database. The view's pages are
 * 1-based and the DAO's 0-based. A chosen order stays for the later pages and reloads.
 */
public final class CaseSearchPresenterImpl implements CaseSearchContract.CaseSearchPresenter {
    private final CaseSearchContract.CaseSearchView view;
    // "1" doctor or "0" time order, null for the stored order; sortType "1" is descending
    private String filterType;
    private String sortType;

    public CaseSearchPresenterImpl(CaseSearchContract.CaseSearchView view) {
        super();
        this.view = view;
    }

    @Override
    public void loadCases(int page, int pageSize) {
        showCases(null, page, pageSize);
    }

    /**
     * The delete of the list's rows: the case goes (or is flagged for the server) and the list
     * reloads.
     */
    @Override
    public void deleteCase(String medicalId) {
        CaseHistoryManager.INSTANCE.deleteMedicalRecord(medicalId, getDatabase());
        view.reloadCases();
    }

    @Override
    public void loadCasesByKeyword(String keyword, int page, int pageSize) {
        showCases(keyword, page, pageSize);
    }

    /**
     * Re-reads all the pages shown so far (page 1 to page) in the new order.
     */
    @Override
    public void loadSortedCases(String filterType, String sortType, int page, int pageSize) {
        this.filterType = filterType;
        this.sortType = sortType;
        // Loads everything shown so far as one page. With page 3 and pageSize 20, this asks for
        // page 1 of 60 rows, which showCases turns into DAO page 0 of size 60.
        showCases(null, 1, page * pageSize);
    }

    private MedicalDatabase getDatabase() {
        return MedicalDatabase.Companion.getInstance(view.getContext());
    }

    private List<MedicalInfoTable> query(MedicalDAO dao, long userId, int page, int pageSize) {
        // Any sortType other than "1", null included, sorts ascending. A filterType other than "1"
        // or "0" ignores sortType and uses loadMedicalByPage.
        boolean desc = "1".equals(sortType);
        if ("1".equals(filterType)) {
            return desc ? dao.loadMedicalByPageWithNameDesc(userId, page, pageSize)
                    : dao.loadMedicalByPageWithNameAsc(userId, page, pageSize);
        }
        if ("0".equals(filterType)) {
            return desc ? dao.loadMedicalByPageWithTimeDesc(userId, page, pageSize)
                    : dao.loadMedicalByPageWithTimeAsc(userId, page, pageSize);
        }
        return dao.loadMedicalByPage(userId, page, pageSize);
    }

    // A keyword matches the patient, the doctor, the symptoms or the description.
    private void showCases(String keyword, int page, int pageSize) {
        // Read on every load, so each load returns the rows of whoever is signed in at that
        // moment.
        long userId = StudyMedicineApplication.Companion.getInstance().getUserId();
        ArrayList<CaseSummary> cases = new ArrayList<>();
        try {
            MedicalDatabase db = getDatabase();
            // page - 1 turns the view's page 1 into DAO page 0. The keyword path gets the text
            // wrapped in % on both sides and does not use filterType or sortType.
            List<MedicalInfoTable> rows = keyword == null ? query(db.getMedicalDAO(), userId, page - 1, pageSize)
                    : db.getMedicalDAO().searchMedicalByPage(userId, "%" + keyword + "%", page - 1, pageSize);
            for (MedicalInfoTable medical : rows) {
                CaseSummary summary = new CaseSummary();
                summary.setMedicalId(String.valueOf(medical.getLDB_MEDICAL_ID()));
                summary.setDoctorId(String.valueOf(medical.getLDB_TEACHER_ID()));
                summary.setDoctorName(db.getDoctorDAO().getName(medical.getLDB_TEACHER_ID()));
                summary.setPatientName(db.getPatientDAO().getName(medical.getLDB_PATIENT_ID()));
                summary.setVisitTime(medical.getVISIT_TIME());
                summary.setMedicalDesc(medical.getMEDICAL_DESC());
                summary.setSymptoms(medical.getSYMPTOMS());
                summary.setType(String.valueOf(medical.getTYPE()));
                ArrayList<CaseAttachment> attachments = new ArrayList<>();
                // The long overload leaves out attachments flagged 3, so cases list only the
                // attachments still in use.
                for (AttachInfoTable info : db.getAttachInfoDAO().getAttachList(medical.getLDB_MEDICAL_ID())) {
                    attachments.add(new CaseAttachment(info));
                }
                summary.setAttDtoList(attachments);
                cases.add(summary);
            }
        } catch (RuntimeException e) {
            // e.g. the database is being replaced by the daily download
            view.showError(e.getMessage());
            // Returns before showCases, so a failure never shows a partial list. The view keeps
            // its old rows and gets only the message, which can be null.
            return;
        }
        view.showCases(cases);
    }
}
