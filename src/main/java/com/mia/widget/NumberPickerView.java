package com.mia.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Amount stepper: Button "-", the amount in an EditText, Button "+". The amount stays between 1
 * and the storage set with setGoods_storage.
 */
public class NumberPickerView extends LinearLayout implements View.OnClickListener {

    private final Button mMinusButton;
    private final Button mPlusButton;
    private final EditText mAmountEdit;
    private int mStorage = Integer.MAX_VALUE;

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusButton = new Button(context);
        mMinusButton.setText("-");
        mMinusButton.setOnClickListener(this);
        mAmountEdit = new EditText(context);
        mAmountEdit.setGravity(Gravity.CENTER);
        mAmountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mAmountEdit.setMinEms(2);
        mAmountEdit.setText("1");
        mPlusButton = new Button(context);
        mPlusButton.setText("+");
        mPlusButton.setOnClickListener(this);
        addView(mMinusButton);
        addView(mAmountEdit);
        addView(mPlusButton);
    }

    /** Typed text is read here: anything below 1 or not a number gives 1, above the storage gives the storage. */
    public int getAmount() {
        int amount;
        try {
            amount = Integer.parseInt(mAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 1;
        }
        return Math.max(1, Math.min(amount, mStorage));
    }

    public void setAmount(int amount) {
        mAmountEdit.setText(String.valueOf(Math.max(1, Math.min(amount, mStorage))));
    }

    public void setGoods_storage(int storage) {
        mStorage = Math.max(1, storage);
        setAmount(getAmount());
    }

    /** When false the amount changes only through the buttons. */
    public void setEditable(boolean editable) {
        mAmountEdit.setFocusable(editable);
        mAmountEdit.setFocusableInTouchMode(editable);
        mAmountEdit.setCursorVisible(editable);
    }

    @Override
    public void onClick(View v) {
        setAmount(getAmount() + (v == mPlusButton ? 1 : -1));
    }
}
