/*
 * Lists recommended symptoms by name, with an add icon on each row. A tap on the icon passes that
 * RecommendSymptom to the function set through setOnItemClickListener. The list only grows:
 * addSymptoms appends and redraws, and nothing here removes entries. onCreateViewHolder and
 * onBindViewHolder delegate to inflateHolder and bind. getSymptoms exposes the live list, which
 * the click handler also reads.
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
import com.ixvevio.studymedicine.model.RecommendSymptom;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RecommendSymptomAdapter extends RecyclerView.Adapter {
    /**
     * Entries keep the order in which they were appended across all addSymptoms calls.
     */
    private final ArrayList<RecommendSymptom> symptoms = new ArrayList<>();

    private Function1<? super RecommendSymptom, Unit> onItemClickListener;

    public final class RecommendSymptomViewHolder extends RecyclerView.ViewHolder {
        public RecommendSymptomViewHolder(View itemView) {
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
        return symptoms.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public final void setOnItemClickListener(Function1<? super RecommendSymptom, Unit> listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((RecommendSymptomViewHolder) holder, position);
    }

    public void bind(final RecommendSymptomViewHolder holder, int position) {
        // Only the symptom name is bound. The rest of the row has no click handler; only the add
        // icon gets one.
        holder.getNameView().setText(symptoms.get(position).getSymptomName());
        holder.getAddView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<? super RecommendSymptom, Unit> listener = onItemClickListener;
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // The listener is read at click time. The symptom is taken from the holder's
                    // current adapter position rather than the bound one, so later insertions do not pick the
                    // wrong entry.
                    RecommendSymptom item = getSymptoms().get(holder.getAdapterPosition());
                    listener.invoke(item);
                }
            }
        });
    }

    /**
     * Appends without checking for entries already present, so two calls with [a, b] leave [a, b,
     * a, b]. An empty list still triggers a full redraw.
     */
    public final void addSymptoms(ArrayList<RecommendSymptom> list) {
        symptoms.addAll(list);
        notifyDataSetChanged();
    }

    public RecommendSymptomViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_symptom, viewGroup, false);
        return new RecommendSymptomViewHolder(view);
    }

    /**
     * Live list, not a copy; anyone who changes it through this getter must notify the adapter.
     */
    public final ArrayList<RecommendSymptom> getSymptoms() {
        return symptoms;
    }
}
