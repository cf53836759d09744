/*
 * Popup for choosing one of three reader themes and setting brightness, reporting both to a
 * ThemeSelector. The constructor inflates the layout, binds its views through ButterKnife and tags
 * each theme button with its READER_THEMES value, so one click handler can read the choice back
 * from the view. Both setReaderSetting and button clicks go through updateButtonsDrawables. That
 * method forwards the theme to the selector and puts a check mark on the matching button.
 * Brightness reaches the selector only when the user lets go of the seek bar.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import velvitro.reader.App;
import velvitro.reader.R;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_THEMES;
import velvitro.reader.utils.widgets.CustomPopUpWindow;

public class ThemePopUpWindow extends CustomPopUpWindow {
    final ThemeSelector mThemeSelector;
    @BindView(R.id.buttonB)
    ImageButton buttonBlackTheme;
    @BindView(R.id.buttonA)
    ImageButton buttonWhiteTheme;
    @BindView(R.id.buttonC)
    ImageButton buttonSephiaTheme;
    @BindDrawable(R.drawable.ic_check)
    Drawable drawableCheck;
    @BindView(R.id.brightnesseek)
    SeekBar seekBarBrightness;

    public ThemePopUpWindow(Context context, ThemeSelector ts) {
        super(context);
        mThemeSelector = ts;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_theme, null, false);
        // Binding must come before any bound field is used below. It fills the three buttons, the
        // seek bar and the check drawable from the inflated view.
        ButterKnife.bind(this, view);

        setContentView(view);

        // Sets an opaque white background. On platforms with elevation the popup gets a shadow; on
        // older ones the content view draws a framed dialog background instead.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10.f);
        } else {
            view.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
        }

        // The popup takes touches but not focus, and touches outside it are not delivered to it,
        // so tapping elsewhere does not close it.
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);

        // These tags are what onClickButtonTheme casts back to READER_THEMES. The tag, not the
        // button id, decides which theme a click selects.
        buttonWhiteTheme.setTag(READER_THEMES.WHITE_THEME);
        buttonBlackTheme.setTag(READER_THEMES.BLACK_THEME);
        buttonSephiaTheme.setTag(READER_THEMES.SEPIA_THEME);

        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Reports once per drag gesture rather than on every progress step. A programmatic
            // setProgress does not reach this method.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mThemeSelector.updateBrightness(seekBar.getProgress());
            }
        });
    }


    /**
     * Shows a stored setting. The seek bar is moved without notifying the selector, but the theme
     * path calls updateTheme, so opening with a setting also re-applies its theme.
     */
    public void setReaderSetting(ReaderSetting readerSetting) {
        seekBarBrightness.setProgress(readerSetting.brightness);
        updateButtonsDrawables(readerSetting.themes);
    }


    @OnClick({R.id.buttonA, R.id.buttonB, R.id.buttonC})
    public void onClickButtonTheme(View view) {
        updateButtonsDrawables((READER_THEMES) view.getTag());
    }

    /**
     * Clears the check icon from all three buttons, then sets it on the chosen one, so at most one
     * button shows a check. For BLACK_THEME the check goes on the black button, tinted white; the
     * white and sepia buttons get a black tint.
     */
    private void updateButtonsDrawables(READER_THEMES themes) {
        mThemeSelector.updateTheme(themes);
        buttonWhiteTheme.setImageDrawable(null);
        buttonBlackTheme.setImageDrawable(null);
        buttonSephiaTheme.setImageDrawable(null);

        switch (themes) {
            case WHITE_THEME:
                buttonWhiteTheme.setImageDrawable(drawableCheck);
                buttonWhiteTheme.setColorFilter(ContextCompat.getColor(App.getContext(), R.color.black));
                break;
            case BLACK_THEME:
                buttonBlackTheme.setImageDrawable(drawableCheck);
                buttonBlackTheme.setColorFilter(ContextCompat.getColor(App.getContext(), R.color.white));
                break;
            case SEPIA_THEME:
                buttonSephiaTheme.setImageDrawable(drawableCheck);
                buttonSephiaTheme.setColorFilter(ContextCompat.getColor(App.getContext(), R.color.black));
                break;
            default:
                break;
        }
    }

    /**
     * Hides the sepia button, so it cannot be clicked. setReaderSetting with SEPIA_THEME would
     * still mark the hidden button.
     */
    public void setPdfOptions() {
        buttonSephiaTheme.setVisibility(View.GONE);
    }
}
