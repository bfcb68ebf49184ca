/*
 * Stand-in for the BetterSpinner library (com.weiwangcn.betterspinner:library), which no registry
 * here serves: an AutoCompleteTextView that takes no typing and shows its whole list on a tap.
 * Only the constructors the layouts need; the rest is AutoCompleteTextView's own.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
        setFocusable(false);
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
        setFocusable(false);
    }

    /** Every entry is shown, whatever the text. */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && getAdapter() != null) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (getAdapter() != null) {
            showDropDown();
        }
        return true;
    }

    /** Every entry is offered, whatever text the app or a pick has put in the field. */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
