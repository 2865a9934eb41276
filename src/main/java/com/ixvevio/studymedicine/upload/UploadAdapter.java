package com.ixvevio.studymedicine.upload;

import a.a.g;
import a.d.b.c;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.b.a.c_2;
import com.b.a.j;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;
import com.ixvevio.studymedicine.casesync.AutoBackup;
import com.ixvevio.studymedicine.model.offline.FileData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Shows one row per queued file. Rows are matched by database id when removed.
 */
public final class UploadAdapter extends RecyclerView.a_2
{
    private ArrayList<FileData> items = new ArrayList<>();
    /**
     * Holds whichever item was bound last. It changes on every bind and refers to no particular
     * row afterwards.
     */
    public FileData currentItem;

    public UploadAdapter.UploadViewHolder createItemView(ViewGroup parent, int
            viewType)
    {
        c.b(parent, "parent");
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_file, parent, false);
        c.a(view, "view");
        return new UploadAdapter.UploadViewHolder(view);
    }

    public void bindItemView(UploadAdapter.UploadViewHolder holder, int position)
    {
        c.b(holder, "holder");
        Object item = this.items.get(position);
        c.a(item, "mList[position]");
        this.currentItem = (FileData)item;
        holder.getNameView().setText((CharSequence)this.currentItem.getAttachName());
        // Items with link type "1" get a fixed audio image. All others load their local file as
        // the thumbnail.
        if(!c.a((Object)this.currentItem.getLinkType(), (Object)"1"))
        {
            j loader = c_2.a((View)holder.getImageView());
            loader.a(this.currentItem.getAttachLocalPath()).a(AttachmentImages.INSTANCE.createRequestOptions()).a(holder.getImageView());
        }
        else
        {
            holder.getImageView().setImageResource(R.drawable.bg_case_audio);
        }

        // Progress is shown as stored on the item; this adapter does not compute it.
        holder.getProgressBar().setProgress(this.currentItem.getProgress());
        // A negative current size marks a failed upload, since the callbacks store -1. The size is
        // hidden and the tip is shown instead.
        if(this.currentItem.getCurSize() < 0L)
        {
            holder.getSizeView().setVisibility(8);
            holder.getTipsView().setVisibility(0);
        }
        else
        {
            // Zero means nothing has been sent yet, so only the total size is shown. Otherwise the
            // text reads current size, a slash, then total size.
            if(this.currentItem.getCurSize() == 0)
            {
                holder.getSizeView().setVisibility(0);
                holder.getTipsView().setVisibility(8);
                TextView sizeView = holder.getSizeView();
                AutoBackup formatter = AutoBackup.INSTANCE;
                sizeView.setText((CharSequence)formatter.formatFileSize(this.currentItem.getFileTotalSize()));
            }
            else
            {
                holder.getSizeView().setVisibility(0);
                holder.getTipsView().setVisibility(8);
                TextView sizeView = holder.getSizeView();
                StringBuilder builder = (new StringBuilder()).append(AutoBackup.INSTANCE.formatFileSize(this.currentItem.getCurSize())).append("/");
                AutoBackup formatter = AutoBackup.INSTANCE;
                builder = builder.append(formatter.formatFileSize(this.currentItem.getFileTotalSize()));
                sizeView.setText((CharSequence)builder.toString());
            }
        }

    }

    @Override
    public RecyclerView.w a(ViewGroup parent, int
            viewType)
    {
        return (RecyclerView.w)this.createItemView(parent, viewType);
    }

    @Override
    public void a(RecyclerView.w holder, int position)
    {
        this.bindItemView((UploadAdapter.UploadViewHolder)holder, position);
    }

    @Override
    public int a()
    {
        return this.items.size();
    }

    /**
     * Replaces the contents with the elements of list; an empty list leaves no rows.
     */
    public final void setItems(List<FileData> list)
    {
        c.b(list, "list");
        this.items.clear();
        this.items.addAll((Collection)list);
        this.c();
    }

    public final void removeItem(FileData file)
    {
        c.b(file, "file");
        // Look up the position of the item with the same database id
        Iterable indices = (Iterable)g.a((Collection)this.items);
        Iterator iterator = indices.iterator();

        Object found;
        int index;
        do
        {
            if(!iterator.hasNext())
            {
                found = null;
                break;
            }

            found = iterator.next();
            index = ((Number)found).intValue();
        }
        while(!c.a((Object)file.getDbId(), this.items.get(index).getDbId()));

        Integer match = (Integer)found;
        // -1 means no match, and the list is left unchanged. So removing an unknown or
        // already-removed file does nothing.
        int position = match != null?match.intValue():-1;
        if(position > -1)
        {
            this.items.remove(position);
            this.d(position);
            int size = this.items.size();
            this.a(position, size);
        }

    }

    /**
     * Keeps the row's child views so binding does not look them up again.
     */
    public final class UploadViewHolder extends RecyclerView.w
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
            c.b(itemView, "itemView");
            View view = itemView.findViewById(R.id.upload_file_image);
            c.a(view, "itemView.findViewById(R.id.upload_file_image)");
            this.imageView = (ImageView)view;
            view = itemView.findViewById(R.id.upload_file_name);
            c.a(view, "itemView.findViewById(R.id.upload_file_name)");
            this.nameView = (TextView)view;
            view = itemView.findViewById(R.id.upload_file_progress);
            c.a(view, "itemView.findViewById(R.id.upload_file_progress)");
            this.progressBar = (ProgressBar)view;
            view = itemView.findViewById(R.id.upload_file_size);
            c.a(view, "itemView.findViewById(R.id.upload_file_size)");
            this.sizeView = (TextView)view;
            view = itemView.findViewById(R.id.upload_file_tips);
            c.a(view, "itemView.findViewById(R.id.upload_file_tips)");
            this.tipsView = (TextView)view;
        }
    }
}
