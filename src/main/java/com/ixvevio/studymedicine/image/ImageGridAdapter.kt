/*
 * Keeps its own list of image strings, loads each into a cell through Glide with the shared
 * request options, and sets every cell's size on bind. Callers fill the list with setImages and
 * must notify the adapter themselves. They can then set a click listener, which gets the string
 * behind the clicked cell.
 */
package com.ixvevio.studymedicine.image

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casesync.AttachmentImages

/**
 * Shows image strings as square cells of imageSize by imageSize pixels. A click reports the string
 * behind the tapped cell.
 */
class ImageGridAdapter(private val imageSize: Int) : RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder>() {

    private val images = ArrayList<String>()
    private var clickListener: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Set on every bind, so recycled cells take imageSize whatever size the item layout gives
        // them.
        holder.imageView.layoutParams.height = imageSize
        holder.imageView.layoutParams.width = imageSize
        // The holder is stored on the view so the click handler can read it back from the tag when
        // clicked.
        holder.imageView.setTag(R.id.image, holder)
        Glide.with(holder.imageView)
                .load(images[position])
                .apply(AttachmentImages.INSTANCE.createRequestOptions())
                .into(holder.imageView)

        holder.imageView.setOnClickListener {
            // The listener gets images at the index taken from the holder, not the position
            // captured at bind time.
            val clickedHolder = it.getTag(R.id.image) as ImageViewHolder
            val position = clickedHolder.adapterPosition
            clickListener?.invoke(images[position])
        }
    }

    /**
     * Replaces the contents without notifying the adapter.
     */
    fun setImages(images: List<String>) {
        // Copies the elements, so later changes to the passed list do not show here. The caller
        // must call a notify method, or RecyclerView keeps showing the old cells.
        this.images.clear()
        this.images.addAll(images)
    }

    fun setOnImageClickListener(listener: (String) -> Unit) {
        // Holds one listener; a later call replaces the earlier one, and until one is set, clicks
        // do nothing.
        this.clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_list_image, parent, false)
        return ImageViewHolder(view)
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.image)
    }
}
