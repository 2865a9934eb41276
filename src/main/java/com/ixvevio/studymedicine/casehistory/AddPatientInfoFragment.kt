/*
 * Collects a patient's details for a case history and drives a presenter through
 * PatientDetailContract. newInstance packs the doctor id, medical id and case content into the
 * arguments, and onViewCreated reads them back. onViewCreated binds the views, creates the
 * presenter, hands it the medical id and content, and asks it for the attribute list. The
 * presenter answers through the show methods and reads the form back through getPatientDetail and
 * getVisitTime. Next calls loadPatientDetail only after validateInput passes, and showCaseHistory
 * then moves on to the next screen. An age watcher keeps the birth-date text in step with the
 * typed age.
 */
package com.ixvevio.studymedicine.casehistory

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.view.AttributeView
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage
import com.ixvevio.studymedicine.casesync.CommonUtils
import com.ixvevio.studymedicine.dialog2.DatePickerFragment
import com.ixvevio.studymedicine.model.Attribute
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.PatientDetail
import java.util.Calendar

class AddPatientInfoFragment : Fragment(), CaseHistoryActivity.BackPressReleaser, PatientDetailContract.View2 {
    /**
     * The argument keys are exposed through getters so that newInstance and every arguments lookup
     * in this fragment use the same strings.
     */
    companion object {
        private val medicalIdKey = "medicalId"
        private val doctorIdKey = "doctorId"
        private val caseHistoryKey = "caseHistory"

        fun getMedicalIdKey(): String {
            return medicalIdKey
        }

        fun getDoctorIdKey(): String {
            return doctorIdKey
        }

        fun getCaseHistoryKey(): String {
            return caseHistoryKey
        }

        /**
         * Null ids or content are stored as they are, and later lookups of them return null.
         */
        fun newInstance(doctorId: String?, medicalId: String?, content: CaseHistoryContent?): AddPatientInfoFragment {
            val instance = AddPatientInfoFragment()
            val args = Bundle()
            args.putString(getMedicalIdKey(), medicalId)
            args.putString(getDoctorIdKey(), doctorId)
            args.putParcelable(getCaseHistoryKey(), content)
            instance.arguments = args
            return instance
        }

        /**
         * This instance has no arguments bundle, so every arguments?. lookup in the fragment
         * yields null for it.
         */
        fun newEmptyInstance(): AddPatientInfoFragment {
            return AddPatientInfoFragment()
        }
    }

    /**
     * This is assigned only at the end of onViewCreated, after the click listeners that use it are
     * installed; those listeners can run only after that method returns.
     */
    private lateinit var mPresenter: PatientDetailContract.Presenter
    private lateinit var sexAdapter: ArrayAdapter<CharSequence>

    private lateinit var back: TextView
    private lateinit var next: TextView
    private lateinit var loadingView: RelativeLayout
    private lateinit var errorView: RelativeLayout
    private lateinit var showOrHide: TextView
    private lateinit var moreView: LinearLayout

    private lateinit var lastEditTime: TextView
    private lateinit var name: TextView
    private lateinit var age: EditText
    private lateinit var sexSpinner: Spinner
    private lateinit var birthDateLayout: LinearLayout
    private lateinit var birthDate: TextView
    private lateinit var phone: TextView
    private lateinit var visitDate: TextView
    private lateinit var cardId: TextView
    private lateinit var address: TextView
    private lateinit var insurance: TextView

    private lateinit var attributeView: AttributeView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_add_patient_info, container, false)
    }

    override fun showLoading() {
        loadingView.visibility = View.VISIBLE
        errorView.visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        back = view.findViewById(R.id.back)
        back.setOnClickListener { handleBackPressed() }
        next = view.findViewById(R.id.next)
        // The presenter is asked to load only when the name and visit date pass validateInput;
        // otherwise validateInput has already shown a toast.
        next.setOnClickListener {
            if (validateInput()) {
                mPresenter.loadPatientDetail(view.context)
            }
        }

        loadingView = view.findViewById(R.id.loading_relative_layout)
        errorView = view.findViewById(R.id.load_error_relative_layout)


        lastEditTime = view.findViewById(R.id.fragment_add_patient_info_last_edit_time);


        name = view.findViewById(R.id.add_patient_name)
        age = view.findViewById(R.id.add_patient_age)
        sexSpinner = view.findViewById(R.id.add_patient_sex_spinner)
        birthDateLayout = view.findViewById(R.id.add_patient_date_linearlayout)
        birthDate = view.findViewById(R.id.add_patient_date_textview)
        phone = view.findViewById(R.id.add_patient_phone_edittext)
        visitDate = view.findViewById(R.id.add_patient_visit_time_edittext)
        cardId = view.findViewById(R.id.add_patient_card_id)
        address = view.findViewById(R.id.add_patient_permanent_address)
        insurance = view.findViewById(R.id.add_patient_medical_insurance)
        showOrHide = view.findViewById(R.id.add_patient_show_or_hide_more)
        moreView = view.findViewById(R.id.add_patient_more)

        attributeView = view.findViewById(R.id.add_patient_medical_attribute)

        // This throws if the fragment is not attached to an activity.
        sexAdapter = ArrayAdapter.createFromResource(activity!!, R.array.sex_array, android.R.layout.simple_spinner_item)
        sexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sexSpinner.adapter = sexAdapter
        sexSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The tag holds the label of the selected item, while getPatientDetail reads the
                // position instead.
                sexSpinner.tag = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        // The picker opens on the date currently shown, and the presenter receives the chosen
        // year, zero-based month and day.
        birthDateLayout.setOnClickListener{
            showDatePicker(birthDate) { year, month, day -> mPresenter.onBirthDateSelected(year, month, day) }
        }
        // Derive the birth date from the entered age, keeping month and day if a birth date is already set
        age.addTextChangedListener(object : TextWatcher {
            // This runs on every edit. Blank text, and any text containing a minus sign, leave the
            // birth date untouched.
            override fun afterTextChanged(s: Editable?) {
                val contentString = age.text.toString()
                if (!TextUtils.isEmpty(contentString.trim()) && !age.text.toString().contains("-")) {
                    // With no birth date yet, the birth date is today's month and day moved back
                    // by the age. For example, an age of 30 in 2024 gives a 1994 date with today's
                    // month and day.
                    if (TextUtils.isEmpty(birthDate.text.toString())) {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - age.text.toString().toInt())
                        val year = calendar.get(Calendar.YEAR)
                        val month = calendar.get(Calendar.MONTH)
                        val day = calendar.get(Calendar.DAY_OF_MONTH)
                        birthDate.text = CommonUtils.formatDate(year, month, day)
                    } else {
                        // An existing dash-separated date keeps its month and day and takes only
                        // its year from the age. For example, "1990-05-12" with age 30 in 2024
                        // becomes year 1994, month 5, day 12. Text with fewer than three parts is
                        // left alone.
                        val ymd = birthDate.text.split("-")
                        if (ymd.size > 2) {
                            val calendar = Calendar.getInstance()
                            // The stored month is one-based, so it is lowered by one for Calendar,
                            // which counts months from zero.
                            calendar.set(calendar.get(Calendar.YEAR) - age.text.toString().toInt(), ymd[1].toInt() - 1, ymd[2].toInt())
                            val year = calendar.get(Calendar.YEAR)
                            val month = calendar.get(Calendar.MONTH)
                            val day = calendar.get(Calendar.DAY_OF_MONTH)
                            birthDate.text = CommonUtils.formatDate(year, month, day)
                        }

                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        visitDate.setOnClickListener { showDatePicker(visitDate) { year, month, day -> mPresenter.onVisitDateSelected(year, month, day)}}
        showOrHide.setOnClickListener{ toggleMoreView()}
        // The presenter is built after all views are bound, because its first calls may call back
        // into the show methods.
        mPresenter = CaseHistoryPresenterImpl(this)
        mPresenter.saveCaseHistory(context, arguments?.getString(getMedicalIdKey()), arguments?.getParcelable<CaseHistoryContent>(getCaseHistoryKey()))
        mPresenter.loadAttributes(arguments?.getString(getDoctorIdKey()) ?: null)
    }

    override fun showCaseHistory(content: CaseHistoryContent) {
        // The next step is launched with the content first, and then the host activity is
        // finished.
        CaseHistoryActivity.launcher.startAddPatientCondition(activity, content)
        activity!!.finish()
    }

    override fun showPatientDetail(detail: PatientDetail) {
        loadingView.visibility = View.GONE
        errorView.visibility = View.GONE
        name.text = detail.patientName
        // The age is set only when a birth date exists. Setting it triggers the age watcher, so
        // birthDate is written again afterwards, which makes the stored date override the one the
        // watcher derived.
        detail.birth?.let { age.setText(mPresenter.getAge(detail.birth!!).toString()) }
        // The stored sale value is used directly as the spinner position, matching how
        // getPatientDetail writes it back.
        sexSpinner.setSelection(detail.sale)
        phone.text = detail.mobile
        birthDate.text = detail.birth
        cardId.text = detail.idCard
        address.text = detail.householdAddress
        insurance.text = detail.socialSituation
        detail.customAttributeList?.let { attributeView.setAttributeList(it) }
    }

    override fun showBirthDate(birth: String, age: String) {
        // The birth date is written before the age, so the age watcher then recomputes the year
        // from the new age and keeps this month and day.
        birthDate.text = birth
        this.age.setText(age)
    }

    override fun showAttributes(list: List<Attribute>) {
        attributeView.setAttributeList(list)
    }

    override fun releaseOnBack() {}

    /**
     * The checks run in order, so only the first missing field, name before visit date, gets a
     * toast.
     */
    fun validateInput(): Boolean {
        return if (TextUtils.isEmpty(name.text.toString().trim())) {
            ToastUtils.show(activity, R.string.patient_name_hint)
            false
        } else if (TextUtils.isEmpty(visitDate.text.toString())) {
            ToastUtils.show(activity, R.string.input_visit_time)
            false
        } else {
            true
        }
    }

    fun handleBackPressed() {
        // If all four parts of the stored case history are null, there is nothing to lose and the
        // screen closes at once. Otherwise the user is asked to confirm first.
        val caseHistoryContent = CaseHistoryStorage.loadCaseHistory(context!!)
        if (caseHistoryContent.patientDto == null &&
                caseHistoryContent.medicalDto == null &&
                caseHistoryContent.prescriptionDto == null &&
                caseHistoryContent.drugDtos == null) {
            activity!!.onBackPressed()
        } else {
            val dialog: BaseDialog = TwoButtonDialog(activity)
            dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
            dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
            // On confirm, the current form is submitted to the presenter before the activity
            // handles back.
            dialog.setConfirmListener(object : BaseDialog.ButtonClickListener {
                override fun onClick() {
                    mPresenter.submitPatientDetail(activity)
                    activity!!.onBackPressed()
                }
            })
            dialog.setMessage(getString(R.string.confirm_cancel_case))
            dialog.show()
        }
    }

    override fun getPatientDetail(): PatientDetail {
        val patientDetail = PatientDetail()
        patientDetail.patientName = name.text.trim().toString()
        // The doctor id is copied only when the argument exists, so an instance without arguments
        // keeps the PatientDetail default.
        val doctorId = arguments?.getString(getDoctorIdKey());
        if (doctorId != null) {
            patientDetail.doctorId = doctorId
        }
        // Sex is stored as the spinner position, not as the label text.
        patientDetail.sale = sexSpinner.selectedItemPosition
        patientDetail.mobile = phone.text.trim().toString()
        // Unlike the other text fields, the birth date is taken without trimming.
        patientDetail.birth = birthDate.text.toString()
        patientDetail.idCard = cardId.text.trim().toString()
        patientDetail.householdAddress = address.text.trim().toString()
        patientDetail.socialSituation = insurance.text.trim().toString()
        patientDetail.customAttributeList = attributeView.getAttributeList()
        return patientDetail
    }

    /**
     * The visit date text, trimmed.
     */
    override fun getVisitTime(): String {
        return visitDate.text.trim().toString()
    }

    override fun showVisitTime(date: String) {
        visitDate.text = date
    }

    /**
     * The presenter is asked to refresh with the current context whenever the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.refreshPatientDetail(context)
    }

    private fun toggleMoreView() {
        // Only VISIBLE and GONE are handled, so a panel that is INVISIBLE is not toggled.
        when (moreView.visibility) {
            View.VISIBLE -> {
                moreView.visibility = View.GONE
                showOrHide.setText(R.string.show_patient_info)
            }
            View.GONE -> {
                moreView.visibility = View.VISIBLE
                showOrHide.setText(R.string.hide_patient_info)
            }
        }
    }

    private fun showDatePicker(textView: TextView, callback: (Int, Int, Int) -> Unit) {
        var datePicker: DatePickerFragment

        // The picker is seeded only from text that splits into at least three dash-separated
        // numeric parts. Empty or shorter text opens the picker's default date.
        if (!TextUtils.isEmpty(textView.text.toString())) {
            val ymd = textView.text.split("-")
            if (ymd.size > 2) {
                val calendar = Calendar.getInstance()
                // The month is converted from one-based text to Calendar's zero-based value. For
                // example, "2023-07-04" seeds July 4, 2023.
                calendar.set(ymd[0].toInt(), ymd[1].toInt() - 1, ymd[2].toInt())
                datePicker = DatePickerFragment(calendar)
            } else {
                datePicker = DatePickerFragment()
            }
        } else {
            datePicker = DatePickerFragment()
        }
        // The text view is used only for seeding and is not written here; the chosen date goes to
        // the callback.
        datePicker.setListener(object : DatePickerFragment.DateSelectListener {
            override fun onDateSelected(year: Int, monthOfYear: Int, dayOfMonth: Int) {
                callback(year, monthOfYear, dayOfMonth)
            }
        })
        // The picker is shown through the activity's support fragment manager under the tag
        // "datePicker".
        datePicker.show(activity!!.supportFragmentManager, "datePicker")
    }
}
