/*
 * Shows a titled, foldable list of drugs with their usages and keeps it in step with a backing
 * list. Tapping the title calls the caller's add listener. The caller then feeds rows back through
 * addDrug or setDrugWithUsageList, which update drugWithUsageList, push it into DrugUsageAdapter
 * and expand the section. A delete from the adapter opens a confirmation dialog, and the row is
 * removed only on confirm. The fold button's tag holds the state: true while expanded, false while
 * collapsed.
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
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.DrugUsageAdapter
import com.ixvevio.studymedicine.model.Drug
import com.ixvevio.studymedicine.model.DrugWithUsage

class DrugWithUsageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val dividerView: View
    private val foldButton: ImageView
    private val medicineListView: RecyclerView

    private val drugAdapter = DrugUsageAdapter()
    private var addClickListener: (() -> Unit)? = null
    private var drugWithUsageList = ArrayList<DrugWithUsage>()

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_drug_with_usage, this, true)
        titleView = findViewById(R.id.title)
        titleView.setBackgroundResource(R.drawable.abc_btn_borderless_material) // 设置为有水波纹效果
        titleView.setOnClickListener {
            addClickListener?.invoke()
        }
        dividerView = findViewById(R.id.divider)
        foldButton = findViewById(R.id.fold)
        // The button stays hidden until expand finds at least one row. So it can't be tapped
        // before expand or collapse has set the Boolean tag that the click handler casts without a
        // null check.
        foldButton.visibility = View.GONE
        foldButton.setOnClickListener {
            val foldAll = it.tag as Boolean
            if (foldAll) {
                // 要折叠所有列表
                collapse()
            } else {
                // 要打开所有
                expand()
            }
        }

        drugAdapter.setDeleteListener(RemoveDrugHandler()::removeDrug)

        medicineListView = findViewById(R.id.medicine_list_recycler_view)
        medicineListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        medicineListView.adapter = drugAdapter
    }

    fun setTitle(name: String) {
        titleView.text = name
    }

    fun setAddClickListener(listener: () -> Unit) {
        addClickListener = listener
    }

    fun getDrugWithUsageList() = drugAdapter.getDrugsCopy()

    fun setDrugWithUsageList(list: List<DrugWithUsage>?) {
        // Null or empty input leaves the current rows and the fold state untouched.
        if (list == null) return
        if (list.size <= 0) return

        // The cast keeps the caller's list object rather than copying it, so later addDrug calls
        // and deletions change that same list.
        drugWithUsageList = list as ArrayList<DrugWithUsage>
        drugAdapter.setDrugs(list)
        expand()
    }

    fun addDrug(usageId: Int, drug: Drug) {
        // The list is hidden here and shown again by expand once the new row is set.
        medicineListView.visibility = View.GONE
        drugWithUsageList.add(DrugWithUsage(usageId, drug))
        drugAdapter.setDrugs(drugWithUsageList)
        expand()
    }

    private fun collapse() {
        dividerView.visibility = View.GONE
        medicineListView.visibility = View.GONE
        foldButton.setImageResource(R.drawable.ic_unfold_all)
        foldButton.tag = false
    }

    private fun expand() {
        // The divider and fold button appear only when rows exist. With an empty adapter only the
        // list is made visible, and the button keeps its current visibility.
        if (drugAdapter.itemCount > 0) {
            dividerView.visibility = View.VISIBLE
            foldButton.visibility = View.VISIBLE
        }
        medicineListView.visibility = View.VISIBLE
        foldButton.setImageResource(R.drawable.ic_fold_all)
        foldButton.tag = true
    }

    /**
     * 删除一条药品的执行者
     */
    private inner class RemoveDrugHandler {

        fun removeDrug(index: Int) {
            // Nothing happens for an empty list or for an index at or past the end.
            if (drugWithUsageList.size > 0 && index < drugWithUsageList.size) {
                val dialog = TwoButtonDialog(context)
                dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
                dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
                dialog.setConfirmListener(object : BaseDialog.ButtonClickListener {
                    override fun onClick() {
                        // This runs only when the user confirms, using the index captured when the
                        // dialog opened.
                        drugWithUsageList.removeAt(index)
                        drugAdapter.setDrugs(drugWithUsageList)
                        if (drugAdapter.itemCount == 0) {
                            // 删除最后一条
                            foldButton.visibility = View.GONE
                            // After the last row goes, the button is hidden too, because collapse
                            // alone leaves it visible.
                            collapse()
                        }
                    }
                })
                dialog.setMessage(context.getString(R.string.delete_medicine_tip))
                dialog.show()
            }
        }
    }
}
