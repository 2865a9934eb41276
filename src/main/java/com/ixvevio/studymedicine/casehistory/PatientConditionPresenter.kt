/*
 * Keeps one case history in memory, set by openCaseHistory, and merges the view's form into its
 * medicalDto on submit. Records with a negative medicalId live only on the device. Opening or
 * refreshing such a record swaps in the copy stored by CaseHistoryStorage, and submitting writes
 * it back. Symptom search and recommendations go through MedicineRepository and pass their results
 * to the view, while failures are dropped. Submit, load, edit and refresh throw
 * NullPointerException through their !! when openCaseHistory hasn't run.
 */
package com.ixvevio.studymedicine.casehistory

import android.content.Context
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.RecommendSymptomContent
import com.ixvevio.studymedicine.model.SymptomThinkContent
import com.ixvevio.studymedicine.network.MedicineRepository

class PatientConditionPresenter : PatientConditionContract.Presenter {

    /**
     * Null until openCaseHistory runs.
     */
    private var caseHistory: CaseHistoryContent? = null

    val view: PatientConditionContract.View2

    constructor(mView: PatientConditionContract.View2) {
        this.view = mView
    }

    /**
     * Needs openCaseHistory to have set caseHistory first. If it is null, the safe calls do
     * nothing and the medicalId check throws NullPointerException.
     */
    override fun submitPatientCondition(context: Context) {
        if (caseHistory?.medicalDto == null) {
            // The record takes the object that getPatientCondition returns by reference, not a
            // copy.
            caseHistory?.medicalDto = view.getPatientCondition()
        } else {
            // Read once, so every field below comes from the same form snapshot.
            val condition = view.getPatientCondition()
            // An existing medicalDto is updated field by field, not replaced. Any of its fields
            // not copied here keep their earlier values.
            caseHistory?.medicalDto?.run {
                medicalDesc = condition.medicalDesc
                attDtoList = condition.attDtoList
                symptoms = condition.symptoms
                bloodRoutine = condition.bloodRoutine
                urinalysis = condition.urinalysis
                fecalRoutine = condition.fecalRoutine
                bloodBiochemistry = condition.bloodBiochemistry
                urineBiochemistry = condition.urineBiochemistry
                imagingReport = condition.imagingReport
                customAttributeList = condition.customAttributeList
            }
        }

        // Unsaved records (negative id) are kept in local storage
        if (caseHistory?.medicalId!! < 0) {
            // The whole record is written, so the stored copy matches what openCaseHistory and
            // refreshCaseHistory read back later.
            CaseHistoryStorage.saveCaseHistory(context, caseHistory!!)
        }
    }

    override fun openCaseHistory(context: Context, content: CaseHistoryContent) {
        // Set first so the check below reads the id of the content passed in; a null medicalId
        // throws at the !!.
        caseHistory = content

        // For a negative id, the passed content is discarded and the stored copy is used, so the
        // view shows the locally saved condition.
        if (caseHistory?.medicalId!! < 0) {
            caseHistory = CaseHistoryStorage.loadCaseHistory(context)
        }

        // With a null medicalDto, nothing is shown.
        caseHistory?.medicalDto?.run {
            view.showPatientCondition(this)
        }
    }

    override fun loadPatientCondition(context: Context, recommendUniqId: String?) {
        // Merges the view's current condition first, so the shown history includes edits not yet
        // saved.
        submitPatientCondition(context)
        // When openCaseHistory hasn't run, submitPatientCondition has already thrown, so
        // caseHistory is set by the time this line is reached.
        view.showCaseHistory(caseHistory!!, recommendUniqId)
    }

    override fun searchSymptoms(input: String?) {
        MedicineRepository.instance.searchSymptom(input, object : HttpCallback() {

            override fun onSuccess(data: Any?) {
                // The data is cast without a check. Any other type throws ClassCastException here.
                view.showSymptomThinks((data as SymptomThinkContent).content)
            }

            // Network anomalies also end here through HttpCallback's default chain; they are
            // dropped, and the view keeps its last list.
            override fun onFailure(message: String?) {
            }
        })
    }

    override fun submitSymptomThink(batchRecommendUniqId: String?, hasExistSymptomNames: String?, symptomKeys: String?, symptomName: String?) {
        MedicineRepository.instance.batchRecommendSymptom(batchRecommendUniqId, hasExistSymptomNames, symptomKeys, symptomName, object : HttpCallback() {
            override fun onSuccess(data: Any?) {
                // An unchecked cast like the one in searchSymptoms: any other type throws
                // ClassCastException.
                val recommendSymptomContent = data as RecommendSymptomContent
                val recommendSymptomList = recommendSymptomContent.content
                view.showRecommendSymptoms(recommendSymptomList)
            }

            // As in searchSymptoms, failures and network anomalies are dropped without telling the
            // view.
            override fun onFailure(message: String?) {
            }
        })
    }

    override fun editPatient(context: Context) {
        // Hands the held record to the edit screen; throws if no record has been opened.
        CaseHistoryActivity.launcher.startEditPatient(context, caseHistory!!)
    }

    override fun refreshCaseHistory(context: Context) {
        // Records with a non-negative id are left untouched.
        if (caseHistory?.medicalId!! < 0) {
            // Replaces the held record without showing it; loadPatientCondition or openCaseHistory
            // pushes it to the view.
            caseHistory = CaseHistoryStorage.loadCaseHistory(context)
        }
    }
}
