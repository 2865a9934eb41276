/*
 * Binds a list of case summaries into collapsible rows. Each row shows a summary header and, when
 * expanded, the patient details with a horizontal image strip and a vertical audio strip.
 * Expansion state lives in each CaseSummary's isExpand flag, so tapping a header or calling
 * setAllExpanded flips flags and redraws the whole list through notifyDataSetChanged. Click
 * listeners are attached once per inflated row and read the current position from the clicked
 * view's tag, which getView rewrites on every bind. Tapping the expanded area opens an editor
 * chosen by case type, and the delete button asks for confirmation before calling the presenter's
 * deleteCase.
 */
package com.ixvevio.studymedicine.home.casesearch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.config.AppConstants
import com.ixvevio.studymedicine.casehistory.CaseHistoryActivity
import com.ixvevio.studymedicine.casehistory.normal.AddNormalCaseActivity
import com.ixvevio.studymedicine.casesync.MediaLauncher
import com.widget.recycler.decoration.PicItemDecoration
import com.widget.recycler.decoration.SoundItemDecoration
import com.ixvevio.studymedicine.model.CaseAttachment
import com.ixvevio.studymedicine.model.CaseSummary

/**
 * dataList keeps the caller's list itself, so addData appends into that same ArrayList.
 */
class CaseSearchListAdapter (
		val context: Context,
		private var dataList: java.util.ArrayList<CaseSummary>,
		val presenter: CaseSearchContract.CaseSearchPresenter) : BaseAdapter() {

    /**
     * getView reassigns both fields on every call, so they only hold the most recently bound row,
     * and the click listeners never read them.
     */
    lateinit var holder: ViewHolder
    lateinit var data: CaseSummary

    /**
     * Maps the case type code to a title: "0" gives the normal-case title, while "1", null and any
     * other value fall back to the profession title.
     */
    fun getTypeTitleRes(type: String?): Int {
        if (type == null) {
            return R.string.home_case_profession
        }

        when (type) {
            "0" -> return R.string.home_case_normal

            "1" -> return R.string.home_case_profession

            else -> return R.string.home_case_profession
        }
    }

    /**
     * Appends the next batch after the existing rows, so current positions and the tags that point
     * at them stay valid.
     */
    fun addData(moreData: java.util.ArrayList<CaseSummary>) {
        dataList.addAll(moreData)
        this.notifyDataSetChanged()
    }

    /**
     * Sets every summary's expand flag and then redraws, so false collapses all rows; the per-row
     * header toggle in getView uses the same flag.
     */
    fun setAllExpanded(flag: Boolean) {
        for (sumary in dataList) {
            sumary.isExpand = flag
        }
        this.notifyDataSetChanged()
    }

    /**
     * Returns a new list holding only image attachments in their original order, and an empty
     * input gives an empty list.
     */
    fun filterImages(attachList: List<CaseAttachment>): java.util.ArrayList<CaseAttachment> {
        val pictures = java.util.ArrayList<CaseAttachment>()
        for (a in attachList) {
            if (a.attType == CaseAttachment.TYPE_IMAGE) {
                pictures.add(a)
            }
        }

        return pictures
    }

    /**
     * Works like filterImages but keeps attachments whose attType is TYPE_AUDIO.
     */
    fun filterSounds(attachList: List<CaseAttachment>): java.util.ArrayList<CaseAttachment> {
        val sounds = java.util.ArrayList<CaseAttachment>()
        for (a in attachList) {
            if (a.attType == CaseAttachment.TYPE_AUDIO) {
                sounds.add(a)
            }
        }

        return sounds
    }

    override fun getCount(): Int {
		return dataList.size
	}

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A null view is inflated and wired once, and a recycled view gets its holder back from its
     * tag; after that, every call binds fresh data for the position.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        var convertView = view
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.case_search_list_item, null)

            holder = ViewHolder()

            holder.summaryLayout = convertView!!.findViewById<View>(R.id.case_search_summary_layout) as RelativeLayout

            holder.summary        = convertView.findViewById<View>(R.id.case_search_summary) as TextView
            holder.caseType       = convertView.findViewById<View>(R.id.case_search_type) as TextView
            holder.caseFlag       = convertView.findViewById<View>(R.id.case_search_item_flag) as ImageView
            holder.caseExpandLayout  = convertView.findViewById<View>(R.id.case_search_expand_layout) as LinearLayout
            holder.patientName    = convertView.findViewById<View>(R.id.case_patient_name) as TextView
            holder.btnDelete = convertView.findViewById<View>(R.id.btn_case_delete) as ImageView
            holder.patientDesc    = convertView.findViewById<View>(R.id.case_patient_desc) as TextView
            holder.attrsLine      = convertView.findViewById(R.id.case_patient_attrs_line)
            holder.patientPic     = convertView.findViewById<View>(R.id.case_patient_pic) as RecyclerView
            // The image strip scrolls horizontally, while the sound strip keeps
            // LinearLayoutManager's default vertical orientation.
            val picLayoutManager = LinearLayoutManager(context)
            picLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
            holder.patientPic.setLayoutManager(picLayoutManager)
            holder.patientPic.addItemDecoration(PicItemDecoration(context.resources.getDimensionPixelSize(R.dimen.event_release_pic_divider)))

            holder.patientSound    = convertView.findViewById<View>(R.id.case_patient_sound) as RecyclerView
            val soundLayoutManager = LinearLayoutManager(context)
            holder.patientSound.setLayoutManager(soundLayoutManager)
            holder.patientSound.addItemDecoration(SoundItemDecoration(context.resources.getDimensionPixelSize(R.dimen.event_release_pic_divider)))

            // These listeners are created only for new views, so they cannot capture a position
            // and read it from the tag set on each bind. For example, a row recycled from position
            // 3 to 8 reports 8.
            holder.summaryLayout.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    val pos = v.getTag() as Int
                    val sumary = getItem(pos) as CaseSummary
                    // Flipping the model flag and redrawing makes getView show or hide the expand
                    // layout and swap the fold icon.
                    sumary.isExpand = !sumary.isExpand

                    notifyDataSetChanged()
                }
            })

            holder.caseExpandLayout.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    val pos = v.getTag() as Int
                    val sumary = getItem(pos) as CaseSummary
                    // Type "0" cases open AddNormalCaseActivity with the doctor and case ids, and
                    // every other type goes to the CaseHistoryActivity edit screen, which gets an
                    // empty string when the medical id is null.
                    if (sumary.getType() == "0") {
                        val intent = Intent(context, AddNormalCaseActivity::class.java)
                        intent.putExtra(AppConstants.INSTANCE.doctorIdKey, sumary.doctorId)
                        intent.putExtra(AppConstants.INSTANCE.caseIdKey, sumary.getMedicalId())
                        context.startActivity(intent)
                    }
                    else {
                        CaseHistoryActivity.launcher.startEditPatient(context,
                                if (sumary.getMedicalId() == null) "" else sumary.getMedicalId()!!)
                    }
                }
            })

            holder.btnDelete.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    val pos = v.getTag() as Int
                    val sumary = getItem(pos) as CaseSummary
                    val dialog = TwoButtonDialog(context)

                    dialog.setCancelTextColor(context.getResources().getColor(R.color.color_1c89d4))
                    dialog.setConfirmTextColor(context.getResources().getColor(R.color.color_1c89d4))
                    // Deletion only happens after the user confirms, using the medicalId of the
                    // summary looked up when the delete button was clicked.
                    dialog.setConfirmListener(object: BaseDialog.ButtonClickListener {
                        override fun onClick() {
                            presenter.deleteCase(sumary.medicalId)
                        }
                    })
                    dialog.setMessage(context.getString(R.string.case_delete_msg))
                    dialog.show()
                }
            })

            // Storing the holder on the view lets the else branch reuse the looked-up children
            // when the row is recycled.
            convertView.setTag(holder)
        }
        else {
            holder = convertView.getTag() as ViewHolder
        }

        // These tags must be refreshed on every bind because recycled rows change position, and
        // all three listeners above depend on them.
        holder.caseExpandLayout.setTag(position)
        holder.btnDelete.setTag(position)
        holder.summaryLayout.setTag(position)
        data = getItem(position) as CaseSummary
        holder.summary.setText(data.doctorName + "-"
                + data.patientName + "-" + data.visitTime)
        holder.caseType.setText(getTypeTitleRes(data.getType()))
        holder.caseExpandLayout.setVisibility(if (data.isExpand) View.VISIBLE else View.GONE)
        holder.caseFlag.setImageResource(if (data.isExpand) R.drawable.ic_all_fold else R.drawable.ic_all_unfold)
        holder.patientName.setText(data.patientName)
        holder.patientDesc.setText(data.getMedicalDesc())
        // The attachment section shows only when the list is non-null and non-empty, and each
        // strip then hides itself if its filtered list is empty. For example, two audio files and
        // no images show only the sound strip.
        if (data.getAttDtoList() != null && data.getAttDtoList()!!.size > 0) {
            holder.attrsLine.setVisibility(View.VISIBLE)
            var list = filterImages(data.getAttDtoList()!!)
            if (list.size > 0) {
                // A fresh adapter is built on each bind, so a recycled row shows this case's
                // images rather than the previous case's.
                holder.picAdapter = PicAdapter(list)
                holder.picAdapter.setImageClickListener(object: View.OnClickListener {
                    override fun onClick(v: View) {
                        // The clicked image's tag is passed to the image viewer as a string, and
                        // the flag is always true here.
                        MediaLauncher.INSTANCE.openImageViewWithFlag(context as Activity, v.getTag().toString(), true)
                    }
                })
                holder.patientPic.setAdapter(holder.picAdapter)
                holder.patientPic.setHasFixedSize(false)
                holder.patientPic.setVisibility(View.VISIBLE)
            }
            else {
                holder.patientPic.setVisibility(View.GONE)
            }

            list = filterSounds(data.getAttDtoList()!!)
            if (list.size > 0) {
                holder.soundAdapter = SoundAdapter(list)
                // All sound items share the single AudioClickListener object, which reads the
                // attachment from each clicked view's tag.
                holder.soundAdapter.setSoundClickListener(AudioClickListener)
                holder.patientSound.setAdapter(holder.soundAdapter)
                holder.patientSound.setHasFixedSize(false)
                holder.patientSound.setVisibility(View.VISIBLE)
            }
            else {
                holder.patientSound.setVisibility(View.GONE)
            }
        }
        else {
            // Hiding all three views keeps a recycled row from showing the previous case's
            // attachment section.
            holder.attrsLine.setVisibility(View.GONE)
            holder.patientPic.setVisibility(View.GONE)
            holder.patientSound.setVisibility(View.GONE)
        }
        return convertView
	}
	
	companion object {
        /**
         * Holds a row's child views so they are looked up once per inflation. picAdapter and
         * soundAdapter are assigned only when the bound case has images or sounds.
         */
        class ViewHolder {
            lateinit internal var summaryLayout: RelativeLayout
            lateinit internal var summary: TextView
            lateinit internal var caseType: TextView
            lateinit internal var caseFlag: ImageView
            lateinit internal var caseExpandLayout: LinearLayout
            lateinit internal var patientName: TextView
            lateinit internal var btnDelete: ImageView
            lateinit internal var patientDesc: TextView
            lateinit internal var attrsLine: View
            lateinit internal var patientPic: RecyclerView
            lateinit internal var picAdapter: PicAdapter
            lateinit internal var patientSound: RecyclerView
            lateinit internal  var soundAdapter: SoundAdapter
        }

	}
}
