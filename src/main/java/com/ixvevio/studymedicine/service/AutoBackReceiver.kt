/*
 * Makes at most one guarded backup attempt per alarm and always books the next alarm.
 */
package com.ixvevio.studymedicine.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.database.MedicalDatabaseManager
import com.ixvevio.studymedicine.network.MedicineRepository

/**
 * Target of the auto-backup alarm. When auto backup is on, the device is online and the core
 * database has unsynced changes, it merges the core database to the server and then clears the
 * deleted records, as the backup in the settings does. The alarm is one-shot, so the next one is
 * scheduled here.
 */
class AutoBackReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (AutoBackup.isAutoBackEnabled() && AutoBackup.isNetworkConnected() && AutoBackup.hasUnsyncedChanges()) {
            // Edits wait while the database file is being sent.
            CaseHistoryManager.INSTANCE.isSyncing = true
            MedicineRepository.instance.mergeDbFile(MedicalDatabaseManager.corePath, object : HttpCallback() {
                override fun onSuccess(result: Any?) {
                    // Deleted records are cleared only after the server has the file, so a failed
                    // run keeps them for the next attempt.
                    AutoBackup.clearDeletedRecords()
                    CaseHistoryManager.INSTANCE.isSyncing = false
                }

                override fun onFailure(msg: String?) {
                    CaseHistoryManager.INSTANCE.isSyncing = false
                }
            })
        }
        // Placed outside the check, so the chain of alarms continues even when backup is off, the
        // device is offline or there is nothing to send.
        AutoBackup.scheduleAutoBackup()
    }
}
