/*
 * Subclasses BetterSpinner and passes all three standard view constructors straight through, so
 * layouts and code can create it and it behaves as its parent does.
 */
package com.evtador.app.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.weiwangcn.betterspinner.library.BetterSpinner;

/**
 * A BetterSpinner that layouts can name.
 */
public class BetterSpinnerNew extends BetterSpinner {

    public BetterSpinnerNew(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this (Context, AttributeSet) constructor when the view appears in
     * XML.
     */
    public BetterSpinnerNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BetterSpinnerNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
