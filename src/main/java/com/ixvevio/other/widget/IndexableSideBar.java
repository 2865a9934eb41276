/*
 * Draws 27 equal rows, one for each entry of LETTERS, with the touched row in blue and the others
 * in gray. dispatchTouchEvent maps each touch's y to a row. Only a change of row is passed to the
 * listener and the TextView. Lifting the finger or cancelling the gesture clears the choice.
 * Because dispatchTouchEvent handles every event without calling super, onTouchEvent and any
 * OnTouchListener on this view never run.
 */
package com.ixvevio.other.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z and "#" index. Touching a letter reports it to the listener and shows it in the
 * given TextView until the finger lifts.
 */
public class IndexableSideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no row is chosen. It lies outside 0–26, so the first touch always counts as a
     * change.
     */
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexableSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / LETTERS.length;
        // The text is 70% of a row's height: a 270 px bar has 10 px rows and 7 px text.
        paint.setTextSize(rowHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.GRAY);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            // The baseline sits a fifth of a row above the row's bottom, so row 0 of a 10 px bar
            // draws at y = 8.
            canvas.drawText(LETTERS[i], x, rowHeight * (i + 1) - rowHeight * 0.2f, paint);
        }
    }

    /**
     * The letter is the one whose row holds the touch: on a 270 px bar, y = 125 is row 12, "M".
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
            invalidate();
            // The up event is consumed even when no letter was chosen.
            return true;
        }
        // The cast truncates toward zero, so a touch slightly above the bar (y = -5 on 270 px
        // gives -0.5) lands on row 0, "A". A y at or beyond the height gives 27 or more and is
        // ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A touch outside the rows keeps the last chosen letter showing.
        if (index != chosen && index >= 0 && index < LETTERS.length) {
            chosen = index;
            if (listener != null) {
                listener.onLetterChanged(LETTERS[index]);
            }
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
