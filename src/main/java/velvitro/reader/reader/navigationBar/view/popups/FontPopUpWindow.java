/*
 * Builds a settings popup whose three radio groups are filled at runtime from the font family,
 * line spacing and margin enums, with each button tagged by its enum constant. The constructor
 * fills the groups, then checks the buttons that match the FontSelector's current setting, and
 * only then attaches the change listeners, so those first checks are not reported back as user
 * choices. Text size has no group: two buttons step through READER_TEXT_SIZE by ordinal.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import velvitro.reader.R;
import velvitro.reader.reader.navigationBar.model.dao.ReaderSetting;
import velvitro.reader.reader.navigationBar.view.enums.READER_FONT_FAMILY;
import velvitro.reader.reader.navigationBar.view.enums.READER_INTERLINE_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_MARGIN_SIZE;
import velvitro.reader.reader.navigationBar.view.enums.READER_TEXT_SIZE;
import velvitro.reader.utils.widgets.CustomPopUpWindow;

/**
 * Popup for font family, text size, line spacing and margins; every choice goes to the
 * FontSelector given at construction.
 */
public class FontPopUpWindow extends CustomPopUpWindow {

    private final FontSelector mFontSelector;
    private final RadioGroup fontGroup;
    private final RadioGroup interlineGroup;
    private final RadioGroup marginGroup;

    public FontPopUpWindow(Context context, FontSelector fontSelector) {
        super(context);
        mFontSelector = fontSelector;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_popup_font, null, false);
        setContentView(view);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(10.f);
        setTouchable(true);
        // With focus and outside touch both off, a touch outside the popup does not dismiss it.
        setFocusable(false);
        setOutsideTouchable(false);

        fontGroup = fillGroup(view.findViewById(R.id.fontFamilyGroup), READER_FONT_FAMILY.values());
        interlineGroup = fillGroup(view.findViewById(R.id.interlineGroup), READER_INTERLINE_SIZE.values());
        marginGroup = fillGroup(view.findViewById(R.id.marginGroup), READER_MARGIN_SIZE.values());

        view.findViewById(R.id.buttonTextSizeDown).setOnClickListener(v -> changeTextSize(-1));
        view.findViewById(R.id.buttonTextSizeUp).setOnClickListener(v -> changeTextSize(1));
        setReaderSetting(mFontSelector.getSetting());

        fontGroup.setOnCheckedChangeListener((group, id) -> mFontSelector.updateFontFamily((READER_FONT_FAMILY) group.findViewById(id).getTag()));
        interlineGroup.setOnCheckedChangeListener((group, id) -> mFontSelector.updateInterlineSize((READER_INTERLINE_SIZE) group.findViewById(id).getTag()));
        marginGroup.setOnCheckedChangeListener((group, id) -> mFontSelector.updateMarginSize((READER_MARGIN_SIZE) group.findViewById(id).getTag()));
    }

    /**
     * Each button shows the constant's name, for example SANS_SERIF, and gets a generated id so
     * that RadioGroup.check can select it.
     */
    private RadioGroup fillGroup(RadioGroup group, Enum<?>[] values) {
        for (Enum<?> value : values) {
            RadioButton button = new RadioButton(group.getContext());
            button.setId(View.generateViewId());
            button.setText(value.name());
            button.setTag(value);
            group.addView(button);
        }
        return group;
    }

    /**
     * findViewWithTag matches by equals on the enum constant, so the tag must be a constant of
     * that group's enum and must not be null.
     */
    private void checkTag(RadioGroup group, Object tag) {
        group.check(group.findViewWithTag(tag).getId());
    }

    /**
     * After construction the listeners are in place. Re-checking an already checked button fires
     * nothing, while a changed value is reported back to the FontSelector.
     */
    public void setReaderSetting(ReaderSetting readerSetting) {
        checkTag(fontGroup, readerSetting.fontFamily);
        checkTag(interlineGroup, readerSetting.interlineSize);
        checkTag(marginGroup, readerSetting.marginSize);
    }

    /**
     * Steps one size up or down, staying within the sizes there are.
     */
    private void changeTextSize(int step) {
        // Worked through the ordinal: at TS_XLARGE (3) a step up gives 4, which is not below the 4
        // sizes, so nothing happens. At TS_SMALL a step down gives -1 and is ignored.
        int next = mFontSelector.getSetting().textSize.ordinal() + step;
        if (next >= 0 && next < READER_TEXT_SIZE.values().length)
            mFontSelector.updateTextSize(READER_TEXT_SIZE.values()[next]);
    }
}
