/*
 * Dialog with cancel on the left and confirm on the right: the constructor inflates the layout and
 * locates contentLayout, and build binds the stored texts, colors and listeners, sizes the window,
 * then shows it. Because build shows the dialog, setMessage and setSimpleContent also show it.
 */
package com.ixvevio.other.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import com.ixvevio.other.R;

/**
 * 描述：常用场景 左取消 右确定
 */
public class TwoButtonDialog extends BaseDialog {
    public TwoButtonDialog(Context context) {
        super(context);
        setContentView(inflateContent(R.layout.common_two_btn_dialog));
        contentLayout = (RelativeLayout) findContentViewById(R.id.common_dialog_content_layout);
    }

    @Override
    public BaseDialog build() {
        applyDefaultSize();
        findContentViewById(R.id.common_dialog_line1).setBackgroundColor(lineColor);
        // cancelable governs both the back key and touches outside the window.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        findContentViewById(R.id.common_dialog_line2).setBackgroundColor(lineColor);
        Button leftBtn = (Button) findContentViewById(R.id.common_dialog_btn_cancel);
        leftBtn.setText(cancelText);
        leftBtn.setTextColor(cancelTextColor);
        leftBtn.setTextSize(textSize);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel always dismisses first, then runs cancelListener if one is set.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            }
        });
        Button rightBtn = (Button) findContentViewById(R.id.common_dialog_btn_confirm);
        rightBtn.setText(confirmText);
        rightBtn.setTextColor(confirmTextColor);
        rightBtn.setTextSize(textSize);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With dismissOnConfirm false the dialog stays open unless the confirm listener
                // closes it.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (confirmListener != null) {
                    confirmListener.onClick();
                }
            }
        });
        show();
        return this;
    }
}
