/*
 * Shows a list of drugs in a RecyclerView, one row per drug with name, prescription text,
 * specification and manufacturer. setDrugs replaces the whole backing list and redraws every row.
 * onCreateViewHolder inflates rows through inflateHolder, and onBindViewHolder hands each row to
 * bind. bind fills the text views and attaches a row click handler that reports the tapped Drug to
 * the function from setOnItemClickListener. That function may be set before or after rows are
 * bound.
 */
package com.ixvevio.studymedicine.casehistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.Drug;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DrugListAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy of the drugs on screen; its size is the item count, and only setDrugs
     * changes it.
     */
    private final ArrayList<Drug> drugs = new ArrayList<>();

    private Function1<? super Drug, Unit> onItemClickListener;

    /**
     * Looks up the four text views once per inflated row, so a recycled row can be rebound without
     * searching its views again.
     */
    public final class DrugViewHolder extends RecyclerView.ViewHolder {
        public DrugViewHolder(View itemView) {
            super(itemView);
            View drugName = itemView.findViewById(R.id.drug_name);
            nameView = (TextView) drugName;
            View drugType = itemView.findViewById(R.id.drug_type);
            typeView = (TextView) drugType;
            View drugSpecification = itemView.findViewById(R.id.drug_specification);
            specificationView = (TextView) drugSpecification;
            View drugManufacture = itemView.findViewById(R.id.drug_manufacture);
            manufactureView = (TextView) drugManufacture;
        }

        private final TextView nameView;

        public final TextView getNameView() {
            return nameView;
        }

        private final TextView typeView;

        public final TextView getTypeView() {
            return typeView;
        }

        public final TextView getSpecificationView() {
            return specificationView;
        }

        public final TextView getManufactureView() {
            return manufactureView;
        }

        private final TextView specificationView;

        private final TextView manufactureView;
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public final void setOnItemClickListener(Function1<? super Drug, Unit> listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((DrugViewHolder) holder, position);
    }

    public void bind(final DrugViewHolder holder, int position) {
        holder.getNameView().setText(drugs.get(position).getDrugName());
        holder.getTypeView().setText(drugs.get(position).getPrescriptionDesc());
        // TextUtils.isEmpty is true for both null and empty text. Visibility is set in both
        // branches because holders are recycled: a row hidden for a drug with no specification
        // must be shown again when it is reused for one that has one.
        if (TextUtils.isEmpty(drugs.get(position).getSpecification())) {
            holder.getSpecificationView().setVisibility(View.GONE);
        } else {
            holder.getSpecificationView().setVisibility(View.VISIBLE);
            // The specification is placed into the drug_specification format string from the
            // view's context, so the label around it comes from resources.
            holder.getSpecificationView().setText(holder.getSpecificationView().getContext().getString(R.string.drug_specification, drugs.get(position).getSpecification()));
        }
        // Same rule as the specification: with no manufacturer the line is hidden, and with one it
        // is shown again.
        if (TextUtils.isEmpty(drugs.get(position).getManuFacturer())) {
            holder.getManufactureView().setVisibility(View.GONE);
        } else {
            holder.getManufactureView().setVisibility(View.VISIBLE);
            holder.getManufactureView().setText(holder.getManufactureView().getContext().getString(R.string.drug_manufacture, drugs.get(position).getManuFacturer()));
        }
        // Each bind replaces the row's previous click listener, so a recycled row never keeps a
        // handler from its old position.
        holder.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read at click time, and with none set a click does nothing. The
                // drug is taken from the holder's current position, since the bound one can be out of date
                // after the list changes.
                Function1<? super Drug, Unit> listener = onItemClickListener;
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Drug item = drugs.get(holder.getAdapterPosition());
                    listener.invoke(item);
                }
            }
        });
    }

    /**
     * The elements are copied, so later changes to the caller's list do not reach the adapter
     * until setDrugs is called again. An empty list clears the screen, and a null list throws from
     * addAll.
     */
    public final void setDrugs(ArrayList<Drug> list) {
        drugs.clear();
        drugs.addAll(list);
        notifyDataSetChanged();
    }

    public DrugViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_medicine, viewGroup, false);
        return new DrugViewHolder(view);
    }
}
