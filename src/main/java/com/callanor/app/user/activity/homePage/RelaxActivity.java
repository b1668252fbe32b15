/*
 * Shows a stress-relief menu drawn by a round spin view and opens one of five content lists for
 * the chosen item. onCreate binds the views, hands the activity to the round view and sets the
 * title. onRoundItemClick then maps a position to a target screen plus a title extra. The back
 * button is handled by this class's own click listener rather than through a binding.
 */
package com.callanor.app.user.activity.homePage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.activity.relax.FMListActivity;
import com.callanor.app.user.activity.relax.MusicListActivity;
import com.callanor.app.user.activity.relax.NoteListActivity;
import com.callanor.app.user.activity.relax.PictureListActivity;
import com.callanor.app.user.activity.relax.VideoList2Activity;
import com.callanor.app.user.widget.RoundSpinView;

public class RelaxActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.titleBar_back)
	ImageButton back;
	@BindView(R.id.titleBar_title)
	TextView mTitleBarTitle ;
	@BindView(R.id.titleBar_next)
	TextView mTitleBarNext ;
	@BindView(R.id.titleBar)
	RelativeLayout mTitleBar ;
	@BindView(R.id.roundspinview)
    RoundSpinView roundView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_relax);
		ButterKnife.bind(this);

		//初始化
		roundView.setActivity(RelaxActivity.this);

        mTitleBarTitle.setText("心减压");
        back.setOnClickListener(this);
	}

	/**
	 * Positions 0 to 4 each choose a list screen and its title extra; for example, position 2
	 * opens VideoList2Activity. Position 5 shows a not-yet-available toast and returns before any
	 * navigation.
	 */
	public void onRoundItemClick(int position) {
        Intent intent = new Intent();
		if(position == 0) {
			intent.setClass(RelaxActivity.this, PictureListActivity.class);
			intent.putExtra("title", "美图");
		} else if(position == 1) {
			intent.setClass(RelaxActivity.this, MusicListActivity.class);
			intent.putExtra("title", "音乐");
		} else if(position == 2) {
			intent.setClass(RelaxActivity.this, VideoList2Activity.class);
			intent.putExtra("title", "短片");
		} else if(position == 3) {
			intent.setClass(RelaxActivity.this, NoteListActivity.class);
			intent.putExtra("title", "段子");
		} else if(position == 4) {
			intent.setClass(RelaxActivity.this, FMListActivity.class);
			intent.putExtra("title", "FM");
		} else if(position == 5) {
			showCusToast("该功能正在开发中，敬请期待！");
			return ;
		}
        intentTo(intent);
	}
	
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Only the title-bar back button is registered with this listener, in onCreate.
            case R.id.titleBar_back: // 返回
                back();
                break;

            default:
                break;
        }
    }
}
