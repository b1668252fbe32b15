/*
 * Connects each view field of AudioPlayerActivity to its view in the layout and disconnects them
 * again. The constructors look up every id with Utils.findRequiredViewAsType, which throws with
 * the quoted field name when a view is missing or of the wrong type, so a layout lacking any of
 * these ids cannot be bound. unbind clears the target reference and every field, and can be called
 * only once.
 */
package com.callanor.app.user.activity.train;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callanor.app.user.R;

public class AudioPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value marks the bindings as already cleared.
   */
  private AudioPlayerActivity target;

  /**
   * Searches from the window's decor view, so setContentView must already have run, as it does in
   * onCreate before ButterKnife.bind.
   */
  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Writes the activity's fields directly, which needs them to be non-private and in this package;
   * the quoted names appear only in error messages.
   */
  public AudioPlayerActivity_ViewBinding(AudioPlayerActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.titleBar_back, "field 'back'", ImageButton.class);
    target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.titleBar_title, "field 'mTitleBarTitle'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.titleBar_next, "field 'next'", TextView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", RelativeLayout.class);
    target.audioImage = Utils.findRequiredViewAsType(source, R.id.audio_image, "field 'audioImage'", ImageView.class);
    target.mImageLike = Utils.findRequiredViewAsType(source, R.id.image_like, "field 'mImageLike'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.audio_title, "field 'title'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.audio_artist, "field 'artist'", TextView.class);
    target.mImageSound = Utils.findRequiredViewAsType(source, R.id.image_sound, "field 'mImageSound'", ImageView.class);
    target.volumeSeekbar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'volumeSeekbar'", SeekBar.class);
    target.ll_audioplayer = Utils.findRequiredViewAsType(source, R.id.ll_audioplayer, "field 'll_audioplayer'", LinearLayout.class);
    target.musicProgress = Utils.findRequiredViewAsType(source, R.id.progresss_seekbar, "field 'musicProgress'", SeekBar.class);
    target.playtime = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'playtime'", TextView.class);
    target.audiotime = Utils.findRequiredViewAsType(source, R.id.audio_time, "field 'audiotime'", TextView.class);
    target.mImageLoop = Utils.findRequiredViewAsType(source, R.id.image_loop, "field 'mImageLoop'", ImageView.class);
    target.pauseImage = Utils.findRequiredViewAsType(source, R.id.pause_image, "field 'pauseImage'", ImageView.class);
    target.mImageDownload = Utils.findRequiredViewAsType(source, R.id.image_download, "field 'mImageDownload'", ImageView.class);
  }

  /**
   * A second call throws IllegalStateException; after the first, every bound field of the activity
   * is null, so any later use of them in the activity meets null.
   */
  @Override
  public void unbind() {
    // The target is copied to a local so this.target can be cleared first, making a repeated call
    // fail at the check even though the fields are being cleared.
    AudioPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mTitleBarTitle = null;
    target.next = null;
    target.mTitleBar = null;
    target.audioImage = null;
    target.mImageLike = null;
    target.title = null;
    target.artist = null;
    target.mImageSound = null;
    target.volumeSeekbar = null;
    target.ll_audioplayer = null;
    target.musicProgress = null;
    target.playtime = null;
    target.audiotime = null;
    target.mImageLoop = null;
    target.pauseImage = null;
    target.mImageDownload = null;
  }
}
