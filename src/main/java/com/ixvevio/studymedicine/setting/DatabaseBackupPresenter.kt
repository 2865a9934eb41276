/*
 * Uploads the local medical database file at MedicalDatabaseManager.corePath through
 * MedicineRepository.mergeDbFile and reports the outcome to the settings view. startSync shows
 * loading, and the callback sends success to onBackupDone and both kinds of failure to
 * onBackupError; each path hides loading and shows a message. The view is cast to Context for
 * string lookup, so the view must be a Context.
 */
package com.ixvevio.studymedicine.setting

import android.content.Context
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.database.MedicalDatabaseManager
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 *　描述：数据库备份presenter
 */
class DatabaseBackupPresenter(val view: SettingContract.SettingView) : SettingContract.SettingPresenter {

    override fun startSync() {
        view.showLoading()

        val corePath = MedicalDatabaseManager.corePath

        MedicineRepository.instance.mergeDbFile(corePath, object : HttpCallback() {
            override fun onSuccess(result: Any?) {
                onBackupDone()
            }

            override fun onFailure(msg: String?) {
                onBackupError(msg)
            }

            // Both failure callbacks end in the same fixed failure message.
            override fun onError(errorNo: String?, errorMsg: String?) {
                onBackupError(errorMsg)
            }
        })

    }

    // 备份到服务器完成
    private fun onBackupDone() {

        // Deleted records are cleared off the main thread, and loading is hidden on the UI thread
        // only after that step finishes.
        doAsync {
            AutoBackup.clearDeletedRecords()

            uiThread {
                view.hideLoading()

                view.showMessage((view as Context).getString(R.string.backup_success))
            }

        }

    }

    // 备份出现错误
    private fun onBackupError(msg: String?) {
        view.hideLoading()

        view.showMessage((view as Context).getString(R.string.backup_failure))
    }
}
