/*
 * Shows a one-button notice dialog. Title, message and button text are stored by the setters and
 * applied to the layout in onCreate, so they must be set before the dialog is first shown.
 */
package com.callanor.app.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.callanor.app.user.R;

/**
 * 公告等提示对话框：标题、内容和一个确定按钮
 */
public class SelfDialog extends Dialog {

    private final boolean touchOutsideCancel;
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    public SelfDialog(Context context, boolean touchOutsideCancel) {
        super(context, R.style.MyDialog);
        this.touchOutsideCancel = touchOutsideCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog);
        setCanceledOnTouchOutside(touchOutsideCancel);
        TextView title = findViewById(R.id.title);
        TextView message = findViewById(R.id.message);
        Button yes = findViewById(R.id.yes);
        if (titleStr != null) title.setText(titleStr);
        if (messageStr != null) message.setText(messageStr);
        if (yesStr != null) yes.setText(yesStr);
        // With no listener the button just dismisses; once a listener is set, closing the dialog
        // is left to that listener.
        yes.setOnClickListener(v -> {
            if (yesOnclickListener != null) {
                yesOnclickListener.onYesClick();
            } else {
                dismiss();
            }
        });
    }

    /**
     * This overload takes a String and only stores the text for onCreate, unlike
     * Dialog.setTitle(CharSequence), which sets the window title.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) yesStr = str;
        yesOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
