/*
 * Shows patient items in a list that is grouped by letter, with a letter header only on the first
 * row of each group. The section number for a row is the character code of the first character of
 * its sortLetters. getView shows the header when a row's position equals the first position found
 * for that section code. For this reason, each group gets a single header only when items sharing
 * a letter sit next to each other. setDataList swaps in a new list and refreshes the view.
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
import com.ixvevio.studymedicine.model.PatientListItem
import java.util.ArrayList

class PatientListAdapter(private val context: Context, private var dataList: ArrayList<PatientListItem>) : BaseAdapter(), SectionIndexer {

    /**
     * A single holder field is reassigned on every getView call, either from a new row or from the
     * recycled row's tag.
     */
    lateinit var holder : ViewHolder

    fun setDataList(dataList: ArrayList<PatientListItem>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun getCount(): Int = dataList.size

    override fun getItem(position: Int): Any = dataList[position]

    /**
     * Every item reports id 0.
     */
    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup?): View {

        //常规Adapter套路
        //实现列表的显示缓存
        var view: View? = convertView
        if (view == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.patient_list_item, null)
            holder.tvName = view.findViewById<TextView>(R.id.doctor_list_name)
            holder.tvLetters = view.findViewById<TextView>(R.id.doctor_list_group)
            view.tag = holder
        } else {
            holder = view.getTag() as ViewHolder
        }

        val patient = dataList[position]

        //根据position获取分类的首字母的Char ascii值
        val section = getSectionForPosition(position)
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.tvLetters.visibility = View.VISIBLE
            holder.tvLetters.text = patient.sortLetters
        } else {
            holder.tvLetters.visibility = View.GONE
        }
        holder.tvName.text = patient.patientName
        return view
    }

    class ViewHolder {
        lateinit var tvName: TextView
        lateinit var tvLetters: TextView
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    override fun getSectionForPosition(position: Int): Int {
        // Every item needs a non-null, non-empty sortLetters, or this line throws; for example,
        // "Z" gives section 90.
        return dataList[position].sortLetters!![0].toInt()
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    override fun getPositionForSection(sectionIndex: Int): Int {
        // This is a linear scan from the top, so each call costs time in proportion to the list
        // size.
        for (i in 0..(count - 1)) {
            val sortStr = dataList[i].sortLetters!!
            val firstChar = sortStr.uppercase()[0]

            if (firstChar == sectionIndex.toChar()) {
                return i
            }
        }
        // Returns -1 when no item's letter matches the section code.
        return -1
    }

    /**
     * No section objects are supplied, so the indexer only maps between positions and character
     * codes.
     */
    override fun getSections(): Array<Any>? {
        return null
    }
}
