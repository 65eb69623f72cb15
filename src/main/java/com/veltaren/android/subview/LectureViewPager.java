/*
 * A ViewPager whose swipes can be blocked in either direction by two flags. onTouchEvent keeps the
 * last x position and compares each move with it. A move toward a locked direction is returned
 * unhandled and never reaches ViewPager. Every other event goes to the superclass.
 */
package com.veltaren.android.subview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LectureViewPager extends ViewPager {
    private boolean lockScrollLeft = false;
    private boolean lockScrollRight = false;

    private float lastX = 0;

    public LectureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LectureViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float curX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                handled = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                // A drop in x is blocked by lockScrollRight and a rise in x by lockScrollLeft. For
                // example, with lastX at 200, a move to 150 under lockScrollRight sets handled to
                // true. No break follows, so the move falls into the default case.
                if (lastX > (curX = event.getX()) && lockScrollRight) {
                    handled = true;
                } else if (lastX < (curX = event.getX()) && lockScrollLeft) {
                    handled = true;
                } else {
                    handled = false;
                }
                lastX = curX;

            default:
                lastX = event.getX();
                // A blocked move is flipped to false and skipped, so the pager never sees it;
                // allowed moves and all other actions reach super.
                handled = handled ? false : super.onTouchEvent(event);
        }

        return handled;
    }

    public boolean isLockScrollLeft() {
        return lockScrollLeft;
    }

    public void setLockScrollLeft(boolean lockScrollLeft) {
        this.lockScrollLeft = lockScrollLeft;
    }

    public boolean isLockScrollRight() {
        return lockScrollRight;
    }

    public void setLockScrollRight(boolean lockScrollRight) {
        this.lockScrollRight = lockScrollRight;
    }
}
