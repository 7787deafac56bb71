/*
 * Stand-in for the host app's in-game slider (the host is not rebuilt here): a plain view group
 * with a column of buttons and a side view beside it.
 */
package com.zennoren.apollo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SliderView extends LinearLayout {

    private final LinearLayout buttons;
    private final FrameLayout side;

    public SliderView(Context context) {
        super(context);
        buttons = new LinearLayout(context);
        buttons.setOrientation(VERTICAL);
        side = new FrameLayout(context);
        addView(buttons);
        addView(side);
    }

    public void showSlider() {
        setVisibility(VISIBLE);
    }

    public void hideSlider() {
        setVisibility(GONE);
    }

    public void addButton(String text, Drawable icon, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        button.setOnClickListener(listener);
        buttons.addView(button);
    }

    public void removeButton(int index) {
        buttons.removeViewAt(index);
    }

    public void setSideView(View view) {
        side.removeAllViews();
        side.addView(view);
    }
}
