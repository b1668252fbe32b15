/*
 * Builds a dialog from a fixed layout with a title, a message, a slot for a custom view and
 * positive and negative buttons. Builder setters may be called in any order. create then inflates
 * the layout, hides each part whose value was not given and wires the buttons; the caller still
 * has to show the dialog. A button tap calls its listener with the dialog and the button constant,
 * or dismisses the dialog when there is no listener.
 */
package com.quavazo.toolset.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavazo.toolset.R;

/**
 * 通用提示对话框：标题、内容（文字或自定义视图）、确定与取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Defaults to true, so the back key and outside touches close the dialog unless this is
         * turned off.
         */
        private boolean cancelAble = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.customDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
            // With no earlier setContentView, this layout becomes the dialog's content, at full
            // width with its height wrapping the content.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView titleView = layout.findViewById(R.id.title);
            if (title == null) {
                titleView.setVisibility(View.GONE);
                // The line under the title is hidden along with it, so an untitled dialog shows no
                // separator.
                layout.findViewById(R.id.ll_title_line).setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
                    positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // When neither button has text, the button row's line is hidden too.
            if (positiveButtonText == null && negativeButtonText == null) {
                layout.findViewById(R.id.ll_button_line).setVisibility(View.GONE);
            }
            TextView messageView = layout.findViewById(R.id.message);
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                LinearLayout content = layout.findViewById(R.id.contentView);
                // The custom view is added at full width. A view that already has a parent makes
                // addView throw, so the same view cannot go into two created dialogs.
                content.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setCancelable(cancelAble);
            // One flag controls both back-key cancelling and outside-touch cancelling.
            dialog.setCanceledOnTouchOutside(cancelAble);
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // A null text hides that button, which is how a one-button dialog is made.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // A given listener must dismiss the dialog itself, because the handler only dismisses
            // when no listener exists.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
