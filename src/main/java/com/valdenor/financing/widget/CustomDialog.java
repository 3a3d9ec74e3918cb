/*
 * Builds a modal dialog from a fixed layout. A Builder gathers the title, the body text or a
 * custom view, and up to two button labels with listeners, then create() hands it to the private
 * constructor, whose setupDialog fills in and hides views. Both buttons go through one shared
 * click listener, which forwards to the stored DialogInterface listener with BUTTON_POSITIVE or
 * BUTTON_NEGATIVE. Clicks never dismiss the dialog themselves, so a listener that wants it closed
 * must call dismiss.
 */
package com.valdenor.financing.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdenor.financing.R;

public class CustomDialog extends Dialog {
    /**
     * Copied from the Builder in setupDialog; either may stay null, and then that button's click
     * does nothing.
     */
    DialogInterface.OnClickListener positiveBtnListener;
    DialogInterface.OnClickListener negativeBtnListener;

    /**
     * Private, so instances come only from Builder.create(); the layout is built at once, before
     * the dialog is shown.
     */
    private CustomDialog(Context context, Builder builder) {
        super(context, R.style.Dialog);
        setupDialog(builder);
    }

    private void setupDialog(Builder builder) {
        setContentView(R.layout.dialog_normal_layout);
        // Set on the window's current attributes so the dialog spans the screen width instead of
        // wrapping its content.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;

        // A null or empty title hides both the title and its divider, so no blank header band is
        // left.
        if (TextUtils.isEmpty(builder.title)) {
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
            findViewById(R.id.dialog_title_divider).setVisibility(View.GONE);
        } else {
            TextView title = (TextView) findViewById(R.id.dialog_title);
            title.setText(builder.title);
        }

        // The message wins over a custom view, so when both are set contentView is ignored; when
        // neither is set the message view stays as inflated.
        if (builder.message != null) {
            TextView contentText = (TextView) findViewById(R.id.dialog_message);
            contentText.setText(builder.message);
        } else if (builder.contentView != null) {
            ViewGroup content = (ViewGroup) findViewById(R.id.dialog_content);
            // Clearing dialog_content drops the default message view, so the custom view fills the
            // whole area.
            content.removeAllViews();
            content.addView(builder.contentView, new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        positiveBtnListener = builder.positiveBtnListener;
        negativeBtnListener = builder.negativeBtnListener;

        Button positiveBtn = (Button) findViewById(R.id.dialog_positive_btn);
        Button negativeBtn = (Button) findViewById(R.id.dialog_negative_btn);
        positiveBtn.setOnClickListener(onClickListener);
        negativeBtn.setOnClickListener(onClickListener);
        positiveBtn.setText(builder.positiveBtnText);
        negativeBtn.setText(builder.negativeBtnText);
        // Whether a label is set, not whether a listener is, decides visibility: a button given a
        // label and a null listener still shows but does nothing. With no labels at all, the whole
        // bottom bar and its divider are hidden.
        if (builder.positiveBtnText == null && builder.negativeBtnText == null) {
            findViewById(R.id.dialog_bottom_divider).setVisibility(View.GONE);
            findViewById(R.id.dialog_bottom_btn_box).setVisibility(View.GONE);
        } else {
            // Hiding one button also hides the divider between the two, so the remaining button
            // stands alone.
            if (builder.positiveBtnText == null) {
                positiveBtn.setVisibility(View.GONE);
                findViewById(R.id.dialog_btn_diliver).setVisibility(View.GONE);
            }
            if (builder.negativeBtnText == null) {
                negativeBtn.setVisibility(View.GONE);
                findViewById(R.id.dialog_btn_diliver).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by both buttons; the switch on the clicked view's id picks which stored listener to
     * call.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_positive_btn:
                    if (positiveBtnListener != null) {
                        positiveBtnListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                    break;
                case R.id.dialog_negative_btn:
                    if (negativeBtnListener != null) {
                        negativeBtnListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                    break;
            }
        }
    };

    /**
     * Fields are package-visible so setupDialog reads them directly; each setter returns this for
     * chaining, and the last call for a field wins.
     */
    public static class Builder {
        Context context;
        String message;
        String title;
        String positiveBtnText;
        String negativeBtnText;
        DialogInterface.OnClickListener positiveBtnListener;
        DialogInterface.OnClickListener negativeBtnListener;
        View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource-id overloads resolve the text through the Builder's context at call time
         * and cast it to String.
         */
        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }


        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            this.positiveBtnText = (String) context.getText(textId);
            this.positiveBtnListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveBtnText = text;
            this.positiveBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            this.negativeBtnText = (String) context.getText(textId);
            this.negativeBtnListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeBtnText = text;
            this.negativeBtnListener = listener;
            return this;
        }

        public CustomDialog create() {
            return new CustomDialog(context, this);
        }
    }
}
