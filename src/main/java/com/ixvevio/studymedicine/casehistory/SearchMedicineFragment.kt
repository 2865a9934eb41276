/*
 * Hosts a drug search screen whose type and starting keyword come from the fragment arguments set
 * by newInstance. onViewCreated binds the views, builds the presenter and only then replays any
 * saved keyword, because that replay calls the presenter. A search starts from the keyboard's
 * search action or from that keyword, and the presenter answers through showLoading and showDrugs.
 * Tapping a result sends the drug back to the hosting activity as its result and closes it.
 */
package com.ixvevio.studymedicine.casehistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casehistory.adapter.DrugListAdapter
import com.ixvevio.studymedicine.model.Drug
import java.util.ArrayList

class SearchMedicineFragment : Fragment(), DrugSearchContract.View2 {

    companion object {
        /**
         * Used as the fallback type when the arguments hold no type.
         */
        const val TYPE_ALL = 0
        @JvmField var TYPE_NAME = 1
        @JvmField var TYPE_INDICATION = 2
        @JvmField var EXTRA_DRUG = "drug"
        @JvmField var EXTRA_MEDICINE_TYPE = "medicine_type"
        @JvmField var EXTRA_KEY_WORD = "key_word"

        /**
         * A null or empty keyword is stored as given, and restoreKeyword then runs no search.
         */
        fun newInstance(type: Int, keyword: String?): SearchMedicineFragment {
            val fragment = SearchMedicineFragment()
            val bundle = Bundle()
            bundle.putInt(EXTRA_MEDICINE_TYPE, type)
            bundle.putString(EXTRA_KEY_WORD, keyword)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var btnCancel: TextView
    private lateinit var key: EditText
    private lateinit var loadingView: RelativeLayout
    private lateinit var noResultView: RelativeLayout
    private lateinit var resultView: RecyclerView
    private lateinit var mPresenter: DrugSearchContract.Presenter
    /**
     * This one adapter lives as long as the fragment and receives every result list.
     */
    private val drugAdapter = DrugListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_medicine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCancel = view.findViewById(R.id.btn_cancel)
        btnCancel.setOnClickListener { activity!!.onBackPressed() }
        key = view.findViewById(R.id.medicine_search_input)
        // Returns true only for the search action, which marks the event as handled; other actions
        // go on to the default handling.
        key.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Surrounding spaces are trimmed, but an empty query is still handed to the
                // presenter.
                mPresenter.searchDrugs(key.text.toString().trim())
                true
            } else {
                false
            }
        }
        loadingView = view.findViewById(R.id.loading_relative_layout)
        noResultView = view.findViewById(R.id.no_result_relative_layout)
        resultView = view.findViewById(R.id.search_result_recycler_view)

        resultView.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.recycler_view_divider)!!)
        resultView.addItemDecoration(divider)

        drugAdapter.setOnItemClickListener { finishWithDrug(it) }
        resultView.adapter = drugAdapter

        // Must be assigned before restoreKeyword runs, since reading the lateinit field earlier
        // would throw.
        mPresenter = DrugSearchPresenterImpl(this)
        mPresenter.setDrugType(arguments!!.getInt(EXTRA_MEDICINE_TYPE, TYPE_ALL))
        restoreKeyword()
    }

    /**
     * Hides the keyboard, then leaves the loading panel as the only visible one of the three.
     */
    override fun showLoading() {
        hideKeyboard()
        loadingView.visibility = View.VISIBLE
        noResultView.visibility = View.GONE
        resultView.visibility = View.GONE
    }

    /**
     * Switches to the result list and replaces the adapter's contents with the new list.
     */
    override fun showDrugs(list: ArrayList<Drug>) {
        loadingView.visibility = View.GONE
        noResultView.visibility = View.GONE
        resultView.visibility = View.VISIBLE
        drugAdapter.setDrugs(list)
    }

    private fun finishWithDrug(drug: Drug) {
        // Names containing "直接使用" are cut down to the characters from index 5 to the last but one
        if (!TextUtils.isEmpty(drug.drugName) && drug.drugName!!.contains("直接使用")) {
            // A 10-character name keeps indices 5 to 8, so 4 characters remain.
            drug.drugName = drug.drugName!!.substring(5, drug.drugName!!.length - 1)
        }
        // Passes the possibly shortened drug under EXTRA_DRUG with RESULT_OK, so the activity that
        // started this one gets it in its result.
        activity!!.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_DRUG, drug)
        })
        activity!!.finish()
    }

    private fun restoreKeyword() {
        // Runs one automatic search when a keyword was supplied and also shows that keyword in the
        // input.
        val keyword = arguments!!.getString(EXTRA_KEY_WORD)
        if (keyword != null && keyword.isNotEmpty()) {
            key.setText(keyword)
            mPresenter.searchDrugs(keyword)
        }
    }

    private fun hideKeyboard() {
        // Drops focus from the input first, then closes the keyboard for the input's window.
        key.clearFocus()
        (activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(key.windowToken, 0)
    }
}
