/*
 * Turns touch gestures on the reader into container actions. A single tap is sorted by position
 * into a bookmark corner, left and right page-turn margins, or a middle band that toggles
 * navigation. A mostly horizontal fling past both thresholds turns the page. The most recent
 * single tap is kept as a copy so the container can read it later through getLastOnSingleTapUp.
 */
package velvitro.reader.reader.containerReader.view.listeners;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import velvitro.reader.App;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;

public class ContainerOnGestureListener implements GestureDetector.OnGestureListener {

    /**
     * The distance and speed limits are in pixels and pixels per second, matching MotionEvent
     * coordinates and GestureDetector fling velocities.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;
    private static final int BOOKMARK_LAYOUT_SIZE = 100;

    private ContainerReaderView mContainerReaderView;
    private int marginTriggerSwipe;
    private MotionEvent lastOnSingleTapup;

    public ContainerOnGestureListener(ContainerReaderView containerReaderView) {
        this.mContainerReaderView = containerReaderView;
        // The page-turn margin is a fifth of the screen width, taken once at construction, so a
        // later change in width is not seen; for a width of 1080 it is 216 pixels.
        this.marginTriggerSwipe = App.getWidth() / 5;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Copies the event because the framework may reuse the instance it passes in once this
        // callback returns.
        lastOnSingleTapup = MotionEvent.obtain(e);
        // Top-right corner taps the bookmark, side margins turn pages, the rest toggles navigation.
        if (e.getX() > (App.getWidth() - BOOKMARK_LAYOUT_SIZE) && e.getY() < BOOKMARK_LAYOUT_SIZE) {
            mContainerReaderView.onBookmarkTap();
        } else {
            // For a width of 1080: x above 980 with y below 100 is the bookmark, x below 216 goes
            // to the previous page, x above 864 to the next page.
            if (e.getX() < marginTriggerSwipe) {
                mContainerReaderView.notifyPrevPageEvent();
            } else if (e.getX() > App.getWidth() - marginTriggerSwipe) {
                mContainerReaderView.notifyNextPageEvent();
            } else {
                // Handler() binds to the looper of the calling thread, which for gesture callbacks
                // is the UI thread, and runs the toggle 50 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContainerReaderView.toggleNavigationView();
                    }
                }, 50);
            }
        }
        // Returning false leaves the tap unconsumed by this listener, whichever action ran.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        boolean result = false;
        try {
            float diffY = event2.getY() - event1.getY();
            float diffX = event2.getX() - event1.getX();
            // Only a drag mostly along x counts; for example dx=-150, dy=30, vx=-500 passes both
            // thresholds and, being leftward, goes to the next page.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    // A rightward swipe (positive dx) goes back a page, mirroring left-to-right
                    // reading.
                    if (diffX > 0) {
                        mContainerReaderView.notifyPrevPageEvent();
                    } else {
                        mContainerReaderView.notifyNextPageEvent();
                    }
                    result = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null until the first single tap.
     */
    public MotionEvent getLastOnSingleTapUp() {
        return lastOnSingleTapup;
    }
}
