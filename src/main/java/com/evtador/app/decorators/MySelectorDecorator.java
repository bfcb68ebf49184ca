/*
 * Gives every calendar day the same selection drawable: shouldDecorate returns true for any day,
 * and decorate applies the drawable loaded in the constructor from the activity's resources.
 */
package com.evtador.app.decorators;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.evtador.app.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class MySelectorDecorator implements DayViewDecorator {

    private final Drawable drawable;

    public MySelectorDecorator(Activity context) {
        // Loaded once here, so each decorate call reuses the same Drawable.
        drawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(drawable);
    }
}
