/*
 * Builds a simple dialog entirely in code through Builder. Builder collects the title, the message
 * and the button texts with their listeners. create makes a CustomDialog, and fill lays out a
 * vertical column of title, message and a button row, then sets it as the dialog's content with a
 * white window background. fill is protected and generic, so a subclass builder can fill its own
 * dialog type with another message size.
 */
package com.mia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog built in code: optional title, message, then the negative and positive buttons.
 * A button calls its listener with this dialog and BUTTON_POSITIVE/BUTTON_NEGATIVE; the listener
 * dismisses the dialog itself (a button without listener just dismisses).
 */
public class CustomDialog extends Dialog {

    protected CustomDialog(Context context) {
        super(context);
        // Must be requested before content is set, which fill does later; the framework throws if
        // the order is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        protected final Context mContext;
        private String mTitle;
        private String mMessage;
        /**
         * String resource ids; 0, the default, means the button is left out.
         */
        private int mPositiveTextId;
        private int mNegativeTextId;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            mPositiveTextId = textId;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            mNegativeTextId = textId;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Message text at 16 sp; a subclass can call fill with its own size.
            return fill(new CustomDialog(mContext), 16);
        }

        /** Puts the title, message (at messageSp) and buttons into the dialog. */
        protected <D extends CustomDialog> D fill(D dialog, int messageSp) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    mContext.getResources().getDisplayMetrics());
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            // At least 16 × 16 dp = 256 dp wide, so short texts do not make a narrow dialog.
            root.setMinimumWidth(pad * 16);
            // A null title or message adds no view at all, so no empty gap remains.
            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTextColor(0xFF333333);
                title.setGravity(Gravity.CENTER);
                root.addView(title);
            }
            if (mMessage != null) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSp);
                message.setTextColor(0xFF666666);
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, pad, 0, pad);
                root.addView(message);
            }
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits to the left of the positive one.
            addButton(dialog, buttons, mNegativeTextId, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, mPositiveTextId, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            dialog.setContentView(root);
            // A plain white window background replaces the theme's background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
            return dialog;
        }

        private void addButton(final Dialog dialog, LinearLayout row, int textId,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A text id of 0 means no button is added.
            if (textId == 0) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(textId);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets this dialog and which; it must call dismiss itself, or
                        // the dialog stays open.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 gives the buttons equal widths.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
