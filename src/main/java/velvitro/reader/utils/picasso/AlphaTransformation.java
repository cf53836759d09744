/*
 * A Picasso transformation that redraws an image into a new ARGB_8888 bitmap through a paint with
 * a fixed alpha.
 */
package velvitro.reader.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Draws the image with the given alpha (0 transparent to 255 opaque).
 */
public class AlphaTransformation implements Transformation {

    private final int mAlpha;

    public AlphaTransformation(int alpha) {
        mAlpha = alpha;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAlpha(mAlpha);
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key includes the alpha, so cached results for different alphas stay apart.
        return "alpha" + mAlpha;
    }
}
