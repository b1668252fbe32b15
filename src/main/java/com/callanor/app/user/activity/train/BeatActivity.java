/*
 * Runs a timed hitting exercise. After a 3-2-1 countdown, the user either swipes across or taps
 * the enemy image for 20 timer ticks, and each valid hit plays a sound, shows a brief overlay and
 * raises count. One Handler drives the runnables in order: countdownRun first, then timerunnable,
 * with runnable clearing swipe overlays, and all of them share enemyLayout, where overlays sit at
 * child index 1. Reaching the bronze or silver threshold for the current level stops the run early
 * and offers the next level. When the timer runs out, stopTraining grades count against the gold
 * target and allows one retry per level.
 */
package com.callanor.app.user.activity.train;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavazo.toolset.widget.CustomDialog;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.util.LogUtils;
import com.callanor.app.user.widget.DialView;

import java.util.Random;

/**
 * 击打 训练
 * 包含手势滑动，触摸等手势检测，采用SoundPool播放声音
 */
public class BeatActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titleBar_back)
    ImageButton back;
    @BindView(R.id.titleBar_title)
    TextView mTitleBarTitle;
    @BindView(R.id.titleBar_next)
    TextView next;
    @BindView(R.id.titleBar)
    RelativeLayout mTitleBar;
    @BindView(R.id.enemy_image)
    ImageView enemy;
    @BindView(R.id.enemy_layout)
    FrameLayout enemyLayout;
    @BindView(R.id.bronze)
    ImageView bronze;
    @BindView(R.id.silver)
    ImageView silver;
    @BindView(R.id.gold)
    ImageView gold;
    @BindView(R.id.conment)
    TextView comment;
    @BindView(R.id.dialView)
    DialView dialView;

    /**
     * True only while a run accepts hits; set by the first timer tick and cleared on pause, on an
     * early medal or at the end of a run.
     */
    private boolean isStart = false;
    /**
     * Reset by startTraining and onPause, and compared with the medal thresholds in updateCount
     * and stopTraining.
     */
    private int count = 0;//拍打的次数
    /**
     * Counted down by timerunnable; onPause leaves it as it is, and only beatAgain sets it back to
     * 20.
     */
    private int currentsecond = 20;//计时器的秒数
    /**
     * Used to centre the countdown digits and to place the hand images around the middle of the
     * screen.
     */
    private int window_width = 0;//屏幕的宽度
    /**
     * 1 selects the swipe mode handled by myDetector, and any other value selects tap mode;
     * onCreate picks 0 or 1 at random.
     */
    private int cateType = 1;
    private GestureDetector myDetector;
    private SoundPool soundPool;
    /**
     * Countdown steps left; countdownRun shows one digit per step, so 3 gives three digits, one
     * per second, before the run starts.
     */
    private int countDown = 3;
    /**
     * 0 aims at bronze, 1 at silver and 2 at gold; it is raised only when the player continues
     * after an early medal, which can happen only at levels 0 and 1, so it never exceeds 2.
     */
    private int level = 0;//级别
    /**
     * The first failure at a level offers a retry and the second ends the exercise; moving up a
     * level resets it to 0.
     */
    private int failCount = 0;//失败次数
    /**
     * Set by onPause so that onResume knows to restart the countdown.
     */
    private boolean isPaused = false;
    /**
     * Also stops onResume from starting a countdown behind the open dialog.
     */
    private boolean isResultShown = false;//结果对话框显示中

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beat);
        ButterKnife.bind(this);
        initView();
        initListener();
        initMediaPlayer();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        window_width = dm.widthPixels;
        //获取随机数
        cateType = new Random().nextInt(2);

        if (cateType==1){
            comment.setText("左右滑动用力的抽他耳光吧");
        }else {
            comment.setText("点击给他来几拳吧");
        }
        // The first countdown step runs one second after creation.
        handler.postDelayed(countdownRun, 1000);

    }

    private void initView() {
        next.setVisibility(View.VISIBLE);
        mTitleBarTitle.setText("宣泄情绪-击打");
    }

    private void initListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    private void initMediaPlayer() {
        myDetector = new GestureDetector(this, new MyGestureListener());
        // Allows up to 5 streams at once, so the sounds of rapid hits can overlap.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 5);
        soundPool.load(this, R.raw.beep, 1);
    }

    /**
     * Restarts the same level after a medal or a failure: it resets the prompt, the countdown and
     * the timer, clears the dial and schedules the countdown. Count is cleared later by
     * startTraining, and level is left as it is.
     */
    private void beatAgain() {
        isResultShown = false;
        if (cateType == 1) {
            comment.setText("左右滑动用力的抽他耳光吧");
        } else {
            comment.setText("点击给他来几拳吧");
        }
        countDown = 3;
        currentsecond = 20;
        dialView.initDraw();
        handler.postDelayed(countdownRun, 1000);
    }

    /**
     * Cancels both the countdown and the timer so that neither fires after the user leaves.
     */
    private void removeCallbacks() {
        handler.removeCallbacks(timerunnable);
        handler.removeCallbacks(countdownRun);
    }

    /**
     * The first timer tick, one second later, is what sets isStart, so hits made in that first
     * second are ignored.
     */
    private void startTraining() {
        count = 0;
        handler.postDelayed(timerunnable, 1000);
    }

    /**
     * Grades the run when the timer reaches zero. The target is the gold bar: 110 swipes or 160
     * taps. Because updateCount ends a run as soon as count reaches the bronze or silver bar at
     * levels 0 and 1, count can exceed the target only at level 2. Example, swipe mode at level 1:
     * the run would have stopped at 80, so reaching here means count was below 80 and the failure
     * branch is taken.
     */
    private void stopTraining() {
        isStart = false;
        isResultShown = true;
        handler.removeCallbacks(timerunnable);
        int type = cateType;
        int target = 0;
        if (type == 1) {
            target = 110;
        } else {
            target = 160;
        }
        // A run with no hits skips grading and ends the exercise, whatever the level.
        if (count == 0) {
            CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
            builder.setTitle("提示").setMessage("一次都不击打，不想宣泄吗？那继续下一步吧！")
                    .setPositiveButton("确定", (dialog, which) -> backToNotify()).create().show();
        } else if (count > target) {
            updateMetals();
            CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
            builder.setTitle("恭喜您").setMessage("太厉害了，您获得了金牌，继续下一步吧！")
                    .setPositiveButton("确定", (dialog, which) -> backToNotify()).create().show();
        } else {
            // Second failure at this level, so no further retry is offered.
            if (failCount == 1) {
                String[] medal = MyApplication.getInstance().getApplicationContext().getResources()
                        .getStringArray(R.array.medal);
                CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
                builder.setTitle("提示")
                        .setMessage("很抱歉，两次都没能获得" + medal[level] + ",继续下一步吧")
                        .setPositiveButton("确定", (dialog, which) -> {
                            backToNotify();
                        }).create().show();
            } else {
                // First failure: it is recorded, and the dialog offers a retry through beatAgain.
                failCount++;
                String[] medal = MyApplication.getInstance().getApplicationContext().getResources()
                        .getStringArray(R.array.medal);
                CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
                builder.setTitle("提示")
                        .setMessage("很抱歉，没能获得" + medal[level] + ",是否要继续挑战？")
                        .setPositiveButton("继续", (dialog, which) -> {
                            beatAgain(); dialog.dismiss();
                        }).setNegativeButton("放弃", (dialog, which) ->{
                           dialog.dismiss();
                           backToNotify();
                        } ).create().show();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Any run in progress is discarded: count is cleared and both pending runnables are
        // cancelled, while currentsecond keeps its value.
        isPaused = true;
        count = 0;
        isStart = false;
        handler.removeCallbacks(countdownRun);
        handler.removeCallbacks(timerunnable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while a result dialog is open, so the dialog's buttons decide what happens next;
        // otherwise the countdown restarts from 3.
        if (isPaused && !isResultShown) {
            isPaused = false;
            countDown = 3;
            handler.postDelayed(countdownRun, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single-pointer events that arrive while a run is active and fall inside the enemy
        // bounds are handled; all other events return false.
        int pointerCount = event.getPointerCount();//获取点的个数
        float x = event.getX();
        float y = event.getY();


        if (pointerCount == 1 && isStart) {//多点触摸的时候不会进来
            if (checkTouchValid((int) x, (int) y)) {
                if (cateType == 1) {
                    // Swipe mode hands the whole event stream to the gesture detector, which
                    // counts hits in onFling.
                    return myDetector.onTouchEvent(event);
                } else {
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        // Tap mode counts one hit per finger-down and shows a burst image at that
                        // point until the finger lifts.
                        case MotionEvent.ACTION_DOWN:
                            ImageView boom = new ImageView(this);
                            boom.setImageResource(R.mipmap.boom);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            boom.setLayoutParams(params);
                            // The resource is decoded only to read its size and is then recycled,
                            // so the padding can centre the image on the touch point.
                            Bitmap bitmap0 = BitmapFactory.decodeResource(getResources(), R.mipmap.boom);
                            int h0 = bitmap0.getHeight();
                            int w0 = bitmap0.getWidth();
                            bitmap0.recycle();
                            int[] location = new int[2];
                            enemyLayout.getLocationOnScreen(location);
                            //设置位置
                            boom.setPadding((int) x - w0 / 2, (int) y - location[1] - h0 / 2, 0, 0);//注意要减去父容器的y
                            // Overlays go in at index 1, above the first child of enemyLayout, and
                            // are removed from the same index.
                            enemyLayout.addView(boom, 1);
                            soundPool.play(1, 1, 1, 0, 0, 1);
                            updateCount();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The guard keeps the first child in place when no overlay is present.
                            if (enemyLayout.getChildCount() > 1) {
                                enemyLayout.removeViewAt(1);
                            }
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Recognises horizontal swipes for swipe mode.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent downEvent) {
            // Returning true on down lets the detector go on to report the fling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isStart) {
                // A swipe counts when the finger moves more than 100 px to the left and the
                // horizontal speed exceeds 200 px/s. The next branch is the same test to the
                // right, and anything else is not a hit.
                if ((e1.getX() - e2.getX()) > 100 && (Math.abs(velocityX)) > 200) {
                    ImageView leftHand = new ImageView(BeatActivity.this);
                    leftHand.setImageResource(R.mipmap.right_hand);
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    leftHand.setLayoutParams(params);
                    int[] location = new int[2];
                    enemy.getLocationOnScreen(location);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.right_hand);
                    int height = bitmap.getHeight();
                    bitmap.recycle();
                    // Starts at the screen centre and is centred vertically on half of the enemy's
                    // bottom edge in screen coordinates.
                    leftHand.setPadding(window_width / 2, (location[1] + enemy.getHeight()) / 2 - height / 2, 0, 0);
                    enemyLayout.addView(leftHand, 1);
                    soundPool.play(1, 1, 1, 0, 0, 1);
                } else if ((e2.getX() - e1.getX()) > 100 && (Math.abs(velocityX)) > 200) {
                    ImageView rightHand = new ImageView(BeatActivity.this);
                    rightHand.setImageResource(R.mipmap.left_hand);
                    ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rightHand.setLayoutParams(params1);
                    int[] location = new int[2];
                    enemy.getLocationOnScreen(location);
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.right_hand);
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    bitmap.recycle();
                    // Shifted left by the image width so that it ends at the screen centre.
                    rightHand.setPadding(window_width / 2 - width, (location[1] + enemy.getHeight()) / 2 - height / 2, 0, 0);
                    enemyLayout.addView(rightHand, 1);
                    soundPool.play(1, 1, 1, 0, 0, 1);
                } else {
                    return false;
                }
                // Runnable removes the overlay 100 ms later.
                handler.postDelayed(runnable, 100);
                updateCount();
                if (count == 10) {
                    soundPool.play(2, 1, 1, 1, 0, 1);
                }
            }
            // Returns false whether or not a hit was counted.
            return false;
        }
    }

    //移除敌人上方叠加的图片,只保留敌人图片
    Handler handler = new Handler();
    /**
     * Clears one overlay; it runs 100 ms after each counted swipe.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            handler.removeCallbacks(this);
            if (enemyLayout.getChildCount() > 1) {
                enemyLayout.removeViewAt(1);
            }
        }
    };
    /*3,2,1倒计时后开始训练*/
    Runnable countdownRun = new Runnable() {
        @Override
        public void run() {
            // countDown is decremented before the digit is chosen, so 3 shows the images at
            // offsets 2, 1 and 0. The fourth call, one second after the last digit, starts the
            // run.
            if (countDown == 0) {
                // Removes the last digit shown.
                if (enemyLayout.getChildCount() > 1) {
                    enemyLayout.removeViewAt(1);
                }
                startTraining();
            } else {
                countDown--;
                if (enemyLayout.getChildCount() > 1) {
                    enemyLayout.removeViewAt(1);
                }
                ImageView number = new ImageView(BeatActivity.this);
                //倒计时数字图片的资源id是连续的
                number.setImageResource(R.mipmap.beat_count_1 + countDown);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                number.setLayoutParams(params);
                int[] location = new int[2];
                enemy.getLocationOnScreen(location);
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.beat_count_1 + countDown);
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                bitmap.recycle();
                number.setPadding((window_width - width) / 2, (location[1] + enemy.getHeight()) / 2 - height / 2, 0, 0);
                enemyLayout.addView(number, 1);

                // Dropping any pending copy before posting again keeps a single countdown chain.
                handler.removeCallbacks(this);
                handler.postDelayed(countdownRun, 1000);
            }
        }
    };
    //训练计时
    Runnable timerunnable = new Runnable() {

        @Override
        public void run() {
            // With currentsecond at 20, this ticks 20 times and updates the dial each second; the
            // 21st call ends the run.
            if (currentsecond > 0) {
                isStart = true;
                currentsecond--;
                dialView.updateTime(currentsecond);
                handler.postDelayed(this, 1000);
            } else {
                if (enemyLayout.getChildCount() > 1) {
                    enemyLayout.removeViewAt(1);
                }
                stopTraining();
            }
        }
    };

    /**
     * 校验有效的触摸处理----只能点在图片上才会有效的挥拳头
     */
    private boolean checkTouchValid(int x, int y) {
        // Compares the touch point with the enemy's on-screen rectangle; the strict comparisons
        // leave the edges out.
        boolean isValid = false;
        if( enemy!=null){
            int[] location = new int[2];
            enemy.getLocationOnScreen(location);
            int w = enemy.getWidth();
            int h = enemy.getHeight();
            int wd = location[0] + w;
            int hd = location[1] + h;

            if (x > location[0] && x < wd && y > location[1] && y < hd) {
                isValid = true;
            }
        }

        return isValid;
    }

    /**
     * Lights the medal icon that matches level: 0 is bronze, 1 is silver and anything higher is
     * gold.
     */
    private void updateMetals() {
        if (level == 0) {
            bronze.setImageResource(R.mipmap.icon_bronze);
        } else if (level == 1) {
            silver.setImageResource(R.mipmap.icon_silver);
        } else {
            gold.setImageResource(R.mipmap.icon_gold);
        }
    }

    private void updateCount() {
        count++;
        LogUtils.getInstance().d("---updateCount count="+count);

        // Thresholds for early medals: 60 for bronze and 80 for silver in swipe mode, 80 and 110
        // in tap mode.
        int bronzeScore = 0;
        int silverScore = 0;
        if (cateType == 1) {
            bronzeScore = 60;
            silverScore = 80;
        } else {
            bronzeScore = 80;
            silverScore = 110;
        }
        // Shows the encouragement once, on the 30th hit.
        if (count == 30) {
            comment.setText("加油啊，再快点");
        }
        // Reaching the exact threshold of the current level ends the run early: the timer stops
        // and the medal lights. The dialog can't be cancelled, so one of its buttons must be
        // chosen. Example, tap mode at level 1: the 110th tap triggers it.
        if ((count == bronzeScore && level == 0) || (count == silverScore && level == 1)) {
            isStart = false;
            isResultShown = true;
            String[] medal = getResources().getStringArray(R.array.medal);
            handler.removeCallbacks(timerunnable);
            //更新metal状态
            updateMetals();
            CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
            builder.setTitle("恭喜您").setMessage("您获得了" + medal[level] + "，是否继续挑战？")
                    .setCancelAble(false)
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Continuing moves up a level with a fresh retry allowance and
                            // restarts the countdown.
                            level++;
                            failCount = 0;
                            dialog.dismiss();
                            beatAgain();
                        }
                    }).setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            backToNotify();
                        }

                    }).create().show();
        }
        // Runs on every hit, not only at the thresholds.
        dialView.updateBigDial(cateType, level);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button asks first; on confirmation both runnables are cancelled and the result
        // is set to RESULT_CANCELED.
        if (id == R.id.titleBar_back) {
            CustomDialog.Builder builder = new CustomDialog.Builder(BeatActivity.this);
            builder.setTitle("退出").setMessage("确认退出本次训练方案？")
                    .setPositiveButton("退出", (dialog, which) -> {
                        removeCallbacks();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }).setNegativeButton("取消", (dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
        } else if (id == R.id.titleBar_next) {
            // Next skips the rest of the run without a dialog.
            removeCallbacks();
            backToNotify();
        }
    }

    @Override
    public void onBackPressed() {

        // The back key calls stopScheme instead of opening the title-bar exit dialog.
        stopScheme();
    }
}
