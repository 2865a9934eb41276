/*
 * RecyclerView adapter for the pictures attached to an event being released. Each EventPic with an
 * empty local path is a placeholder row: it shows the empty view, and a tap on it goes through
 * PicClickListener to presenter.onAddPicClicked. A row with a path shows the image through Glide.
 * addPic rebuilds the list so that real pictures come first, then the new one, plus one trailing
 * placeholder while there is room. getItemCount caps the visible rows at maxCount. getPics returns
 * the current list, placeholders included.
 */
package com.ixvevio.studymedicine.home.events.release;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;
import com.ixvevio.studymedicine.model.EventPic;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;

public final class EventReleaseAdapter extends RecyclerView.Adapter {

    public static final Companion Companion = new Companion ( );
    /**
     * One shared listener for every placeholder row; it holds the same presenter passed to the
     * constructor.
     */
    private final View.OnClickListener clickListener;
    private EventReleaseContract.Presenter presenter;
    private ArrayList<EventPic> pics;
    /**
     * Limit on visible rows, used by both getItemCount and the placeholder rule in addPic.
     */
    private final int maxCount = 1;

    public EventReleaseAdapter ( @NotNull ArrayList<EventPic> dataList, @NotNull EventReleaseContract.Presenter presenter ) {
        this.pics = dataList;
        this.presenter = presenter;
        this.clickListener = new PicClickListener ( presenter );
    }

    @Override
    public int getItemCount () {
        // With maxCount 1, a list [pic, placeholder] shows only the pic, and [placeholder] shows
        // only the placeholder.
        return pics.size ( ) > maxCount ? maxCount : pics.size ( );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( ViewGroup parent, int position) {
        // RecyclerView passes a view type here, not an adapter position; createHolder inflates the
        // same layout whatever it is.
        return createHolder ( parent, position );
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        final Companion.PicViewHolder vh = ( Companion.PicViewHolder ) holder;
        bindPicItem(vh, position);
    }

    public void bindPicItem ( @NotNull final Companion.PicViewHolder holder, int position) {
        EventPic pic = pics.get ( position );
        // Both branches set the visibility of both views because holders are recycled; a holder
        // last used for a picture may be bound to a placeholder next.
        if ( TextUtils.isEmpty ( pic.getLocalPath ( ) ) ) {
            holder.getPicView ( ).setVisibility ( View.GONE );
            holder.getEmptyView ( ).setVisibility ( View.VISIBLE );
            holder.getEmptyView ( ).setOnClickListener ( clickListener );
        } else {
            holder.getEmptyView ( ).setVisibility ( View.GONE );
            holder.getPicView ( ).setVisibility ( View.VISIBLE );
            // Loads from the local file path using the request options shared with the rest of the
            // attachment screens.
            Glide.with ( ( View ) holder.getPicView ( ) ).load ( pic.getLocalPath ( ) ).apply ( AttachmentImages.INSTANCE.createRequestOptions () ).into ( holder.getPicView ( ) );
        }
    }

    public void addPic ( @NotNull EventPic pic) {
        // Drop the empty placeholder entries before appending the new picture
        Collection<EventPic> kept = new ArrayList<>( );
        for ( EventPic eventPic : pics ) {
            if ( !TextUtils.isEmpty ( eventPic.getLocalPath () ) ) {
                kept.add ( eventPic );
            }
        }
        // The cast holds because kept was built as an ArrayList. pics now points to a new list, so
        // the list given to the constructor, or one returned earlier by getPics, no longer follows
        // later changes.
        pics = ( ArrayList<EventPic> ) kept;
        pics.add ( pic );
        // Trace with maxCount 1: from [placeholder], kept is [], then [p], size 1 ≤ 1 adds a
        // placeholder, giving [p, placeholder]; a second addPic(q) gives [p, q] with no
        // placeholder.
        if ( pics.size () <= maxCount ) {
            pics.add ( new EventPic ( ) );
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates events_release_pic_item without attaching it to parent, as RecyclerView requires.
     */
    public Companion.PicViewHolder createHolder( @NotNull ViewGroup parent, int position) {
        final View view = LayoutInflater.from ( parent.getContext ( ) ).inflate ( R.layout.events_release_pic_item, parent, false );
        return new Companion.PicViewHolder( view );
    }

    @NotNull
    public final ArrayList<EventPic> getPics () {
        return pics;
    }

    public static final class Companion {
        private Companion () {

        }

        public static final class PicViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout emptyView;
            private ImageView picView;

            /**
             * Both ids must exist in events_release_pic_item; bindPicItem uses the two views
             * without null checks.
             */
            public PicViewHolder ( @NotNull View itemView) {
                super ( itemView );
                emptyView = ( RelativeLayout ) itemView.findViewById ( R.id.event_release_pic_empty );
                picView = ( ImageView ) itemView.findViewById ( R.id.event_release_pic );
            }


            @NotNull
            public final RelativeLayout getEmptyView () {
                return emptyView;
            }

            @NotNull
            public final ImageView getPicView () {
                return picView;
            }

        }
    }
}
