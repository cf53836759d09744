/*
 * Connects a ThemePopUpWindow to its inflated layout. The constructor looks up each required view
 * by id, casts it and stores it in the target's field. It gives the three theme buttons click
 * listeners that all call onClickButtonTheme, and loads the check drawable. unbind undoes this: it
 * clears the target's view fields and detaches the listeners. A second call throws.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class ThemePopUpWindow_ViewBinding implements Unbinder {
  private ThemePopUpWindow target;

  /**
   * Each of the three button views is kept here as well as in the target. unbind can then detach
   * its listener after the target's fields are nulled.
   */
  private View view7f090048;

  private View view7f090049;

  private View view7f09004a;

  @UiThread
  public ThemePopUpWindow_ViewBinding(ThemePopUpWindow target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field when the layout has no view with that
    // id, instead of leaving the field null.
    target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.brightnesseek, "field 'seekBarBrightness'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.buttonA, "field 'buttonWhiteTheme' and method 'onClickButtonTheme'");
    target.buttonWhiteTheme = Utils.castView(view, R.id.buttonA, "field 'buttonWhiteTheme'", ImageButton.class);
    view7f090048 = view;
    // A debouncing listener ignores a rapid repeat click before the current one is handled, so one
    // tap selects the theme once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonTheme(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonB, "field 'buttonBlackTheme' and method 'onClickButtonTheme'");
    target.buttonBlackTheme = Utils.castView(view, R.id.buttonB, "field 'buttonBlackTheme'", ImageButton.class);
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonTheme(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonC, "field 'buttonSephiaTheme' and method 'onClickButtonTheme'");
    target.buttonSephiaTheme = Utils.castView(view, R.id.buttonC, "field 'buttonSephiaTheme'", ImageButton.class);
    view7f09004a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonTheme(p0);
      }
    });
    // The drawable is resolved through the source view's context, the same layout the buttons came
    // from.
    target.drawableCheck = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_check);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemePopUpWindow target = this.target;
    // Nulling target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarBrightness = null;
    target.buttonWhiteTheme = null;
    target.buttonBlackTheme = null;
    target.buttonSephiaTheme = null;

    view7f090048.setOnClickListener(null);
    view7f090048 = null;
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
    view7f09004a.setOnClickListener(null);
    view7f09004a = null;
  }
}
