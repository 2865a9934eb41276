/*
 * Base for custom dialogs that keep display settings in fields and apply them only when a
 * subclass's build runs. A subclass inflates its root layout through inflateContent, sets
 * contentLayout, and implements build to bind text, colors and listeners to its views;
 * applyDefaultSize and applySize then size the window. Setters return this so calls can be
 * chained, and they must come before build, since build reads the fields.
 */
package com.ixvevio.other.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ixvevio.common.util.DensityUtil;
import com.ixvevio.other.R;

/**
 * 弹窗的基类
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Root view from inflateContent; findContentViewById searches it, so it must be set before any
     * lookup.
     */
    private ViewGroup contentView;

    /**
     * 弹窗的各个定义参数
     */
    protected int width = DIALOG_WIDTH_DEFAULT;
    protected int height = DIALOG_HEIGHT_DEFAULT;
    protected boolean cancelable = true;

    protected String cancelText;
    protected String confirmText;
    protected int cancelTextColor;
    protected int confirmTextColor;
    protected int textSize;
    protected int lineColor;

    protected RelativeLayout contentLayout;

    protected ButtonClickListener cancelListener;
    protected ButtonClickListener confirmListener;

    //动作执行完后  是否自动取消dialog
    protected boolean dismissOnConfirm = true;

    final static int DIALOG_WIDTH_DEFAULT = 258;
    final static int DIALOG_HEIGHT_DEFAULT = ViewGroup.LayoutParams.WRAP_CONTENT;


    /**
     * Button texts and colors start from resources; textSize 14 is in sp, as TextView.setTextSize
     * reads it.
     */
    public BaseDialog(Context context) {
        super(context, R.style.customDialog);
        cancelText = context.getString(R.string.cancel);
        confirmText = context.getString(R.string.confirm);
        cancelTextColor = context.getResources().getColor(R.color.common_dialog_text);
        confirmTextColor = context.getResources().getColor(R.color.common_dialog_text);
        textSize = 14;
        lineColor = context.getResources().getColor(R.color.common_dialog_line);
    }


    public BaseDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public BaseDialog setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        return this;
    }

    public BaseDialog setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
        return this;
    }

    /**
     * 设置默认message内容
     * @param message
     */
    public BaseDialog setMessage(String message){
        // Uses the default size 14 and the common text color; like setSimpleContent, it ends in
        // build, so whatever build does happens here too.
        return setSimpleContent(DEFAULT_TEXT_SIZE, R.color.common_dialog_text, message);  //设置默认的颜色
    }

    /**
     * 设置简单的内容布局
     * @param textSize
     * @param textColor
     * @param message
     */
    public BaseDialog setSimpleContent(int textSize, int textColor, String message) {
        // Inflates into contentLayout, which the subclass must have set; calling this again
        // appends a second copy of the message layout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_dialog_simple_content, contentLayout);
        TextView msgText = (TextView) findContentViewById(R.id.common_dialog_content_msg);
        msgText.setText(message);
        msgText.setTextSize(textSize);
        // textColor is a color resource id resolved here, unlike setCancelTextColor, which takes a
        // color value.
        msgText.setTextColor(getContext().getResources().getColor(textColor));
        return build();
    }

    /**
     * message字体大小
     */
    protected static final int DEFAULT_TEXT_SIZE = 14;

    /**
     * 支持给Dialog添加一个内容view
     *
     * @param contentView
     */
    public BaseDialog addContent(View contentView) {
        // A view already attached to a parent is skipped silently, since adding it would throw;
        // nothing is rebuilt or shown here.
        if (contentView.getParent() == null) {
            contentLayout.addView(contentView);
        }
        return this;
    }

    public BaseDialog setDismissOnConfirm(boolean dismissOnConfirm) {
        this.dismissOnConfirm = dismissOnConfirm;
        return this;
    }

    public BaseDialog setCancelListener(ButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public BaseDialog setConfirmListener(ButtonClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * 初始化弹窗的布局
     *
     * @param layout
     */
    protected ViewGroup inflateContent(int layout) {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, null);
        return contentView;
    }

    protected View findContentViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * 初始化弹窗的尺寸
     */
    protected void applyDefaultSize() {
        // WRAP_CONTENT passes through unchanged; any other value counts as dp, so the default
        // width 258 becomes DensityUtil.dp2px(context, 258) pixels.
        int dialogWidth = width == DIALOG_HEIGHT_DEFAULT ?
                DIALOG_HEIGHT_DEFAULT : DensityUtil.dp2px(getContext(), width);
        int dialogHeight = height == DIALOG_HEIGHT_DEFAULT ?
                DIALOG_HEIGHT_DEFAULT : DensityUtil.dp2px(getContext(), height);
        applySize(dialogWidth, dialogHeight);
    }

    protected void applySize(int width, int height) {
        // Writes the size into the window's layout params and sets them back so the window applies
        // the change.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        this.getWindow().setAttributes(params);
    }

    public interface ButtonClickListener {
        void onClick();
    }

    /**
     * Subclasses apply the stored fields to their views here and return this dialog.
     */
    public abstract BaseDialog build();
}
