package com.mia.widget;

import android.content.Context;

/**
 * The call dialog: like CustomDialog, with the message (a phone number) in large type.
 */
public class MiaDialog extends CustomDialog {

    private MiaDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MiaDialog create() {
            return fill(new MiaDialog(mContext), 22);
        }
    }
}
