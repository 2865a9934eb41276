/*
 * Shows a titled, foldable section for drug images. A fold button toggles the media area between
 * expanded and collapsed, keeping its state in the button's tag. Images can be added by path,
 * removed by path or set in bulk, and each change re-checks whether the horizontal image row
 * should be visible. The image and camera buttons, as well as taps on image items, are forwarded
 * to nullable caller lambdas. The audio entry from the shared layout is hidden.
 */
package com.ixvevio.studymedicine.casehistory.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.CaseAttachmentAdapter
import com.ixvevio.studymedicine.model.CaseAttachment

class DrugMediaView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors end here. The inflated layout becomes this view's children before
     * the lookups below run.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_drug_media, this, true)
        titleView = findViewById(R.id.title)
        titleView.setBackgroundResource(R.drawable.abc_btn_borderless_material)
        dividerView = findViewById(R.id.divider)
        foldButton = findViewById(R.id.fold)
        // tag 记录当前是否已展开
        foldButton.tag = false
        // The lambda reads the tag of the clicked view, which is foldButton, so the first tap
        // expands and the next collapses. The cast throws if the tag is ever set to something
        // other than a Boolean.
        foldButton.setOnClickListener({
            if (it.tag as Boolean)
                collapse()
            else
                expand()
        })
        drugMediaLayout = findViewById(R.id.drug_media_layout)
        descriptionImage = findViewById(R.id.description_image)
        descriptionImage.setOnClickListener {
            imageClickListener?.invoke()
        }

        cameraLayout = findViewById(R.id.description_camera)
        cameraLayout.setOnClickListener {
            cameraClickListener?.invoke()
        }

        audioLayout = findViewById(R.id.description_audio)
        // The audio entry is hidden and gets no click handler, so this view only offers image and
        // camera input.
        audioLayout.visibility = View.GONE

        imageListRecycler = findViewById(R.id.image_list_recycler)
        imageListRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        imageAdapter = CaseAttachmentAdapter()
        imageListRecycler.adapter = imageAdapter
        imageAdapter.setListener {
            imageViewClickListener?.invoke(it)
        }
    }

    private val titleView: TextView
    private val dividerView: View
    private val foldButton: ImageView
    private val drugMediaLayout: LinearLayout
    private val descriptionImage: LinearLayout
    private val cameraLayout: LinearLayout
    private val audioLayout: LinearLayout

    private val imageListRecycler: RecyclerView
    private val imageAdapter: CaseAttachmentAdapter

    private var imageClickListener: (() -> Unit)? = null
    private var cameraClickListener: (() -> Unit)? = null
    private var imageViewClickListener: ((String) -> Unit)? = null

    /**
     * Only TYPE_IMAGE entries reach the adapter, replacing its contents. A null list keeps the
     * current images but still recomputes visibility.
     */
    fun setFileList(list: List<CaseAttachment>?) {
        if (list != null) {
            val imageList = list.filter { it.attType == CaseAttachment.TYPE_IMAGE }
            val audioList = list.filter { it.attType == CaseAttachment.TYPE_AUDIO }
            imageAdapter.setAttachments(imageList)
        }
        refreshVisibility()
    }

    /**
     * Only toggles the image row; the divider is handled solely by expand and collapse.
     */
    private fun refreshVisibility() {
        if (imageAdapter.itemCount > 0) {
            imageListRecycler.visibility = View.VISIBLE
        } else {
            imageListRecycler.visibility = View.GONE
        }
        if (imageAdapter.itemCount == 0) {
        }
    }


    /**
     * Hides both the divider and the whole media area, then swaps the icon and marks the section
     * as collapsed, so the next tap expands it.
     */
    private fun collapse() {
        dividerView.visibility = View.GONE
        drugMediaLayout.visibility = View.GONE
        foldButton.setImageResource(R.drawable.ic_unfold_all)
        foldButton.tag = false
    }

    /**
     * The divider is made visible only if images exist at the moment of expanding. With 0 images
     * it keeps its current visibility, which is hidden after an earlier collapse.
     */
    private fun expand() {
        if (imageAdapter.itemCount > 0) {
            dividerView.visibility = View.VISIBLE
        }
        drugMediaLayout.visibility = View.VISIBLE
        foldButton.setImageResource(R.drawable.ic_fold_all)
        foldButton.tag = true
    }

    fun addImage(path: String) {
        imageAdapter.addAttachment(CaseAttachment(path))
        refreshVisibility()
    }

    fun removeImagePath(path: String) {
        imageAdapter.removeAttachment(path)
        refreshVisibility()
    }

    // 获取图片文件列表
    fun getFileList(): ArrayList<CaseAttachment> {
        // Returns a new list holding the adapter's images in order.
        val list = ArrayList<CaseAttachment>()
        list.addAll(imageAdapter.getAttachments())
        return list
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure has to run first so measuredWidth is current. For example, a width of
        // 438 gives (438 - 38) / 4 = 100.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the width just measured, and refreshes the adapter only when that changes the
        // value, as DescriptionView does.
        if (imageAdapter.setSelectedPosition((this.measuredWidth - 38) / 4)) {
            imageAdapter.notifyDataSetChanged()
        }
    }

    fun setOnImageClickListener(listener: () -> Unit) {
        imageClickListener = listener
    }

    fun setOnImageViewClickListener(listener: (String) -> Unit) {
        imageViewClickListener = listener
    }

    fun setOnCameraClickListener(listener: () -> Unit) {
        cameraClickListener = listener
    }
}
