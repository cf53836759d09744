/*
 * Draws a white filled shape whose geometry follows mProgress linearly, and redraws through
 * invalidateSelf each time the progress changes. transformToPlay and transformToPause both go
 * through animateTo. animateTo first cancels any running animator, so two animators never write
 * mProgress at once. It then either jumps straight to the target or runs a 200 ms animation
 * starting from the current progress.
 */
package velvitro.reader.utils.widgets;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Play/pause icon: a triangle morphing into two bars (progress 0 is play, 1 is pause), animated or
 * at once.
 */
public class PlayPauseDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * 0 draws the play triangle and 1 the two pause bars; values in between blend the two shapes.
     */
    private float mProgress;
    private ValueAnimator mAnimator;

    public PlayPauseDrawable() {
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void transformToPlay(boolean animated) {
        animateTo(0f, animated);
    }

    public void transformToPause(boolean animated) {
        animateTo(1f, animated);
    }

    private void animateTo(float target, boolean animated) {
        // Because the new animation starts from the current mProgress, reversing halfway continues
        // from the shape on screen instead of snapping back.
        if (mAnimator != null) mAnimator.cancel();
        if (!animated) {
            mProgress = target;
            invalidateSelf();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target).setDuration(200);
        mAnimator.addUpdateListener(a -> {
            mProgress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        mAnimator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // gap grows with progress. With a 100 px wide bound at progress 1, each bar stops 15 px
        // short of the centre, leaving a 30 px gap; at progress 0 the two halves touch.
        float w = b.width(), h = b.height(), gap = w * 0.15f * mProgress;
        // Left half: from the triangle's upper part to a bar; right half likewise, mirrored.
        float mid = w / 2f;
        mPath.reset();
        mPath.moveTo(b.left, b.top);
        // The inner edge is inset by h/4 at progress 0 and by nothing at progress 1. For h = 100
        // it runs from y 25 to y 75 when showing play, and spans the full height when showing
        // pause.
        mPath.lineTo(b.left + mid - gap, b.top + h / 4f * (1 - mProgress));
        mPath.lineTo(b.left + mid - gap, b.bottom - h / 4f * (1 - mProgress));
        mPath.lineTo(b.left, b.bottom);
        mPath.close();
        mPath.moveTo(b.left + mid + gap, b.top + h / 4f * (1 - mProgress));
        // The outer right edge starts at h/2 from both top and bottom at progress 0, so it
        // collapses to the triangle's tip. It opens out to the full height at progress 1.
        mPath.lineTo(b.right, b.top + h / 2f * (1 - mProgress));
        mPath.lineTo(b.right, b.bottom - h / 2f * (1 - mProgress));
        mPath.lineTo(b.left + mid + gap, b.bottom - h / 4f * (1 - mProgress));
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the path is painted and the rest of the bounds stays transparent, so the drawable
        // reports itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
