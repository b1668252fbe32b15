/*
 * Shows a two-button consent dialog with a tappable link text. Button labels and the three
 * listeners are stored by setters and wired up in onCreate, so they must be set before the first
 * show.
 */
package com.callanor.app.user.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.callanor.app.user.R;

/**
 * 首次启动的隐私政策对话框：同意、不同意，以及查看《隐私政策》的链接
 */
public class SelfDialog2 extends Dialog {

    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onShowOnclickListener showOnclickListener;

    public SelfDialog2(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_dialog2);
        // Only outside touches are disabled; other ways of cancelling keep the Dialog defaults.
        setCanceledOnTouchOutside(false);
        Button yes = findViewById(R.id.yes);
        Button no = findViewById(R.id.no);
        TextView show = findViewById(R.id.tv_show);
        if (yesStr != null) yes.setText(yesStr);
        if (noStr != null) no.setText(noStr);
        // The buttons never dismiss the dialog themselves; each click only calls its listener and
        // does nothing when none is set.
        yes.setOnClickListener(v -> {
            if (yesOnclickListener != null) yesOnclickListener.onYesClick();
        });
        no.setOnClickListener(v -> {
            if (noOnclickListener != null) noOnclickListener.onNoClick();
        });
        show.setOnClickListener(v -> {
            if (showOnclickListener != null) showOnclickListener.onShowClick();
        });
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        // A null label leaves the earlier label, or the layout's text, in place; the listener is
        // always replaced, even by null.
        if (str != null) yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) noStr = str;
        noOnclickListener = listener;
    }

    public void setShowOnclickListener(onShowOnclickListener listener) {
        showOnclickListener = listener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onShowOnclickListener {
        void onShowClick();
    }
}
