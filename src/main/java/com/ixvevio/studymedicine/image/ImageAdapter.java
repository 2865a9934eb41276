/*
 * Backs a RecyclerView list of albums: the adapter keeps an in-memory album list that callers
 * extend with addAlbums, inflates one row per album, and fills each row with the album's name, its
 * image count and a Glide-loaded cover. Each row's click is passed to the registered
 * OnAlbumClickListener with the album at the row's current adapter position.
 */
package com.ixvevio.studymedicine.image;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.casesync.AttachmentImages;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private OnAlbumClickListener listener;
    /**
     * Grows only through addAlbums; getItemCount and every bind read it directly, and getAlbums
     * returns this same list rather than a copy.
     */
    private List<Album> albums;
    private int columns;


    public ImageAdapter(int columns) {

        this.columns = columns;
        this.albums = new ArrayList<>();
    }

    public final List<Album> getAlbums() {
        return this.albums;
    }

    public final void addAlbums(List<Album> list) {
        this.albums.addAll(list);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }
    public final void setListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_list_album_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // The label is the name followed by the image count, so an album named Skin holding 3
        // images reads "Skin (3)".
        holder.getAlbumName().setText(this.albums.get(position).getName() + " (" + this.albums.get(position).getImageList().size() + ")");
        holder.getAlbumImage().setTag(R.id.image, holder);
        // The cover is the album's getImage value, loaded with the request options that
        // AttachmentImages supplies.
        Glide.with(holder.getAlbumImage()).load(this.albums.get(position).getImage()).apply(AttachmentImages.INSTANCE.createRequestOptions()).into(holder.getAlbumImage());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Read into a local so the null check and the call see the same reference; clicks
                // are ignored while no listener is set.
                OnAlbumClickListener listener = ImageAdapter.this.listener;
                if (listener != null) {
                    // The position is looked up at click time, not captured at bind time, so the
                    // album matches where the row sits now.
                    listener.onAlbumClick((ImageAdapter.this.getAlbums().get(holder.getAdapterPosition())));
                }
            }

        });
    }

    public interface OnAlbumClickListener {

        void onAlbumClick(Album album);
    }


    public final class ImageHolder extends RecyclerView.ViewHolder {


        private final ImageView albumImage;
        private final TextView albumName;

        public final ImageView getAlbumImage() {
            return this.albumImage;
        }

        public final TextView getAlbumName() {
            return this.albumName;
        }

        public ImageHolder(View view) {
            super(view);
            View albumImageView = view.findViewById(R.id.album_image);

            //initializing the imageview
            this.albumImage = (ImageView) albumImageView;
            View albumNameView = view.findViewById(R.id.album_name);

            //initializing the textview
            this.albumName = (TextView) albumNameView;
        }
    }
}
