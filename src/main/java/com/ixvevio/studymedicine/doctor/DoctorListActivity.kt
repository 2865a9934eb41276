/*
 * Shows the doctor list and lets the user search it by name, jump to a letter, and add, rename,
 * delete or pick a doctor. Each data request goes to a DoctorPresenter, and the results come back
 * through the DoctorView callbacks. Every add, rename or delete ends in onDoctorAdded,
 * onDoctorRenamed or onDoctorDeleted, which reloads the list. showDoctors then sorts the list,
 * keeps it as dataList and installs a fresh DoctorListAdapter. Searching only swaps the adapter's
 * rows. A progress dialog opened before each request stays up until showDoctors, showError or
 * showMessage closes it.
 */
package com.ixvevio.studymedicine.doctor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.other.widget.IndexableSideBar
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.model.Doctor
import java.util.Collections

class DoctorListActivity : BaseActivity(), DoctorContract.DoctorView {

    /**
     * Read from the launching intent in setupListeners. When true, a long press deletes and a tap
     * does nothing. When false, a tap returns the doctor to the caller and a long press renames.
     */
    private var myDoctorMode: Boolean = false
    lateinit var presenter: DoctorContract.DoctorPresenter
    lateinit var doctorNameSearchHintLayout: RelativeLayout
    lateinit var doctorNameSearchLayout: RelativeLayout
    lateinit var doctorNameSearchCancel: TextView
    lateinit var doctorNameSearchInput: EditText
    lateinit var btnBack: ImageView
    lateinit var doctorTitle: TextView
    lateinit var btnAddDoctor: ImageView
    lateinit var doctorList: ListView
    lateinit var doctorSelectDialog: TextView
    lateinit var doctorListSidebar: IndexableSideBar
    /**
     * Starts with an empty list, so search and the sidebar have something to work on before the
     * first load. showDoctors replaces this instance, and the listeners read the field on each
     * call, so they always reach the current adapter.
     */
    var adapter = DoctorListAdapter(this, ArrayList())
    /**
     * The full list as last loaded, empty until then. Search always filters this list, never the
     * one on screen, so deleting characters widens the results again.
     */
    var dataList = ArrayList<Doctor>()

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            // Opening search clears the box. setText fires searchWatcher, so the rows are
            // refiltered at once with an empty key.
            R.id.doctor_name_search_hint_layout -> {
                doctorNameSearchHintLayout.visibility = View.GONE
                doctorNameSearchLayout.visibility = View.VISIBLE
                doctorNameSearchInput.setText("")
            }
            // Cancel hides the box and refilters with an empty key, but it leaves the typed text
            // in place; the next open clears it.
            R.id.btn_cancel -> {
                doctorNameSearchHintLayout.visibility = View.VISIBLE
                doctorNameSearchLayout.visibility = View.GONE
                adapter.setDataList(presenter.filterDoctors("", dataList))
            }
        }
    }

    private val searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Until showDoctors assigns them, adapter and dataList are empty.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            adapter.setDataList(presenter.filterDoctors(s.toString(), dataList))
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * 选择医生
     */
    private val itemClickListener: AdapterView.OnItemClickListener =
        AdapterView.OnItemClickListener { parent, _, position, _ ->
            val doctor: Doctor = parent.getItemAtPosition(position) as Doctor
            val intent = Intent()
            // The caller receives the name and id under these keys together with RESULT_OK, and
            // finish returns to it at once.
            intent.putExtra(AppConstants.INSTANCE.doctorNameKey, doctor.doctorName)
            intent.putExtra(AppConstants.INSTANCE.doctorIdKey, doctor.doctorId)
            setResult(RESULT_OK, intent)
            finish()
        }

    /**
     * 删除我的医生
     */
    private val deleteDoctorListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, _, position, _ ->
            val doctor = parent.getItemAtPosition(position) as Doctor
            // The delete request is sent only on confirm. Its progress dialog is closed by
            // whichever view callback answers; on success that happens after the reload started by
            // onDoctorDeleted.
            TwoButtonDialog(this).apply {
                setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
                setConfirmListener(BaseDialog.ButtonClickListener {
                    ProgressDialogHelper.getInstance().show(
                        this@DoctorListActivity, getString(R.string.loading)
                    )
                    // A doctor with a null id is sent as an empty string rather than skipped.
                    presenter.deleteDoctor(doctor.doctorId ?: "")
                })
                setMessage(getString(R.string.doctor_delete_msg))
            }.show()
            // Returning true consumes the long press, so no item click follows it.
            true
        }

    /**
     * 编辑我的医生
     */
    private val editDoctorListener: AdapterView.OnItemLongClickListener =
        AdapterView.OnItemLongClickListener { parent, view, position, id ->
            val doctor: Doctor = parent.getItemAtPosition(position) as Doctor
            // Reuses the add-dialog layout, retitled and prefilled with the current name, with the
            // cursor placed at the end.
            val dialog: TwoButtonDialog = TwoButtonDialog(this)
            val dialogView: View =
                LayoutInflater.from(this).inflate(R.layout.doctor_add_dialog, null)
            val dialogTitle: TextView = dialogView.findViewById(R.id.doctor_add_title)
            val searchText: EditText = dialogView.findViewById(R.id.doctor_add_input)
            dialogTitle.setText(R.string.doctor_update)
            searchText.setText(doctor.doctorName)
            searchText.setSelection(searchText.text.length)
            dialog.addContent(dialogView)
            dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
            dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
            // The dialog stays open on confirm so that blank input can be rejected with a toast.
            // It is dismissed by hand only after a request has been sent.
            dialog.setDismissOnConfirm(false)
            dialog.setConfirmListener(BaseDialog.ButtonClickListener {
                val searchKey: String = searchText.text.toString()
                // Whitespace-only input counts as empty: "   " shows the hint toast, while " Li "
                // is sent as "Li".
                if (TextUtils.isEmpty(searchKey.trim())) {
                    Toast.makeText(this, R.string.doctor_search_hint, Toast.LENGTH_SHORT).show()
                } else {
                    ProgressDialogHelper.getInstance().show(
                        this@DoctorListActivity, getString(R.string.loading)
                    )
                    presenter.renameDoctor(
                        doctor.doctorId ?: "", searchText.text.toString().trim()
                    )
                    dialog.dismiss()
                }
            })
            dialog.build()
            dialog.show()
            true
        }

    override fun showMessage(msg: String) {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this, msg)
    }

    /**
     * The reload comes back through showDoctors, which also closes the progress dialog opened on
     * confirm.
     */
    override fun onDoctorDeleted() {
        ToastUtils.show(this, R.string.delete_success)
        presenter.loadDoctors()
    }

    /**
     * The new adapter shows the whole sorted list. Text still in the search box is not applied
     * again until it changes.
     */
    override fun showDoctors(dataList: ArrayList<Doctor>) {
        ProgressDialogHelper.getInstance().dismiss()
        this.dataList = dataList
        // Sorts the received list in place, using presenter.comparator. The
        // adapter's letter headers and the sidebar lookup expect entries grouped by sortLetters.
        Collections.sort(dataList, presenter.comparator)
        adapter = DoctorListAdapter(this, dataList)
        doctorList.adapter = adapter
    }

    override fun showError(error: String?) {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this, error)
    }

    /**
     * Lets the presenter reach this activity as a Context.
     */
    override fun getContext(): Context? = this

    /**
     * Order matters here. The layout must be set before initViews looks up views, and presenter
     * must exist before setupListeners, which starts the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doctor_list)
        presenter = DoctorPresenter(this)
        initViews()
        setupListeners()
    }

    fun initViews() {
        btnBack = findViewById(R.id.btn_back)
        doctorTitle = findViewById(R.id.doctor_list_title)
        btnAddDoctor = findViewById(R.id.btn_add_person)
        doctorNameSearchHintLayout = findViewById(R.id.doctor_name_search_hint_layout)
        doctorNameSearchLayout = findViewById(R.id.doctor_name_search_layout)
        doctorNameSearchCancel = findViewById(R.id.btn_cancel)
        doctorNameSearchInput = findViewById(R.id.doctor_name_search_input)
        doctorList = findViewById(R.id.doctor_list)
        doctorSelectDialog = findViewById(R.id.doctor_select_dialog)
        doctorListSidebar = findViewById(R.id.doctor_list_sidebar)
    }

    fun setupListeners() {
        myDoctorMode =
            intent.getBooleanExtra(AppConstants.INSTANCE.isMyDoctorKey, false)

        if (myDoctorMode) {
            doctorTitle.setText(R.string.setting_my_doctor)
        }
        btnBack.setOnClickListener {
            finish()
        }
        // Adding uses the same blank check and manual dismiss as renaming; only the trimmed name
        // goes to the presenter.
        btnAddDoctor.setOnClickListener {
            val dialog: TwoButtonDialog = TwoButtonDialog(this)
            val dialogView: View =
                LayoutInflater.from(this).inflate(R.layout.doctor_add_dialog, null)
            val searchText: EditText = dialogView.findViewById(R.id.doctor_add_input)
            dialog.addContent(dialogView)
            dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
            dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
            dialog.setDismissOnConfirm(false)
            dialog.setConfirmListener(BaseDialog.ButtonClickListener {
                val searchKey: String = searchText.text.toString()
                if (TextUtils.isEmpty(searchKey.trim())) {
                    Toast.makeText(this, R.string.doctor_search_hint, Toast.LENGTH_SHORT).show()
                } else {
                    ProgressDialogHelper.getInstance().show(
                        this@DoctorListActivity, getString(R.string.loading)
                    )
                    presenter.addDoctor(searchText.text.toString().trim())
                    dialog.dismiss()
                }
            })
            dialog.build()
            dialog.show()
        }
        doctorNameSearchHintLayout.setOnClickListener(this)
        doctorNameSearchCancel.setOnClickListener(this)
        doctorNameSearchInput.addTextChangedListener(searchWatcher)
        doctorListSidebar.setTextView(doctorSelectDialog)
        doctorListSidebar.setOnTouchingLetterChangedListener(object :
            IndexableSideBar.OnLetterChangedListener {
            override fun onLetterChanged(letter: String?) {
                // The letter's character code serves as the section index. For example, "B" gives
                // 66, and the adapter returns the first row whose sortLetters starts with B. It
                // returns -1 when no row does, and then the list does not move.
                val position = adapter.getPositionForSection(letter!![0].code)
                if (position != -1) {
                    doctorList.setSelection(position)
                }
            }
        })
        if (!myDoctorMode) {
            doctorList.onItemClickListener = itemClickListener
            doctorList.onItemLongClickListener = editDoctorListener
        } else {
            doctorList.onItemLongClickListener = deleteDoctorListener
        }
        // This is the first load. Its result arrives in showDoctors, which fills dataList and the
        // adapter.
        presenter.loadDoctors()
    }

    override fun onDoctorAdded() {
        ToastUtils.show(this, R.string.add_success)
        presenter.loadDoctors()
    }

    override fun onDoctorRenamed() {
        ToastUtils.show(this, R.string.update_success)
        presenter.loadDoctors()
    }
}
