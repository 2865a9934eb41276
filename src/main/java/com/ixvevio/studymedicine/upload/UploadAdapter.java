/*
 * Shows the files waiting to upload in a RecyclerView, one row per FileData. Each row has a
 * thumbnail, a name, a progress bar and either a size label or a tips view. The adapter owns its
 * own list: setItems replaces the contents wholesale and redraws, while removeItem drops the
 * single row whose database id matches and animates the removal. Binding picks each row's look
 * from its file. Link type "1" gets a fixed audio image and any other type loads the local path
 * through Glide. The current size chooses between failure tips, the total size alone, or a
 * "current/total" pair.
 */
package com.ixvevio.studymedicine.upload;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class UploadAdapter extends RecyclerView.Adapter
{
    /**
     * Backing list; setItems copies into it, so later changes to the caller's list are not seen
     * here.
     */
    private ArrayList<FileData> items = new ArrayList<>();
    /**
     * Overwritten on every bind, so it only reflects the row most recently drawn.
     */
    public FileData currentItem;

    public UploadAdapter.UploadViewHolder createItemView(ViewGroup parent, int
            viewType)
    {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view;
        // Passing attachToRoot false lets RecyclerView add the row itself while still applying the
        // parent's layout params.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_file, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new UploadAdapter.UploadViewHolder(view);
    }

    public void bindItemView(UploadAdapter.UploadViewHolder holder, int position)
    {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Object item = this.items.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "mList[position]");
        this.currentItem = (FileData)item;
        holder.getNameView().setText((CharSequence)this.currentItem.getAttachName());
        // Link type "1" gets a fixed audio drawable; every other type, including null, loads the
        // local file as an image.
        if(!Intrinsics.areEqual(this.currentItem.getLinkType(), "1"))
        {
            RequestManager loader = Glide.with((View)holder.getImageView());
            loader.load(this.currentItem.getAttachLocalPath()).apply(AttachmentImages.INSTANCE.createRequestOptions()).into(holder.getImageView());
        }
        else
        {
            holder.getImageView().setImageResource(R.drawable.bg_case_audio);
        }

        holder.getProgressBar().setProgress(this.currentItem.getProgress());
        // A negative current size marks a failed upload, so the size text is hidden and the tips
        // view is shown.
        if(this.currentItem.getCurSize() < 0L)
        {
            holder.getSizeView().setVisibility(View.GONE);
            holder.getTipsView().setVisibility(View.VISIBLE);
        }
        else
        {
            // Zero means nothing has been sent yet, so only the formatted total size is shown.
            if(this.currentItem.getCurSize() == 0)
            {
                holder.getSizeView().setVisibility(View.VISIBLE);
                holder.getTipsView().setVisibility(View.GONE);
                TextView sizeView = holder.getSizeView();
                AutoBackup formatter = AutoBackup.INSTANCE;
                sizeView.setText((CharSequence)formatter.formatFileSize(this.currentItem.getFileTotalSize()));
            }
            else
            {
                holder.getSizeView().setVisibility(View.VISIBLE);
                holder.getTipsView().setVisibility(View.GONE);
                TextView sizeView = holder.getSizeView();
                // For a partial upload the label shows the formatted current size and the
                // formatted total joined by a slash, e.g. 512 of 2048 bytes shows both sizes with
                // "/" between them.
                StringBuilder builder = (new StringBuilder()).append(AutoBackup.INSTANCE.formatFileSize(this.currentItem.getCurSize())).append("/");
                AutoBackup formatter = AutoBackup.INSTANCE;
                builder = builder.append(formatter.formatFileSize(this.currentItem.getFileTotalSize()));
                sizeView.setText((CharSequence)builder.toString());
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType)
    {
        return (RecyclerView.ViewHolder)this.createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        this.bindItemView((UploadAdapter.UploadViewHolder)holder, position);
    }

    @Override
    public int getItemCount()
    {
        return this.items.size();
    }

    /**
     * Replaces every row and redraws them all; an empty list clears the screen.
     */
    public final void setItems(List<FileData> list)
    {
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.items.clear();
        this.items.addAll((Collection)list);
        this.notifyDataSetChanged();
    }

    public final void removeItem(FileData file)
    {
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Look up the position of the item with the same database id
        Iterable indices = (Iterable)CollectionsKt.getIndices((Collection)this.items);
        Iterator iterator = indices.iterator();

        Object found;
        int index;
        do
        {
            // Running out of indices leaves found null, which becomes position -1 below and skips
            // the removal.
            if(!iterator.hasNext())
            {
                found = null;
                break;
            }

            found = iterator.next();
            index = ((Number)found).intValue();
        }
        while(!Intrinsics.areEqual(file.getDbId(), this.items.get(index).getDbId()));

        Integer match = (Integer)found;
        int position = match != null?match.intValue():-1;
        if(position > -1)
        {
            this.items.remove(position);
            // After the removal, the rows from that position on are told to rebind so their
            // displayed positions stay current.
            this.notifyItemRemoved(position);
            int size = this.items.size();
            this.notifyItemRangeChanged(position, size);
        }

    }

    /**
     * Holds the five views of one row, looked up once when the row is created and reused on each
     * bind.
     */
    public final class UploadViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView imageView;
        private final TextView nameView;
        private final ProgressBar progressBar;
        private final TextView sizeView;
        private final TextView tipsView;

        public final ProgressBar getProgressBar()
        {
            return this.progressBar;
        }

        public final TextView getSizeView()
        {
            return this.sizeView;
        }

        public final TextView getTipsView()
        {
            return this.tipsView;
        }

        public final ImageView getImageView()
        {
            return this.imageView;
        }

        public final TextView getNameView()
        {
            return this.nameView;
        }

        public UploadViewHolder(View itemView)
        {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            View view = itemView.findViewById(R.id.upload_file_image);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.upload_file_image)");
            this.imageView = (ImageView)view;
            view = itemView.findViewById(R.id.upload_file_name);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.upload_file_name)");
            this.nameView = (TextView)view;
            view = itemView.findViewById(R.id.upload_file_progress);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.upload_file_progress)");
            this.progressBar = (ProgressBar)view;
            view = itemView.findViewById(R.id.upload_file_size);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.upload_file_size)");
            this.sizeView = (TextView)view;
            view = itemView.findViewById(R.id.upload_file_tips);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.upload_file_tips)");
            this.tipsView = (TextView)view;
        }
    }
}
