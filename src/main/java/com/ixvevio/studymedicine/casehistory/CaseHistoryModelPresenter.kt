/*
 * Presenter that merges what the view holds into one CaseHistoryContent and persists it. saveCase
 * merges the view's attachments, prescription and drugs into that content, stores a new case
 * locally and refreshes the view. It then inserts or updates the case in the database off the main
 * thread and uploads the added attachments.
 */
package com.ixvevio.studymedicine.casehistory

import android.content.Context
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.model.CaseAttachment
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.DrugWithUsage
import com.ixvevio.studymedicine.upload.UploadManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CaseHistoryModelPresenter(val mView: CaseHistoryContract.CaseHistoryView)
    : CaseHistoryContract.CaseHistoryController {
    override fun saveCase(context: Context) {
        openNewCase(context)
        mView.refresh()
        // 重新开始一个case的时候需要保存一下content
        saveCurrentContent()
    }

    private fun saveCurrentContent() {
        saveContent2(mContent)
    }

    override fun saveContent(content: CaseHistoryContent) {
        this.mContent = content
        mView.showContent(this.mContent)
    }

    /**
     * Nothing is saved while a sync runs.
     */
    private fun saveContent2(content: CaseHistoryContent) {
        // Checked before any database work; openNewCase has already merged the view's data, so a
        // later save sends it again.
        if (CaseHistoryManager.INSTANCE.isSyncing()) {
            mView.showError(mView.context.getString(R.string.on_auto_backup_tip))
            return
        }

        doAsync {
            // A negative medicalId means the case has no database row yet, so saveCaseHistory
            // inserts it and returns the new id as a string; otherwise the row is updated and the
            // existing id is reused, e.g. medicalId 7 gives "7".
            val medicalId = if (isNewCase()) {
                CaseHistoryManager.INSTANCE.saveCaseHistory(content, MedicalDatabase.getInstance(mView.context))
            } else {
                CaseHistoryManager.INSTANCE.updateCaseHistory(content, MedicalDatabase.getInstance(mView.context))
                content.medicalId.toString()
            }

            // Runs on the background thread once the id is known; only the message showing the id
            // goes back to the UI thread.
            CaseHistoryManager.INSTANCE.uploadAddedAttachments(medicalId)
            uiThread {
                mView.showMessage(medicalId)
            }
        }
    }

    /**
     * Case being edited; only saveContent assigns it and every other method reads it, so calling
     * them first throws UninitializedPropertyAccessException.
     */
    private lateinit var mContent: CaseHistoryContent

    override fun isNewCase(): Boolean {
        return mContent.medicalId < 0
    }

    override fun openNewCase(context: Context) {
        if (mView.attachments.isNotEmpty()) {
            val attDtoList = mContent.medicalDto?.attDtoList as ArrayList<CaseAttachment>
            // Pictures an earlier call already added (a save refused during a backup, then back or
            // another save) are not added twice.
            for (attachment in mView.attachments) {
                if (!attDtoList.contains(attachment)) attDtoList.add(attachment)
            }
        }
        mContent.prescriptionDto = mView.chineseMedicineUsage
        // The drug list is rebuilt on each call, with confirmed usages first and pending drugs
        // after, and it replaces the previous drugDtos instead of adding to them.
        val dwUsages: ArrayList<DrugWithUsage> = ArrayList<DrugWithUsage>()
        dwUsages.addAll(mView.drugUsages)
        dwUsages.addAll(mView.pendingDrugs)
        mContent.drugDtos = dwUsages
        // Only cases without a database id are written to local storage.
        if (mContent.medicalId < 0) {
            CaseHistoryStorage.saveCaseHistory(context, mContent)
        }
    }

    override fun restartCase(context: Context) {
        // Hands on the current content, including anything openNewCase merged into it.
        CaseHistoryActivity.launcher.startAddPatientCondition(context, mContent)
    }

    override fun startUploading(medicalId: String) {
        UploadManager.INSTANCE.startUploading()
    }

    override fun getDoctorId(): String? {
        return mContent.patientDto?.doctorId
    }
}
