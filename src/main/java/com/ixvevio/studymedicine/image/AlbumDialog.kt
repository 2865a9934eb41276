/*
 * Shows albums as a bottom-sheet list with dividers. Tapping an album reports it to the registered
 * listener and closes the sheet. The init block creates one ImageAdapter. setItems later puts new
 * data into that same adapter, so it relies on recyclerView.adapter still being an ImageAdapter.
 * The click callback reads the listener field only when a click happens, so a listener set after
 * construction is still used.
 */
package com.ixvevio.studymedicine.image

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ixvevio.studymedicine.R

class AlbumDialog(context: Context) : BottomSheetDialog(context) {

    private val items = ArrayList<Album>()
    private lateinit var recyclerView: RecyclerView
    private var listener: ImageSelectListener? = null

    init {
        setContentView(R.layout.dialog_album_list)

        // The layout must contain this id, otherwise the !! makes construction throw.
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)!!
        recyclerView.layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        val itemDecoration = DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
        itemDecoration.setDrawable(context.resources.getDrawable(R.drawable.recycler_view_divider))
        recyclerView.addItemDecoration(itemDecoration)

        val adapter = ImageAdapter(0)
        adapter.setListener(object : ImageAdapter.OnAlbumClickListener {
            override fun onAlbumClick(album: Album) {
                // If no listener is set, a tap only dismisses the sheet.
                listener?.onImageSelected(album)
                dismiss()
            }
        })
        recyclerView.adapter = adapter
    }

    fun setListener(listener: ImageSelectListener) {
        this.listener = listener
    }

    /**
     * items keeps its own copy of the list. The same list also replaces the adapter's albums
     * through addAlbums, and then the whole view is redrawn.
     */
    fun setItems(list: List<Album>) {
        this.items.clear()
        this.items.addAll(list)

        val adapter: ImageAdapter = recyclerView.adapter as ImageAdapter
        // Clearing first stops addAlbums from appending to the old albums. An empty list leaves an
        // empty sheet.
        adapter.albums.clear()
        adapter.addAlbums(list)
        adapter.notifyDataSetChanged()
    }

    interface ImageSelectListener {
        fun onImageSelected(album: Album)
    }

}
