/*
 * Lets a user compose and publish an event with a type, a title, body text and a horizontal strip
 * of pictures, then queues those pictures for upload against the event id the server returns. The
 * activity creates an EventsReleasePresenter with itself as the view. The confirm click flows
 * through the presenter to MedicineRepository, and the outcome comes back through onPublished or
 * onPublishFailed. Type and picture choices arrive through dialog callbacks and onActivityResult,
 * and the pictures stay in the adapter until publishing succeeds.
 */
package com.ixvevio.studymedicine.home.events.release

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevio.studymedicine.dialog.ChooseEventTypeDialog
import com.common.ui.widget.SpaceItemDecoration
import com.ixvevio.common.util.ToastUtils
import com.ixvevio.other.dialog.ProgressDialogHelper
import com.ixvevio.studymedicine.BaseActivity
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.dialog2.ChooseImageDialog
import com.ixvevio.studymedicine.dialog2.ConfirmListener
import com.ixvevio.studymedicine.dialog2.TextActionListener
import com.ixvevio.studymedicine.casesync.MediaLauncher
import com.ixvevio.studymedicine.image.ImageListActivity
import com.ixvevio.studymedicine.model.EventPic
import com.ixvevio.studymedicine.model.PostObjectContent

/**
 * Serves as the presenter's view, as the listener for both the type dialog and the image dialog,
 * and as the click listener for its own buttons.
 */
class EventsReleaseActivity : BaseActivity(), TextActionListener, ConfirmListener, EventReleaseContract.View {
    lateinit var presenter: EventReleaseContract.Presenter
    lateinit var btnCancel: TextView
    lateinit var btnConfirm: TextView
    lateinit var eventsTypeLayout: RelativeLayout
    lateinit var eventsType: TextView
    lateinit var eventsName: EditText
    lateinit var eventsContent: EditText
    lateinit var eventPic: RecyclerView
    lateinit var adapter: EventReleaseAdapter
    private var pendingMessage = ""

    /**
     * Runs after a successful publish. It picks the pictures to upload, hands them to the
     * presenter with the event id, and then closes the progress dialog and the screen.
     */
    override fun onPublished(postObjectContent: PostObjectContent) {
        var pics = ArrayList<EventPic>()
        if (adapter.itemCount > 0) {
            // Only entries with a non-empty local path are uploaded, so any adapter item without a
            // path is left out.
            pics.addAll(adapter.pics.filter { !it.localPath.isNullOrEmpty() })
            readyUploadList = pics
            // fall back to "-1" when the server returned no id
            val eventId = postObjectContent.content ?: "-1"
            // With the fallback id "-1", the pictures are still queued, tagged with that id.
            presenter.uploadPics(eventId, readyUploadList)
        }
        // These steps run whether or not any pictures were queued, so a successful publish always
        // closes the screen.
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this, R.string.events_release_success)
        finish()
    }

    override fun onFreeLecture(typeName: String) {
        setEventType(typeName, "1")
    }

    /**
     * The code is kept in the label's tag and read back as the type id when the confirm button is
     * pressed.
     */
    fun setEventType(typeName: String, type: String) {
        eventsType.text = typeName
        eventsType.tag = type
        // typeDialog is lateinit and is assigned only by a click on the type row, so this must
        // only run from that dialog's callbacks.
        typeDialog.dismiss()
    }

    override fun onChargeCourse(typeName: String) {
        setEventType(typeName, "2")
    }

    override fun onJob(typeName: String) {
        setEventType(typeName, "3")
    }

    /**
     * Hides the progress dialog and shows the message but leaves the form filled in, so the user
     * can press confirm again.
     */
    override fun onPublishFailed(message: String?) {
        ProgressDialogHelper.getInstance().dismiss()
        ToastUtils.show(this, message)
        pendingMessage = ""
    }

    fun bindViews() {
        btnCancel = findViewById(R.id.btn_cancel)
        btnConfirm = findViewById(R.id.btn_confirm)
        eventsTypeLayout = findViewById(R.id.event_type_layout)
        eventsType = findViewById(R.id.event_type)
        eventsName = findViewById(R.id.event_name)
        eventsContent = findViewById(R.id.event_content)
        eventPic = findViewById(R.id.event_pic)
    }

    /**
     * Wires the buttons and sets up the picture strip as a horizontal list with fixed spacing
     * between items.
     */
    fun setupRecyclerView() {
        btnCancel.setOnClickListener { finish() }
        btnConfirm.setOnClickListener(this)
        eventsTypeLayout.setOnClickListener(this)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        eventPic.layoutManager = layoutManager
        val divider = resources.getDimensionPixelSize(R.dimen.event_release_pic_divider)
        eventPic.addItemDecoration(SpaceItemDecoration(divider))
        val data: ArrayList<EventPic> = ArrayList()
        // The picture list handed to the adapter starts with one blank EventPic rather than empty,
        // and the adapter also receives the presenter.
        val end = EventPic()
        data.add(end)
        adapter = EventReleaseAdapter(data, presenter)
        eventPic.adapter = adapter
        eventPic.setHasFixedSize(false)
    }

    /**
     * The image dialog's confirm choice opens the camera and its cancel choice opens the image
     * list; both replies return through onActivityResult.
     */
    override fun onConfirm() {
        picDialog.dismiss()
        MediaLauncher.INSTANCE.openCamera(this)
    }

    override fun onCancel() {
        picDialog.dismiss()
        MediaLauncher.INSTANCE.openImageList(this)
    }

    /**
     * Both request codes are handled alike: the path is read from the same extra and appended to
     * the adapter. resultCode is not checked, and only a null intent skips the add.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == MediaLauncher.IMAGE_LIST_REQUEST) {
            intent?.let {
                val eventPic = EventPic()
                eventPic.localPath = intent.getStringExtra(ImageListActivity.extraKey)
                adapter.addPic(eventPic)
            }
        } else if (requestCode == MediaLauncher.CAMERA_REQUEST) {
            intent?.let {
                val eventPic = EventPic()
                eventPic.localPath = intent.getStringExtra(ImageListActivity.extraKey)
                adapter.addPic(eventPic)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.btn_confirm -> {
                ProgressDialogHelper.getInstance().show(this, getString(R.string.loading))
                // Reads the type code stored by setEventType; the title and content are trimmed of
                // surrounding whitespace.
                val typeId = eventsType.tag.toString()
                val title = eventsName.text.toString().trim()
                val content = eventsContent.text.toString().trim()
                // No attachment ids are sent here, because the pictures are uploaded separately in
                // onPublished once the event exists.
                presenter.publishEvent(typeId, title, content, null)
            }
            R.id.event_type_layout -> {
                // A new dialog is created on each click and stored in typeDialog, which
                // setEventType later dismisses.
                typeDialog = ChooseEventTypeDialog(this)
                typeDialog.show(supportFragmentManager, "dialog")
            }
        }
    }

    /**
     * Both dialogs are created on demand, picDialog in showPicDialog and typeDialog in onClick.
     * Each must exist before onConfirm, onCancel or setEventType touch it.
     */
    lateinit var picDialog: ChooseImageDialog
    lateinit var typeDialog: ChooseEventTypeDialog

    /**
     * presenter must be assigned before setupRecyclerView, which passes it to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_release)
        presenter = EventsReleasePresenter(this)
        bindViews()
        setupRecyclerView()
    }

    /**
     * Called by the presenter from onAddPicClicked; the choice comes back through onConfirm or
     * onCancel.
     */
    override fun showPicDialog() {
        picDialog = ChooseImageDialog(this)
        picDialog.show(supportFragmentManager, "dialog")
    }

    /**
     * Assigned only in onPublished, and only when the adapter has items.
     */
    lateinit var readyUploadList: ArrayList<EventPic>
}
