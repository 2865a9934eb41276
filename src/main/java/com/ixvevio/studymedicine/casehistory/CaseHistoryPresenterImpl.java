/*
 * Holds one case history for the patient detail screen and moves it between the view, local
 * storage and the databases. saveCaseHistory must come first: it sets content from the given
 * object or local storage, or, when a case id is given, reads it from the database on a background
 * thread and shows it on the UI thread. submitPatientDetail copies the view's patient fields and
 * visit time back into content and stores it locally only when its medical id is negative. Custom
 * attributes from the other database are split by category into the patient and medical parts.
 */
package com.ixvevio.studymedicine.casehistory;

import kotlin.Unit;

import android.content.Context;
import android.text.TextUtils;

import com.ixvevio.studymedicine.casesync.CaseCategory;
import com.ixvevio.studymedicine.casesync.CaseHistoryManager;
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage;
import com.ixvevio.studymedicine.casesync.MedicineType;
import com.ixvevio.studymedicine.casesync.CommonUtils;
import com.ixvevio.studymedicine.db.AttachInfoDAO;
import com.ixvevio.studymedicine.db.AttachInfoTable;
import com.ixvevio.studymedicine.db.AttributeInfoTable;
import com.ixvevio.studymedicine.db.AttributeOptionInfoTable;
import com.ixvevio.studymedicine.db.DrugInfoTable;
import com.ixvevio.studymedicine.db.MedicalDAO;
import com.ixvevio.studymedicine.db.MedicalDatabase;
import com.ixvevio.studymedicine.db.MedicalInfoTable;
import com.ixvevio.studymedicine.db.OtherDatabase;
import com.ixvevio.studymedicine.db.PatientDAO;
import com.ixvevio.studymedicine.db.PatientInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionDao;
import com.ixvevio.studymedicine.db.PrescriptionDetailInfoTable;
import com.ixvevio.studymedicine.db.PrescriptionInfoTable;
import com.ixvevio.studymedicine.db.upload.OtherDAO;
import com.ixvevio.studymedicine.model.Attribute;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.model.CaseHistoryContent;
import com.ixvevio.studymedicine.model.ChineseMedicine;
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage;
import com.ixvevio.studymedicine.model.DrugWithUsage;
import com.ixvevio.studymedicine.model.PatientCondition;
import com.ixvevio.studymedicine.model.PatientDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public final class CaseHistoryPresenterImpl implements PatientDetailContract.Presenter {

    /**
     * Every DAO is fetched once here through the database singletons, so the view must already
     * return a usable context when the presenter is built.
     */
    public CaseHistoryPresenterImpl(PatientDetailContract.View2 mView) {
        view = mView;

        medicalDao = MedicalDatabase.Companion.getInstance(view.getContext()).getMedicalDAO();
        patientDao = MedicalDatabase.Companion.getInstance(view.getContext()).getPatientDAO();
        prescriptionDao = MedicalDatabase.Companion.getInstance(view.getContext()).getPrescriptionDao();
        attachDao = MedicalDatabase.Companion.getInstance(view.getContext()).getAttachInfoDAO();

        otherDao = OtherDatabase.Companion.getInstance(view.getContext()).getOtherDAO();
    }

    private final PatientDetailContract.View2 view;
    private final MedicalDAO medicalDao;
    private final PatientDAO patientDao;
    private final PrescriptionDao prescriptionDao;
    private final AttachInfoDAO attachDao;
    private final OtherDAO otherDao;

    /**
     * Null until saveCaseHistory or the background load sets it; while it is null, the methods
     * that fill or save it do nothing. It is written from the background thread in
     * loadCaseHistoryAsync and read on the UI thread.
     */
    private CaseHistoryContent content;
    public final PatientDetailContract.View2 getView() {
        return view;
    }

    //按照病历分类描述分配属性
    private void distributeCustomAttributes(List<Attribute> attributes) {
        // With no content nothing is assigned at all; a missing patient part is taken whole from
        // the view before the patient attributes are attached to it.
        if (content == null || content.getPatientDto() == null) {
            if (content != null) {
                content.setPatientDto(view.getPatientDetail());
            }
        }
        if (content != null) {
            PatientDetail patientDto = content.getPatientDto();
            if (patientDto != null) {
                //加入病历客户的自定义属性
                ArrayList<Attribute> patientAttributes = new ArrayList<>();
                Collection<Attribute> filtered = new ArrayList<>();
                for (Attribute attribute : attributes) {
                    // Attribute types are compared with the enum's ordinal, so the order of
                    // CaseCategory's constants decides which attributes match.
                    if (attribute.getType() == CaseCategory.PATIENT.ordinal()) {
                        filtered.add(attribute);
                    }
                }
                patientAttributes.addAll(filtered);
                patientDto.setCustomAttributeList(patientAttributes);
            }
        }
        // A missing medical part becomes an empty PatientCondition so the medical attributes have
        // somewhere to go.
        if (content == null || content.getMedicalDto() == null) {
            if (content != null) {
                content.setMedicalDto(new PatientCondition());
            }
        }
        if (content != null) {
            PatientCondition medicalDto = content.getMedicalDto();
            if (medicalDto != null) {
                ArrayList<Attribute> medicalAttributes = new ArrayList<>();
                Collection<Attribute> filtered = new ArrayList<>();
                for (Attribute attribute : attributes) {
                    if (attribute.getType() == CaseCategory.MEDICAL.ordinal()) {
                        filtered.add(attribute);
                    }
                }
                medicalAttributes.addAll(filtered);
                medicalDto.setCustomAttributeList(medicalAttributes);
            }
        }

    }

    /**
     * Called when there is no stored patient: reads every attribute row, places the attributes
     * into content and shows the form's patient attributes.
     */
    private final void loadPatientAttributes(){
        Iterable<AttributeInfoTable> attributeTables = otherDao.getAllAttributeList();
        Collection<Attribute> mapped = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(attributeTables, 10));
        for (AttributeInfoTable table : attributeTables) {
            mapped.add(new Attribute(table));
        }
        List<Attribute> attributes = (List<Attribute>) mapped;
        //1、加载病例客户详情的自定义属性
        //2、加载病历的自定义属性
        distributeCustomAttributes(attributes);
        List<Attribute> patientAttributes = new ArrayList<>();
        for (Attribute attribute : attributes) {
            if (attribute.getType() == CaseCategory.PATIENT.ordinal()) {
                patientAttributes.add(attribute);
            }
        }
        // The view gets the patient-category attributes even when content is null and nothing
        // could be attached.
        view.showAttributes(patientAttributes);
    }

    private final int currentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void onBirthDateSelected(int year, int month, int day) {
        // Age is the plain difference in years, so any date in a year 30 before the current one
        // shows 30, whatever the month and day.
        view.showBirthDate(CommonUtils.formatDate(year, month, day), String.valueOf(currentYear() - year));
    }

    @Override
    public void loadAttributes(String doctorId) {
    }

    @Override
    public void loadPatientDetail(Context context) {
        // The view's current entries are copied into content, and possibly saved, before it is
        // shown; when content was never set the submit step does nothing and the
        // NullPointerException follows.
        submitPatientDetail(context);
        if (content == null) {
            throw new NullPointerException();
        }
        view.showCaseHistory(content);
    }

    //show the given or locally stored case history, or load it from the database when a case id is given
    @Override
    public void saveCaseHistory(Context context,
                                String caseId,
                                CaseHistoryContent caseHistoryContent) {
        // A null or empty id selects the local path; any other id goes to the database.
        if (TextUtils.isEmpty(caseId)) {
            if (caseHistoryContent != null) {
                content = caseHistoryContent;
            } else {
                content = CaseHistoryStorage.INSTANCE.loadCaseHistory(context);
            }

            // A stored patient is shown as is; without one, the attribute list is loaded so an
            // empty form can be filled.
            if ((content == null ? null : content.getPatientDto()) != null) {
                view.showPatientDetail(content == null ? null : content.getPatientDto());
            } else {
                loadPatientAttributes();
            }

            if (content != null) {
                PatientCondition medicalDto = content.getMedicalDto();
                if (medicalDto != null) {
                    String visitTime = medicalDto.getVisitTime();
                    if (visitTime != null) {
                        view.showVisitTime(visitTime);
                    }
                }
            }
        } else {
            // Loading is shown before the background work starts; the result handler below only
            // shows the patient and visit time.
            view.showLoading();
            loadCaseHistoryAsync(caseId);
        }

    }

    //如果需要从数据库加载
    private final void loadCaseHistoryAsync(final String caseId) {
        org.jetbrains.anko.AsyncKt.doAsync(this, null, new kotlin.jvm.functions.Function1(){
            @Override
            public Object invoke(Object receiver) {
                loadInBackground((org.jetbrains.anko.AnkoAsyncContext) receiver);
                return Unit.INSTANCE;
            }

            public final void loadInBackground(org.jetbrains.anko.AnkoAsyncContext<CaseHistoryPresenterImpl> asyncContext) {
                // The database read runs on the background thread and replaces content directly.
                content = CaseHistoryPresenterImpl.this.loadCaseHistory(caseId);
                // The display step is posted back to the UI thread, where the view may be touched.
                org.jetbrains.anko.AsyncKt.uiThread(asyncContext, new kotlin.jvm.functions.Function1() {
                    @Override
                    public Object invoke(Object receiver) {
                        showLoaded((CaseHistoryPresenterImpl)receiver);
                        return Unit.INSTANCE;
                    }

                    public final void showLoaded(CaseHistoryPresenterImpl it) {
                        try {
                            // Fields left unset by loadCaseHistory, such as a missing patient, are
                            // skipped rather than shown.
                            PatientDetail patient = content == null ? null : content.getPatientDto();
                            if (patient != null) {
                                view.showPatientDetail(patient);
                            }

                            if (content != null) {
                                PatientCondition medicalDto = content.getMedicalDto();
                                if (medicalDto != null) {
                                    String visitTime = medicalDto.getVisitTime();
                                    if (visitTime != null) {
                                        view.showVisitTime(visitTime);
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    //load the case history, its patient, prescriptions and drugs from the database
    private final CaseHistoryContent loadCaseHistory(String caseId) {
        // The case id must parse as a long; a non-numeric id throws NumberFormatException on the
        // background thread.
        long medicalId = Long.parseLong(caseId);
        CaseHistoryContent caseHistory = new CaseHistoryContent(medicalId);
        MedicalInfoTable medical = medicalDao.getMedical(medicalId);
        List<AttributeOptionInfoTable> medicalOptions = medicalDao.getAttributeList(medicalId);
        List<AttachInfoTable> attachList = attachDao.getAttachList(medicalId);
        // Without a medical row the result carries only its id, with no patient, condition,
        // prescriptions or drugs.
        if (medical != null) {
            Collection<CaseAttachment> attachments = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(attachList, 10));
            for (AttachInfoTable attach : attachList) {
                attachments.add(new CaseAttachment(attach));
            }
            List<Attribute> medicalAttributes = CaseHistoryManager.INSTANCE.buildAttributes(CaseCategory.MEDICAL,
                    medicalOptions, OtherDatabase.Companion.getInstance(view.getContext()));
            caseHistory.setMedicalDto(new PatientCondition(medicalId, medical, (List<CaseAttachment>) attachments, medicalAttributes));
            // The patient is found through the medical row's patient id; if no row exists the
            // patient part stays unset while prescriptions are still loaded.
            PatientInfoTable patient = patientDao.getPatient(medical.getLDB_PATIENT_ID());
            if (patient != null) {
                List<AttributeOptionInfoTable> patientOptions = patientDao.getAttributeList(patient.getLDB_PATIENT_ID());
                long teacherId = medical.getLDB_TEACHER_ID();
                List<Attribute> patientAttributes = CaseHistoryManager.INSTANCE.buildAttributes(CaseCategory.PATIENT,
                        patientOptions, OtherDatabase.Companion.getInstance(view.getContext()));
                caseHistory.setPatientDto(new PatientDetail(teacherId, patient, patientAttributes));
            }
            List<PrescriptionInfoTable> prescriptions = prescriptionDao.getPrescriptionList(medicalId);
            PrescriptionInfoTable chinesePrescription = null;
            // Only the first prescription of the Chinese medicine type is used, and its detail
            // rows become the herbal items; later ones of that type are dropped.
            for (PrescriptionInfoTable prescription : prescriptions) {
                if (prescription.getTYPE() == MedicineType.CHINESE_MEDICINE.getValue()) {
                    chinesePrescription = prescription;
                    break;
                }
            }
            if (chinesePrescription != null) {
                List<PrescriptionDetailInfoTable> details = prescriptionDao.getPrescriptionDetailList(chinesePrescription.getLDB_PRESCRIPTION_ID());
                Collection<ChineseMedicine> medicines = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(details, 10));
                for (PrescriptionDetailInfoTable detail : details) {
                    medicines.add(new ChineseMedicine(detail));
                }
                caseHistory.setPrescriptionDto(new ChineseMedicineWithUsage(chinesePrescription, (List<ChineseMedicine>) medicines));
            }
            // Every prescription of any other type becomes one drug entry, in list order.
            List<PrescriptionInfoTable> drugPrescriptions = new ArrayList<>();
            for (PrescriptionInfoTable prescription : prescriptions) {
                if (prescription.getTYPE() != MedicineType.CHINESE_MEDICINE.getValue()) {
                    drugPrescriptions.add(prescription);
                }
            }
            Collection<DrugWithUsage> drugs = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(drugPrescriptions, 10));
            for (PrescriptionInfoTable prescription : drugPrescriptions) {
                drugs.add(new DrugWithUsage(prescription));
            }
            caseHistory.setDrugDtos((List<DrugWithUsage>) drugs);
            List<DrugWithUsage> drugDtos = caseHistory.getDrugDtos();
            if (drugDtos != null && !drugDtos.isEmpty()) {
                Collection<Long> drugIds = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(drugDtos, 10));
                for (DrugWithUsage usage : drugDtos) {
                    drugIds.add(usage.getDrugId());
                }
                // All drug ids are looked up in one query, then each entry is matched by a linear
                // scan. With ids 5 and 7 but a returned row only for 5, the entry for 7 gets a
                // null specification.
                List<DrugInfoTable> drugInfos = otherDao.getDruglist((List<Long>) drugIds);
                for (DrugWithUsage usage : drugDtos) {
                    DrugInfoTable specification = null;
                    for (DrugInfoTable drugInfo : drugInfos) {
                        if (drugInfo.getDRUG_ID() == usage.getDrugId()) {
                            specification = drugInfo;
                            break;
                        }
                    }
                    usage.setSpecification(specification);
                }
            }
            return caseHistory;
        }
        return caseHistory;
    }

    @Override
    public void submitPatientDetail(Context context) {
        // Without a patient part the view's whole object is taken; otherwise only the listed
        // fields are copied, so the rest of the loaded patient stays unchanged.
        if ((content == null ? null : content.getPatientDto()) == null) {
            if (content != null) {
                content.setPatientDto(view.getPatientDetail());
            }
        } else {
            PatientDetail detail = view.getPatientDetail();
            if (content != null) {
                PatientDetail patientDto = content.getPatientDto();
                if (patientDto != null) {
                    patientDto.setPatientName(detail.getPatientName());
                    patientDto.setSale(detail.getSale());
                    patientDto.setMobile(detail.getMobile());
                    patientDto.setBirth(detail.getBirth());
                    patientDto.setIdCard(detail.getIdCard());
                    // An existing doctor id is kept; the view's value is used only when none is
                    // set.
                    if (patientDto.getDoctorId() == null) {
                        patientDto.setDoctorId(detail.getDoctorId());
                    }

                    patientDto.setHouseholdAddress(detail.getHouseholdAddress());
                    patientDto.setSocialSituation(detail.getSocialSituation());
                    patientDto.setCustomAttributeList(detail.getCustomAttributeList());
                }
            }
        }

        if ((content == null ? null : content.getMedicalDto()) == null) {
            if (content != null) {
                content.setMedicalDto(new PatientCondition());
            }
        }

        if (content != null) {
            PatientCondition medicalDto = content.getMedicalDto();
            if (medicalDto != null) {
                // The visit time is always overwritten with the view's value, even when that value
                // is null.
                medicalDto.setVisitTime(view.getVisitTime());
            }
        }

        // Only content with a negative medical id goes to local storage; ids of zero or above are
        // not saved here.
        if (content != null && content.getMedicalId() < 0) {
            CaseHistoryStorage.INSTANCE.saveCaseHistory(context, content);
        }
    }



    @Override
    public void refreshPatientDetail(Context context) {
    }

    @Override
    public int getAge(String birth) {
        //利用病例客户的出生年份设置年龄
        int age = 0;
        // Needs a non-null birth string; one shorter than four characters gives age 0, and only
        // its first four characters are read as the year.
        if (birth.length() >= 4) {
            String year = birth.substring(0, 4);
            int y;
            try {
                y = Integer.parseInt(year);
            } catch (Exception e) {
                // Unparseable leading characters count as the current year, giving an age of 0.
                y = currentYear();
            }

            // The plain difference in years, as in onBirthDateSelected and the age field's watcher. A
            // year 30 before the current one gives 30.
            age = currentYear() - y;
        }
        return age;
    }

    @Override
    public void onVisitDateSelected(int year, int month, int day) {
        // The chosen date is only shown; it reaches content when submitPatientDetail reads the
        // view's visit time.
        view.showVisitTime(CommonUtils.formatDate(year, month, day));
    }
}
