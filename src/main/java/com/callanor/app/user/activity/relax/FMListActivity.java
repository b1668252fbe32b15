/*
 * Shows a paged list of audio items fetched from the server and plays one item at a time with a
 * single shared MediaPlayer. Each row binds thumbnail, texts, like button, play button and its own
 * SeekBar; mIndex marks the row whose audio is loaded, and curSeekBar/cur_play point at that row's
 * views. A Timer task ticks every second and posts message 0 to the handler, which moves the
 * current SeekBar and records the position per row in seekbarPosis and mediaPosis. Those maps let
 * recycled rows redraw their progress and let a reloaded item resume where it stopped. Paging
 * advances currentPage on each successful load until it passes totalPage.
 */
package com.callanor.app.user.activity.relax;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavazo.toolset.util.DateTimeUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.PressureEntity;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 减压放松-FM列表
 */
public class FMListActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private ImageButton back;
    private TextView title;
    /**
     * Page to request next, starting at 1; it is incremented only after a successful response that
     * carries a list.
     */
    private int currentPage = 1;
    /**
     * Derived from the server's totalCount; loading stops once currentPage exceeds it.
     */
    private int totalPage = 1;
    private int PageSize = 10;
    /**
     * Set before each list request and cleared in both callbacks, so scrolling to the bottom
     * cannot start a second request while one is in flight.
     */
    private boolean isLoading = false;//正在加载
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout emptyView, loadingView;
    private ListView listView;
    private RelaxAdapter adapter;
    private List<PressureEntity> lists = new ArrayList<>();
    /**
     * Row index of the item being liked; httpSynRequestPressurePraise reads it when called.
     */
    private int mPraiseIndex;//点赞Index

    // 媒体播放
    private MediaPlayer mediaPlayer; //音频播放器
    /**
     * Row index of the item loaded into mediaPlayer, or -1 when none is loaded or loading failed,
     * so the next play click reloads from the URL.
     */
    private int mIndex = -1; // 标识
    /**
     * Set when a play button is clicked and cleared on pause; getView uses it to decide whether
     * the loaded row shows as playing.
     */
    private boolean isPlay = false;

    /**
     * Timer and task are recreated after onStop, because a cancelled java.util.Timer or TimerTask
     * cannot be scheduled again.
     */
    private Timer mTimer;
    private MyTimerTask timeTask;
    /**
     * The current pair belongs to the row now playing; the previous pair is restored (icon shown,
     * bar disabled) when another row takes over.
     */
    private SeekBar curSeekBar, preSeekBar;
    private ImageView cur_play, pre_play;

    // 记录进度位置
    private HashMap<Integer, Integer> seekbarPosis = new HashMap<>();
    // 记录媒体播放进度位置
    private HashMap<Integer, Integer> mediaPosis = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relax_module_list);
        setupViews();

        // One player serves every row; switching items resets and reloads it rather than creating
        // another.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);

        mTimer = new Timer();
        timeTask = new MyTimerTask();

        // Loads page 1; the list's empty view is the loading view until a response arrives.
        httpSynRequestPressureList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setupViews() {
        // header
        back = findViewById(R.id.titleBar_back);
        title = findViewById(R.id.titleBar_title);

        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));

        // content
        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        // Pull-to-refresh is off; paging is driven only by the last-item listener and the refresh
        // button.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        loadingView = findViewById(R.id.ll_loading);
        emptyView = findViewById(R.id.ll_empty);
        mPullRefreshListView.setEmptyView(loadingView);
        listView = mPullRefreshListView.getRefreshableView();

        adapter = new RelaxAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.full_translator);

        initListener();
    }

    private void setCurrentPlay(SeekBar currentPlay, ImageView currentPlay_img) {
        this.curSeekBar = currentPlay;
        this.cur_play = currentPlay_img;
    }

    private void setPreCurrentPlay(SeekBar currentPlay, ImageView currentPlay_img) {
        this.preSeekBar = currentPlay;
        this.pre_play = currentPlay_img;
    }

    public void initListener() {
        back.setOnClickListener(this);
        // The refresh button restarts paging: page 1 and an empty list, so the response rebuilds
        // the rows from scratch.
        emptyView.findViewById(R.id.refresh).setOnClickListener(view -> {
            currentPage = 1;
            lists.clear();
            httpSynRequestPressureList();
        });

        // Requests the next page only once rows exist. Example: after page 3 of 3 loads,
        // currentPage becomes 4, which is greater than totalPage 3, so no further request is sent.
        mPullRefreshListView.setOnLastItemVisibleListener(() -> {
            if (lists != null && lists.size() > 0) {
                // 滚动到最后一条时，加载下一页
                if (currentPage <= totalPage && !isLoading) {
                    httpSynRequestPressureList();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Stops the progress ticks while the activity is hidden; onRestart schedules fresh ones.
        timeTask.cancel();
        mTimer.cancel();
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mTimer = new Timer();
        timeTask = new MyTimerTask();
        // Ticks resume only if some item has been loaded; otherwise scheduling waits until
        // mediaplay runs.
        if (mIndex != -1) mTimer.schedule(timeTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Locks on the activity like the play-button worker thread does, so the player is not
        // released while that thread is using it.
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Drops pending progress and icon messages so none reach views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called from a worker thread because prepare() blocks. Message 1 swaps the play icons first;
     * reset() returns a used player to the idle state that setDataSource requires. This method
     * does not call start(); playback begins in onPrepared.
     */
    public void mediaplay(String url) {
        try {
            handler.sendEmptyMessage(1);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare(); //准备完成后在onPrepared中播放
            // The old task is cancelled and replaced, since a cancelled TimerTask cannot be
            // rescheduled, and a new task starts ticking at once.
            timeTask.cancel();
            timeTask = new MyTimerTask();
            mTimer.schedule(timeTask, 0, 1000);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            mIndex = -1; // 再点播放时重新加载
            // Message 2 shows the play icon again and disables the bar; the toast goes through
            // runOnUiThread because this runs on the worker thread.
            handler.sendEmptyMessage(2);
            runOnUiThread(() -> showCusToast("音频加载失败,请重试"));
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        LogUtils.getInstance().d("mediaPosis.get(mIndex) = " + mediaPosis.get(mIndex));
        // Resumes a previously loaded item at its saved millisecond position instead of at the
        // start.
        if (mediaPosis.containsKey(mIndex)) mediaPlayer.seekTo(mediaPosis.get(mIndex));//定位播放
        LogUtils.getInstance().e("onPrepared");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread and only posts a message; the handler reads the player and
            // updates views.
            if (mediaPlayer == null) return;
            // Skipped while the user holds the bar, so a drag is not overwritten by the playback
            // position.
            if (mediaPlayer.isPlaying() && !curSeekBar.isPressed()) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * 播放进度
     */
    Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case 0:
                // 获得歌曲现在播放位置并设置成播放进度条的值
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Scales the millisecond position to the bar's range. Example: max 100,
                    // position 30000, duration 120000 gives 100 * 30000 / 120000 = 25.
                    long pos = curSeekBar.getMax() * position / duration;
                    curSeekBar.setProgress((int) pos);
                    // Both maps are keyed by row index: the bar value for redrawing recycled rows,
                    // the milliseconds for seeking on resume.
                    seekbarPosis.put(mIndex, (int) pos);
                    mediaPosis.put(mIndex, position);
                    LogUtils.getInstance().d("seekbarPosis = " + seekbarPosis);
                    LogUtils.getInstance().d("mediaPosis = " + mediaPosis);
                }
                break;
            case 1: // 开始播放
                // Restores the previously active row before claiming the new one; on the first
                // play both previous references are null.
                if (pre_play != null)
                    pre_play.setVisibility(View.VISIBLE);
                if (preSeekBar != null)
                    preSeekBar.setEnabled(false);

                cur_play.setVisibility(View.GONE);
                // The new row becomes the previous one for the next switch.
                pre_play = cur_play;
                preSeekBar = curSeekBar;
                curSeekBar.setEnabled(true);
                break;
            case 2: // 暂停
                cur_play.setVisibility(View.VISIBLE);
                curSeekBar.setEnabled(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    });

    /**
     * callback when button is clicked
     *
     * @param v : click view
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBar_back) {
            back();
            return;
        }
    }

    /**
     * FM列表分页请求
     */
    private void httpSynRequestPressureList() {
        // Sends the list type, the page number and the current user's id as query parameters.
        isLoading = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("page", "" + currentPage);
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/pressure/listPressures", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                isLoading = false;
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        if (!json.isNull("list")) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<PressureEntity>>() {
                            }.getType();
                            // The page is appended to lists, and setItem(lists, true) then clears
                            // the adapter's own copy and refills it with every loaded row.
                            List<PressureEntity> list = gson.fromJson(json.getString("list"), type);
                            lists.addAll(list);

                            if (lists.size() == 0) {
                                showEmptyView(true);
                                showCusToast("暂无数据");
                            } else {
                                hideEmptyView();
                            }

                            currentPage++;
                            adapter.setItem(lists, true);

                            if (!json.isNull("totalCount")) {
                                int total = json.getInt("totalCount");
                                if (total > 0) {
                                    // Rounds up. Example: totalCount 25 with PageSize 10 gives 25
                                    // / 10 = 2, plus 1 for the remainder 5, so 3 pages.
                                    totalPage = total / PageSize;
                                    if (total % PageSize > 0) totalPage += 1;
                                } else {
                                    totalPage = 1;
                                }
                            }

                        } else {
                            // A response without a list counts as the end of paging when rows
                            // already exist; otherwise it shows the empty view.
                            if (lists.size() > 0) {
                                showCusToast("没有更多数据");
                            } else {
                                showEmptyView(true);
                                showCusToast("当前无数据");
                            }
                        }
                    } else {
                        showCusToast("出现异常,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                isLoading = false;
                showCusToast(errorMsg);
                if (lists.size() == 0) {
                    // Passing false makes the empty view show the invalid-network text.
                    showEmptyView(false);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param id : 条目ID
     */
    private void httpSynRequestPressurePraise(Integer id) {
        // The entity is captured now, so the callback updates the row that was clicked even if
        // mPraiseIndex changes before the reply.
        final PressureEntity entity = lists.get(mPraiseIndex);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id + "");
        params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));

        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/pressure/praised", OkHttpManager.TYPE_GET, params, new OkHttpManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!json.isNull("success") && json.getBoolean("success")) {
                        // On success the like is applied locally (flag set, count plus one) and
                        // the list is rebound instead of being reloaded.
                        entity.setIfPraised(true);//是否点过赞
                        int praised = entity.getPraised();
                        entity.setPraised(praised + 1);
                        adapter.setItem(lists, true);
                    } else {
                        showCusToast("出现异常,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                showCusToast(errorMsg);
            }
        });
    }


    private class RelaxAdapter extends BaseAdapter {
        public List<PressureEntity> items = new ArrayList<>();
        private Context mContext;

        public RelaxAdapter(Context context) {
            mContext = context;
        }

        /**
         * With isClear true the adapter's contents are replaced; otherwise the list is appended.
         */
        public void setItem(List<PressureEntity> list, boolean isClear) {
            if (isClear) {
                items.clear();
            }
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PressureEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            // Out-of-range or empty data returns the recycled view unchanged, which may be null.
            if (items == null || items.size() <= 0 || index >= items.size())
                return convertView;

            ViewHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fm_list_item, null);
                holder.image = convertView.findViewById(R.id.imageView);
                holder.img_play = convertView.findViewById(R.id.img_play);
                holder.img_like = convertView.findViewById(R.id.img_like);
                holder.name = convertView.findViewById(R.id.tv_name);
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.content = convertView.findViewById(R.id.tv_content);
                holder.date = convertView.findViewById(R.id.tv_date);
                holder.time = convertView.findViewById(R.id.tv_time);
                holder.praise = convertView.findViewById(R.id.like_num);
                holder.seekBar = convertView.findViewById(R.id.seekbar);
            }
            final PressureEntity entity = items.get(index);
            Glide.with(mContext).load(entity.getThumbnailUrl())
                    .error(R.mipmap.icon_default).placeholder(R.mipmap.icon_default)
                    .fallback(R.mipmap.icon_default).centerCrop()
                    .into(holder.image);

            holder.name.setText(entity.getName());
            holder.title.setText(entity.getTitle());
            holder.content.setText(entity.getBrief());
            // The created time is parsed as a long and divided by 1000 before DateTimeUtil formats
            // it.
            holder.date.setText(DateTimeUtil.getStringFromUTC(Long.valueOf(entity.getCreatedTime()) / 1000));
            holder.time.setText(entity.getTimes());
            holder.praise.setText(String.valueOf(entity.getPraised()));

            // Rows start disabled; only the playing row's bar accepts drags. The stored progress
            // for this index redraws a recycled row.
            holder.seekBar.setEnabled(false);
            if (seekbarPosis.containsKey(index))
                holder.seekBar.setProgress(seekbarPosis.get(index));

            SeekBar seekBar = holder.seekBar;
            ImageView img_play = holder.img_play;

            // Rebinding the loaded row re-points both current and previous references at this
            // row's views, because recycling may have handed it different view objects.
            if (mIndex != -1 && index == mIndex) {
                if (isPlay) {
                    holder.img_play.setVisibility(View.GONE);
                    if (seekbarPosis.containsKey(mIndex))
                        holder.seekBar.setProgress(seekbarPosis.get(mIndex));
                    holder.seekBar.setEnabled(true);
                }
                setCurrentPlay(holder.seekBar, holder.img_play);
                setPreCurrentPlay(holder.seekBar, holder.img_play);
            }

            // 录音播放
            holder.img_play.setOnClickListener(v -> {
                new Thread(() -> {
                    synchronized (FMListActivity.this) {
                        isPlay = true;
                        if (mediaPlayer != null && index == mIndex) {
                            handler.sendEmptyMessage(1);
                            mediaPlayer.start();
                            if (mediaPosis.containsKey(mIndex))
                                mediaPlayer.seekTo(mediaPosis.get(mIndex));//定位播放
                        } else if (mediaPlayer != null) {
                            mIndex = index;
                            setCurrentPlay(seekBar, img_play);
                            mediaplay(entity.getMediaUrl());
                        }
                    }
                }).start();
            });

            // Tapping the thumbnail pauses only when this row is the one playing.
            holder.image.setOnClickListener(v -> {
                if (mediaPlayer.isPlaying() && index == mIndex) {
                    isPlay = false;
                    mediaPlayer.pause();
                    handler.sendEmptyMessage(2);
                }
            });

            if (entity.isIfPraised()) {
                holder.img_like.setImageResource(R.mipmap.icon_like_disable);//已经点过赞
            } else {
                holder.img_like.setImageResource(R.mipmap.icon_like_enable);
            }

            holder.img_like.setOnClickListener(v -> {
                // A like already recorded on the entity only shows a toast; no request is sent.
                if (!entity.isIfPraised()) {
                    mPraiseIndex = index;
                    httpSynRequestPressurePraise(entity.getId());
                } else {
                    showCusToast("不能重复点赞!");
                }
            });

            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Target position in milliseconds, computed while dragging and applied when the
                // drag ends.
                int progress = 0;

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                    if (mediaPlayer != null && index == mIndex) {
                        // Seeks only when this bar belongs to the loaded row.
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                    int duration;
                    if (mediaPlayer != null && index == mIndex)
                        duration = mediaPlayer.getDuration();
                    else return;
                    // Converts the bar value back to milliseconds. Example: value 25, max 100,
                    // duration 120000 gives 25 * 120000 / 100 = 30000.
                    progress = value * duration / bar.getMax();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView image, img_like, img_play;
            TextView name, title, content, date, time, praise;
            SeekBar seekBar;
        }
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        // Completes the refresh only if one is in progress.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(loadingView);
    }

    public void showEmptyView(boolean isNetworkConnected) {
        loadingView.setVisibility(View.GONE);
        // When false, the description is replaced with the invalid-network text; when true, it
        // keeps its current text.
        if (!isNetworkConnected) {
            ((TextView) emptyView.findViewById(R.id.description)).setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        // Registers the empty view so the list shows it whenever the adapter has no rows.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

}
