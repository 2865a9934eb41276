/*
 * Draws each doctor as a row showing the name, with a header showing sortLetters on the first row
 * of each group. It also acts as the SectionIndexer for the activity's sidebar. A section index is
 * a character code, and it matches the first row whose sortLetters, uppercased, begins with that
 * character. The list must already be grouped by sortLetters, and every entry needs a non-empty
 * sortLetters, or the lookups throw.
 */
package com.ixvevio.studymedicine.doctor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.model.Doctor

class DoctorListAdapter(private val context: Context, private var dataList: ArrayList<Doctor>) :
        BaseAdapter(), SectionIndexer {

    /**
     * Reassigned on every getView call. Each row view keeps its own holder in its tag.
     */
    lateinit var holder: ViewHolder

    fun setDataList(list: ArrayList<Doctor>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.doctor_list_item, null)
            holder.tvName = view.findViewById(R.id.doctor_list_name)
            holder.tvLetters = view.findViewById(R.id.doctor_list_group)
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        val doctor: Doctor = dataList.get(position)
        when {
            // A header shows only on a group's first row. For sortLetters A, A, B, row 1 maps to
            // section 65, whose first row is 0, so its header is hidden. Row 2 maps to section 66,
            // whose first row is 2, so its header shows.
            position == getPositionForSection(getSectionForPosition(position)) -> {
                holder.tvLetters.visibility = View.VISIBLE
                holder.tvLetters.text = doctor.sortLetters
            }
            else -> {
                holder.tvLetters.visibility = View.GONE
            }
        }
        holder.tvName.text = doctor.doctorName
        return view
    }

    override fun getItem(position: Int): Any = dataList.get(position)

    override fun getItemId(position: Int): Long = 0

    override fun getCount(): Int = dataList.size

    override fun getSections(): Array<Any>? = null

    override fun getPositionForSection(sectionIndex: Int): Int {
        // A linear scan, run again for every row drawn.
        for (i: Int in 0..count - 1) {
            val sortStr: String = dataList[i].sortLetters!!
            val firstLetter: Char = sortStr.uppercase()[0]
            if (firstLetter == sectionIndex.toChar()) {
                return i
            }
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        val sortLetters: String? = dataList[position].sortLetters
        return sortLetters!![0].toInt()
    }

    class ViewHolder {
        lateinit var tvName: TextView
        lateinit var tvLetters: TextView
    }
}
