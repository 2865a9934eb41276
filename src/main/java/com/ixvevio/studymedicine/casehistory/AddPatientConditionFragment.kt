/*
 * Runs the patient-condition step of a case history: a description with image and audio
 * attachments, a symptom list with recommendations and search suggestions, lab-result text fields
 * and custom attributes. onViewCreated binds every view and its listeners, then hands the case
 * content from the arguments to the presenter. The show methods of the view contract fill the
 * views from presenter data, and getPatientCondition reads them all back into one
 * PatientCondition. Picked or captured images return through onActivityResult and pass through
 * EditImageActivity before they are added. batchUniqId is set only by recommendation results and
 * is sent with every symptom submission and with the next-step load.
 */
package com.ixvevio.studymedicine.casehistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.audio.AudioPlayer
import com.ixvevio.studymedicine.audio.AudioRecordActivity
import com.ixvevio.studymedicine.camera.CameraActivity
import com.ixvevio.studymedicine.casehistory.view.AttributeView
import com.ixvevio.studymedicine.casehistory.view.DescriptionView
import com.ixvevio.studymedicine.casehistory.view.SymptomsView
import com.ixvevio.studymedicine.casesync.AttachmentImages
import com.ixvevio.studymedicine.casesync.MediaLauncher
import com.ixvevio.studymedicine.image.ImageListActivity
import com.ixvevio.studymedicine.image.ImageViewActivity
import com.ixvevio.studymedicine.image.edit.EditImageActivity
import com.ixvevio.studymedicine.model.CaseAttachment
import com.ixvevio.studymedicine.model.CaseHistoryContent
import com.ixvevio.studymedicine.model.PatientCondition
import com.ixvevio.studymedicine.model.RecommendSymptom
import com.ixvevio.studymedicine.model.RecommendSymptomList
import com.ixvevio.studymedicine.model.SymptomThink

/**
 * Serves both as the presenter's view and as the activity's back-press hook through releaseOnBack.
 */
class AddPatientConditionFragment : Fragment(),CaseHistoryActivity.BackPressReleaser
                                    ,PatientConditionContract.View2{


    companion object {
        val KEY_NAME = "patientDetail"

        /**
         * The content is stored under KEY_NAME, and onViewCreated reads it back with arguments!!,
         * so a fragment created any other way fails there with a null arguments bundle.
         */
        fun newInstance(content: CaseHistoryContent): AddPatientConditionFragment {
            val fragment = AddPatientConditionFragment()
            val args = Bundle()
            args.putParcelable(KEY_NAME, content)
            fragment.arguments = args
            return fragment
        }
    }

    // Stays null until showRecommendSymptoms stores a batch id, and it is passed on as is, null
    // included.
    private var batchUniqId : String? = null

    private lateinit var back : TextView
    private lateinit var next : TextView

    private lateinit var description : DescriptionView
    private lateinit var symptom : SymptomsView

    private lateinit var bloodRoutine: EditText
    private lateinit var urineRoutine: EditText
    private lateinit var stoolRoutine: EditText
    private lateinit var bloodBiochemistry: EditText
    private lateinit var urineBiochemistry: EditText
    private lateinit var imageDiagnosticReporting: EditText
    private lateinit var attributeView: AttributeView
    private lateinit var moreLayout: LinearLayout
    private lateinit var viewMore: TextView

    // An attachment may carry a local path, a remote URL or both, so each non-null one is removed
    // from the description's records.
    private fun removeRecord(attachment: CaseAttachment) {
        val attachLocalPath = attachment.attachLocalPath
        if (attachLocalPath != null) {
            description.removeRecordPath(attachLocalPath)
        }
        val attachUrl = attachment.attachUrl
        if (attachUrl != null) {
            description.removeRecordPath(attachUrl)
        }
    }

    // Each tap creates a new AudioPlayer, which plays the path that AttachmentImages chooses for
    // display.
    private fun playAudio(attachment: CaseAttachment) {
        AudioPlayer().play(AttachmentImages.INSTANCE.getDisplayPath(attachment))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_add_patient_condition,container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        back = view.findViewById(R.id.back)
        back.setOnClickListener {
            activity!!.onBackPressed()
        }

        next = view.findViewById(R.id.next)
        next.setOnClickListener {
            // The current batch id goes with the request, so the step is loaded against the latest
            // recommendation batch, or null if none came back.
            presenter.loadPatientCondition(view.context, batchUniqId)
        }


        description = view.findViewById(R.id.description)
        // Each launcher call is given this fragment, so results come back to this fragment's
        // onActivityResult rather than to the activity.
        description.setOnImageClickListener {
            MediaLauncher.INSTANCE.openImageListFromFragment(this)
        }
        description.setOnCameraClickListener {
            MediaLauncher.INSTANCE.openCameraFromFragment(this)
        }
        description.setOnAudioClickListener {
            MediaLauncher.INSTANCE.openAudioRecorderFromFragment(this)
        }
        description.setOnImageViewClickListener {
            path -> MediaLauncher.INSTANCE.openImageViewFromFragment(this, path)
        }
        description.setRecordDeleteListener {
            attachment -> removeRecord(attachment)
        }
        description.setRecordPlayListener {
            attachment -> playAudio(attachment)
        }

        symptom = view.findViewById(R.id.symptoms)
        symptom.setOnInputAddListener {symptomName ->
            // the current symptoms are only sent along while no recommendation batch exists yet
            val symptoms = if (TextUtils.isEmpty(batchUniqId) && !TextUtils.isEmpty(symptom.getSymptoms()))
                symptom.getSymptoms() else ""
            // A typed symptom is sent by name with an empty key.
            presenter.submitSymptomThink(batchUniqId, symptoms, "", symptomName)
        }
        symptom.setOnRecommendAddListener {item ->
            presenter.submitSymptomThink(batchUniqId, "", item.symptomKey, "")
        }
        symptom.setOnThinkSymptomListener {
            // Each think input is passed straight to the presenter's search, and the matches are
            // shown through showSymptomThinks.
            presenter.searchSymptoms(it)
        }

        bloodRoutine = view.findViewById(R.id.add_patient_blood_routine)
        urineRoutine = view.findViewById(R.id.add_patient_urine_routine)
        stoolRoutine = view.findViewById(R.id.add_patient_stool_routine)
        bloodBiochemistry = view.findViewById(R.id.add_patient_blood_biochemistry)
        urineBiochemistry = view.findViewById(R.id.add_patient_urine_biochemistry)
        imageDiagnosticReporting = view.findViewById(R.id.add_patient_image_diagnostic_reporting)
        attributeView = view.findViewById(R.id.add_patient_medical_attribute)

        // The extra fields start hidden; showMoreFields only reveals them and hides the toggle,
        // with no way back.
        moreLayout = view.findViewById(R.id.add_patient_condition_more)
        viewMore = view.findViewById(R.id.add_patient_condition_view_more)
        viewMore.setOnClickListener {
            showMoreFields()
        }

        // Runs only after every lateinit view above is assigned, so a show call that follows finds
        // all fields ready.
        presenter.openCaseHistory(this.context, arguments!!.getParcelable<CaseHistoryContent>(KEY_NAME))
    }

    private fun showMoreFields() {
        moreLayout.visibility = View.VISIBLE
        viewMore.visibility = View.GONE
    }

    // The six lab fields are trimmed; description, attachments, symptoms and attributes are taken
    // as their views return them.
    override fun getPatientCondition(): PatientCondition {
        val patientCondition = PatientCondition()
        patientCondition.medicalDesc = description.getDescription()
        patientCondition.attDtoList = description.getFileList()
        patientCondition.symptoms = symptom.getSymptoms()
        patientCondition.bloodRoutine = bloodRoutine.text.toString().trim()
        patientCondition.urinalysis = urineRoutine.text.toString().trim()
        patientCondition.fecalRoutine = stoolRoutine.text.toString().trim()
        patientCondition.bloodBiochemistry = bloodBiochemistry.text.toString().trim()
        patientCondition.urineBiochemistry = urineBiochemistry.text.toString().trim()
        patientCondition.imagingReport = imageDiagnosticReporting.text.toString().trim()
        patientCondition.customAttributeList = attributeView.getAttributeList()
        return patientCondition
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // firstCode marks a return from EditImageActivity; the !! throws if the edited path
            // extra is missing.
            if (requestCode == AppConstants.INSTANCE.firstCode) {
                if (data != null) {
                    val path = data.getStringExtra(AppConstants.INSTANCE.editImagePathKey)!!
                    description.addImage(path)
                }
            } else if (requestCode == MediaLauncher.IMAGE_LIST_REQUEST) {
                if (data != null) {
                    // A picked image is not added directly but sent to the editor first, and its
                    // result comes back under firstCode.
                    val intent = Intent(activity,EditImageActivity::class.java)
                    intent.putExtra(AppConstants.INSTANCE.originalPathKey,data.getStringExtra(ImageListActivity.extraKey))
                    startActivityForResult(intent, AppConstants.INSTANCE.firstCode)
                }
            } else if (requestCode == MediaLauncher.CAMERA_REQUEST) {
                if (data != null) {
                    // A camera photo takes the same route through the editor as a picked image.
                    val intent = Intent(activity,EditImageActivity::class.java)
                    intent.putExtra(AppConstants.INSTANCE.originalPathKey,data.getStringExtra(CameraActivity.companion.getExtraPath()))
                    startActivityForResult(intent, AppConstants.INSTANCE.firstCode)
                }
            } else if (requestCode == MediaLauncher.AUDIO_REQUEST) {
                if (data != null) {
                    // A recorded audio attachment is added as a record; the !! throws if the
                    // recorder returned no attachment.
                    val attachment = data.getParcelableExtra<CaseAttachment>(AudioRecordActivity.KEY_NAME)!!
                    description.addRecord(attachment)
                }
            } else if (requestCode == MediaLauncher.IMAGE_VIEW_REQUEST) {
                if (data != null) {
                    // A missing action type reads as 0. Only defaultActionType (delete) removes the
                    // returned path; any other action type is ignored.
                    val actionType = data.getIntExtra(ImageViewActivity.getKeyActionType(), 0)
                    if (actionType == ImageViewActivity.getDefaultActionType()) {
                        val path = data.getStringExtra(ImageViewActivity.getKeyPath())!!
                        description.removeImagePath(path)
                    }
                }
            }
        }
    }

    override fun showCaseHistory(content: CaseHistoryContent, recommendUniqId: String?) {
        // Opens the prescription step with the recommendation id and finishes the hosting
        // activity, so back navigation does not return to this screen.
        CaseHistoryActivity.launcher.startAddPrescription(context, content, recommendUniqId)
        activity!!.finish()
    }

    // Every field is overwritten from the condition, except custom attributes, which keep their
    // current list when the condition's list is null.
    override fun showPatientCondition(condition: PatientCondition) {
        description.setDescription(condition.medicalDesc)
        description.setFileList(condition.attDtoList)

        symptom.setSymptoms(condition.symptoms)

        bloodRoutine.setText(condition.bloodRoutine)
        urineRoutine.setText(condition.urinalysis)
        stoolRoutine.setText(condition.fecalRoutine)
        bloodBiochemistry.setText(condition.bloodBiochemistry)
        urineBiochemistry.setText(condition.urineBiochemistry)
        imageDiagnosticReporting.setText(condition.imagingReport)

        val attrList = condition.customAttributeList
        if (attrList != null) {
            attributeView.setAttributeList(attrList)
        }
    }

    override fun showRecommendSymptoms(symptomList: RecommendSymptomList) {
        if (symptomList != null) {
            // Each result replaces the batch id, so a result without an id resets it to null, and
            // symptom submissions again carry the current symptoms.
            batchUniqId = symptomList.batchRecommendUniqId

            val dtos : ArrayList<RecommendSymptom>? = symptomList.symptomDtos

            // A missing list clears the shown recommendations with an empty list instead of
            // leaving the previous ones visible.
            if (dtos != null)
                symptom.setRecommendSymptoms(dtos)
            else
                symptom.setRecommendSymptoms(ArrayList())
        }
    }

    override fun showSymptomThinks(symptomThinks: ArrayList<SymptomThink>) {
        if (symptomThinks != null) {
            // Replaces the suggestion list in the symptom view with the latest search matches.
            symptom.setThinkSymptom(symptomThinks)
        }
    }

    // The condition is stored before the patient step is opened again.
    override fun releaseOnBack() {
        // Both calls receive the fragment's context, which can be null if the fragment is already
        // detached.
        presenter.submitPatientCondition(this.context)
        presenter.editPatient(this.context)
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, which also happens when a camera, image list or recorder activity
        // is launched from here.
        presenter.refreshCaseHistory(this.context)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Initialized at construction time with this fragment as its view, so it exists before any
    // lifecycle callback uses it.
    private val presenter: PatientConditionContract.Presenter = PatientConditionPresenter(this)
}
