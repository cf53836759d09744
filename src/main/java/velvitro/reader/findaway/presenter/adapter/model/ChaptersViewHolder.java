/*
 * Holds the three views of a chapter row, looked up once at construction, and sets them from the
 * values the presenter passes through the ChaptersRowView methods.
 */
package velvitro.reader.findaway.presenter.adapter.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import velvitro.reader.R;

/**
 * A row of the chapter list: its label, its duration as [h:]mm:ss and a mark on the playing one.
 */
public class ChaptersViewHolder extends RecyclerView.ViewHolder implements ChaptersRowView {

    private final TextView mChapterLabel;
    private final TextView mChapterDuration;
    private final ImageView mPlayState;

    public ChaptersViewHolder(View view) {
        super(view);
        mChapterLabel = view.findViewById(R.id.chapter_label);
        mChapterDuration = view.findViewById(R.id.chapter_duration);
        mPlayState = view.findViewById(R.id.chapter_play_state);
    }

    @Override
    public void setChapterLabel(int chapterLabel) {
        // The number goes into a format resource string, so the wording around it comes from the
        // current locale.
        mChapterLabel.setText(itemView.getContext().getString(R.string.findaway_chapter_label, chapterLabel));
    }

    @Override
    public void setChapterDuration(long duration) {
        // Hours are not wrapped; minutes and seconds are taken modulo 60. For example, 3,725,000
        // ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 1:02:05, while
        // 125,000 ms is shown as 02:05.
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
        mChapterDuration.setText(hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds));
    }

    @Override
    public void setStatePlayButton(boolean status) {
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not they
        // are playing.
        mPlayState.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
    }
}
