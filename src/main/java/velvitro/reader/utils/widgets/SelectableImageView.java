/*
 * Stacks two children in a frame: a center-cropped image filling it and a 24 dp mark pinned to the
 * top-end corner. Each mode method sets the frame's own selected flag together with the mark's
 * visibility and drawable, so the two stay consistent as long as modes are changed only through
 * these methods. The view starts in the dismissed mode.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velvitro.reader.R;
import velvitro.reader.utils.picasso.PicassoHelper;

/**
 * A cover image with a mark in its corner for list selection: none (dismissed), an empty mark
 * (selection mode) or a checked mark (selected). The view's selected state is the row's.
 */
public class SelectableImageView extends FrameLayout {

    private final ImageView mImage;
    private final ImageView mMark;

    public SelectableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMark = new ImageView(context);
        // 24 dp converted to pixels with a plain cast, which truncates: at density 2.0 this gives
        // 48 px, and at 1.33 it gives 31 px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mMark, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
        dismiss();
    }

    /**
     * Remote images go through PicassoHelper, with acsm_thumbnail passed as its resource argument.
     * Local drawables skip Picasso through setSelectableImageResource.
     */
    public void setSelectableImage(String url) {
        PicassoHelper.getInstance().load(url, mImage, R.drawable.acsm_thumbnail);
    }

    public void setSelectableImageResource(int resource) {
        mImage.setImageResource(resource);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden mark takes no layout space. Its drawable is left
     * as it is until the next mode call replaces it.
     */
    public void dismiss() {
        setSelected(false);
        mMark.setVisibility(View.GONE);
    }

    public void setPreSelectableMode() {
        setSelected(false);
        mMark.setImageResource(R.drawable.ic_selectable_empty);
        mMark.setVisibility(View.VISIBLE);
    }

    public void setSelectedMode() {
        setSelected(true);
        mMark.setImageResource(R.drawable.ic_selectable_checked);
        mMark.setVisibility(View.VISIBLE);
    }
}
