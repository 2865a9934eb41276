/*
 * Lists recommended drugs by name, with an add icon on each row. Tapping the icon passes that Drug
 * to the function given to setOnItemClickListener. setDrugs replaces the contents and redraws.
 * onCreateViewHolder inflates the item_recommend_symptom row through inflateHolder, and
 * onBindViewHolder fills it through bind. getDrugs exposes the adapter's own list, so the click
 * handler and outside callers read the same entries.
 */
package com.ixvevio.studymedicine.casehistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.Drug;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecommendDrugAdapter extends RecyclerView.Adapter {
    private final ArrayList<Drug> drugs = new ArrayList<>();

    private Function1<? super Drug, Unit> onItemClickListener;

    /**
     * Caches the name text and the add icon of one row; the row uses the same layout as the
     * recommended symptoms list.
     */
    public final class RecommendViewHolder extends RecyclerView.ViewHolder {
        public RecommendViewHolder(View itemView) {
            super(itemView);
            View symptomName = itemView.findViewById(R.id.symptom_name);
            nameView = (TextView) symptomName;
            View symptomAdd = itemView.findViewById(R.id.symptom_add);
            addView = (ImageView) symptomAdd;
        }

        private final TextView nameView;

        public final TextView getNameView() {
            return nameView;
        }

        private final ImageView addView;

        public final ImageView getAddView() {
            return addView;
        }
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
        bind((RecommendViewHolder) holder, position);
    }

    public void bind(final RecommendViewHolder holder, int position) {
        // Only the drug name is shown; no other drug field is bound here.
        holder.getNameView().setText(drugs.get(position).getDrugName());
        holder.getAddView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only the add icon reacts to taps, not the whole row. The drug is taken from the
                // holder's current adapter position, because the bound one may be out of date after changes.
                Function1<? super Drug, Unit> listener = onItemClickListener;
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    Drug item = getDrugs().get(holder.getAdapterPosition());
                    listener.invoke(item);
                }
            }
        });
    }

    /**
     * Replaces all entries with the passed list's elements and redraws every row. Later changes to
     * the caller's list are not seen.
     */
    public final void setDrugs(ArrayList<Drug> list) {
        drugs.clear();
        drugs.addAll(list);
        notifyDataSetChanged();
    }

    public RecommendViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_symptom, viewGroup, false);
        return new RecommendViewHolder(view);
    }

    /**
     * Returns the live backing list, not a copy. A caller that changes it must also notify the
     * adapter, or the shown rows and the item count disagree.
     */
    public final ArrayList<Drug> getDrugs() {
        return drugs;
    }
}
