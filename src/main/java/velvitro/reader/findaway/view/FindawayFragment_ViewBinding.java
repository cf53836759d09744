/*
 * Wires FindawayFragment to its inflated layout. The constructor looks up each view by id, casts
 * it into the matching fragment field, and gives seven clickable views a debounced listener that
 * passes the clicked view to the fragment's onClick. Those clickable views are also kept in fields
 * so that unbind can detach their listeners later. unbind nulls every view field on the fragment
 * and removes the listeners, and it may run only once per binding.
 */
package velvitro.reader.findaway.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class FindawayFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private FindawayFragment target;

  /**
   * Clickable views are held here so that unbind can remove their listeners.
   */
  private View backClickView;
  private View replay30ClickView;
  private View playPauseClickView;
  private View forwardClickView;
  private View speedPlayClickView;
  private View contentChapterClickView;
  /**
   * container_findaway_player has no fragment field, so this is the binding's only reference to
   * it.
   */
  private View containerClickView;

  /**
   * Must run on the UI thread; a missing id or a view of the wrong type fails here with an error
   * that quotes the given description string.
   */
  @UiThread
  public FindawayFragment_ViewBinding(FindawayFragment target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'backChapter' and method 'onClick'");
    target.backChapter = Utils.castView(view, R.id.back, "field 'backChapter'", AppCompatImageButton.class);
    backClickView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a fast double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Passing the clicked view lets the fragment's onClick switch on its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back30, "field 'replay30' and method 'onClick'");
    target.replay30 = Utils.castView(view, R.id.back30, "field 'replay30'", AppCompatButton.class);
    replay30ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.playPause, "field 'playPause' and method 'onClick'");
    target.playPause = Utils.castView(view, R.id.playPause, "field 'playPause'", AppCompatImageButton.class);
    playPauseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forward, "field 'nextChapter' and method 'onClick'");
    target.nextChapter = Utils.castView(view, R.id.forward, "field 'nextChapter'", AppCompatImageButton.class);
    forwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.speedPlay, "field 'speedPlayer' and method 'onClick'");
    target.speedPlayer = Utils.castView(view, R.id.speedPlay, "field 'speedPlayer'", AppCompatButton.class);
    speedPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_chapter, "field 'mContentButton' and method 'onClick'");
    target.mContentButton = Utils.castView(view, R.id.content_chapter, "field 'mContentButton'", AppCompatImageButton.class);
    contentChapterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mContentList = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'mContentList'", RecyclerView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'background'", ImageView.class);
    target.chapterInfo = Utils.findRequiredViewAsType(source, R.id.barChapter, "field 'chapterInfo'", TextView.class);
    target.durationView = Utils.findRequiredViewAsType(source, R.id.duration, "field 'durationView'", TextView.class);
    target.played = Utils.findRequiredViewAsType(source, R.id.played, "field 'played'", TextView.class);
    target.mMotionToggle = Utils.findRequiredViewAsType(source, R.id.motion_findaway, "field 'mMotionToggle'", MotionLayout.class);
    // This view is bound only for its click handler and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.container_findaway_player, "method 'onClick'");
    containerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindawayFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call fails the check
    // above.
    this.target = null;

    // Releases the fragment's references to the views of the bound layout.
    target.seekBar = null;
    target.backChapter = null;
    target.replay30 = null;
    target.playPause = null;
    target.nextChapter = null;
    target.speedPlayer = null;
    target.mContentButton = null;
    target.mContentList = null;
    target.cover = null;
    target.background = null;
    target.chapterInfo = null;
    target.durationView = null;
    target.played = null;
    target.mMotionToggle = null;

    // Removing each listener drops the reference that its anonymous listener holds back to the
    // fragment.
    backClickView.setOnClickListener(null);
    backClickView = null;
    replay30ClickView.setOnClickListener(null);
    replay30ClickView = null;
    playPauseClickView.setOnClickListener(null);
    playPauseClickView = null;
    forwardClickView.setOnClickListener(null);
    forwardClickView = null;
    speedPlayClickView.setOnClickListener(null);
    speedPlayClickView = null;
    contentChapterClickView.setOnClickListener(null);
    contentChapterClickView = null;
    containerClickView.setOnClickListener(null);
    containerClickView = null;
  }
}
