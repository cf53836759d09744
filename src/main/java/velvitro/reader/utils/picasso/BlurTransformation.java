/*
 * A Picasso transformation that blurs an image by shrinking it with filtering and scaling it back
 * to its original size.
 */
package velvitro.reader.utils.picasso;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs the image by scaling it down to an eighth and back up with filtering.
 */
public class BlurTransformation implements Transformation {

    private static final int SCALE = 8;

    /**
     * The context is not used.
     */
    public BlurTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Sizes are integer-divided and never drop below 1. For example, a 20x5 image shrinks to
        // 2x1 before it is scaled back up.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / SCALE), Math.max(1, source.getHeight() / SCALE), true);
        Bitmap result = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        // createScaledBitmap can return its input when the sizes match, so each bitmap is recycled
        // only if it is not the one returned.
        if (small != result) small.recycle();
        if (source != result) source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "blur" + SCALE;
    }
}
