/*
 * Adds a tap-to-clear control to an autocomplete field. The constructor loads and sizes a stock
 * close icon, and onTextChanged puts it in the right compound-drawable slot while there is text.
 * onTouchEvent claims touches over that slot and empties the field on release.
 */
package com.fenrario.happyhours.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * An AutoCompleteTextView with a clear control at its right end, shown while there is text.
 * Tapping it empties the field.
 */
public class ClearableAutoCompleteTextView extends AutoCompleteTextView {

    private final Drawable mClearDrawable;

    public ClearableAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the bounds a drawable already has, so they must be set
        // before the icon is first placed.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        updateClearControl();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The super constructor sets the text before mClearDrawable exists.
        if (mClearDrawable != null) {
            updateClearControl();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the icon's width inside the right padding: width 400, padding 10 and a
        // 48px icon give x from 342. Every action there is consumed so super never sees it, but
        // only ACTION_UP clears.
        if (getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearControl() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }
}
