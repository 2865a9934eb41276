/*
 * Hosts the symptom description form: an editable symptom text, buttons for picking an image,
 * using the camera and recording audio, and two lists of attachments, with images in a horizontal
 * row and recordings in a vertical list. Clicks and text edits inside the children are forwarded
 * to caller-supplied lambdas held in nullable fields. Attachments come in through setFileList,
 * addImage and addRecord and leave through the remove methods. Each of these calls
 * refreshVisibility, which shows or hides the two lists and the shared divider based on the
 * adapters' item counts. getFileList and getDescription read the current state back.
 */
package com.ixvevio.studymedicine.casehistory.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.CaseAttachmentAdapter
import com.ixvevio.studymedicine.casehistory.adapter.RecordAdapter
import com.ixvevio.studymedicine.model.CaseAttachment

class DescriptionView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here. The layout is inflated with attachToRoot true, so its
     * children become children of this view and the findViewById calls below can find them.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_description, this, true)

        symptomEdit = findViewById(R.id.add_patient_symptoms)
        symptomEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Reads the field rather than the editable argument and trims it, so the listener gets
            // "cough" for "  cough ". It is called after every change, including each typed
            // character.
            override fun afterTextChanged(editable: Editable?) {
                symptomFocusChangeListener?.invoke(symptomEdit.text.toString().trim())
            }
        })
        descriptionImage = findViewById(R.id.description_image)
        descriptionImage.setOnClickListener { imageClickListener?.invoke() }

        cameraLayout = findViewById(R.id.description_camera)
        cameraLayout.setOnClickListener { cameraClickListener?.invoke() }

        audioLayout = findViewById(R.id.description_audio)
        audioLayout.setOnClickListener { audioClickListener?.invoke() }

        dividerLine = findViewById(R.id.list_divider_line)

        imageListRecycler = findViewById(R.id.image_list_recycler)
        imageListRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageAdapter = CaseAttachmentAdapter()
        imageListRecycler.adapter = imageAdapter
        // The image adapter reports a String, which is passed on unchanged to the caller's lambda.
        imageAdapter.setListener { imageViewClickListener?.invoke(it) }

        recordListRecycler = findViewById(R.id.record_list_recycler)
        recordListRecycler.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Rows in the recording list are separated by this drawable; the !! throws if the drawable
        // cannot be loaded, which would make construction fail.
        itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider_recording)!!)
        recordListRecycler.addItemDecoration(itemDecoration)
        recordAdapter = RecordAdapter()
        recordListRecycler.adapter = recordAdapter
        // The adapters call through the fields at click time, so a listener set after construction
        // still takes effect, and a click arriving while the field is null is ignored.
        recordAdapter.setOnDeleteListener { record -> recordDeleteListener?.invoke(record) }
        recordAdapter.setOnItemClickListener { attachment -> recordPlayListener?.invoke(attachment) }
    }

    private val symptomEdit: EditText
    private val descriptionImage: LinearLayout
    private val cameraLayout: LinearLayout
    private val audioLayout: LinearLayout
    private val dividerLine: View
    private val imageListRecycler: RecyclerView
    private val imageAdapter: CaseAttachmentAdapter
    private val recordListRecycler: RecyclerView
    private val recordAdapter: RecordAdapter
    /**
     * All listener fields start as null and are only replaced through their setters; setting one
     * again drops the previous lambda.
     */
    private var symptomFocusChangeListener: ((String) -> Unit)? = null
    private var recordPlayListener: ((CaseAttachment) -> Unit)? = null
    private var recordDeleteListener: ((CaseAttachment) -> Unit)? = null
    private var imageViewClickListener: ((String) -> Unit)? = null
    private var imageClickListener: (() -> Unit)? = null
    private var cameraClickListener: (() -> Unit)? = null
    private var audioClickListener: (() -> Unit)? = null

    /**
     * Splits the list by attType and replaces both adapters' contents; entries of any other type
     * are dropped. A null list leaves both adapters as they were, but visibility is still
     * recomputed.
     */
    fun setFileList(list: List<CaseAttachment>?) {
        if (list != null) {
            val imageList = list.filter { it.attType == CaseAttachment.TYPE_IMAGE }
            val audioList = list.filter { it.attType == CaseAttachment.TYPE_AUDIO }
            imageAdapter.setAttachments(imageList)
            recordAdapter.setAttachments(audioList)
        }
        refreshVisibility()
    }

    /**
     * Each list is shown only when its adapter has items, and the divider stays visible while
     * either list has any. For example, 2 images and 0 recordings show the image row and divider
     * and hide the recording list. The divider is hidden only when both counts are 0.
     */
    private fun refreshVisibility() {
        if (imageAdapter.itemCount > 0) {
            dividerLine.visibility = View.VISIBLE
            imageListRecycler.visibility = View.VISIBLE
        } else {
            imageListRecycler.visibility = View.GONE
        }
        if (recordAdapter.itemCount > 0) {
            dividerLine.visibility = View.VISIBLE
            recordListRecycler.visibility = View.VISIBLE
        } else {
            recordListRecycler.visibility = View.GONE
        }
        if (imageAdapter.itemCount == 0 && recordAdapter.itemCount == 0) {
            dividerLine.visibility = View.GONE
        }
    }

    /**
     * Each add or remove calls refreshVisibility straight after changing the adapter, so a list
     * appears with its first item and disappears with its last.
     */
    fun addRecord(record: CaseAttachment) {
        recordAdapter.addAttachment(record)
        refreshVisibility()
    }

    fun addImage(path: String) {
        imageAdapter.addAttachment(CaseAttachment(path))
        refreshVisibility()
    }

    fun removeImagePath(path: String) {
        imageAdapter.removeAttachment(path)
        refreshVisibility()
    }

    fun removeRecordPath(path: String) {
        recordAdapter.removeAttachment(path)
        refreshVisibility()
    }

    // 获取记录在症状描述中的文件列表
    fun getFileList(): ArrayList<CaseAttachment> {
        // Builds a new list with all images first, then all recordings, in adapter order.
        val list = ArrayList<CaseAttachment>()
        list.addAll(imageAdapter.getAttachments())
        list.addAll(recordAdapter.attachments)
        return list
    }

    /**
     * setText fires the TextWatcher above, so the symptom listener also receives text set here.
     */
    fun setDescription(description: String?) {
        symptomEdit.setText(description)
    }

    fun getDescription(): String {
        return symptomEdit.text.toString().trim()
    }

    fun setRecordPlayListener(listener: (CaseAttachment) -> Unit) {
        recordPlayListener = listener
    }

    fun setRecordDeleteListener(listener: (CaseAttachment) -> Unit) {
        recordDeleteListener = listener
    }

    fun setSymptomFocusChangeListener(listener: (String) -> Unit) {
        symptomFocusChangeListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure has to run first so that measuredWidth holds this pass's width. A width
        // of 438 gives (438 - 38) / 4 = 100; integer division truncates, so 40 gives 0 and 0 gives
        // -9.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the width just measured. The adapter is refreshed only when the value changes, as a
        // refresh in a pass that does not lay the image list out again leaves its rows without a
        // position when tapped.
        if (imageAdapter.setSelectedPosition((this.measuredWidth - 38) / 4)) {
            imageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Registers the handler for the image button; the camera and audio setters below work the same
     * way.
     */
    fun setOnImageClickListener(listener: () -> Unit) {
        imageClickListener = listener
    }

    fun setOnImageViewClickListener(listener: (String) -> Unit) {
        imageViewClickListener = listener
    }

    fun setOnCameraClickListener(listener: () -> Unit) {
        cameraClickListener = listener
    }

    fun setOnAudioClickListener(listener: () -> Unit) {
        audioClickListener = listener
    }
}
