/*
 * Shows a case's attachments, one row each with its duration text and a delete icon. Contents come
 * in through setAttachments, addAttachment and removeAttachment, and each redraws all rows after a
 * change; getAttachments hands out a copy. The delete icon invokes the function from
 * setOnDeleteListener, and a tap on the row invokes the one from setOnItemClickListener, each with
 * the CaseAttachment at the row's current position. A delete tap does not remove the entry itself;
 * an entry leaves the list only when the caller calls removeAttachment or setAttachments.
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
import com.ixvevio.studymedicine.model.CaseAttachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class RecordAdapter extends RecyclerView.Adapter {
    private final ArrayList<CaseAttachment> attachments = new ArrayList<>();

    private Function1<? super CaseAttachment, Unit> onItemClickListener;

    /**
     * Kept apart from onItemClickListener, so a row tap and a delete tap can lead to different
     * actions.
     */
    private Function1<? super CaseAttachment, Unit> onDeleteListener;

    public static final class RecordViewHolder extends RecyclerView.ViewHolder {
        public RecordViewHolder(View itemView) {
            super(itemView);
            View recordLength = itemView.findViewById(R.id.record_length);
            durationView = (TextView) recordLength;
            View deleteRecording = itemView.findViewById(R.id.delete_recording);
            deleteView = (ImageView) deleteRecording;
            View playRecording = itemView.findViewById(R.id.play_recording);
            playView = (ImageView) playRecording;
        }

        private final TextView durationView;

        public final TextView getDurationView() {
            return durationView;
        }

        private final ImageView deleteView;

        public final ImageView getDeleteView() {
            return deleteView;
        }

        private final ImageView playView;
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public final void setOnItemClickListener(Function1<? super CaseAttachment, Unit> listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((RecordViewHolder) holder, position);
    }

    public void bind(final RecordViewHolder holder, int position) {
        // The duration text is shown as the attachment gives it; nothing is formatted here.
        holder.getDurationView().setText(attachments.get(position).getDurationTime());
        holder.getDeleteView().setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The listener is read at click time, not at bind time, so a listener set after
                // binding still receives clicks. The item comes from the holder's current adapter
                // position rather than the bound one, because earlier insertions or removals
                // shift rows without rebinding them.
                Function1<? super CaseAttachment, Unit> listener = onDeleteListener;
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    CaseAttachment item = attachments.get(holder.getAdapterPosition());
                    listener.invoke(item);
                }
            }
        });
        // The whole row is the tap target here. Because the delete icon has its own click
        // listener, a tap on the icon goes only to the delete handler.
        holder.itemView.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<? super CaseAttachment, Unit> listener = onItemClickListener;
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    CaseAttachment item = attachments.get(holder.getAdapterPosition());
                    listener.invoke(item);
                }
            }
        });
    }

    // Adds the attachment only if no entry with the same local path is present yet.
    public final void addAttachment(CaseAttachment item) {
        // Linear search by local path with null-safe equality, so two attachments whose local
        // paths are both null count as the same. Example: with [A at "/a", B with no local path],
        // adding C with no local path finds B and is skipped, while adding D at "/b" is appended.
        final Iterable iterable = attachments;
        Iterator it = iterable.iterator();

        Object found;
        if (!it.hasNext()) {
            found = null;
        } else {
            found = it.next();
            while (true) {
                if (!Intrinsics.areEqual((Object) ((CaseAttachment) found).getAttachLocalPath(), (Object) item.getAttachLocalPath())) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                } else {
                    break;
                }
            }
        }

        // When a match was found, nothing is added and no redraw happens.
        if (((CaseAttachment) found) == null) {
            attachments.add(item);
            notifyDataSetChanged();
        }
    }

    // Removes the first attachment whose remote URL or local path equals the given path.
    public final void removeAttachment(String path) {
        // Candidates are tested in list order, first on their URL and then on their local path.
        // The null checks mean a null path never matches. Example: with [A with url "u1", B with
        // local path "/b"], removeAttachment("/b") stops at B and removes it, and
        // removeAttachment(null) removes nothing.
        final Iterable iterable = attachments;
        Iterator it = iterable.iterator();

        Object found;
        if (!it.hasNext()) {
            found = null;
        } else {
            found = it.next();
            while (true) {
                CaseAttachment candidate = (CaseAttachment) found;
                boolean matches = (candidate.getAttachUrl() != null && Intrinsics.areEqual((Object) candidate.getAttachUrl(), (Object) path))
                        || (candidate.getAttachLocalPath() != null && Intrinsics.areEqual((Object) candidate.getAttachLocalPath(), (Object) path));
                if (!matches) {
                    if (!it.hasNext()) {
                        found = null;
                        break;
                    }
                    found = it.next();
                } else {
                    break;
                }
            }
        }

        CaseAttachment attachment = (CaseAttachment) found;
        if (attachment != null) {
            attachments.remove(attachment);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all entries with the passed list's elements. Unlike addAttachment, it does not
     * filter out entries that share a local path.
     */
    public final void setAttachments(List<CaseAttachment> list) {
        attachments.clear();
        attachments.addAll(list);
        notifyDataSetChanged();
    }

    public final void setOnDeleteListener(Function1<? super CaseAttachment, Unit> listener) {
        onDeleteListener = listener;
    }

    public RecordViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_recording, viewGroup, false);
        return new RecordViewHolder(view);
    }

    /**
     * Returns a fresh copy, so the caller can change the result without affecting the shown rows.
     */
    public final ArrayList<CaseAttachment> getAttachments() {
        ArrayList<CaseAttachment> copy = new ArrayList<>();
        copy.addAll(attachments);
        return copy;
    }
}
