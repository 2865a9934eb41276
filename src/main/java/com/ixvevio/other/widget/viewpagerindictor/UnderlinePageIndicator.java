/*
 * Listens to a ViewPager and draws one filled bar, as wide as the view divided by the page count.
 * The bar sits at currentPage + positionOffset, so it slides smoothly between slots.
 * onPageScrolled supplies both values while the pager moves, and onPageSelected and setCurrentItem
 * reset the offset to 0. With fades on, the bar's alpha is 0 at rest and 255 while scrolling, and
 * it returns to 0 when the pager goes idle.
 */
package com.ixvevio.other.widget.viewpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the selected page's title: it follows the pager's scrolling, one slot per page, and
 * tells the ChangeTitleListener which page is selected.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ChangeTitleListener changeTitleListener;
    private boolean fades = true;
    private int currentPage;
    private float positionOffset;

    public interface ChangeTitleListener {
        void onTitleChanged(int position);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Listeners are added, not replaced, on the pager that is passed in.
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setChangeTitleListener(ChangeTitleListener listener) {
        this.changeTitleListener = listener;
    }

    /**
     * When fading, the line shows only while the pager moves.
     */
    public void setFades(boolean fades) {
        this.fades = fades;
        paint.setAlpha(fades ? 0 : 0xFF);
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        // Paint.setColor also takes the color's alpha, so the fade alpha has to be set again after
        // it.
        paint.setAlpha(fades ? 0 : 0xFF);
        invalidate();
    }

    public void setCurrentItem(int item) {
        // setViewPager must have run first, or this throws NullPointerException.
        viewPager.setCurrentItem(item);
        currentPage = item;
        positionOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without pages, which also keeps the page count out of a division by
        // zero.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        // Example: 300 px wide, no padding and 3 pages give 100 px slots; page 1 scrolled halfway
        // (offset 0.5) draws from 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
        float left = getPaddingLeft() + pageWidth * (currentPage + positionOffset);
        // The bar fills the padded height, so the view's height sets how thick the line is.
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page, and the offset is the fraction toward the next
        // one, from 0 up to below 1.
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            paint.setAlpha(0xFF);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        positionOffset = 0;
        invalidate();
        if (changeTitleListener != null) {
            changeTitleListener.onTitleChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state hides the bar; dragging or settling keeps it visible.
        if (fades && state == ViewPager.SCROLL_STATE_IDLE) {
            paint.setAlpha(0);
            invalidate();
        }
    }
}
