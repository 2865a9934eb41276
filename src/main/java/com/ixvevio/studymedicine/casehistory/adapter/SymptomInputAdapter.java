/*
 * Holds the symptom strings the user has entered and shows each with a delete icon. addSymptom
 * appends a new string, and setSymptoms replaces the list. The delete icon removes its row inside
 * the adapter with an item-removed notification, with no callback to the caller. getSymptoms
 * returns a copy of the current entries.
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

import java.util.ArrayList;
import java.util.List;

public final class SymptomInputAdapter extends RecyclerView.Adapter {
    /**
     * Free of duplicates as long as entries arrive through addSymptom; setSymptoms copies whatever
     * it is given.
     */
    private final ArrayList<String> symptoms = new ArrayList<>();

    public final class SymptomViewHolder extends RecyclerView.ViewHolder {
        public SymptomViewHolder(View itemView) {
            super(itemView);
            View symptomName = itemView.findViewById(R.id.symptom_name);
            nameView = (TextView) symptomName;
            View symptomDelete = itemView.findViewById(R.id.symptom_delete);
            deleteView = (ImageView) symptomDelete;
        }

        private final TextView nameView;

        public final TextView getNameView() {
            return nameView;
        }

        private final ImageView deleteView;

        public final ImageView getDeleteView() {
            return deleteView;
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((SymptomViewHolder) holder, position);
    }

    /**
     * The delete handler uses the holder's current adapter position, not the bound one, because earlier
     * deletions shift later rows without rebinding them.
     */
    public void bind(final SymptomViewHolder holder, final int position) {
        holder.getNameView().setText(symptoms.get(position));
        holder.getDeleteView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap before the next layout finds no position, as this row is already removed.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Both position reads happen before notifyItemRemoved runs, so they name the same
                // row. The item-level notification lets the rows below shift up without a full
                // redraw.
                symptoms.remove(holder.getAdapterPosition());
                notifyItemRemoved(holder.getAdapterPosition());
            }
        });
    }

    public final void addSymptom(String symptom) {
        // contains compares with equals, so exact duplicates are skipped but "Fever" and "fever"
        // are both kept.
        if (!symptoms.contains(symptom)) {
            symptoms.add(symptom);
            notifyDataSetChanged();
        }
    }

    public final void setSymptoms(List<String> list) {
        // A null or empty list is ignored instead of clearing the current symptoms. For example,
        // with [a, b] shown, setSymptoms of an empty list leaves [a, b].
        if (list != null && list.size() > 0) {
            symptoms.clear();
            symptoms.addAll(list);
            notifyDataSetChanged();
        }
    }

    public SymptomViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_input_symptom, viewGroup, false);
        return new SymptomViewHolder(view);
    }

    /**
     * Returns a copy, so changes the caller makes do not alter the adapter's list or its rows.
     */
    public final ArrayList<String> getSymptoms() {
        ArrayList<String> copy = new ArrayList<>();
        copy.addAll(symptoms);
        return copy;
    }
}
