/*
 * Loads, filters, sorts and deletes patients on behalf of a PatientView. loadPatients reads the
 * current user's patients on a background thread, turns them into list items tagged with a sort
 * letter and hands them to showPatients on the UI thread. filterPatients matches by name or pinyin
 * prefix and sorts with the same comparator the view uses. deletePatient refuses to run while case
 * history is syncing and reports the outcome back to the view.
 */
package com.ixvevio.studymedicine.patient

import android.content.Context
import android.text.TextUtils
import com.ixvevio.other.widget.CharacterParser
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.StudyMedicineApplication
import com.ixvevio.studymedicine.casesync.CaseHistoryManager
import com.ixvevio.studymedicine.casesync.PatientComparator
import com.ixvevio.studymedicine.db.MedicalDatabase
import com.ixvevio.studymedicine.db.PatientInfoTable
import com.ixvevio.studymedicine.model.PatientListItem
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.util.Collections
import java.util.Locale

class PatientPresenter(val view: PatientContract.PatientView) : PatientContract.PatientPresenter {

    private val comparator = PatientComparator()

    private var characterParser = CharacterParser.getInstance()

    /**
     * Fetched once, when the presenter is built, through the view's context.
     */
    private val patientDao = MedicalDatabase.getInstance(view.getContext()).patientDAO

    /**
     * Keeps each row's id, converted to a String, and its name, in the rows' order.
     */
    private fun List<PatientInfoTable>.toPatientItems(): ArrayList<PatientListItem> {
       val list = ArrayList<PatientListItem>()
        for(table in this){
            val item = PatientListItem(table.LDB_PATIENT_ID.toString(),table.PATIENT_NAME)
            list.add(item)
        }
        return list
    }

    override fun getComparator(): PatientComparator {
        return comparator
    }

    override fun filterPatients(filterStr: String,dataList:ArrayList<PatientListItem>): ArrayList<PatientListItem> {
        var filterDateList = ArrayList<PatientListItem>()
        if(TextUtils.isEmpty(filterStr)){
            // With an empty filter the caller's own list is returned and sorted in place, not
            // copied.
            filterDateList = dataList
        }else{
            filterDateList.clear()
            dataList.forEach{
                val name=it.patientName
                // Matches when the upper-cased name contains the filter anywhere, or when the
                // name's pinyin starts with it. For example, "zh" matches a name whose pinyin is
                // "zhang". A patient without a name matches no filter.
                val indexString = name?.uppercase(Locale.getDefault())?.indexOf(filterStr.uppercase(Locale.getDefault())) ?: return@forEach
                if(indexString != -1||characterParser.getSpelling(name).uppercase(Locale.getDefault()).startsWith(filterStr.uppercase(Locale.getDefault()))){
                    filterDateList.add(it)
                }
            }
        }
        // Matches are always returned in comparator order, whatever order dataList had.
        Collections.sort(filterDateList,comparator)
        return filterDateList
    }

    /**
     * Copies each item's id and name into a new item and sets sortLetters to the upper-cased first
     * letter of its pinyin, or "#" when that letter is not A to Z; e.g. pinyin "zhang" gives "Z",
     * pinyin starting with "1" gives "#". A null list gives an empty result.
     */
    fun buildSortLetters(list: ArrayList<PatientListItem>?): ArrayList<PatientListItem> {
        val data = ArrayList<PatientListItem>()
        if(list!=null){
            for(i in list.indices){
                val data1 = PatientListItem()
                data1.patientId = list[i].patientId
                data1.patientName=list[i].patientName
                val pinyin = characterParser.getSpelling(list[i].patientName)
                val c=pinyin.substring(0,1).uppercase(Locale.getDefault())
                if ("[A-Z]".toRegex().containsMatchIn(c)){ //正则表达式，判断首字母是否是英文字母
                    data1.sortLetters = c.uppercase(Locale.getDefault())
                }else{
                    data1.sortLetters = "#"
                }
                data.add(data1)
            }
        }
        return data
    }

    override fun loadPatients() {
        doAsync {
            // Runs on a background thread through Anko's doAsync; only the showPatients call is
            // posted back to the UI thread.
            val patientItemList = patientDao.loadAllPatients(StudyMedicineApplication.instance.getUserId()).toPatientItems()
            val data = buildSortLetters(patientItemList)
            uiThread {
                view.showPatients(data)
            }
        }
    }

    override fun deletePatient(patientId: String) {
        // While a sync is running, the delete is refused with a tip and nothing is removed.
        if (CaseHistoryManager.INSTANCE.isSyncing()){
            view.showError((view as Context).getString(R.string.on_auto_backup_tip))
        }else{
            doAsync {
                val ret = CaseHistoryManager.INSTANCE.deletePatientRecord(patientId, MedicalDatabase.getInstance(view as Context))
                uiThread {
                    // A return of 0 counts as deleted; any other value shows the
                    // patient_in_medical_tip message instead.
                    if (0L == ret){
                        view.onPatientDeleted()
                    }else{
                        view.showError(view.getContext().getString(R.string.patient_in_medical_tip))
                    }
                }
            }
        }
    }
}
