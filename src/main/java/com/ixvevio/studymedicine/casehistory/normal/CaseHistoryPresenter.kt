/*
 * Saves a case history to the local database and reads it back for display, talking to the view
 * through CaseHistoryContract. submitCaseHistory refuses to run while CaseHistoryManager reports a
 * sync; otherwise it writes on a background thread with anko doAsync and reports to the view on
 * the UI thread. A new record gets a new patient row, a medical row linked to it and attachment
 * rows, while an existing one is updated in place. notifySaved reads those rows back into a
 * CaseHistoryResponse for showCaseHistory.
 */
package com.ixvevio.studymedicine.casehistory.normal

import android.content.Context

import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.EditAction
import com.ixvevio.studymedicine.db.AttachInfoDAO
import com.ixvevio.studymedicine.db.AttachInfoTable
import com.ixvevio.studymedicine.db.MedicalDAO
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.db.MedicalInfoTable
import com.ixvevio.studymedicine.db.PatientDAO
import com.ixvevio.studymedicine.db.PatientInfoTable
import com.ixvevio.studymedicine.model.Attribute
import com.ixvevio.studymedicine.model.CaseAttachment
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.CaseHistoryResponse
import com.ixvevio.studymedicine.model.PatientCondition
import com.ixvevio.studymedicine.model.PatientDetail
import com.ixvevio.studymedicine.upload.UploadManager

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CaseHistoryPresenter(view: CaseHistoryContract.CaseHistoryView) : CaseHistoryContract.CaseHistoryPresenter {

  var view: CaseHistoryContract.CaseHistoryView = view
    private set

  private val patientDao: PatientDAO = MedicalDatabase.getInstance(view.context).patientDAO
  private val medicalDao: MedicalDAO = MedicalDatabase.getInstance(view.context).medicalDAO
  private val attachInfoDao: AttachInfoDAO = MedicalDatabase.getInstance(view.context).attachInfoDAO

  override fun submitCaseHistory(doctorId: String, patientName: String,
      visitTime: String, medicalDesc: String, medicalId: String?,
      attachments: ArrayList<CaseAttachment>?) {
    // Editing is refused while a backup is running
    if (CaseHistoryManager.INSTANCE.isSyncing) {
      // The view is cast to Context to look up the string, so the view implementation must be a
      // Context, or this throws ClassCastException.
      view.showMessage((view as Context).getString(R.string.on_auto_backup_tip))
      return
    }

    doAsync {
      // This is only reassigned when an existing record is edited. For a new record, the initial
      // value is what gets passed to the view; its attachments are queued under its new id.
      var savedId: String = ""
      if (medicalId == null) {
        // A fresh patient row is created for every new record; no existing patient is looked up by
        // name, so the same name submitted twice gives two patient rows.
        val ldbPatientId = patientDao.addPatient(PatientInfoTable(patientName))
        // doctorId must be numeric; otherwise toLong throws NumberFormatException inside the
        // background block.
        val ldbMedicalId = medicalDao.add(MedicalInfoTable(ldbPatientId, doctorId.toLong(),
            visitTime, medicalDesc))

        // Attachment rows are linked by the local medical id just returned, so this insert must
        // come after the medical insert.
        if (attachments != null && attachments.size > 0) {
          attachInfoDao.addAttach(attachments.map { AttachInfoTable(ldbMedicalId, it) })
        }
        CaseHistoryManager.INSTANCE.uploadAddedAttachments(ldbMedicalId.toString())
      } else {
        savedId = medicalId
        val medicalInfoTable = medicalDao.getMedical(medicalId)
        // If no medical row matches the id, nothing is written at all, neither patient nor
        // attachments.
        if (medicalInfoTable != null) {
          medicalInfoTable.MEDICAL_DESC = medicalDesc
          medicalInfoTable.VISIT_TIME = visitTime
          medicalInfoTable.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
          // Only rows with a positive MEDICAL_ID get the UPDATE flag; rows with 0 or less keep
          // whatever flag they had.
          if (medicalInfoTable.MEDICAL_ID > 0) {
            medicalInfoTable.MODIFY_FLAG = EditAction.UPDATE.ordinal
          }
          medicalDao.update(medicalInfoTable)

          // The patient is reached through the medical row's local patient id; if it is missing,
          // only the medical row is updated.
          val patientInfoTable = patientDao.getPatient(medicalInfoTable.LDB_PATIENT_ID)
          if (patientInfoTable != null) {
            patientInfoTable.PATIENT_NAME = patientName
            patientInfoTable.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
            if (patientInfoTable.PATIENT_ID > 0) {
              patientInfoTable.MODIFY_FLAG = EditAction.UPDATE.ordinal
            }
            patientDao.updatePatient(patientInfoTable)
          }

          // Unlike the new-record branch, an empty list is still passed on here; only null skips
          // it.
          if (attachments != null) {
            CaseHistoryManager.INSTANCE.saveAttachments(attachments, medicalInfoTable.LDB_MEDICAL_ID,
                MedicalDatabase.getInstance(view.context))
          }
        }
      }
      CaseHistoryManager.INSTANCE.uploadAddedAttachments(savedId)

      uiThread {
        view.showError(savedId)
      }
    }
  }

  /**
   * Starts the pending uploads; the arguments are not used.
   */
  override fun uploadAttachments(medicalId: String, fileList: List<CaseAttachment>) {
    UploadManager.INSTANCE.startUploading()
  }

  /**
   * Loads a saved record by its local id in the background; if no medical row matches, the view
   * gets no callback at all.
   */
  override fun notifySaved(medicalId: String) {
    doAsync {
      val medicalInfoTable = medicalDao.getMedical(medicalId)
      if (medicalInfoTable != null) {
        val response = CaseHistoryResponse()
        // medicalId must parse as a Long here, else NumberFormatException is thrown in the
        // background block.
        val content = CaseHistoryContent(medicalId.toLong())

        val attaches = ArrayList<CaseAttachment>()
        for (m in attachInfoDao.getAttachList(medicalId)) {
          attaches.add(CaseAttachment(m))
        }
        content.medicalDto = PatientCondition(medicalInfoTable.LDB_MEDICAL_ID,
            medicalInfoTable, attaches, ArrayList<Attribute>())

        // Without a patient row, patientDto is simply not set and the medical part is still shown.
        val patientInfo = patientDao.getPatient(medicalInfoTable.LDB_PATIENT_ID)
        if (patientInfo != null) {
          content.patientDto = PatientDetail(medicalInfoTable.LDB_TEACHER_ID, patientInfo,
              ArrayList<Attribute>())
        }
        response.content = content

        uiThread {
          view.showCaseHistory(response)
        }
      }
    }
  }
}
