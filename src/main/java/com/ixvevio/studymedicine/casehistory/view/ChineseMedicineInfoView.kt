/*
 * Edits a set of Chinese medicines shown through ChineseMedicineAdapter, together with
 * per-serving, per-day and total-day counts and a remark. The inflated layout's children are shown
 * or hidden by index to switch between a first-row-only state, a collapsed state and an expanded
 * state. setList and setChineseMedicineWithUsage load data into medicineList and the adapter and
 * re-run the fold logic, while getValue and getChineseMedicineWithUsage read the fields back into
 * a ChineseMedicineWithUsage. Add and edit clicks go to listeners the host registers, and delete
 * callbacks go to the adapter's listener.
 */
package com.ixvevio.studymedicine.casehistory.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.ChineseMedicineAdapter
import com.ixvevio.studymedicine.casesync.MedicineType
import com.ixvevio.studymedicine.model.ChineseMedicine
import com.ixvevio.studymedicine.model.ChineseMedicineWithUsage

class ChineseMedicineInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs) {

    /**
     * Local copy of the loaded medicines; its size decides whether updateFoldState expands the
     * view or leaves only the first row visible.
     */
    private val medicineList = ArrayList<ChineseMedicine>()
    private val adapter = ChineseMedicineAdapter()

    /**
     * Callback used for both the add and the edit click; the clicked view is passed to it.
     */
    interface ViewClickListener {
        fun onClick(view: View)
    }

    private lateinit var addClickListener: ViewClickListener

    private lateinit var editClickListener: ViewClickListener

    private val addChineseMedicine: RelativeLayout
    private val addChineseMedicineListView: RecyclerView

    private val editImageView: ImageView
    private val foldImageView: ImageView

    private val perServingIncreaseImageView: TextView
    private val perServingTextView: EditText
    private val perServingDecreaseImageView: TextView

    private val perDayIncreaseImageView: TextView
    private val perDayTextView: EditText
    private val perDayDecreaseImageView: TextView

    private val totalDayIncreaseImageView: TextView
    private val totalDayTextView: EditText
    private val totalDayDecreaseImageView: TextView

    private val remarkEditText: EditText

    init {
        orientation = LinearLayout.VERTICAL
        // Attaches the inflated layout to this view, and the fold methods then address this view's
        // children by index.
        LayoutInflater.from(context).inflate(R.layout.view_chinese_medicine_info, this, true)

        addChineseMedicine = findViewById(R.id.add_chines_medicine) as RelativeLayout
        addChineseMedicine.setBackgroundResource(R.drawable.abc_btn_borderless_material)
        addChineseMedicine.setOnClickListener { v -> addClickListener?.onClick(addChineseMedicine) }


        editImageView = findViewById(R.id.edit) as ImageView
        editImageView.setOnClickListener { v -> editClickListener?.onClick(editImageView) }

        foldImageView = findViewById(R.id.fold) as ImageView
        // The fold icon's tag records the state: it is true after expand and false after collapse,
        // so clicking an expanded view collapses it and the reverse.
        foldImageView.setOnClickListener { v -> if (v.tag as Boolean) collapse() else expand() }

        perServingIncreaseImageView = findViewById(R.id.times_per_serving_increase) as TextView
        perServingTextView = findViewById(R.id.times_per_serving_value) as EditText
        perServingDecreaseImageView = findViewById(R.id.times_per_serving_decrease) as TextView

        perDayIncreaseImageView = findViewById(R.id.times_per_day_increase) as TextView
        perDayTextView = findViewById(R.id.times_per_day_value) as EditText
        perDayDecreaseImageView = findViewById(R.id.times_per_day_decrease) as TextView

        totalDayIncreaseImageView = findViewById(R.id.total_day_increase) as TextView
        totalDayTextView = findViewById(R.id.total_day_value) as EditText
        totalDayDecreaseImageView = findViewById(R.id.total_day_decrease) as TextView

        remarkEditText = findViewById(R.id.remark) as EditText

        addChineseMedicineListView = findViewById(R.id.list) as RecyclerView

        addChineseMedicineListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        addChineseMedicineListView.adapter = adapter

        // Runs last because it needs the inflated children; medicineList is still empty here, so
        // only the first row is left visible.
        setupClickListeners()
        updateFoldState()
    }


    private fun setupClickListeners() {
        perServingIncreaseImageView.setOnClickListener { increment(perServingTextView) }
        perServingDecreaseImageView.setOnClickListener { decrement(perServingTextView) }
        perDayIncreaseImageView.setOnClickListener { increment(perDayTextView) }
        perDayDecreaseImageView.setOnClickListener { decrement(perDayTextView) }
        totalDayIncreaseImageView.setOnClickListener { increment(totalDayTextView) }
        totalDayDecreaseImageView.setOnClickListener { decrement(totalDayTextView) }
    }

    private fun increment(textView: TextView) {
        val currentValue = parseCount(textView)
        textView.text = (currentValue + 1).toString()
    }

    /**
     * Never goes below zero: 2 becomes 1, while 0, a negative number such as -3, or unparsable
     * text all become 0.
     */
    private fun decrement(textView: TextView) {
        val currentValue = parseCount(textView)
        if (currentValue > 0) {
            textView.text = (currentValue - 1).toString()
        }else{
            textView.text ="0"
        }
    }

    /**
     * Surrounding spaces are trimmed, so " 4 " gives 4; empty or non-numeric text gives 0 instead
     * of throwing.
     */
    private fun parseCount(textView: TextView): Int {
        return try {
            textView.text.toString().trim().toInt()
        } catch (e: Exception) {
            0
        }
    }

    /**
     * With medicines loaded the view opens fully; with none, only child 0 stays visible.
     */
    private fun updateFoldState() {
        if (medicineList.size > 0) {
            expand()
        } else {
            hideDetailRows()
        }
    }

    private fun hideDetailRows() {
        // 第一行始终显示
        getChildAt(0).visibility = View.VISIBLE
        // 其他行隐藏
        for (i in 1 until childCount) {
            getChildAt(i).visibility = View.GONE
        }
    }


    /**
     * Shows only child 1, hiding child 0 and every child from index 2 on, and marks the icon as
     * folded.
     */
    private fun collapse() {
        getChildAt(0).visibility = View.GONE
        getChildAt(1).visibility = View.VISIBLE
        foldImageView.tag = false
        foldImageView.setImageResource(R.drawable.ic_unfold_all)
        for (i in 2 until childCount) {
            getChildAt(i).visibility = View.GONE
        }
    }

    /**
     * Hides child 0, shows every later child and marks the icon as unfolded.
     */
    private fun expand() {
        getChildAt(0).visibility = View.GONE
        foldImageView.tag = true
        foldImageView.setImageResource(R.drawable.ic_fold_all)
        for (i in 1 until childCount) {
            getChildAt(i).visibility = View.VISIBLE
        }
    }

    /**
     * The adapter removes the index first; the local list and fold state change only when the
     * index is below the list size, and removing the last medicine returns the view to showing
     * just child 0.
     */
    fun removeMedicine(index: Int) {
        adapter.removeMedicine(index)
        if (index < medicineList.size) {
            medicineList.removeAt(index)
            updateFoldState()
        }
    }

    /**
     * Takes the medicines from the adapter's copy rather than medicineList and trims the remark;
     * the counts go through parseCount, so blank fields become 0.
     */
    fun getChineseMedicineWithUsage(): ChineseMedicineWithUsage {
        return ChineseMedicineWithUsage().apply {
            pDetailDtos = adapter.copyMedicines()
            perDoseTimes = parseCount(perServingTextView)
            dailyDose = parseCount(perDayTextView)
            totalDose = parseCount(totalDayTextView)
            remark = remarkEditText.text.toString().trim()
        }
    }


    fun getMedicineList(): ArrayList<ChineseMedicine> {
        val temp = ArrayList<ChineseMedicine>()
        temp.addAll(medicineList)
        return temp
    }

    /**
     * Builds the usage positionally from the medicine type value, the three parsed counts, a fixed
     * "nurse" string, the untrimmed remark and a fresh copy of medicineList.
     */
    fun getValue(): ChineseMedicineWithUsage {
        val usage = ChineseMedicineWithUsage(
            MedicineType.CHINESE_MEDICINE.value,
            parseCount(perServingTextView),
            parseCount(perDayTextView),
            parseCount(totalDayTextView),
            "nurse",
            remarkEditText.text.toString(),
            getMedicineList()
        )
        return usage
    }

    /**
     * A null usage is ignored; otherwise the list is loaded first, which also updates the fold
     * state, and then the counts and remark are written into their fields.
     */
    fun setChineseMedicineWithUsage(usage: ChineseMedicineWithUsage?) {
        if (usage != null) {
            setList(usage.pDetailDtos)
            perServingTextView.setText(usage.perDoseTimes.toString())
            perDayTextView.setText(usage.dailyDose.toString())
            totalDayTextView.setText(usage.totalDose.toString())
            remarkEditText.setText(usage.remark)
        }
    }

    /**
     * Loads only the medicine list; the counts and remark keep their current text.
     */
    fun setInitData(data: ChineseMedicineWithUsage) {
        setList(data.pDetailDtos)
    }

    /**
     * A null list leaves the current medicines untouched; otherwise medicineList is replaced,
     * handed to the adapter and redrawn, and the fold state is recomputed.
     */
    fun setList(list: List<ChineseMedicine>?) {
        if (list != null) {
            medicineList.clear()
            medicineList.addAll(list)
            adapter.setMedicines(medicineList)
            adapter.notifyDataSetChanged()
            updateFoldState()
        }
    }

    fun setOnAddClickListener(listener: ViewClickListener) {
        addClickListener = listener
    }

    fun setOnDeleteListener(listener: ChineseMedicineAdapter.OnDeleteListener) {
        adapter.setListener(listener)
    }

    fun setOnEditCliskListener(listener: ViewClickListener) {
        editClickListener = listener
    }


}
