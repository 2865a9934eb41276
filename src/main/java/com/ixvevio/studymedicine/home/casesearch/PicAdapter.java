/*
 * Lists a case's image attachments in a RecyclerView, one image per item, loaded with Glide. The
 * constructor copies the given list into its own, so later changes to the caller's list do not
 * alter the items, and a null list throws at addAll. Each bound image carries its url or local
 * path as a tag and shares one click listener set through setImageClickListener, so a handler can
 * read the tag from the clicked view.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.CaseAttachment;
import com.ixvevio.studymedicine.casesync.AttachmentImages;

import java.util.ArrayList;

public final class PicAdapter extends RecyclerView.Adapter {

  public PicAdapter(ArrayList<CaseAttachment> dataList) {
    super();
    this.dataList = new ArrayList();
    this.dataList.addAll(dataList);
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPicHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createPicHolder makes every holder.
    bindPic((PicHolders.PicViewHolder) holder, position);
  }

  /**
   * Applies to rows bound afterwards; rows already on screen keep the listener they were bound
   * with until rebound.
   */
  public final void setImageClickListener(View.OnClickListener imageClick) {
    imageClickListener = imageClick;
  }

  public void bindPic(PicHolders.PicViewHolder holder, int position) {
    CaseAttachment attachment = dataList.get(position);
    Glide
      .with((View) holder.getImageView())
      .load(AttachmentImages.INSTANCE.getDisplayPath(attachment))
      .apply(AttachmentImages.INSTANCE.createRequestOptions())
      .into(holder.getImageView());
    // the tag carries the remote url, or the local path when there is none
    holder.getImageView().setTag(!TextUtils.isEmpty(attachment.getAttachUrl()) ? attachment.getAttachUrl() : attachment.getAttachLocalPath());
    holder.getImageView().setOnClickListener(imageClickListener);
  }

  public PicHolders.PicViewHolder createPicHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.case_patient_pic_item, parent, false);
    return new PicHolders.PicViewHolder(view);
  }

  private ArrayList<CaseAttachment> dataList;

  private View.OnClickListener imageClickListener;
  /**
   * Shared instance of the holder namespace; PicHolders has no members besides the nested holder
   * class.
   */
  public static final PicHolders Companion = new PicHolders();

  public static final class PicHolders {

    public static final class PicViewHolder extends RecyclerView.ViewHolder {

      public final ImageView getImageView() {
        return imageView;
      }
      public PicViewHolder(View itemView) {
        super(itemView);
        // The image view is looked up once per holder, so each bind reuses it.
        View view = itemView.findViewById(R.id.case_patient_pic);
        imageView = (ImageView) view;
      }
      private ImageView imageView;

    }
    private PicHolders() {
    }
  }
}
