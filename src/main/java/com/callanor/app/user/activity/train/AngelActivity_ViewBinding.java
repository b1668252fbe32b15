/*
 * Butter Knife binding that finds each annotated view of the activity by id, casts it and assigns
 * it to the matching field. A binding lasts until unbind clears every field and its own target
 * reference.
 */
package com.callanor.app.user.activity.train;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class AngelActivity_ViewBinding implements Unbinder {
    private AngelActivity target;

    /**
     * Looks the views up in the window's decor view.
     */
    public AngelActivity_ViewBinding(AngelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * findRequiredViewAsType throws when an id is absent or the view has a different type, and the
     * field name in the message identifies which one.
     */
    public AngelActivity_ViewBinding(AngelActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
        target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'next'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.conment, "field 'comment'", TextView.class);
        target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", ImageView.class);
        target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", ImageView.class);
        target.mRlResult = Utils.findRequiredViewAsType(source, R.id.rl_result, "field 'mRlResult'", RelativeLayout.class);
        target.stopwatch = Utils.findRequiredViewAsType(source, R.id.stopwatch, "field 'stopwatch'", ImageView.class);
        target.mLlStart = Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'mLlStart'", LinearLayout.class);
        target.speak = Utils.findRequiredViewAsType(source, R.id.speak, "field 'speak'", Button.class);
        target.mLlSpeak = Utils.findRequiredViewAsType(source, R.id.ll_speak, "field 'mLlSpeak'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AngelActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.mTitleBarTitle = null;
        target.next = null;
        target.mTitleBar = null;
        target.comment = null;
        target.mLlComment = null;
        target.result = null;
        target.volume = null;
        target.mRlResult = null;
        target.stopwatch = null;
        target.mLlStart = null;
        target.speak = null;
        target.mLlSpeak = null;
    }
}
