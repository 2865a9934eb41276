/*
 * Shows a picture fitted and centered in the view, draws a movable crop window over it, and cuts
 * that window out on request. The window is kept in picture pixels in crop. Before each draw and
 * each touch, fitMatrix rebuilds the picture-to-view matrix from the current sizes. onDraw uses
 * that matrix to map the window to the screen, and onTouchEvent uses its inverse to map touches
 * back into picture pixels. A press picks a corner or the interior through findTarget, and later
 * moves feed deltas to drag, which keeps the window inside the picture. setImageBitmap must run
 * before drawing, touching or cropping does anything.
 */
package com.ixvevio.studymedicine.image.edit.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪图片：显示图片和裁剪框，拖动四个角改变大小，拖动框内移动裁剪框
 */
public class CropImageView extends View {

    // guidelines: 0 never, 1 while touching, 2 always
    private static final int GUIDELINES_ON_TOUCH = 1;
    /**
     * onDraw compares against only these two modes, so any other value, such as 0, shows no
     * guidelines.
     */
    private static final int GUIDELINES_ON = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // the crop window, in picture pixels
    private final RectF crop = new RectF();
    // picture pixels to view pixels
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private Bitmap cornerBitmap;
    /**
     * By default the guidelines appear only while a drag is in progress.
     */
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean fixedAspectRatio;
    // 0-3: corner being dragged (left-top, right-top, right-bottom, left-bottom), 4: whole window, -1: none
    private int dragging = -1;
    /**
     * The last touch position in picture pixels, so each move applies only the change since the
     * previous event.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置图片，裁剪框放在图片四边向内 10% 处
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // For a 1000x500 picture this gives (100, 50, 900, 450); with a fixed ratio the shorter
        // side, 400, wins and the window becomes (100, 50, 500, 450).
        crop.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        if (fixedAspectRatio) {
            float side = Math.min(crop.width(), crop.height());
            crop.right = crop.left + side;
            crop.bottom = crop.top + side;
        }
        invalidate();
    }

    public void setCropOverlayCornerBitmap(Bitmap cornerBitmap) {
        this.cornerBitmap = cornerBitmap;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * 为 true 时裁剪框保持正方形
     */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        // Takes effect at the next setImageBitmap and on later corner drags; the current window is
        // not reshaped here.
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /**
     * 返回裁剪框内的图
     */
    public Bitmap getCroppedImage() {
        // Edges are rounded to whole pixels and each side is at least 1, e.g. a window (10.4,
        // 20.6, 10.6, 21) gives x 10, y 21 and size 1x1.
        return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
    }

    // the picture fitted in the middle of the view
    private void fitMatrix() {
        // CENTER scales by the smaller of the two ratios and centers the result, e.g. a 1000x500
        // picture in a 1000x1000 view keeps scale 1 and sits 250 pixels down.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Rebuilt on every draw, so the matrix always follows the current view size.
        fitMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF();
        matrix.mapRect(image);
        matrix.mapRect(window, crop);
        // dim the picture outside the window
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands cover the picture outside the window: full-width strips above and below it,
        // then left and right strips only as tall as the window, so no area is darkened twice.
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(window, paint);
        // Lines at one and two thirds of the window's width and height split it into a
        // three-by-three grid.
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && dragging >= 0)) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
        if (cornerBitmap != null) {
            // The corners are listed in the same order as the dragging indices, and each corner
            // bitmap is centered on its corner point.
            float[] corners = {window.left, window.top, window.right, window.top, window.right, window.bottom, window.left, window.bottom};
            for (int i = 0; i < corners.length; i += 2) {
                canvas.drawBitmap(cornerBitmap, corners[i] - cornerBitmap.getWidth() / 2f, corners[i + 1] - cornerBitmap.getHeight() / 2f, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // touch point in picture pixels
        fitMatrix();
        // The inverse matrix maps view coordinates into picture pixels, so hit tests and deltas
        // compare directly against crop.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The 24 dp radius becomes view pixels and then picture pixels; with density 2 and
                // the picture shown at half size, that is 48 view pixels or 96 picture pixels.
                dragging = findTarget(x, y, inverse.mapRadius(24 * getResources().getDisplayMetrics().density));
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with nothing picked changes nothing, because drag returns when dragging
                // is negative.
                drag(x - lastX, y - lastY);
                break;
            default:
                // Up, cancel and any other action end the drag, which also hides touch-only
                // guidelines at the next draw.
                dragging = -1;
        }
        // Stored on every event, including the press, so the first move measures from the press
        // point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /**
     * Corners are tested first, each with a square hit area reaching radius on every side, so a
     * corner wins over moving the window; a point outside them and outside the window returns -1.
     */
    private int findTarget(float x, float y, float radius) {
        float[] corners = {crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - corners[2 * i]) <= radius && Math.abs(y - corners[2 * i + 1]) <= radius) {
                return i;
            }
        }
        return crop.contains(x, y) ? 4 : -1;
    }

    private void drag(float dx, float dy) {
        // The smallest allowed side of the window is a tenth of the picture's shorter side, e.g.
        // 50 for a 1000x500 picture.
        float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
        if (dragging == 4) {
            // The offset is clamped so no edge leaves the picture: with left 100 and right 900 on
            // a 1000-wide picture, dx -150 becomes -100 and dx 150 becomes 100.
            dx = Math.max(-crop.left, Math.min(dx, bitmap.getWidth() - crop.right));
            dy = Math.max(-crop.top, Math.min(dy, bitmap.getHeight() - crop.bottom));
            crop.offset(dx, dy);
            return;
        }
        if (dragging < 0) {
            return;
        }
        // Corners 0 and 3 move the left edge and corners 0 and 1 move the top edge; the other
        // corners move the right and bottom edges.
        boolean left = dragging == 0 || dragging == 3;
        boolean top = dragging == 0 || dragging == 1;
        if (left) {
            // Each moved edge stays within the picture and at least min away from the opposite
            // edge.
            crop.left = Math.max(0, Math.min(crop.left + dx, crop.right - min));
        } else {
            crop.right = Math.min(bitmap.getWidth(), Math.max(crop.right + dx, crop.left + min));
        }
        // The finger's vertical movement is replaced so the window's height equals its new width;
        // with top 50, bottom 450 and width 300, a top corner gets dy 100 and top becomes 150.
        if (fixedAspectRatio) {
            // the dragged corner follows the width; the window stays square
            dy = (top ? crop.bottom - crop.width() - crop.top : crop.top + crop.width() - crop.bottom);
        }
        if (top) {
            crop.top = Math.max(0, Math.min(crop.top + dy, crop.bottom - min));
        } else {
            crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.bottom + dy, crop.top + min));
        }
    }
}
