/*
 * Shows a row of attachment images. Glide loads each one from the display path that
 * AttachmentImages gives for its CaseAttachment, and a tap hands that same path to the listener
 * set with setListener. The list lives in the adapter and changes only through addAttachment,
 * removeAttachment and setAttachments, and each of these redraws the whole list after a change.
 */
package com.ixvevio.studymedicine.casehistory.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casesync.AttachmentImages
import com.ixvevio.studymedicine.model.CaseAttachment

class CaseAttachmentAdapter
    : RecyclerView.Adapter<CaseAttachmentAdapter.CaseAttachmentViewHolder>() {
    private var attachments: MutableList<CaseAttachment> = mutableListOf()
    private var selectedPosition = 0
    private var listener: ((String)->Unit)? = null

    inner class CaseAttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CaseAttachmentViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_list_image,
                parent, false)
        return CaseAttachmentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CaseAttachmentViewHolder, position: Int) {
        // The holder is stored on the view so the click handler reads its adapterPosition at click
        // time. The position captured at bind time can be stale once rows have been added or
        // removed.
        holder.imageView.setTag(R.id.image, holder)
        Glide.with(holder.imageView)
                .load(AttachmentImages.INSTANCE.getDisplayPath(attachments[position]))
                .apply(AttachmentImages.INSTANCE.createRequestOptions())
                .into(holder.imageView)
        holder.imageView.setOnClickListener { clicked ->
            val holder = clicked.getTag(R.id.image) as CaseAttachmentViewHolder
            val position = holder.adapterPosition
            if (listener != null) {
                listener!!(AttachmentImages.INSTANCE.getDisplayPath(attachments[position]))
            }
        }
    }

    fun setListener(listener: (String)->Unit) {
        this.listener = listener
    }

    fun addAttachment(item: CaseAttachment) {
        // Duplicates are judged by attachLocalPath only, so an item whose local path is already
        // listed is ignored and triggers no redraw.
        val index = attachments.indexOfFirst { it.attachLocalPath == item.attachLocalPath }
        if (index < 0) {
            attachments.add(item)
            notifyDataSetChanged()
        }
    }

    fun removeAttachment(path: String) {
        // Matches on either the remote URL or the local path, and removes only the first match.
        val item = attachments.firstOrNull { it.attachUrl == path || it.attachLocalPath == path }
        if (item != null) {
            attachments.remove(item)
            notifyDataSetChanged()
        }
    }

    fun setAttachments(attachments: List<CaseAttachment>) {
        this.attachments.clear()
        this.attachments.addAll(attachments)
        this.notifyDataSetChanged()
    }

    // Returns the adapter's own list, not a copy, so later add and remove calls show through it.
    fun getAttachments() : List<CaseAttachment> {
        return attachments
    }

    // Returns whether the value changed, so that callers refresh the rows only then.
    fun setSelectedPosition(position: Int): Boolean {
        val changed = selectedPosition != position
        selectedPosition = position
        return changed
    }
}
