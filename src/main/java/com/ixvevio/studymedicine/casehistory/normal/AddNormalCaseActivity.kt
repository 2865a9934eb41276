/*
 * Runs the screen for creating a new normal case history or editing an existing one. A missing
 * case id means a new case: the form is filled from a locally cached draft, the draft is written
 * back as the user works or leaves, and it is deleted once the case is submitted. A non-empty case
 * id means editing: the presenter is asked for the saved case, and no draft is kept. Submitting,
 * uploading attachments and loading details go through the presenter, which calls back into the
 * view methods here. Images, photos and recordings come back through onActivityResult and are
 * added to the description view.
 */
package com.ixvevio.studymedicine.casehistory.normal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixvevio.base.PreferenceHelper
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.audio.AudioPlayer
import com.ixvevio.studymedicine.audio.AudioRecordActivity
import com.ixvevio.studymedicine.camera.CameraActivity
import com.ixvevio.studymedicine.casehistory.view.DescriptionView
import com.ixvevio.studymedicine.casesync.AttachmentImages
import com.ixvevio.studymedicine.casesync.AutoBackup
import com.ixvevio.studymedicine.casesync.CaseHistoryStorage
import com.ixvevio.studymedicine.casesync.MediaLauncher
import com.ixvevio.studymedicine.dialog2.DatePickerFragment
import com.ixvevio.studymedicine.image.ImageListActivity
import com.ixvevio.studymedicine.image.ImageViewActivity
import com.ixvevio.studymedicine.image.edit.EditImageActivity
import com.ixvevio.studymedicine.model.CaseAttachment
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.CaseHistoryResponse
import com.ixvevio.studymedicine.model.PatientCondition
import com.ixvevio.studymedicine.model.PatientDetail
import java.util.Calendar

class AddNormalCaseActivity: BaseActivity(), CaseHistoryContract.CaseHistoryView{
    lateinit var btnBack: ImageView
    lateinit var btnSave: TextView
    lateinit var lastEditTime: TextView
    lateinit var patientName: EditText
    lateinit var visitDate: TextView
    lateinit var description: DescriptionView
    lateinit var imageListRecycler: RecyclerView
    /**
     * Null or empty means a new case. This value decides whether drafts are saved, whether back
     * asks for confirmation, and whether submit creates or updates.
     */
    var medicalId: String? = null
    /**
     * Read with !! in initData, so starting this screen without the doctor id extra throws.
     */
    lateinit var doctorId: String
    lateinit var presenter: CaseHistoryContract.CaseHistoryPresenter
    /**
     * The same object is reused by every saveDraft call, so later drafts overwrite the earlier
     * fields instead of building new objects.
     */
    private var caseContent: CaseHistoryContent = CaseHistoryContent()
    override fun getContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_normal_case)
        // Must be created before initData, which calls presenter.notifySaved when editing.
        presenter = CaseHistoryPresenter(this)
        bindViews()
        initData()
    }

    /**
     * Back is always consumed and sent to handleBack. Any other key returns false without reaching
     * the superclass handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBack()
            return true
        }

        return false
    }

    fun bindViews(){
        btnBack = findViewById(R.id.btn_back)
        btnSave = findViewById(R.id.btn_save)
        lastEditTime = findViewById(R.id.fragment_add_patient_info_last_edit_time)
        // Stays hidden unless fillForm finds a stored last-edit time.
        lastEditTime.visibility = View.GONE
        patientName = findViewById(R.id.add_patient_name)
        visitDate = findViewById(R.id.add_patient_date)
        description = findViewById(R.id.description)
        imageListRecycler = findViewById(R.id.image_list_recycler)
    }

    fun initData(){
        doctorId = intent.getStringExtra(AppConstants.INSTANCE.doctorIdKey)!!
        medicalId = intent.getStringExtra(AppConstants.INSTANCE.caseIdKey)

        // 编辑已有病历，加载病历详情
        if(!TextUtils.isEmpty(medicalId)){
            // Editing path: the local draft is neither loaded nor shown here.
            presenter.notifySaved(medicalId!!)
        }else{
            // 加载本地缓存
            val content = CaseHistoryStorage.loadCaseHistoryFile(this, CaseHistoryStorage.NORMAL_CASE_HISTORY_FILE)
            // fillForm does nothing if the loaded content is null, so the dialog check below
            // applies only to the returned object.
            fillForm(content)

            // 是否重开病历
            if(content.medicalDto != null || content.patientDto != null) {
                val dialog: BaseDialog = TwoButtonDialog(this)
                dialog.run {
                    setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                    setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
                    setConfirmText(getString(R.string.restart_case_confirm))
                    setConfirmListener {
                        // Confirming clears both the last-edit time (keyed by className) and the
                        // draft file. It then relaunches with only the doctor id, so the new
                        // instance takes the new-case path and finds no draft to offer.
                        PreferenceHelper.getInstance().remove(className)
                        CaseHistoryStorage.deleteCaseHistoryFile(this@AddNormalCaseActivity, CaseHistoryStorage.NORMAL_CASE_HISTORY_FILE)

                        // 重开
                        val intent = Intent(this@AddNormalCaseActivity, AddNormalCaseActivity::class.java)
                        intent.putExtra(AppConstants.INSTANCE.doctorIdKey, doctorId)
                        startActivity(intent)
                        finish()
                    }
                    setMessage(getString(R.string.restart_case))
                }
                dialog.show()
            }
        }

        btnBack.setOnClickListener {
            handleBack()
        }

        btnSave.setOnClickListener {
            // Nothing is sent and no progress dialog appears until the name, visit date and
            // description are all non-empty.
            if (validateInput()) {
                ProgressDialogHelper.getInstance().show(this@AddNormalCaseActivity, getString(R.string.loading))
                // medicalId is null or empty for a new case and the existing id for an edit.
                presenter.submitCaseHistory(doctorId, patientName.text.toString().trim(),
                        visitDate.text.toString(), description.getDescription(),
                        medicalId, description.getFileList())
            }
        }

        description.setOnImageClickListener {
            MediaLauncher.INSTANCE.openImageList(this)
        }

        description.setOnCameraClickListener {
            MediaLauncher.INSTANCE.openCamera(this)
        }

        description.setOnAudioClickListener {
            MediaLauncher.INSTANCE.openAudioRecorder(this)
        }

        description.setOnImageViewClickListener {
            MediaLauncher.INSTANCE.openImageView(this, it)
        }

        description.setRecordDeleteListener {
            removeRecord(it)
        }

        description.setRecordPlayListener {
            startAudioPlayer(it)
        }

        // Drafts are kept only for new cases, so edits to an existing case are never written to
        // the local draft file.
        description.setSymptomFocusChangeListener {
            if (TextUtils.isEmpty(medicalId)) saveDraft()
        }
        
        visitDate.setOnClickListener {
            showDatePicker { year, month, day ->
                visitDate.text = String.format("%d-%02d-%02d", year, month + 1, day)
            }
        }
    }

    /**
     * Used as the preference key for the last-edit time. As a property initializer it is set when
     * the object is constructed, so it is ready before onCreate runs.
     */
    val className = AddNormalCaseActivity::class.java.name

    /**
     * Fields are checked in order (name, visit date, description), and only the first empty one is
     * reported.
     */
    fun validateInput(): Boolean {
        var bCanSave = true
        if (TextUtils.isEmpty(patientName.text.toString().trim())) {
            ToastUtils.show(this@AddNormalCaseActivity, R.string.patient_name_hint)
            bCanSave = false
        } else if (TextUtils.isEmpty(visitDate.text.toString())) {
            ToastUtils.show(this@AddNormalCaseActivity, R.string.input_visit_time)
            bCanSave = false
        } else if (TextUtils.isEmpty(description.getDescription())) {
            ToastUtils.show(this@AddNormalCaseActivity, R.string.input_description)
            bCanSave = false
        }

        return bCanSave
    }

    /**
     * New cases with any typed field ask before leaving. Existing cases and empty new forms close
     * at once.
     */
    fun handleBack() {
        if (TextUtils.isEmpty(medicalId)) {
            // 输入了患者姓名、就诊时间、症状描述中的任一项时提示确认放弃
           if(!TextUtils.isEmpty(patientName.text.toString().trim()) ||
                !TextUtils.isEmpty(visitDate.text.toString()) ||
                !TextUtils.isEmpty(description.getDescription())) {
               val dialog: BaseDialog = TwoButtonDialog(this)
               dialog.run {
                   setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                   setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
                   setConfirmListener {
                       this@AddNormalCaseActivity.finish()
                   }
                   setMessage(getString(R.string.confirm_cancel_case))
               }
               dialog.show()
               // The draft and last-update time are written as soon as the dialog opens, before
               // the user chooses. Cancelling keeps the user here with the draft already saved.
               saveDraft()
               AutoBackup.saveLastUpdateTime(this, this.className)
           } else {
                this@AddNormalCaseActivity.finish()
           }
        } else {
            this@AddNormalCaseActivity.finish()
        }
    }
    
    /**
     * Creates the patient and medical objects on first use, then copies the current form values
     * into them and writes the whole content to the draft file.
     */
    fun saveDraft() {
        if (caseContent.patientDto == null) {
            caseContent.patientDto = PatientDetail()
        }

        caseContent.patientDto!!.patientName = patientName.text.toString().trim()

        if (caseContent.medicalDto == null) {
            caseContent.medicalDto = PatientCondition()
        }

        caseContent.medicalDto!!.visitTime = visitDate.text.toString()
        caseContent.medicalDto!!.medicalDesc = description.getDescription()
        // Stores the description's current attachment list in the draft.
        caseContent.medicalDto!!.attDtoList = description.getFileList() as MutableList<CaseAttachment>?

        CaseHistoryStorage.writeCaseHistory(
                this, caseContent, CaseHistoryStorage.NORMAL_CASE_HISTORY_FILE)
    }

    override fun showCaseHistory(detail: CaseHistoryResponse) {
        fillForm(detail.content)
    }

    /**
     * Sets only the parts that are present, so a missing patient or medical object leaves those
     * views unchanged.
     */
    fun fillForm(content: CaseHistoryContent?) {
        if (content != null) {
            if (content.patientDto != null) {
                patientName.setText(content.patientDto!!.patientName)
            }
            if (content.medicalDto != null) {
                visitDate.text = content.medicalDto!!.visitTime
                description.setDescription(content.medicalDto!!.medicalDesc)
                description.setFileList(content.medicalDto!!.attDtoList)
            }
            // The last-edit time is shown only when a non-empty value is stored under className.
            if (!TextUtils.isEmpty(PreferenceHelper.getInstance().getString(className, ""))) {
                lastEditTime.visibility = View.VISIBLE
                lastEditTime.text = PreferenceHelper.getInstance().getString(className, "")
            }
        }
    }

    /**
     * The medicalId parameter here shadows the field. Both the upload and the branch below use the
     * value passed in, not the one from the intent.
     */
    override fun showError(medicalId: String) {
        uploadNewAttachments(medicalId)

        ProgressDialogHelper.getInstance().dismiss()
        AppConstants.INSTANCE.setNeedRefresh(true)

        // Empty id: the draft and its last-edit time are discarded. The user then chooses between
        // confirm, which starts a fresh blank case, and cancel, which closes the screen.
        if(TextUtils.isEmpty(medicalId)) {
            PreferenceHelper.getInstance().remove(className)
            CaseHistoryStorage.deleteCaseHistoryFile(this, CaseHistoryStorage.NORMAL_CASE_HISTORY_FILE)

            val dialog: BaseDialog = TwoButtonDialog(this@AddNormalCaseActivity)
            dialog.run {
                setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                setConfirmTextColor(resources.getColor(R.color.color_1c89d4))

                // 开始新建
                setConfirmListener {
                    val intent = Intent(this@AddNormalCaseActivity, AddNormalCaseActivity::class.java)
                    intent.putExtra(AppConstants.INSTANCE.doctorIdKey, doctorId)
                    startActivity(intent)
                    finish()
                }
                // 完成
                setCancelListener {
                    this@AddNormalCaseActivity.finish()
                }
                setMessage(getString(R.string.case_add_success))
            }
            dialog.show()

        } else{
            // Non-empty id: a toast is shown and the screen closes with no dialog.
            ToastUtils.show(this, R.string.update_success)
            this.finish()
        }
    }

    override fun showMessage(message: String?) {
        ToastUtils.show(this@AddNormalCaseActivity, message)
    }

    public fun uploadNewAttachments(medicalId: String) {
        // Attachments with attId of zero or less are taken as not yet on the server. For example,
        // attIds 12, 0 and -1 yield the last two.
        val newAttachs: MutableList<CaseAttachment> = description.getFileList().filter {
            it.attId <= 0
        } as MutableList<CaseAttachment>

        // The presenter is called only when at least one new attachment exists.
        if(newAttachs.size > 0) {
            presenter.uploadAttachments(medicalId, newAttachs)
        }
    }
    
    /**
     * Adapts the Kotlin lambda to the picker's listener interface.
     */
    private class DatePickerCallback(private val callback: (year: Int, month: Int, day: Int) -> Unit) : DatePickerFragment.DateSelectListener{
        override fun onDateSelected(year: Int, month: Int, day: Int) {
            callback(year, month, day)
        }
    }

    /**
     * Opens the picker at the date already entered when the text splits on "-" into at least three
     * parts, and at the picker's default otherwise.
     */
    private fun showDatePicker(callback: (year: Int, month: Int, day: Int) -> Unit){
        var dialog: DatePickerFragment
        if(!TextUtils.isEmpty(visitDate.text.toString())){
            val dateStr = visitDate.text.split("-")
            if(dateStr.size > 2){
                val calendar = Calendar.getInstance()
                // The stored month is one-based, so 1 is subtracted for Calendar. A part that is
                // not a number makes parseInt throw.
                calendar.set(Integer.parseInt(dateStr[0]), Integer.parseInt(dateStr[1]) - 1, Integer.parseInt(dateStr[2]))
                dialog = DatePickerFragment(calendar)
            }else{
                dialog = DatePickerFragment()
            }
        }else{
            dialog = DatePickerFragment()
        }
        dialog.setListener(DatePickerCallback(callback))
        dialog.show(supportFragmentManager, "datePicker")
    }

    /**
     * Removes the recording by its local path and by its URL, whichever of the two is non-null.
     */
    private fun removeRecord(attachment: CaseAttachment) {
        attachment.attachLocalPath?.let {
            description.removeRecordPath(it)
        }
        attachment.attachUrl?.let {
            description.removeRecordPath(it)
        }
    }

    private fun startAudioPlayer(attachment: CaseAttachment) {
        // A new player is made for each playback, using the display path chosen by
        // AttachmentImages.
        AudioPlayer().play(AttachmentImages.INSTANCE.getDisplayPath(attachment))
    }

    /**
     * Only the request code and a non-null data intent are checked; resultCode is not looked at.
     * Picked images and camera photos both go to EditImageActivity under firstCode, and its result
     * comes back through the firstCode branch, where the edited path is added.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == AppConstants.INSTANCE.firstCode) {
            if (data != null) {
                // Throws if the edit result has no path extra.
                val path = data.getStringExtra(AppConstants.INSTANCE.editImagePathKey)!!
                description.addImage(path)
            }
        } else if (requestCode == MediaLauncher.IMAGE_LIST_REQUEST) {
            if (data != null) {
                val intent = Intent(this, EditImageActivity::class.java)
                intent.putExtra(AppConstants.INSTANCE.originalPathKey,
                        data.getStringExtra(ImageListActivity.extraKey))
                startActivityForResult(intent, AppConstants.INSTANCE.firstCode)
            }
        } else if (requestCode == MediaLauncher.IMAGE_VIEW_REQUEST) {
            if (data != null) {
                // A missing action type reads as 0, and only the delete action removes the
                // returned path.
                val actionType = data.getIntExtra(ImageViewActivity.getKeyActionType(), 0)
                if (actionType == ImageViewActivity.getDefaultActionType()) {
                    // Throws if the returned intent has no path extra.
                    val editPath = data.getStringExtra(ImageViewActivity.getKeyPath())!!
                    description.removeImagePath(editPath)
                }
            }
        } else if (requestCode == MediaLauncher.CAMERA_REQUEST) {
            if (data != null) {
                val intent = Intent(this, EditImageActivity::class.java)
                intent.putExtra(AppConstants.INSTANCE.originalPathKey,
                        data.getStringExtra(CameraActivity.companion.getExtraPath()))
                startActivityForResult(intent, AppConstants.INSTANCE.firstCode)
            }
        } else if (requestCode == MediaLauncher.AUDIO_REQUEST) {
            if (data != null) {
                // The recorder returns a ready CaseAttachment, which is added to the description
                // as it is.
                val audioAttach = data.getParcelableExtra<CaseAttachment>(AudioRecordActivity.KEY_NAME)!!
                description.addRecord(audioAttach)
            }
        }
    }
}
