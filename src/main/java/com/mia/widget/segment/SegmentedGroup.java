/*
 * Restyles the RadioButtons present when inflation finishes, giving each its own outlined
 * background, checked fill and text colours. Children of other kinds are left as they are, and
 * buttons added later keep their own look.
 */
package com.mia.widget.segment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as a row of segments: its RadioButtons lose the round mark, the checked one
 * is filled with the tint colour and the others are outlined.
 */
public class SegmentedGroup extends RadioGroup {

    private static final int TINT = 0xFF2196F3;

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This is 1dp in pixels, used for the outline and as the unit of the padding: 12dp across,
        // 6dp up and down.
        int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // State lists take the first entry that matches, so the checked state comes before the
        // empty catch-all: white text on the filled segment, tint on the outlined ones.
        ColorStateList textColors = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{0xFFFFFFFF, TINT});
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) child;
            GradientDrawable checked = new GradientDrawable();
            checked.setColor(TINT);
            checked.setStroke(stroke, TINT);
            GradientDrawable normal = new GradientDrawable();
            normal.setColor(0xFFFFFFFF);
            normal.setStroke(stroke, TINT);
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, checked);
            background.addState(new int[]{}, normal);
            button.setBackgroundDrawable(background);
            // An empty state list draws nothing, which removes the round radio mark.
            button.setButtonDrawable(new StateListDrawable());
            button.setTextColor(textColors);
            button.setGravity(Gravity.CENTER);
            button.setPadding(stroke * 12, stroke * 6, stroke * 12, stroke * 6);
        }
    }
}
