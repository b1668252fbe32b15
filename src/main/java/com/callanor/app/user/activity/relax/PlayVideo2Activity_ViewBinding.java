/*
 * Finds the view with id videoplayer in the activity's window, or in a given root view, and stores
 * it as a JzvdStd in PlayVideo2Activity.videoplayer.
 */
package com.callanor.app.user.activity.relax;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.callanor.app.user.R;

public class PlayVideo2Activity_ViewBinding implements Unbinder {
    private PlayVideo2Activity target;

    public PlayVideo2Activity_ViewBinding(PlayVideo2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PlayVideo2Activity_ViewBinding(PlayVideo2Activity target, View source) {
        this.target = target;

        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JzvdStd.class);
    }

    @Override
    public void unbind() {
        PlayVideo2Activity target = this.target;
        // unbind clears the field and the target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoplayer = null;
    }
}
