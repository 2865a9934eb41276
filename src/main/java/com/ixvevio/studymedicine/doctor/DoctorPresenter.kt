/*
 * Loads, filters, adds, renames and deletes a user's doctor records for a view. Database work runs
 * in background blocks, and each result is passed back to the view on the UI thread. Loading reads
 * the current user's rows, turns each into a Doctor and gives it a sort letter before showDoctors
 * receives the list. Filtering and sort-letter tagging work only on lists passed in, and filtered
 * results are ordered by the same comparator the view can fetch. Adding, renaming and deleting
 * first ask CaseHistoryManager whether a sync is running, and while one is, they only show the
 * backup tip.
 */
package com.ixvevio.studymedicine.doctor

import android.content.Context
import android.text.TextUtils
import com.ixvevio.other.widget.CharacterParser
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.DoctorComparator
import com.ixvevio.studymedicine.db.DoctorDAO
import com.ixvevio.studymedicine.db.DoctorInfoTable
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.model.Doctor
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.ArrayList
import java.util.Collections

class DoctorPresenter(val view: DoctorContract.DoctorView):DoctorContract.DoctorPresenter {

    /**
     * The DAO is fetched once, when the presenter is built, so the view's context must already
     * exist at that point.
     */
    private val doctorDAO: DoctorDAO = MedicalDatabase.getInstance(view.context).doctorDAO

    private val characterParser: CharacterParser = CharacterParser.getInstance()

    private val comparator :DoctorComparator = DoctorComparator()

    override fun getComparator(): DoctorComparator {
        return comparator
    }

    /**
     * Keeps the rows' order and copies only the teacher id, as a string, and the teacher name.
     */
    private fun convertToDoctors( doctors: List<DoctorInfoTable>): ArrayList<Doctor> {
        val result = ArrayList<Doctor>()
        doctors.forEach {
            result.add(Doctor(it.LDB_TEACHER_ID.toString(),it.TEACHER_NAME))
        }
        return result
    }

    /**
     * 搜索过滤
     */
    override fun filterDoctors(filterStr: String, dataList: ArrayList<Doctor>):ArrayList<Doctor>{

        var filterList = ArrayList<Doctor>()

        if (TextUtils.isEmpty(filterStr)) {// 不输入字符的话
            // The caller's own list is returned here, so the sort below reorders that list in
            // place.
            filterList = dataList
        } else {
            filterList.clear()
            dataList.forEach{
                val doctorName = it.doctorName
                val index = doctorName?.uppercase()?.indexOf(filterStr.uppercase()) ?: return@forEach

                // A doctor matches if the filter appears anywhere in the name, ignoring case, or
                // if the name's spelling starts with it. For example, "zh" matches a name spelled
                // "ZHANG...". A doctor without a name matches no filter.
                if (index != -1 || characterParser.getSpelling(doctorName).uppercase().startsWith(filterStr.uppercase())) {
                    filterList.add(it)
                }
            }
        }
        // Both branches are sorted with the same comparator the view gets from getComparator.
        Collections.sort(filterList,comparator)
        return filterList
    }

    /**
     * 为ListView填充数据
     */
    override fun addSortLetters(dataList: ArrayList<Doctor>?): ArrayList<Doctor> {
        // Builds new Doctor objects rather than changing the input, and returns an empty list for
        // a null input.
        val list = ArrayList<Doctor>()
        if(dataList!=null){
            (0..(dataList.size-1)).forEach{
                val doctor = Doctor()
                doctor.doctorId = dataList[it].doctorId
                doctor.doctorName = dataList[it].doctorName
                val pinyin = characterParser.getSpelling(dataList[it].doctorName)
                // The upper-cased first character of the spelling becomes the group key: a
                // spelling starting "zhang" gives "Z", and one starting with "1" falls through to
                // "#".
                val sortString = pinyin.substring(0, 1).uppercase()
                // 正则表达式，判断首字母是否是英文字母
                if (Regex("[A-Z]").matches(sortString)) {
                    doctor.sortLetters = sortString.uppercase()
                } else {
                    doctor.sortLetters = "#"
                }
                list.add(doctor)
            }
        }
        return list
    }

    override fun loadDoctors() {
        doAsync {
            // User lookup, database read, conversion and sort-letter tagging all run off the UI
            // thread, and the list is not sorted here.
            val dataList = addSortLetters(convertToDoctors(doctorDAO.loadAllDoctors(StudyMedicineApplication.instance.getUserId())))
            uiThread {
                view.showDoctors(dataList)
            }
        }
    }

    override fun deleteDoctor(doctorId: String) {

        if(CaseHistoryManager.INSTANCE.isSyncing()){
            // This cast requires the view to be a Context itself, while the other messages go
            // through view.context.
            view.showMessage((view as Context).getString(R.string.on_auto_backup_tip))
            return
        }

        doAsync {
            doAsync {
                val count = CaseHistoryManager.INSTANCE.deleteDoctorRecord(doctorId,doctorDAO)
                uiThread {
                    // A count of zero reports the deletion. Any other count shows the in-medical
                    // tip.
                    when(count){
                        0 ->{
                            view.onDoctorDeleted()
                        }
                        else ->{
                            view.showMessage(view.context.getString(R.string.doctor_in_medical_tip))
                        }
                    }
                }
            }
        }
    }

    override fun renameDoctor(doctorId: String, doctorName: String) {

        if(CaseHistoryManager.INSTANCE.isSyncing()){
            view.showError((view as Context).getString(R.string.on_auto_backup_tip))
            return
        }

        doAsync {

            val doctor = doctorDAO.getDoctor(doctorId)
            // A missing doctor reports an update failure and returns before onDoctorRenamed is
            // called.
            if(doctor==null){
                uiThread {
                    view.showMessage(view.context.getString(R.string.update_failure))
                }
                return@doAsync
            }else{
                // The row is rewritten with the new name, the current time from CaseHistoryManager
                // and a modify flag of 2 before updateDoctor stores it.
                doctor?.TEACHER_NAME = doctorName
                doctor?.MODIFY_DATE = CaseHistoryManager.INSTANCE.getCurrentDateTime()
                doctor?.MODIFY_FLAG = 2
                doctorDAO.updateDoctor(doctor!!)
            }

            uiThread {
                view.onDoctorRenamed()
            }
        }
    }

    override fun addDoctor(name: String) {

        if(CaseHistoryManager.INSTANCE.isSyncing()){
            view.showError((view as Context).getString(R.string.on_auto_backup_tip))
            return
        }

        doAsync {
            // The new row is built from the name alone, and a count above zero is treated as
            // success.
            val count = doctorDAO.addDoctor(DoctorInfoTable(name))

            uiThread {
                if(count>0){
                    view.onDoctorAdded()
                }else{
                    view.showMessage(view.context.getString(R.string.add_failure))
                }
            }
        }
    }
}
