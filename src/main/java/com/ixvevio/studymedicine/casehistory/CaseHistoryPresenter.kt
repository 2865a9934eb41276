/*
 * Presenter for the Chinese-medicine picker: it forwards selection events to the view and fetches
 * recommended drugs through MedicineRepository, whose callback updates the view. It keeps its own
 * copy of the latest full selection, while onDone reads the list from the view.
 */
package com.ixvevio.studymedicine.casehistory

import com.ixvevio.httpclient.HttpCallback
import com.ixvevio.studymedicine.network.MedicineRepository
import com.ixvevio.studymedicine.model.ChineseMedicine
import com.ixvevio.studymedicine.model.RecommendMedicationContent

class CaseHistoryPresenter(private val view: MedicineSelectionContract.ChineseMedicineSelector) : MedicineSelectionContract.SelectionListener {
    private val medicines: ArrayList<ChineseMedicine> = ArrayList()

    override fun onDone() {
        // Returns every medicine the view currently holds.
        view.finishWithMedicines(view.medicines)
    }

    override fun onMedicineSelected(medicine: ChineseMedicine) {
        view.addMedicine(medicine)
    }

    override fun loadRecommendedDrugs(recommendUniqId: String?) {
        MedicineRepository.instance.recommendMedication(recommendUniqId, object : HttpCallback() {
            override fun onSuccess(response: Any?) {
                // The response is assumed to be RecommendMedicationContent, and any other type
                // throws ClassCastException here; a failure shows nothing.
                val content = response as RecommendMedicationContent
                view.showDrugs(content.content)
            }

            override fun onFailure(message: String?) {
            }

        })

    }

    override fun onMedicinesSelected(medicines: MutableList<ChineseMedicine>) {
        // Replaces rather than appends, so the view always gets this same list instance holding
        // only the latest selection, duplicates included.
        this.medicines.clear()
        this.medicines.addAll(medicines)
        view.setMedicines(this.medicines)
    }
}
