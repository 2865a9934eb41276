/*
 * Shows an editable list of drugs with their usage, one row per DrugWithUsage, and lets the user
 * step four counts per row up or down in place. setDrugs replaces the backing list and redraws.
 * onBindViewHolder fills a row's texts and attaches click listeners that change the shared list
 * entry directly, then redraw every row. The adapter never removes rows itself: the delete button
 * only hands a position to the listener set by setDeleteListener. getDrugsCopy returns the edited
 * state to the caller.
 */
package com.ixvevio.studymedicine.casehistory.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.model.DrugWithUsage

class DrugUsageAdapter : RecyclerView.Adapter<DrugUsageAdapter.DrugViewHolder>() {
    /**
     * Copying entries in means later changes to the caller's list don't touch the rows, but the
     * DrugWithUsage objects are shared and are mutated in place by the +/- buttons.
     */
    private val drugs = ArrayList<DrugWithUsage>()
    /**
     * Receives the row position of a tapped delete button; while null, delete taps do nothing.
     * Only setDeleteListener can set it.
     */
    var onDeleteListener: ((position: Int) -> Unit)? = null
        private set

    fun setDeleteListener(deleteListener: (position: Int) -> Unit) {
        onDeleteListener = deleteListener
    }

    /**
     * Clearing before adding makes this a replace, not an append; an empty list leaves zero rows.
     * notifyDataSetChanged redraws every row since no finer change is reported.
     */
    fun setDrugs(drugs: List<DrugWithUsage>){
        this.drugs.clear()
        this.drugs.addAll(drugs)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return drugs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrugViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_drug_with_usage, parent, false)
        return DrugViewHolder(view)
    }

    /**
     * A new list, so the caller can add or remove entries without affecting the adapter; the
     * elements are the same objects, so counts changed by later taps also show through the copy.
     */
    fun getDrugsCopy(): ArrayList<DrugWithUsage>{
        val copy = ArrayList<DrugWithUsage>()
        copy.addAll(drugs)
        return copy
    }

    /**
     * Runs again for every visible row after each count change, because each click calls
     * notifyDataSetChanged; each bind replaces the previous listeners, so they never stack.
     */
    override fun onBindViewHolder(holder: DrugViewHolder, position: Int) {
        holder.drugName.text = drugs[position].drugName
        holder.drugType.text = drugs[position].prescriptionDesc
        holder.drugSpecification.text = drugs[position].specification
        holder.drugManufacture.text = drugs[position].manuFacturer
        holder.drugNumValue.text = drugs[position].quantity.toString()
        holder.capsPerTakeValue.text = drugs[position].perDoseTimes.toString()
        holder.timesPerDayValue.text = drugs[position].dailyDose.toString()
        holder.totalDayValue.text = drugs[position].totalDose.toString()
        // The tag keeps the position from this bind, and the delete listener reads it back from
        // the tag when tapped.
        holder.deleteButton.tag = position
        holder.deleteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onDeleteListener != null){
                    val tag = holder.deleteButton.tag
                    onDeleteListener!!(tag as Int)
                }
            }
        })
        holder.capsPerTakeIncrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position is read at click time, so a holder that was rebound acts on the row
                // it shows now. A tap before the next layout has no position and is ignored.
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                drugs[position].perDoseTimes += 1
                notifyDataSetChanged()
            }
        })

        // Decrease buttons stop at zero: with a count of 0 the tap changes nothing and skips the
        // redraw, so counts never go negative, while increases have no upper limit. E.g.
        // perDoseTimes 1, tap gives 0, tap again stays 0.
        holder.capsPerTakeDecrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                if (drugs[position].perDoseTimes > 0){
                    drugs[position].perDoseTimes -= 1
                    notifyDataSetChanged()
                }
            }
        })
        // Same read-position-at-click pattern as the per-dose buttons, applied to dailyDose.
        holder.timesPerDayIncrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                drugs[position].dailyDose += 1
                notifyDataSetChanged()
            }
        })

        holder.timesPerDayDecrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                if (drugs[position].dailyDose > 0){
                    drugs[position].dailyDose -= 1
                    notifyDataSetChanged()
                }
            }
        })

        // Same pattern for totalDose.
        holder.totalDayIncrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                drugs[position].totalDose += 1
                notifyDataSetChanged()
            }
        })

        holder.totalDayDecrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                if (drugs[position].totalDose > 0){
                    drugs[position].totalDose -= 1
                    notifyDataSetChanged()
                }
            }
        })

        // Same pattern for quantity, which is shown in drugNumValue.
        holder.drugNumIncrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                drugs[position].quantity += 1
                notifyDataSetChanged()
            }
        })

        holder.drugNumDecrease.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val position = holder.adapterPosition
                if (position == RecyclerView.NO_POSITION) return
                if (drugs[position].quantity > 0){
                    drugs[position].quantity -= 1
                    notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and listeners;
     * each id used here must be present in the item_drug_with_usage layout.
     */
    inner class DrugViewHolder : RecyclerView.ViewHolder {
        val deleteButton: ImageView
        val capsPerTakeIncrease: TextView
        val capsPerTakeValue: TextView
        val capsPerTakeDecrease: TextView
        val timesPerDayIncrease: TextView
        val timesPerDayValue: TextView
        val timesPerDayDecrease: TextView
        val totalDayIncrease: TextView
        val totalDayValue: TextView
        val totalDayDecrease: TextView
        val drugName: TextView
        val drugType: TextView
        val drugSpecification: TextView
        val drugManufacture: TextView
        val drugNumIncrease: TextView
        val drugNumValue: TextView
        val drugNumDecrease: TextView

        constructor(itemView: View) : super(itemView) {
            deleteButton = itemView.findViewById(R.id.delete)
            capsPerTakeIncrease = itemView.findViewById(R.id.caps_per_take_increase)
            capsPerTakeValue = itemView.findViewById(R.id.caps_per_take_value)
            capsPerTakeDecrease = itemView.findViewById(R.id.caps_per_take_decrease)
            timesPerDayIncrease = itemView.findViewById(R.id.times_per_day_increase)
            timesPerDayValue = itemView.findViewById(R.id.times_per_day_value)
            timesPerDayDecrease = itemView.findViewById(R.id.times_per_day_decrease)
            totalDayIncrease = itemView.findViewById(R.id.total_day_increase)
            totalDayValue = itemView.findViewById(R.id.total_day_value)
            totalDayDecrease = itemView.findViewById(R.id.total_day_decrease)
            drugName = itemView.findViewById(R.id.drug_name)
            drugType = itemView.findViewById(R.id.drug_type)
            drugSpecification = itemView.findViewById(R.id.drug_specification)
            drugManufacture = itemView.findViewById(R.id.drug_manufacture)
            drugNumIncrease = itemView.findViewById(R.id.drug_num_increase)
            drugNumValue = itemView.findViewById(R.id.drug_num_value)
            drugNumDecrease = itemView.findViewById(R.id.drug_num_decrease)
        }
    }
}
