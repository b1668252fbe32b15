/*
 * Reuses the knowledge article row layout and binding unchanged for the video list.
 */
package com.callanor.app.user.adapter;

import android.content.Context;

/**
 * 微课视频列表适配器：与心理知识文章列表同样的行
 */
public class OnlineListAdapter extends knowledgeListAdapter {

    public OnlineListAdapter(Context context) {
        super(context);
    }
}
