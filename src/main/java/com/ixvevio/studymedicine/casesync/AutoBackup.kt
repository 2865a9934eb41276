/*
 * Provides the helpers behind automatic backup: a preference-backed on/off flag, connectivity
 * checks, date strings, and an alarm that sends a broadcast to AutoBackReceiver.
 * scheduleAutoBackup reads the flag and either sets a single alarm two hours ahead or cancels it.
 * Both branches build an identical PendingIntent, so the cancel matches the alarm that was set.
 * hasUnsyncedChanges and clearDeletedRecords work on the shared MedicalDatabase instance: the
 * first counts pending changes, and the second removes rows marked for deletion and clears their
 * modify flags.
 */
package com.ixvevio.studymedicine.casesync

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import android.text.format.Formatter
import android.util.Log
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.service.AutoBackReceiver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object AutoBackup {
    private const val TAG = "autobackup"
    /**
     * Preference key for the on/off flag; while it is unset, isAutoBackEnabled reports true.
     */
    private const val AUTO_BACK_KEY = "auto_back"
    private const val LAST_GET_DB_DATE_KEY = "last_get_db_date"
    /**
     * Shared by set and cancel, because a PendingIntent only matches when its request code and
     * intent are equal.
     */
    private const val REQUEST_CODE = 12314363

    fun getTag(): String {
        return TAG
    }

    /**
     * Removes every space from the formatted size, so a result such as "1.5 MB" becomes "1.5MB".
     */
    fun formatFileSize(fileSize: Long): String {
        return Formatter.formatFileSize(StudyMedicineApplication.context, fileSize).replace(" ", "")
    }

    fun getCurrentDate(): String {
        // Uses the device's default locale, unlike getCurrentDateTime, which uses getLocale.
        return SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().time)
    }

    fun saveLastUpdateTime(context: Context, dateKey: String) {
        // The stored value is the last_updated text with the current date and time appended, saved
        // under whichever key the caller passes.
        PreferenceHelper.getInstance().putString(dateKey, context.getString(R.string.last_updated) + getCurrentDateTime())
    }

    fun isWifiConnected(): Boolean {
        val connectivityManager = StudyMedicineApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network counts as not connected; a network must be both connected and of
        // Wi-Fi type.
        return networkInfo != null && networkInfo.isConnected && networkInfo.type == ConnectivityManager.TYPE_WIFI
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager = StudyMedicineApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    fun getLastGetDbDateKey(): String {
        return LAST_GET_DB_DATE_KEY
    }

    // Auto Backup

    fun isAutoBackEnabled(): Boolean {
        return PreferenceHelper.getInstance().getBoolean(AUTO_BACK_KEY, true)
    }

    fun setAutoBackEnabled(enable: Boolean) {
        PreferenceHelper.getInstance().put(AUTO_BACK_KEY, enable)
    }

    fun isValidEmail(email: String): Boolean {
        val regex = "[a-zA-Z0-9-._]{1,50}@[a-zA-Z0-9-.]{1,65}\\.([a-zA-Z]{2,}|([a-zA-Z]{2,3}\\.[a-zA-Z]{2}))"
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    fun getCurrentDateTime(): String {
        // Puts two spaces between date and time, and uses the fixed English locale so digits and
        // formatting ignore device settings.
        return SimpleDateFormat("yyyy-MM-dd  HH:mm", getLocale()).format(Date())
    }

    fun scheduleAutoBackup() {
        val enableAutoBack = isAutoBackEnabled()

        if (enableAutoBack) {
            val context = StudyMedicineApplication.instance.applicationContext
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // 1000 * 60 * 60 * 2 = 7,200,000 ms, which is two hours; the L keeps the arithmetic in
            // Long.
            val duration = (1000 * 60 * 60L * 2)
            val timeToRefresh = SystemClock.elapsedRealtime() + duration
            val intent = Intent(context, AutoBackReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0)
            // Schedules one alarm on the elapsed-realtime clock; it does not wake the device and
            // does not repeat unless this method runs again.
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, timeToRefresh, pendingIntent)
            Log.d(TAG, "start auto backup")
        } else {
            val context = StudyMedicineApplication.instance.applicationContext
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(context, AutoBackReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, 0)
            alarmManager.cancel(pendingIntent)
            Log.d(TAG, "close auto backup")
        }
    }

    /**
     * Returns true if any count is positive; for example, doctor 0, patient 0 and medical 3 gives
     * true.
     */
    fun hasUnsyncedChanges(): Boolean {
        val context = StudyMedicineApplication.instance.applicationContext
        val db = MedicalDatabase.getInstance(context)
        val doctorCount = db.doctorDAO.changeCount
        val patientCount = db.patientDAO.getChangeCount()
        val medicalCount = db.medicalDAO.getChangeCount()
        Log.d(TAG, "doctorCount:$doctorCount,patientCount:$patientCount,medicalCount$medicalCount")
        return patientCount > 0 || doctorCount > 0 || medicalCount > 0
    }

    /**
     * Each helper both deletes rows and resets modify flags, so after this call hasUnsyncedChanges
     * should see no pending changes.
     */
    fun clearDeletedRecords() {
        val context = StudyMedicineApplication.instance.applicationContext
        val db = MedicalDatabase.getInstance(context)
        clearDoctorData(db)
        deletePatientData(db)
        deleteMedicalData(db)
    }

    private fun clearDoctorData(db: MedicalDatabase) {
        db.doctorDAO.clearDoctor()
        db.doctorDAO.resetModifyFlag()
    }

    private fun deletePatientData(db: MedicalDatabase) {
        // Ids are read first so that attributes tied to these patients can be removed by id before
        // deletePatient runs.
        val keys = db.patientDAO.getNeedDeletePatientIds()
        db.patientDAO.deletePatientAttribute(keys)
        db.patientDAO.deletePatient()
        db.patientDAO.resetPatientModifyFlag()
        db.patientDAO.resetPatientAttributeModifyFlag()
    }

    private fun deleteMedicalData(db: MedicalDatabase) {
        val keys = db.medicalDAO.getNeedDeleteIds()

        // Dependent data (attributes, prescription details, prescriptions, attachments) is removed
        // before the medical rows. Details are found through prescription ids looked up from the
        // medical ids.
        if (!keys.isEmpty()) {
            db.medicalDAO.deleteAttribute(keys)
            val prescriptionKeys = db.prescriptionDao.getChineseMedicineIds(keys)
            if (!prescriptionKeys.isEmpty()) db.prescriptionDao.deleteDetailByPrescriptionIds(prescriptionKeys)
            db.prescriptionDao.deletePrescriptionByMedicalIds(keys)
            db.attachInfoDAO.deleteByMedicalIds(keys)
            db.medicalDAO.deleteMedical()
        }

        // The flag resets run even when no rows were marked for deletion.
        db.prescriptionDao.resetDetailModifyFlag()
        db.prescriptionDao.resetPrescriptionModifyFlag()
        db.attachInfoDAO.resetModifyFlag()
        db.medicalDAO.resetAttribute()
        db.medicalDAO.resetMedicalModifyFlag()
    }

    // Locale

    fun getLocale(): Locale {
        return Locale.ENGLISH
    }
}
