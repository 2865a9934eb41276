/*
 * A full-width drop-down popup that offers descending and ascending order, worded for doctor or
 * time order by the doctorOrder flag. The constructor stores its arguments before building the
 * view, so initView reads fields that are already set. Tapping either option dismisses the popup
 * and then calls the matching listener method.
 */
package com.ixvevio.studymedicine.home.casesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;

public final class OrderPopup extends PopupWindow {
  private Context context;
  private boolean doctorOrder;
  private OrderListener clickListener;

  public final OrderListener getClickListener() {
    return clickListener;
  }

  public final void initView() {
    // Inflated with no parent, so the width and height set below decide the popup's size.
    View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_choose_order, null);
    View view = contentView.findViewById(R.id.dialog_choose_order_desc);
    TextView descText = (TextView)view;
    view = contentView.findViewById(R.id.dialog_choose_order_asc);
    TextView ascText = (TextView)view;
    descText.setText(doctorOrder ? R.string.case_search_doctor_desc : R.string.case_search_time_desc);
    ascText.setText(doctorOrder ? R.string.case_search_doctor_asc : R.string.case_search_time_asc);
    descText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dismiss();
        getClickListener().onDescClick();
      }
    });
    ascText.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        dismiss();
        getClickListener().onAscClick();
      }
    });
    this.setContentView(contentView);
    // Full width, and height fitted to the content.
    this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    this.setBackgroundDrawable(context.getDrawable(R.color.color_999999));
    // Focusable, so the popup receives key events such as back while it is shown.
    this.setFocusable(true);
  }

  public interface OrderListener {
    void onDescClick();

    void onAscClick();
  }

  public OrderPopup(Context context, boolean doctorOrder, OrderListener clickListener) {
    super();
    this.context = context;
    this.doctorOrder = doctorOrder;
    this.clickListener = clickListener;
    this.initView();
  }
}
