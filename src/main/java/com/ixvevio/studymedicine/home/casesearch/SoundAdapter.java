/*
 * Lists a case's sound attachments in a RecyclerView, and each row shows its duration text. The
 * constructor copies the given list, so later changes to the caller's list do not reach the rows.
 * The whole row is the click target: it carries its CaseAttachment as a tag, and every row shares
 * the listener set through setSoundClickListener, so one handler tells rows apart by the tag.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.model.CaseAttachment;

import java.util.ArrayList;

public final class SoundAdapter extends RecyclerView.Adapter {

  public SoundAdapter(ArrayList<CaseAttachment> dataList) {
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
    return createSoundHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createSoundHolder makes every holder.
    bindSound((SoundHolders.SoundViewHolder) holder, position);
  }

  public final void setSoundClickListener(View.OnClickListener soundClick) {
    // Rows bound earlier keep their old listener until they are bound again.
    clickListener = soundClick;
  }

  public void bindSound(SoundHolders.SoundViewHolder holder, int position) {
    CaseAttachment attachment = dataList.get(position);
    holder.getDurationView().setText(attachment.getDurationTime());
    holder.itemView.setTag(attachment);
    holder.itemView.setOnClickListener(clickListener);
  }

  public SoundHolders.SoundViewHolder createSoundHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.case_patient_sound_item, parent, false);
    return new SoundHolders.SoundViewHolder(view);
  }

  private ArrayList<CaseAttachment> dataList;

  private View.OnClickListener clickListener;
  /**
   * Shared instance of the holder namespace, which has only a private constructor.
   */
  public static final SoundHolders Companion = new SoundHolders();

  public static final class SoundHolders {

    public static final class SoundViewHolder extends RecyclerView.ViewHolder {

      public final TextView getDurationView() {
        return durationView;
      }
      public SoundViewHolder(View itemView) {
        super(itemView);
        View view = itemView.findViewById(R.id.patient_sound);
        durationView = (TextView) view;
      }
      private TextView durationView;

    }
    private SoundHolders() {
    }
  }
}
