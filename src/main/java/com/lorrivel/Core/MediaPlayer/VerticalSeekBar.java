/*
 * Turns a standard SeekBar upright so its value grows from bottom to top. Measuring and sizing
 * swap width and height, drawing rotates the canvas a quarter turn, and touches map their vertical
 * position to progress.
 */
package com.lorrivel.Core.MediaPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas c) {
        // Rotating by -90 degrees sends the track's x axis upward; translating by -getHeight()
        // along that rotated axis brings the track back inside the view's bounds.
        c.rotate(-90);
        c.translate(-getHeight(),0);

        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the swapped onSizeChanged makes the superclass place the thumb for the new
        // progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // The top of the view gives max and the bottom gives 0: with max 100 and height
                // 400, a touch at y 100 gives 100 - 25 = 75.
                setProgress(getMax() - (int) (getMax() * event.getY()/getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_MOVE:
                setProgress(getMax() - (int) (getMax() * event.getY()/getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                setProgress(getMax() - (int)(getMax() * event.getY()/getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            // A cancelled gesture keeps whatever progress the last move set.
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        return true;
    }


    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped and then swapping the result makes the view as tall as
        // the track would have been wide.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

}
