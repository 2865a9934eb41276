/*
 * Lets the user build and edit a list of Chinese medicines. The list starts from the fragment
 * arguments, and the user can add items from recommended-drug chips or from a keyword search
 * opened for a result. Items are removed only after a confirmation dialog. The fragment passes
 * each user action to a CaseHistoryPresenter, which calls back through the ChineseMedicineSelector
 * methods (setMedicines, addMedicine, showDrugs, getMedicines, finishWithMedicines) to update the
 * two adapters. Confirming returns the list to the host activity as a RESULT_OK intent, stored
 * under the same listKey the arguments use.
 */
package com.ixvevio.studymedicine.casehistory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.ixvevio.other.dialog.BaseDialog
import com.ixvevio.other.dialog.TwoButtonDialog
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.ChineseMedicineAdapter
import com.ixvevio.studymedicine.casehistory.adapter.RecommendDrugAdapter
import com.ixvevio.studymedicine.helper.AppHelper
import com.ixvevio.studymedicine.model.ChineseMedicine
import com.ixvevio.studymedicine.model.Drug
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import java.util.ArrayList

class CaseHistoryFragment : Fragment(), MedicineSelectionContract.ChineseMedicineSelector {
    private var backButton: TextView? = null
    private var confirmButton: TextView? = null
    private var recommendMedicineRecyclerView: RecyclerView? = null
    private var addChineseMedicineRecycler: RecyclerView? = null
    private var medicineSearchInput: EditText? = null
    private var btnAdd: TextView? = null
    /**
     * Holds the recommended drugs shown as chips; tapping a chip adds that drug to the selected
     * list.
     */
    private val recommendDrugAdapter = RecommendDrugAdapter()
    /**
     * Holds the medicines the user has selected so far; deletion requests from its rows open the
     * confirmation dialog.
     */
    private var chineseMedicineAdapter = ChineseMedicineAdapter()
    /**
     * Built together with the fragment and given this fragment as its view, so the presenter
     * reaches the adapters only through the interface overrides below.
     */
    private val mPresenter: MedicineSelectionContract.SelectionListener = CaseHistoryPresenter(this)
    private var recommendUniqId: String? = null

    companion object {
        /**
         * Names both the argument key for the starting list and the extra key in the result intent
         * that finishWithMedicines sends back.
         */
        val listKey = "list"
        val recommendIdKey = "RecommendUniqId"

        @JvmField
        var REQUEST_CODE = 963

        /**
         * recommendUniqId may be null, in which case no recommended drugs are requested.
         */
        fun newInstance(list: ArrayList<ChineseMedicine>, recommendUniqId: String?): CaseHistoryFragment {
            val fragment = CaseHistoryFragment()
            val args = Bundle()
            args.putParcelableArrayList(listKey, list)
            args.putString(recommendIdKey, recommendUniqId)
            fragment.arguments = args
            return fragment
        }
    }

    // Shows the keyboard again shortly after a medicine was added.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            AppHelper.showKeyboard(activity)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_add_chinese_medicine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backButton = view.findViewById(R.id.back)
        backButton!!.setOnClickListener {
            // Goes back first, then hides the keyboard.
            activity!!.onBackPressed()
            AppHelper.hideKeyboard(activity)
        }
        confirmButton = view.findViewById(R.id.confirm)
        // The presenter decides what completing the selection means.
        confirmButton!!.setOnClickListener { mPresenter.onDone() }

        medicineSearchInput = view.findViewById(R.id.medicine_search_input)
        btnAdd = view.findViewById(R.id.btn_add)
        btnAdd!!.setOnClickListener {
            // The input is trimmed, so text made only of spaces becomes "" and launches no search.
            val keyword = medicineSearchInput!!.text.toString().trim()
            if (keyword.length > 0) {
                launchMedicineSearch(keyword)
            }
        }
        // The event is consumed only for the search action with a non-blank keyword; in every
        // other case false leaves it to the default handling.
        medicineSearchInput!!.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = medicineSearchInput!!.text.toString().trim()
                if (keyword.length > 0) {
                    launchMedicineSearch(keyword)
                    return@OnEditorActionListener true
                }
            }
            false
        })

        recommendMedicineRecyclerView = view.findViewById(R.id.recommend_medicine_recycler_view)
        val flowLayoutManager = FlowLayoutManager()
        // Auto-measure lets the RecyclerView size itself to the wrapped rows of chips.
        flowLayoutManager.setAutoMeasureEnabled(true)
        recommendMedicineRecyclerView!!.layoutManager = flowLayoutManager
        recommendMedicineRecyclerView!!.adapter = recommendDrugAdapter
        recommendDrugAdapter.setOnItemClickListener { drug ->
            val chineseMedicine = ChineseMedicine(drug.drugId, drug.drugName, 0, "")
            mPresenter.onMedicineSelected(chineseMedicine)
            // The keyboard comes back 500 ms after the add.
            handler.sendEmptyMessageDelayed(0, 500)
        }

        addChineseMedicineRecycler = view.findViewById(R.id.add_chines_medicine_recycler)
        addChineseMedicineRecycler!!.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        // context!! and the inner !! require the fragment to be attached and the divider drawable
        // to exist.
        itemDecoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.recycler_view_divider)!!)
        addChineseMedicineRecycler!!.addItemDecoration(itemDecoration)
        chineseMedicineAdapter.setLargeLayout(true)
        addChineseMedicineRecycler!!.adapter = chineseMedicineAdapter
        chineseMedicineAdapter.setListener(object : ChineseMedicineAdapter.OnDeleteListener {
            override fun onDelete(position: Int) {
                showDeleteConfirm(position)
            }
        })

        // arguments!! requires the fragment to have been created through newInstance or to have
        // had arguments set some other way.
        val existingMedicines = arguments!!.getParcelableArrayList<ChineseMedicine>(listKey)
        // The starting list goes to the presenter as the initial selection.
        mPresenter.onMedicinesSelected(existingMedicines)

        // Recommended drugs are loaded for the value stored under recommendIdKey. It is skipped
        // when null or empty.
        recommendUniqId = arguments!!.getString(recommendIdKey)
        if (!TextUtils.isEmpty(recommendUniqId)) {
            mPresenter.loadRecommendedDrugs(recommendUniqId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled search, or a result with a different request code, adds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            val drug = data?.getParcelableExtra<Drug>(SearchMedicineFragment.EXTRA_DRUG)
            // If the result has no drug extra, the medicine still gets id 0L and a null name.
            val chineseMedicine = ChineseMedicine(drug?.drugId ?: 0L, drug?.drugName, 0, "")
            mPresenter.onMedicineSelected(chineseMedicine)
            // The search text is cleared so the next keyword starts from an empty field.
            medicineSearchInput!!.text.clear()
            handler.sendEmptyMessageDelayed(0, 500)
        }
    }

    private fun launchMedicineSearch(keyword: String) {
        // Passes this fragment and REQUEST_CODE so that the result can be matched in
        // onActivityResult.
        CaseHistoryActivity.launcher.startSearchMedicineByKeyword(this, keyword, REQUEST_CODE)
    }

    override fun setMedicines(medicines: ArrayList<ChineseMedicine>) {
        chineseMedicineAdapter.setMedicines(medicines)
    }

    override fun addMedicine(medicine: ChineseMedicine) {
        chineseMedicineAdapter.addMedicine(medicine)
    }

    override fun finishWithMedicines(medicines: ArrayList<ChineseMedicine>) {
        val activity = this.activity
        val data = Intent()
        data.putParcelableArrayListExtra(listKey, medicines)
        // The list goes back to the host activity under listKey with RESULT_OK, and then the
        // activity is finished.
        activity!!.setResult(Activity.RESULT_OK, data)
        this.activity!!.finish()
    }

    override fun showDrugs(drugs: ArrayList<Drug>?) {
        // A null list leaves the chips that are already shown.
        if (drugs != null) {
            recommendDrugAdapter.setDrugs(drugs)
        }
    }

    override fun getMedicines(): ArrayList<ChineseMedicine> {
        return chineseMedicineAdapter.copyMedicines()
    }

    override fun onPause() {
        super.onPause()
        // Focus is cleared from any edit field in the selected list before the fragment pauses.
        chineseMedicineAdapter.clearFocusedEditText()
    }

    private fun showDeleteConfirm(position: Int) {
        val dialog = TwoButtonDialog(activity)
        // The cancel and confirm buttons use the same colour.
        dialog.setCancelTextColor(resources.getColor(R.color.color_1c89d4))
        dialog.setConfirmTextColor(resources.getColor(R.color.color_1c89d4))
        dialog.setConfirmListener(object : BaseDialog.ButtonClickListener {
            override fun onClick() {
                // The row is removed only on confirm; cancelling leaves the list as it was.
                chineseMedicineAdapter.removeMedicine(position)
            }
        })
        dialog.setMessage(getString(R.string.delete_medicine_tip))
        dialog.show()
    }
}
