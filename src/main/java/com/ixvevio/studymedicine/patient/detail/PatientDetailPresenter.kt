/*
 * Loads, saves and deletes patients for a detail screen, running each database call in a doAsync
 * background block and handing results back to the view inside uiThread. The view must also be a
 * Context: both DAOs are taken from database singletons with it at construction, and it supplies
 * the error strings. Save and delete first ask CaseHistoryManager whether a sync is running and,
 * if so, only show the on_auto_backup_tip error. Saving picks insert or update from the loaded
 * row's local id, then stores the attribute options against that id.
 */
package com.ixvevio.studymedicine.patient.detail

import android.content.Context
import android.text.TextUtils
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.casesync.CaseCategory
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.EditAction
import com.ixvevio.studymedicine.db.AttributeOptionInfoTable
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.db.OtherDatabase
import com.ixvevio.studymedicine.db.PatientDAO
import com.ixvevio.studymedicine.db.PatientInfoTable
import com.ixvevio.studymedicine.db.upload.OtherDAO
import com.ixvevio.studymedicine.model.Attribute
import com.ixvevio.studymedicine.model.Patient
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PatientDetailPresenter(val view: PatientDetailContract.PatientDetailView) : PatientDetailContract.PatientDetailPresenter {
    /**
     * The cast to Context runs during construction, so a view that is not a Context fails here,
     * before any method is called.
     */
    val patientDAO: PatientDAO = MedicalDatabase.getInstance(view as Context).patientDAO
    val otherDAO: OtherDAO = OtherDatabase.getInstance(view as Context).otherDAO

    /**
     * Wraps each stored option in an Attribute, fetches the names for all their ids in one query
     * and matches them back by ATTRIBUTE_ID. An id with no matching name gets "". For example,
     * options with ids 3 and 7 but a name only for 3 leave attribute 7 named "".
     */
    private fun buildAttributes(category: CaseCategory, attributeOptions: List<AttributeOptionInfoTable>): List<Attribute> {
        val attributes = attributeOptions.map { Attribute(category, it) }
        val attributeNameList = otherDAO.getAttributeNameList(attributes.map { it.attributeId })
        attributes.forEach {  attr ->
            attr.attributeName = attributeNameList.firstOrNull { it.ATTRIBUTE_ID == attr.attributeId }?.ATTRIBUTE_NAME ?: ""
        }
        return attributes
    }

    override fun loadPatient() {
        doAsync {
            // Reads attributes through getPatientAttributeList with no patient id, unlike
            // loadPatientById, which reads a given patient's options.
            val attributes = otherDAO.getPatientAttributeList()
            uiThread { view.showAttributes(attributes.map { Attribute(it) }) }
        }
    }

    override fun deletePatient(patientId: String) {
        if (CaseHistoryManager.INSTANCE.isSyncing())
            view.showError((view as Context).getString(R.string.on_auto_backup_tip))
        else {
            doAsync {
                val inMedicalRecords = CaseHistoryManager.INSTANCE.deletePatientRecord(patientId, MedicalDatabase.getInstance(view as Context))
                // A zero result calls onPatientDeleted; any other result shows the
                // patient_in_medical_tip message.
                uiThread { if (inMedicalRecords == 0L) view.onPatientDeleted() else view.showError(view.context.getString(R.string.patient_in_medical_tip)) }
            }
        }
    }

    override fun savePatient(isAdd: Boolean, ldbPatientId: String?, name: String, sex: String, birthday: String, phone: String, idCard: String?, houseAddress: String?, allergy: String?, pastHistory: String?, attributeList: ArrayList<Attribute>?) {
        if (CaseHistoryManager.INSTANCE.isSyncing())
            view.showError((view as Context).getString(R.string.on_auto_backup_tip))
        else {
            doAsync {
                // A null or empty id, or an id with no stored row, starts from a fresh
                // PatientInfoTable; whether it is inserted then depends only on its LDB_PATIENT_ID
                // below.
                val patientInfoTable = if (TextUtils.isEmpty(ldbPatientId))
                        PatientInfoTable()
                    else
                        patientDAO.getPatient(ldbPatientId!!) ?: PatientInfoTable()
                patientInfoTable.apply {
                    this.PATIENT_NAME = name
                    this.SALE = CaseHistoryManager.INSTANCE.getGenderCode(sex)
                    this.BIRTH = birthday
                    this.MOBILE = phone
                    this.ID_CARD = idCard ?: ""
                    this.HOUSEHOLD_ADDRESS = houseAddress ?: ""
                    this.PAST_MI_HISTORY = pastHistory ?: ""
                    this.ALLERGY_HISTORY = allergy ?: ""
                    // The flag is chosen from PATIENT_ID, while insert versus update is chosen
                    // from LDB_PATIENT_ID. A row can therefore be updated locally and still be
                    // flagged ADD when its PATIENT_ID is 0.
                    this.MODIFY_FLAG = if (this.PATIENT_ID == 0L) EditAction.ADD.ordinal else EditAction.UPDATE.ordinal
                }
                // A zero LDB_PATIENT_ID marks a row not yet stored locally. Only this branch sets
                // LOGIN_ID and CREATE_DATE.
                if (patientInfoTable.LDB_PATIENT_ID == 0L) {
                    patientInfoTable.apply {
                        this.LOGIN_ID = StudyMedicineApplication.instance.getUserId()
                        this.CREATE_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
                        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
                    }
                    // The id returned by addPatient keys the new attribute rows. A null or empty
                    // attributeList stores none.
                    val newPatientId = patientDAO.addPatient(patientInfoTable)
                    if (attributeList != null && attributeList.size > 0)
                        patientDAO.saveAttribute(attributeList.map { AttributeOptionInfoTable(newPatientId, it) })
                } else {
                    patientInfoTable.apply {
                        this.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
                    }
                    patientDAO.updatePatient(patientInfoTable)
                    if (attributeList != null && attributeList.size > 0)
                        // Updates store attributes through CaseHistoryManager.saveAttributes
                        // instead of patientDAO.saveAttribute, keyed by the existing
                        // LDB_PATIENT_ID.
                        CaseHistoryManager.INSTANCE.saveAttributes(patientDAO, attributeList.map { AttributeOptionInfoTable(patientInfoTable.LDB_PATIENT_ID, it) })
                }
                uiThread { view.onPatientSaved() }
            }
        }
    }

    override fun loadPatientById(patientId: String) {
        doAsync {
            // When no row matches patientId, the view is left unchanged, although the attribute
            // list is still queried.
            val patientInfoTable = patientDAO.getPatient(patientId)
            val attributes = patientDAO.getAttributeList(patientId)
            uiThread {
                if (null != patientInfoTable) {
                    view.showPatient(Patient(patientInfoTable, buildAttributes(CaseCategory.PATIENT, attributes)))
                }
            }
        }
    }
}
