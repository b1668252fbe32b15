/*
 * Shows one full-screen guide image, picked by the "num" argument from the array of resource ids
 * passed in.
 */
package com.callanor.app.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * 引导页的一页：显示第 "num" 张引导图
 */
public class PagerFragment extends Fragment {

    private int[] ids;
    private Button startButton;//“开始体验”按钮，由引导页控制显示

    public PagerFragment() {
    }

    /**
     * ids and startButton exist only on this instance. A fragment recreated through the
     * no-argument constructor has null ids and shows an empty image.
     */
    public PagerFragment(int[] ids, Button startButton) {
        this.ids = ids;
        this.startButton = startButton;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Without arguments the first image is used. For example, with three ids, num 2 shows the
        // last image and num 3 shows nothing.
        int num = getArguments() == null ? 0 : getArguments().getInt("num");
        if (ids != null && num < ids.length) {
            imageView.setImageResource(ids[num]);
        }
        return imageView;
    }
}
