/*
 * Shows the current user's patients in a sorted, searchable list and leaves loading, filtering and
 * deleting to a PatientPresenter created in onCreate. onResume and onPatientDeleted ask the
 * presenter to load, and it calls back showPatients, which keeps the result as dataList and
 * installs a fresh adapter. The search box, cancel button and letter sidebar then act on that last
 * loaded list through the adapter. Tapping a row opens the patient's details, the add button opens
 * the detail screen in add mode, and a long press asks for confirmation before deleting.
 */
package com.ixvevio.studymedicine.patient

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.other.widget.IndexableSideBar
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.doctor.PatientListAdapter
import com.ixvevio.studymedicine.model.PatientListItem
import com.ixvevio.studymedicine.patient.detail.PatientDetailActivity
import com.ixvevio.studymedicine.patient.detail.PatientDetailType
import java.util.Collections

class PatientListActivity : BaseActivity(),PatientContract.PatientView {
    /**
     * Assigned in onCreate before any listener is attached; the watcher and listeners below
     * dereference it, so none of them can run earlier.
     */
    lateinit var presenter: PatientContract.PatientPresenter

    lateinit var btnBack: ImageView

    lateinit var doctorListTitle: TextView

    lateinit var btnAddDoctor: ImageView

    lateinit var doctorNameSearchHintLayout:RelativeLayout //输入框之前的布局

    lateinit var doctorNameSearchLayout: RelativeLayout  //有输入框的布局

    lateinit var doctorNameSearchCancel:TextView  //输入框布局的取消

    lateinit var doctorNameSearchInput: EditText //搜索姓名输入框

    lateinit var doctorList: ListView //病人列表

    lateinit var doctorSelectDialog: TextView //右侧字母索引的提示

    lateinit var doctorListSidebar:IndexableSideBar //右侧字母索引

    /**
     * The adapter and dataList are empty until showPatients assigns them. The search watcher,
     * cancel button and sidebar all read them.
     */
    var adapter = PatientListAdapter(this, ArrayList())

    var dataList = ArrayList<PatientListItem>()

    private val searchWatcher:TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        // Refilters the last loaded list on every change of the search text, so each keystroke
        // replaces the adapter's contents with a freshly sorted match list.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            adapter.setDataList(presenter.filterPatients(s.toString(),dataList))
        }
    }

    /**
     * Opens the detail screen in PATIENT_DETAIL mode for the tapped row, passing that row's
     * patientId.
     */
    private val itemClickListener = AdapterView.OnItemClickListener{p, _, position, _ ->
        val itemData = p.getItemAtPosition(position)
        val patientListItem = itemData as PatientListItem
        val intent = Intent(this,PatientDetailActivity::class.java)
        intent.putExtra(AppConstants.INSTANCE.patientIdKey,patientListItem.patientId)
        intent.putExtra(AppConstants.INSTANCE.patientDetailTypeKey,PatientDetailType.PATIENT_DETAIL.value)
        startActivity(intent)
    }

    private val itemLongClickListener = AdapterView.OnItemLongClickListener { parent, _, position, _ ->
        val itemData = parent!!.getItemAtPosition(position)
        val patientListItem = itemData as PatientListItem
        val dialog = TwoButtonDialog(this)
        // Both buttons use the same color resource.
        dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
        dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
        dialog.setConfirmListener(object : BaseDialog.ButtonClickListener {
            override fun onClick() {
                // Confirming this dialog deletes the patient. A null
                // patientId is passed on as an empty string.
                presenter.deletePatient(patientListItem.patientId?:"")
            }
        })
        dialog.setMessage(getString(R.string.patient_delete_msg))
        dialog.show()
        // Returning true consumes the long press, so the row's click listener does not also open
        // the detail screen.
        return@OnItemLongClickListener true
    }

    override fun getContext(): Context {
        return this
    }

    override fun showError(error: String) {
        ToastUtils.show(this,error)
    }

    /**
     * Sorts the received list in place with the presenter's comparator and builds a new adapter on
     * that same list object, which the search filter later reads as dataList.
     */
    override fun showPatients(dataList: ArrayList<PatientListItem>) {
        this.dataList = dataList
        Collections.sort(dataList,presenter.getComparator())
        adapter = PatientListAdapter(this,dataList)
        doctorList.adapter = adapter
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view.id){
            // Hides the search box and shows every loaded patient again; an empty filter makes the
            // presenter return dataList itself, sorted. The input text is left as it is here.
            R.id.btn_cancel ->{
                doctorNameSearchHintLayout.visibility = View.VISIBLE
                doctorNameSearchLayout.visibility = View.GONE
                adapter.setDataList(presenter.filterPatients("",dataList))
            }
            R.id.doctor_name_search_hint_layout ->{
                doctorNameSearchHintLayout.visibility = View.GONE
                doctorNameSearchLayout.visibility = View.VISIBLE
                // Clearing the input fires the search watcher, which resets the adapter to the
                // full list before the user types.
                doctorNameSearchInput.setText("")
            }
            R.id.btn_add_person ->{
                val intent = Intent(this,PatientDetailActivity::class.java)
                // Only the PATIENT_ADD detail type is sent, with no patient id.
                intent.putExtra(AppConstants.INSTANCE.patientDetailTypeKey,PatientDetailType.PATIENT_ADD.value)
                startActivity(intent)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from the detail screen, so the list
        // follows the database.
        presenter.loadPatients()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_list)
        // Created after setContentView but before views are bound; its constructor gets the
        // database through getContext, which returns this activity.
        presenter = PatientPresenter(this)
        bindViews()
        setListeners()
    }

    fun bindViews(){
        btnBack = findViewById(R.id.btn_back)
        doctorListTitle = findViewById(R.id.doctor_list_title)
        btnAddDoctor = findViewById(R.id.btn_add_person)
        doctorNameSearchHintLayout = findViewById(R.id.doctor_name_search_hint_layout)
        doctorNameSearchLayout = findViewById(R.id.doctor_name_search_layout )
        doctorNameSearchCancel = findViewById(R.id.btn_cancel)
        doctorNameSearchInput = findViewById(R.id.doctor_name_search_input)
        doctorList = findViewById(R.id.doctor_list)
        doctorSelectDialog = findViewById(R.id.doctor_select_dialog)
        doctorListSidebar = findViewById(R.id.doctor_list_sidebar)
    }

    fun setListeners(){
        btnBack.setOnClickListener { finish() }
        btnAddDoctor.setOnClickListener(this)
        doctorNameSearchHintLayout.setOnClickListener(this)
        doctorNameSearchCancel.setOnClickListener(this)
        doctorNameSearchInput.addTextChangedListener(searchWatcher)
        doctorListSidebar.setTextView(doctorSelectDialog)
        doctorListSidebar.setOnTouchingLetterChangedListener(object :IndexableSideBar.OnLetterChangedListener{
            override fun onLetterChanged(letter: String) {
                // Looks up a row position from the touched letter's character code, e.g. "B" gives
                // 66; a result of -1 leaves the list where it is.
                val position : Int = adapter.getPositionForSection(letter[0].code)
                if(position != -1){
                    doctorList.setSelection(position)
                }
            }
        })
        doctorList.onItemClickListener = itemClickListener
        doctorList.onItemLongClickListener = itemLongClickListener
    }

    /**
     * Called only after a successful delete; reloading rebuilds the adapter without the removed
     * patient.
     */
    override fun onPatientDeleted() {
        ToastUtils.show(this,R.string.delete_success)
        presenter.loadPatients()
    }
}
