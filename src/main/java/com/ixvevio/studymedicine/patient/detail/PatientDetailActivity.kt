/*
 * Runs one screen that adds a new patient, shows an existing one read-only, or edits it, depending
 * on a type string passed in the intent. The activity binds its views, asks the presenter to load
 * data, and gets results back through the view callbacks showPatient, showAttributes, showError,
 * onPatientSaved and onPatientDeleted. The shared field detailType decides what the cancel and
 * confirm buttons do, and setEditable switches the whole form between edit and read mode. Sex and
 * birthday are chosen through dialogs, and any custom attribute form sits inside paramsLayout.
 */
package com.ixvevio.studymedicine.patient.detail

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.attribute.AttributeFormView
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.dialog2.BaseDialogFragment
import com.ixvevio.studymedicine.dialog2.ChooseSexDialog
import com.ixvevio.studymedicine.dialog2.DatePickerFragment
import com.ixvevio.studymedicine.dialog2.ToggleListener
import com.ixvevio.studymedicine.model.Attribute
import com.ixvevio.studymedicine.model.Patient
import java.util.Calendar

class PatientDetailActivity : BaseActivity(), PatientDetailContract.PatientDetailView {
    /**
     * Set from the intent in initData and switched to PATIENT_UPDATE by the update button; cancel,
     * confirm and onPatientSaved all branch on it.
     */
    lateinit var detailType: PatientDetailType
    lateinit var presenter: PatientDetailContract.PatientDetailPresenter
    lateinit var cancelButton: TextView
    lateinit var backButton: ImageView
    lateinit var titleView: TextView
    lateinit var confirmButton: TextView
    lateinit var updateButton: ImageView
    lateinit var deleteButton: ImageView
    lateinit var nameInput: EditText
    lateinit var sexLayout: RelativeLayout
    lateinit var sexInput: TextView
    lateinit var sexFlag: ImageView
    /**
     * A new dialog is assigned on each click of the sex row, and its listener dismisses this same
     * field, so it must be set before show is called.
     */
    lateinit var sexDialog: BaseDialogFragment
    lateinit var birthdayLayout: RelativeLayout
    lateinit var birthdayInput: TextView
    lateinit var birthdayFlag: ImageView
    lateinit var phoneInput: EditText
    lateinit var idInput: EditText
    lateinit var addressInput: EditText
    lateinit var allergyInput: EditText
    lateinit var pastHistoryInput: EditText
    lateinit var paramsLayout: LinearLayout
    /**
     * Stays null until showPatient or showAttributes creates it, so setEditable and the save calls
     * use null-safe access and send null attributes if no form was built.
     */
    private var paramsAdapter: AttributeFormView? = null
    /**
     * Read from the intent only in PATIENT_DETAIL mode, and later used by update saves and by
     * delete.
     */
    private var patientId: String? = null

    /**
     * Wraps a Kotlin lambda so it can serve as the picker's DateSelectListener.
     */
    class DatePickerCallback(val callback: (year: Int, month: Int, day: Int) -> Unit) : DatePickerFragment.DateSelectListener {
        override fun onDateSelected(year: Int, month: Int, day: Int) {
            callback(year, month, day)
        }
    }

    /**
     * Opens the picker at the date already shown when the text has at least three dash-separated
     * parts, for example "1990-05-07". Otherwise it opens a picker with no calendar. Each part is
     * passed to toInt, so the first three parts must be numeric.
     */
    private fun showDatePicker(callback: (year: Int, month: Int, day: Int) -> Unit) {
        var datePicker: DatePickerFragment
        if (birthdayInput.text.isNotEmpty()) {
            val datestr = birthdayInput.text.split("-")
            if (datestr.size > 2) {
                val calendar = Calendar.getInstance()
                // Calendar months count from zero, so the "05" in "1990-05-07" becomes 4 here.
                calendar.set(datestr[0].toInt(), datestr[1].toInt() - 1, datestr[2].toInt())
                datePicker = DatePickerFragment(calendar)
            } else {
                datePicker = DatePickerFragment()
            }
        } else {
            datePicker = DatePickerFragment()
        }
        datePicker.setListener(DatePickerCallback(callback))
        datePicker.show(supportFragmentManager, "datePicker")
    }

    override fun showPatient(patient: Patient) {
        nameInput.setText(patient.patientName)
        // "0" maps to the man label; any other value, null included, shows the woman label.
        sexInput.setText(if (patient.sale == "0") R.string.sex_man else R.string.sex_woman)
        birthdayInput.text = patient.birth
        phoneInput.setText(patient.mobile)
        idInput.setText(patient.idCard)
        addressInput.setText(patient.householdAddress)
        allergyInput.setText(patient.allergyHistory)
        pastHistoryInput.setText(patient.pastMiHistory)

        // The attribute form is added only when the patient has an attribute list, and it starts
        // disabled to match read mode. Each call appends another form view to paramsLayout.
        patient.customAttributeList?.let {
            paramsAdapter = AttributeFormView(this, it)
            paramsAdapter?.setInputsEnabled(false)
            paramsLayout.addView(paramsAdapter)
        }
    }

    override fun showError(msg: String?) {
        ToastUtils.show(this, msg)
    }

    override fun showAttributes(attrs: List<Attribute>) {
        // Replaces the reference held in paramsAdapter and appends a further view to the layout;
        // it does not clear earlier ones.
        paramsAdapter = AttributeFormView(this, attrs)
        paramsLayout.addView(paramsAdapter)
    }

    /**
     * Edit mode shows cancel, confirm and the picker arrows and enables every input. Read mode
     * shows back, update and delete instead and disables the inputs and the sex and birthday rows.
     */
    fun setEditable(able: Boolean) {
        cancelButton.visibility = if (able) View.VISIBLE else View.GONE
        backButton.visibility = if (able) View.GONE else View.VISIBLE
        confirmButton.visibility = if (able) View.VISIBLE else View.GONE
        updateButton.visibility = if (able) View.GONE else View.VISIBLE
        deleteButton.visibility = if (able) View.GONE else View.VISIBLE
        nameInput.isEnabled = able
        sexLayout.isClickable = able
        sexLayout.isEnabled = able
        sexFlag.visibility = if (able) View.VISIBLE else View.GONE
        birthdayLayout.isClickable = able
        birthdayLayout.isEnabled = able
        birthdayFlag.visibility = if (able) View.VISIBLE else View.GONE
        phoneInput.isEnabled = able
        idInput.isEnabled = able
        addressInput.isEnabled = able
        allergyInput.isEnabled = able
        pastHistoryInput.isEnabled = able
        paramsAdapter?.setInputsEnabled(able)
    }

    override fun getContext(): Context {
        return this
    }

    override fun onClick(v: View) {
        // Lets the base activity handle the click first, then dispatches on the view id.
        super.onClick(v)
        when (v.id) {
            R.id.btn_back -> finish()
            R.id.btn_cancel -> {
                // Cancel closes the screen when adding. When updating, it only returns to read
                // mode, and the fields keep whatever was typed.
                when (detailType) {
                    PatientDetailType.PATIENT_ADD -> {
                        finish()
                    }

                    PatientDetailType.PATIENT_UPDATE -> {
                        titleView.setText(R.string.patient_detail)
                        setEditable(false)
                    }

                    else -> {}
                }
            }

            R.id.btn_confirm -> {
                when (detailType) {
                    PatientDetailType.PATIENT_ADD -> {
                        // Name, ID, address, allergy and past history are trimmed; sex, birthday
                        // and phone are passed as shown. Sex goes to the presenter as the
                        // displayed label text, not as the "0"-style code read in showPatient.
                        if (validateInput()) {
                            val name = nameInput.text.toString().trim()
                            val sex = sexInput.text.toString()
                            val birth = birthdayInput.text.toString()
                            val phone = phoneInput.text.toString()
                            val id = idInput.text.toString().trim()
                            val addr = addressInput.text.toString().trim()
                            val allergy = allergyInput.text.toString().trim()
                            val past = pastHistoryInput.text.toString().trim()
                            // true with a null id marks a new patient.
                            presenter.savePatient(
                                true, null, name, sex, birth, phone, id,
                                addr, allergy, past, paramsAdapter?.getPostFormAttr()
                            )
                        }
                    }

                    PatientDetailType.PATIENT_UPDATE -> {
                        if (validateInput()) {
                            val name = nameInput.text.toString().trim()
                            val sex = sexInput.text.toString()
                            val birth = birthdayInput.text.toString()
                            val phone = phoneInput.text.toString()
                            val id = idInput.text.toString().trim()
                            val addr = addressInput.text.toString().trim()
                            val allergy = allergyInput.text.toString().trim()
                            val past = pastHistoryInput.text.toString().trim()
                            // false together with patientId marks an update of the loaded patient.
                            presenter.savePatient(
                                false, patientId, name, sex, birth, phone, id,
                                addr, allergy, past, paramsAdapter?.getPostFormAttr()
                            )
                        }
                    }

                    else -> {}
                }
            }

            R.id.btn_update -> {
                // Entering update mode changes detailType, so the next confirm or cancel takes the
                // update branch.
                detailType = PatientDetailType.PATIENT_UPDATE
                titleView.setText(R.string.patient_update)
                setEditable(true)
            }

            R.id.btn_delete -> {
                // The delete button is visible only in read mode, which is reached with a
                // patientId only through PATIENT_DETAIL; there the id was already required
                // non-null in initData.
                presenter.deletePatient(patientId!!)
            }

            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_detail)

        // The presenter must exist before initData, which calls it.
        presenter = PatientDetailPresenter(this)

        // Views must be bound before initData, which sets their titles, modes and listeners.
        bindViews()
        initData()
    }

    fun bindViews() {
        cancelButton = findViewById<TextView>(R.id.btn_cancel)
        backButton = findViewById<ImageView>(R.id.btn_back)
        titleView = findViewById<TextView>(R.id.patient_detail_title)
        confirmButton = findViewById<TextView>(R.id.btn_confirm)
        updateButton = findViewById<ImageView>(R.id.btn_update)
        deleteButton = findViewById<ImageView>(R.id.btn_delete)
        nameInput = findViewById<EditText>(R.id.patient_detail_name_input)
        sexLayout = findViewById<RelativeLayout>(R.id.patient_detail_sex_layout)
        sexInput = findViewById<TextView>(R.id.patient_detail_sex_input)
        sexFlag = findViewById<ImageView>(R.id.patient_detail_sex_flag)
        birthdayLayout = findViewById<RelativeLayout>(R.id.patient_detail_birthday_layout)
        birthdayInput = findViewById<TextView>(R.id.patient_detail_birthday_input)
        birthdayFlag = findViewById<ImageView>(R.id.patient_detail_birthday_flag)
        phoneInput = findViewById<EditText>(R.id.patient_detail_phone_input)
        idInput = findViewById<EditText>(R.id.patient_detail_id_input)
        addressInput = findViewById<EditText>(R.id.patient_detail_addr_input)
        allergyInput = findViewById<EditText>(R.id.patient_detail_guomin_input)
        pastHistoryInput = findViewById<EditText>(R.id.patient_detail_jiwang_input)
        paramsLayout = findViewById<LinearLayout>(R.id.patient_params_layout)
    }

    fun initData() {
        // The type extra is required; if it is missing, the !! throws before any view is set up.
        val detailTypeStr = intent.getStringExtra(AppConstants.INSTANCE.patientDetailTypeKey)!!
        detailType = PatientDetailType.fromValue(detailTypeStr)

        // Any other type sets no title, mode or load; only the listeners below are attached.
        when (detailType) {
            PatientDetailType.PATIENT_ADD -> {
                titleView.setText(R.string.patient_add)
                setEditable(true)
                presenter.loadPatient()
            }

            PatientDetailType.PATIENT_DETAIL -> {
                titleView.setText(R.string.patient_detail)
                patientId = intent.getStringExtra(AppConstants.INSTANCE.patientIdKey)
                setEditable(false)
                presenter.loadPatientById(patientId!!)
            }

            else -> {}
        }

        // All five buttons route to this activity's onClick.
        backButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)
        updateButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)

        sexLayout.setOnClickListener {
            // Positive sets the man label and negative sets the woman label; each one dismisses
            // the dialog first.
            sexDialog = ChooseSexDialog(listener = object : ToggleListener {
                override fun onPositive() {
                    sexDialog.dismiss()
                    sexInput.setText(R.string.sex_man)
                }

                override fun onNegative() {
                    sexDialog.dismiss()
                    sexInput.setText(R.string.sex_woman)
                }
            })
            sexDialog.show(supportFragmentManager, "dialog")
        }
        birthdayLayout.setOnClickListener {
            showDatePicker { year, month, day ->
                birthdayInput.text = String.format("%d-%02d-%02d", year, month + 1, day)
            }
        }
    }

    /**
     * Checks name, sex, birthday and phone in that order, shows a toast for the first one that is
     * empty after trimming, and returns false. ID, address, allergy and past history may be left
     * blank.
     */
    fun validateInput(): Boolean {
        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) {
            ToastUtils.show(this, R.string.patient_name_empty)
            return false
        }
        val sex = sexInput.text.toString().trim()
        if (sex.isEmpty()) {
            ToastUtils.show(this, R.string.patient_sex_empty)
            return false
        }
        val birth = birthdayInput.text.toString().trim()
        if (birth.isEmpty()) {
            ToastUtils.show(this, R.string.patient_birth_empty)
            return false
        }
        val phone = phoneInput.text.toString().trim()
        if (phone.isEmpty()) {
            ToastUtils.show(this, R.string.patient_phone_empty)
            return false
        }

        return true
    }

    /**
     * Shows the toast for the current mode and then always closes the screen, even in a mode with
     * no toast.
     */
    override fun onPatientSaved() {
        when (detailType) {
            PatientDetailType.PATIENT_ADD -> {
                ToastUtils.show(this, R.string.add_success)
            }

            PatientDetailType.PATIENT_UPDATE -> {
                ToastUtils.show(this, R.string.update_success)
            }

            else -> {}
        }
        finish()
    }

    override fun onPatientDeleted() {
        // Confirms the deletion and closes the screen.
        ToastUtils.show(this, R.string.delete_success)
        finish()
    }
}
