/*
 * Lets the user paint strokes over a picture, and each stroke reveals a same-sized mosaic picture
 * under the finger. Each stroke keeps its path in picture pixels, together with the brush width it
 * started with. onDraw draws the picture and replays all strokes through the fitted matrix.
 * getMosaicBitmap replays the same strokes on a full-size copy with no matrix.
 * setMosaicBackgroundResource must run first; drawing and touches are ignored until it has.
 */
package com.ixvevio.studymedicine.image.edit.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手指涂抹打马赛克：每一笔把马赛克图按笔刷宽度画到原图上
 */
public class DrawMosaicView extends View {

    /**
     * Kept in drawing order, so later strokes draw over earlier ones.
     */
    private final List<MosaicStroke> strokes = new ArrayList<>();
    /**
     * One paint is shared by every stroke: stroke style, round caps and joins, and the mosaic
     * shader, with the width set for each stroke as it is drawn.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // picture pixels to view pixels
    private final Matrix matrix = new Matrix();
    private Bitmap background;
    private int brushWidth;

    public DrawMosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * 设置要涂抹的原图，之前的笔画清空
     */
    public void setMosaicBackgroundResource(String path) {
        background = BitmapFactory.decodeFile(path);
        // The old paths are in the old picture's coordinates, so they are dropped.
        strokes.clear();
        invalidate();
    }

    /**
     * 设置马赛克图，大小与原图相同，笔画处显示它
     */
    public void setMosaicResource(Bitmap mosaic) {
        // CLAMP repeats edge pixels beyond the mosaic's bounds; because the mosaic matches the
        // picture's size, each painted point shows the mosaic pixel at the same spot.
        paint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    /**
     * 笔刷宽度，以原图像素计
     */
    public void setMosaicBrushWidth(int width) {
        // Read only when a stroke starts, so a change affects later strokes but not earlier ones.
        brushWidth = width;
    }

    /**
     * 返回画上所有笔画后的图
     */
    public Bitmap getMosaicBitmap() {
        // A mutable ARGB_8888 copy at full picture size; the strokes need no matrix because their
        // paths are already in picture pixels.
        Bitmap result = background.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    private void drawStrokes(Canvas canvas) {
        for (MosaicStroke stroke : strokes) {
            paint.setStrokeWidth(stroke.strokeWidth);
            canvas.drawPath(stroke.path, paint);
        }
    }

    // the picture fitted in the middle of the view
    private void fitMatrix() {
        matrix.setRectToRect(new RectF(0, 0, background.getWidth(), background.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background == null) {
            return;
        }
        fitMatrix();
        canvas.save();
        // Concatenating the matrix lets the picture and the paths be drawn in picture pixels, and
        // it scales brush widths with the picture on screen.
        canvas.concat(matrix);
        canvas.drawBitmap(background, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (background == null) {
            return false;
        }
        // touch point in picture pixels
        fitMatrix();
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        inverse.mapPoints(point);
        // A press starts a new stroke with the current brush width, and a move extends the newest
        // stroke; any other action adds nothing but still redraws.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            MosaicStroke stroke = new MosaicStroke();
            stroke.path = new Path();
            stroke.path.moveTo(point[0], point[1]);
            stroke.strokeWidth = brushWidth;
            strokes.add(stroke);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            strokes.get(strokes.size() - 1).path.lineTo(point[0], point[1]);
        }
        invalidate();
        return true;
    }
}
