// Stand-in for FlycoRoundView (com.flyco.roundview.RoundViewDelegate), which Maven Central does not
// serve: setBackgroundColor(int) gives the view a GradientDrawable background filled with that
// colour. No rv_* XML attributes are read (the stand-in ships no resources), so the corners are
// square and there is no stroke.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();
    private int backgroundColor;

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        background.setColor(backgroundColor);
        if (view.getBackground() != background) {
            view.setBackground(background);
        } else {
            view.invalidate();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
