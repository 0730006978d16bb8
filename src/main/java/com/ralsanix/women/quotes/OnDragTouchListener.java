package com.ralsanix.women.quotes;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with the finger, kept inside its parent's bounds.
 */
public class OnDragTouchListener implements View.OnTouchListener {

    private final View mView;
    private float dX, dY;

    public OnDragTouchListener(View view, Context context) {
        mView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View parent = (View) mView.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Offset from the finger to the view's corner, kept while the finger moves.
                dX = mView.getX() - event.getRawX();
                dY = mView.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mView.setX(Math.max(0, Math.min(event.getRawX() + dX, parent.getWidth() - mView.getWidth())));
                mView.setY(Math.max(0, Math.min(event.getRawY() + dY, parent.getHeight() - mView.getHeight())));
                break;
        }
        return true;
    }
}
