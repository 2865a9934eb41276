/*
 * Binds a list of Event items to list rows, each row showing an icon, a title and a publication
 * time. getView inflates a row only when no recycled view is offered. It keeps the row's three
 * child views in a ViewHolder stored as the row's tag, and reuses that holder when a row is
 * recycled. addEvents appends to the list passed to the constructor and then asks the list to
 * redraw.
 */
package com.ixvevio.studymedicine.home.events.type

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixvevio.studymedicine.R
import com.ixvevio.studymedicine.casesync.AttachmentImages
import com.ixvevio.studymedicine.model.Event

class EventsListAdapter(private val context: Context, dataList: ArrayList<Event>) : BaseAdapter() {

    /**
     * Holds the caller's list itself rather than a copy, so addEvents also grows the list the
     * caller passed in.
     */
    private val events = dataList

    fun addEvents(data: ArrayList<Event>) {
        events.addAll(data)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = events.size

    override fun getItem(position: Int): Any = events[position]

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long = 0

    /**
     * These fields are overwritten on each getView call and only carry the current row between the
     * steps of that call.
     */
    lateinit var holder: ViewHolder
    lateinit var event: Event

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = null
        if (convertView == null) {
            holder = ViewHolder()
            view = LayoutInflater.from(context).inflate(R.layout.events_list_item, null)
            holder.eventPic = view.findViewById(R.id.event_pic)
            holder.eventName = view.findViewById(R.id.event_name)
            holder.eventTime = view.findViewById(R.id.event_time)
            // The tag lets a recycled convertView give its holder back without repeating the
            // findViewById lookups.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        event = getItem(position) as Event
        holder.eventName.text = event.title
        holder.eventTime.text = event.publicationTime

        // load image
        if (!TextUtils.isEmpty(event.icon)) {
            Glide.with(holder.eventPic)
                .load(event.icon)
                .apply(AttachmentImages.INSTANCE.createRequestOptions())
                .into(holder.eventPic)
        } else {
            // A recycled row may still show, or still be loading, the previous event's icon.
            Glide.with(holder.eventPic).clear(holder.eventPic)
            holder.eventPic.setImageDrawable(null)
        }

        return view
    }

    /**
     * Holds a row's three child views, which are set once when the row is first inflated.
     */
    class ViewHolder {
        lateinit var eventPic: ImageView
        lateinit var eventName: TextView
        lateinit var eventTime: TextView
    }


}
