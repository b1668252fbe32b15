/*
 * Shows a paged list of audio items loaded from the server and plays one item at a time through a
 * single shared MediaPlayer, with a progress bar and play button on each row. onCreate builds the
 * views, player and timer, then requests the first page; every successful response appends to
 * lists and refills the adapter, and scrolling to the last row asks for the next page. A play tap
 * runs on a worker thread locked on the activity, which either resumes the selected row or loads a
 * new URL. The handler then swaps row controls (message 1), updates progress every second from the
 * timer (message 0) or restores the play button (message 2). Playback positions are kept per row
 * position, so a row resumes where it stopped.
 */
package com.callanor.app.user.activity.relax;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavazo.toolset.util.DateTimeUtil;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.model.PressureEntity;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.util.OkHttpManager;
import com.callanor.app.user.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicListActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private ImageButton back;
    private TextView title;
    private PullToRefreshListView mPullRefreshListView;
    private LinearLayout loadingView;
    private LinearLayout emptyView;
    private ListView listView;

    private RelaxAdapter adapter;
    /**
     * Every page fetched so far, in order; the adapter is refilled from this list after each
     * change, and mPraiseIndex indexes into it.
     */
    private List<PressureEntity> lists = new ArrayList<>();

    /**
     * Controls of the row now selected for playback; message 0 moves this bar and message 1 hides
     * this play button.
     */
    private SeekBar curSeekBar;
    private ImageView cur_play;
    /**
     * Controls of the row that played before; message 1 gives them back their play button and
     * locks their bar.
     */
    private SeekBar preSeekBar;
    private ImageView pre_play;
    /**
     * A cancelled Timer or an already scheduled TimerTask cannot be scheduled again, which is why
     * both are recreated in onRestart and the task is recreated in mediaplay.
     */
    private Timer mTimer;
    private MyTimerTask timeTask;
    /**
     * The only player; it is set to null in onDestroy, and the worker thread and timer task check
     * for null before using it.
     */
    MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relax_module_list);
        setupViews();
        // Listeners are attached before any prepare, so onPrepared fires for every load done in
        // mediaplay.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mTimer = new Timer();
        timeTask = new MyTimerTask();
        httpSynRequestPressureList();
    }


    public void setupViews() {
        back = findViewById(R.id.titleBar_back);
        title = findViewById(R.id.titleBar_title);
        Intent intent = getIntent();
        title.setText(intent.getStringExtra("title"));

        mPullRefreshListView = findViewById(R.id.pull_refresh_list);
        // Pulling is disabled and the refresh listener is empty; paging is driven only by the
        // last-item-visible listener.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        loadingView = findViewById(R.id.ll_loading);
        emptyView = findViewById(R.id.ll_empty);
        // While the first page loads, the list has no rows, so it shows the loading view in their
        // place.
        mPullRefreshListView.setEmptyView(loadingView);

        listView = mPullRefreshListView.getRefreshableView();
        adapter = new RelaxAdapter(this);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.full_translator);
        initListener();
    }

    final void setCurrentPlay(SeekBar seekBar, ImageView play) {
        curSeekBar = seekBar;
        cur_play = play;
    }

    private void setPreCurrentPlay(SeekBar seekBar, ImageView play) {
        preSeekBar = seekBar;
        pre_play = play;
    }

    /**
     * -1 means no row has been selected yet; otherwise mIndex is the list position of the row that
     * owns the player.
     */
    int mIndex = -1;
    int mPreIndex = -1;
    /**
     * Read by getView to decide whether the selected row is drawn as playing or as paused.
     */
    boolean isPlay = false;

    /**
     * Both maps are keyed by list position: seekbarPosis holds bar progress and mediaPosis holds
     * the player position in milliseconds, so a row can be redrawn or resumed at its last spot.
     */
    private HashMap<Integer, Integer> seekbarPosis = new HashMap<>();
    HashMap<Integer, Integer> mediaPosis = new HashMap<>();

    public void initListener() {
        back.setOnClickListener(this);
        emptyView.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the list request starting from the first page.
                currentPage = 1;
                httpSynRequestPressureList();
            }
        });
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Loads the next page only after at least one item has arrived, while pages remain
                // and no request is in flight; with totalPage 3, currentPage reaches 4 after the
                // third page and paging stops.
                if ((lists != null && lists.size() > 0) && (currentPage <= totalPage && !isLoading)) {
                    httpSynRequestPressureList();
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Progress updates stop while the activity is not visible; the cancelled Timer cannot be
        // reused, so onRestart builds a new one.
        timeTask.cancel();
        mTimer.cancel();
        LogUtils.getInstance().e("timeTask.cancel()");
        super.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        mTimer = new Timer();
        timeTask = new MyTimerTask();
        // Progress updates resume only if some row has been selected.
        if (mIndex != -1) mTimer.schedule(timeTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Locks on the activity, like the play thread, so the player is not released while that
        // thread is using it.
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Drops queued messages, since message 0 would call the player after it has been set to
        // null.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called from the play worker thread because prepare() blocks until the audio is loaded;
     * playback itself starts in onPrepared. Message 1 is sent first so the row buttons swap on the
     * main thread while loading.
     */
    public void mediaplay(String filePath) {
        try {
            handler.sendEmptyMessage(1);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();// 开始加载音频
            // The running task is cancelled and replaced because a TimerTask that has already been
            // scheduled cannot be scheduled again.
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
            // Without this, the next tap on the same row would take the resume branch and call
            // start() on a player with no loaded source.
            mIndex = -1;// 再点播放时重新加载
            // Message 2 shows the play button again and locks the bar of the row that failed.
            handler.sendEmptyMessage(2);
            runOnUiThread(() -> showCusToast("音频加载失败,请重试"));
        }
    }

    /**
     * Created with the activity on the main thread, so all three message types change views on the
     * UI thread: 0 updates progress, 1 marks a row as playing, 2 marks it as paused.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 重新设置播放进度
                    int currentPosition = mediaPlayer.getCurrentPosition();// 获取当前播放的位置
                    int totalDuration = mediaPlayer.getDuration();
                    if (totalDuration > 0) {
                        // Scales the player position to the bar range; for example, with max 100,
                        // position 30000 and duration 120000 the result is 100*30000/120000 = 25.
                        long pos = curSeekBar.getMax() * currentPosition / totalDuration;
                        curSeekBar.setProgress((int) pos);// 流动条当前播放进度
                        // Saved under the selected position so getView can restore this row's bar
                        // after it scrolls out of view and back.
                        seekbarPosis.put(mIndex, (int) pos);
                        mediaPosis.put(mIndex, currentPosition);
                        LogUtils.getInstance().d("seekbarPosis = " + seekbarPosis);
                        LogUtils.getInstance().d("mediaPosis = " + mediaPosis);
                    }
                    break;
                case 1:
                    // Resets the previous row first and then hides the current button; when the
                    // same row resumes, pre and cur are the same views, so the net result is a
                    // hidden button.
                    if (pre_play != null) {
                        pre_play.setVisibility(View.VISIBLE);// 显示上一条的播放按钮
                    }
                    if (preSeekBar != null) {
                        preSeekBar.setEnabled(false);// 上一条的进度条不可拖动
                    }
                    cur_play.setVisibility(View.GONE);// 播放开始则隐藏播放按钮
                    // The current controls become "previous" for the next swap.
                    pre_play = cur_play;
                    preSeekBar = curSeekBar;
                    curSeekBar.setEnabled(true);// 播放开始则设置为可拖动
                    break;
                case 2:
                    cur_play.setVisibility(View.VISIBLE);// 暂停则显示播放按钮
                    curSeekBar.setEnabled(false);// 暂停则设置为不可拖动
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, which can still fire after onDestroy has set the player to
            // null.
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                // Skips updates while the user holds the bar, so the thumb does not jump under the
                // finger.
                if (!curSeekBar.isPressed()) {
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        LogUtils.getInstance().e("mediaPosis.get(mIndex) = " + mediaPosis.get(mIndex));
        if (mediaPosis.containsKey(mIndex)) {
            mediaPlayer.seekTo(mediaPosis.get(mIndex));
        }
        LogUtils.getInstance().e("onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtils.getInstance().e("onCompletion");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBar_back:
                back();
                break;
            default:
                break;
        }
    }

    /**
     * 解压列表接口
     */
    private int currentPage = 1;
    /**
     * Paging state: currentPage is the next page to request, and totalPage is derived from
     * totalCount using PageSize; PageSize is not sent with the request.
     */
    private int totalPage = 1;
    private int PageSize = 10;
    /**
     * Set while a list request is outstanding, so the last-item listener does not send a second
     * one.
     */
    private boolean isLoading = false;//正在加载

    /**
     * Sends the current page number and user id; the response either appends items and advances
     * currentPage, or switches to the empty view.
     */
    private void httpSynRequestPressureList() {
        isLoading = true;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", 1 + "");
        map.put("page", currentPage + "");
        map.put("userId", "" + MyApplication.getCurrentUser().getId());
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/pressure/listPressures", OkHttpManager.TYPE_GET, map,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // Cleared before parsing, so a bad response does not block later page
                        // loads.
                        isLoading = false;
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing or false success flag leaves the list unchanged and only
                            // shows a toast.
                            if (json.isNull("success") || !json.getBoolean("success")) {
                                showCusToast("出现异常,请重试");
                                return;
                            }
                            if (!json.isNull("list")) {
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<PressureEntity>>() {
                                }.getType();
                                List<PressureEntity> mList = gson.fromJson(json.getString("list"), listType);

                                // New items are appended, so earlier pages stay in the list.
                                lists.addAll(mList);
                                if (lists.size() == 0) {
                                    showEmptyView(true);
                                    ToastUtil.showToast(MusicListActivity.this, "暂无数据");
                                } else {
                                    // currentPage advances only when the list holds items, so an
                                    // empty first result asks for page 1 again.
                                    currentPage++;
                                    hideEmptyView();
                                }
                                adapter.setItem(lists, true);
                            } else {
                                // A response without a list means no more pages if items exist, or
                                // an empty state otherwise.
                                if (lists.size() > 0) {
                                    showCusToast("没有更多数据");
                                } else {
                                    showEmptyView(true);
                                    showCusToast("当前无数据");
                                }

                            }
                            if (!json.isNull("totalCount")) {
                                if (json.getInt("totalCount") > 0) {
                                    // Rounds up: a totalCount of 25 gives 25/10 = 2 with remainder
                                    // 5, so 3 pages; a totalCount of 20 gives exactly 2.
                                    int totalTempPage = json.getInt("totalCount") / PageSize;
                                    if (json.getInt("totalCount") % PageSize > 0) {
                                        totalPage = totalTempPage + 1;
                                    } else {
                                        totalPage = totalTempPage;
                                    }
                                } else {
                                    // A totalCount of zero or less still counts as one page.
                                    totalPage = 1;
                                }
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
                            // Passing false replaces the empty-view text with the network error
                            // message.
                            showEmptyView(false);
                        }
                    }
                });
    }

    /**
     * 点赞压力 接口
     */
    private int mPraiseIndex;

    /**
     * mPraiseIndex must be set by the caller before this runs; the entity is captured now, so the
     * success callback updates that item even if the index changes later.
     */
    private void httpSynRequestPressurePraise(Integer id) {
        final PressureEntity entity = lists.get(mPraiseIndex);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id + "");
        map.put("userId", "" + MyApplication.getCurrentUser().getId());
        OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/pressure/praised", OkHttpManager.TYPE_GET, map,
                new OkHttpManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.isNull("success") || !json.getBoolean("success")) {
                                showCusToast("出现异常,请重试");
                                return;
                            }
                            // The like state and count are updated locally instead of reloading
                            // the list, and the adapter redraws from lists.
                            entity.setIfPraised(true);
                            int praised = entity.getPraised() + 1;
                            entity.setPraised(praised);
                            adapter.setItem(lists, true);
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


    public void onRefreshComplete() {
        // Calls the library only when a refresh is actually running.
        if (mPullRefreshListView.isRefreshing()) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    public void showLoadingView() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        mPullRefreshListView.setEmptyView(loadingView);
    }

    /**
     * With networkOk false, the description text is switched to the network error message; with
     * true, the text is left as it is.
     */
    public void showEmptyView(boolean networkOk) {
        loadingView.setVisibility(View.GONE);
        if (!networkOk) {
            TextView description = emptyView.findViewById(R.id.description);
            description.setText(R.string.invalid_network);
        }
        emptyView.setVisibility(View.VISIBLE);
        // Registered as the list's empty view, so it appears in place of rows while the adapter
        // has none.
        mPullRefreshListView.setEmptyView(emptyView);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen directly.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class RelaxAdapter extends BaseAdapter {
        private Context mContext;
        public List<PressureEntity> items = new ArrayList<>();

        RelaxAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * With isFresh the old items are dropped first, so passing the full lists replaces the
         * content instead of duplicating it.
         */
        public void setItem(List<PressureEntity> list, boolean isFresh) {
            if (isFresh) {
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
        public PressureEntity getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // For a position outside the item list, the recycled view, which may be null, is
            // returned unchanged.
            if (items == null || items.size() <= 0 || index >= items.size()) {
                return convertView;
            }
            ViewHolder holder;
            // A new holder is built when there is no recycled view or the recycled view carries no
            // holder tag.
            if (null == convertView || null == convertView.getTag()) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.music_list_item, null);
                holder.image = convertView.findViewById(R.id.imageView);
                holder.img_play = convertView.findViewById(R.id.img_play);
                holder.img_like = convertView.findViewById(R.id.img_like);
                holder.title = convertView.findViewById(R.id.tv_title);
                holder.content = convertView.findViewById(R.id.tv_content);
                holder.date = convertView.findViewById(R.id.tv_date);
                holder.time = convertView.findViewById(R.id.tv_time);
                holder.praise = convertView.findViewById(R.id.like_num);
                holder.seekBar = convertView.findViewById(R.id.seekbar);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PressureEntity pressureEntity = items.get(index);
            Glide.with(mContext).load(pressureEntity.getThumbnailUrl())
                    .error(R.mipmap.icon_default)
                    .placeholder(R.mipmap.icon_default)
                    .fallback(R.mipmap.icon_default)
                    .centerCrop()
                    .into(holder.image);
            holder.title.setText(pressureEntity.getTitle());
            holder.content.setText(pressureEntity.getBrief());
            // The created time is divided by 1000 before DateTimeUtil formats it.
            holder.date.setText(DateTimeUtil.getStringFromUTC(Long.valueOf(pressureEntity.getCreatedTime()) / 1000));
            holder.time.setText(pressureEntity.getTimes());
            holder.praise.setText(String.valueOf(pressureEntity.getPraised()));
            // Bars start locked; only the selected row that is playing gets an enabled bar below.
            holder.seekBar.setEnabled(false);
            // Restores the saved progress for this position, whether or not it is the selected
            // row.
            if (seekbarPosis.containsKey(index)) {
                holder.seekBar.setProgress(seekbarPosis.get(index));
            }
            final SeekBar seekBar = holder.seekBar;
            final ImageView img_play = holder.img_play;
            // Recycling replaces the views of the selected row, so cur and pre are pointed at the
            // newly bound views to keep handler messages aimed at what is on screen.
            if (mIndex != -1) {//-1未初始状态
                if (index == mIndex) {
                    if (isPlay == true) {
                        holder.img_play.setVisibility(View.GONE);
                        if (seekbarPosis.containsKey(mIndex)) {
                            holder.seekBar.setProgress(seekbarPosis.get(mIndex));
                        }
                        holder.seekBar.setEnabled(true);
                    }
                    setCurrentPlay(holder.seekBar, holder.img_play);
                    setPreCurrentPlay(holder.seekBar, holder.img_play);
                }
            }
            // Loading blocks, so the tap work runs on a new thread, locked against onDestroy. A
            // tap on the selected row resumes it at the saved position; a tap on another row
            // selects that row and loads its URL.
            holder.img_play.setOnClickListener((view) -> {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (MusicListActivity.this) {
                            isPlay = true;
                            if (mediaPlayer != null && index == mIndex) {
                                handler.sendEmptyMessage(1);
                                mediaPlayer.start();
                                if (mediaPosis.containsKey(mIndex)) {
                                    mediaPlayer.seekTo(mediaPosis.get(mIndex));
                                }
                            } else if (mediaPlayer != null) {
                                mPreIndex = mIndex;
                                mIndex = index;
                                setCurrentPlay(seekBar, img_play);
                                mediaplay(pressureEntity.getMediaUrl());
                            }
                        }
                    }
                }).start();
            });

            // Tapping the thumbnail pauses playback only if this row is the one playing.
            holder.image.setOnClickListener((view) -> {
                if (mediaPlayer.isPlaying() && index == mIndex) {
                    isPlay = false;
                    mediaPlayer.pause();
                    handler.sendEmptyMessage(2);
                }
            });


            if (pressureEntity.isIfPraised()) {
                holder.img_like.setImageResource(R.mipmap.icon_like_disable);
            } else {
                holder.img_like.setImageResource(R.mipmap.icon_like_enable);
            }
            holder.img_like.setOnClickListener((view) -> {
                // Already-liked items are rejected locally without a request.
                if (!pressureEntity.isIfPraised()) {
                    mPraiseIndex = index;
                    httpSynRequestPressurePraise(pressureEntity.getId());
                } else {
                    showCusToast("不能重复点赞!");
                }
            });

            holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Target position in milliseconds, kept between progress changes and the release
                // of the drag.
                int progress;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mediaPlayer != null && index == mIndex) {
                        // Converts bar progress to player time; for example, progress 50 with max
                        // 100 and duration 120000 gives 50*120000/100 = 60000 ms.
                        this.progress = progress * mediaPlayer.getDuration()
                                / seekBar.getMax();
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
                    if (mediaPlayer != null && index == mIndex) {
                        // Seeks once when the drag ends, instead of on every progress step.
                        mediaPlayer.seekTo(progress);
                    }
                }
            });


            return convertView;
        }

        /**
         * Caches the row's child views to avoid repeated findViewById lookups.
         */
        class ViewHolder {
            ImageView image;
            ImageView img_play;
            ImageView img_like;
            TextView title;
            TextView content;
            TextView date;
            TextView time;
            TextView praise;
            SeekBar seekBar;
        }
    }

}
