/*
 * View side of the book information screen. onCreate builds a LibraryInformationPresenterImpl with
 * this activity and a new LibraryInteractImpl and asks it for the record id found in the
 * "bundler_record_id" extra; the presenter then fills the screen through the set methods. Text
 * fields go through setText, so any value that ends up empty hides its view.
 */
package velvitro.reader.libraryInformationBook.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.R;
import velvitro.reader.library.model.LibraryInteractImpl;
import velvitro.reader.libraryInformationBook.presenter.LibraryInformationPresenterImpl;
import velvitro.reader.utils.Utils;
import velvitro.reader.utils.picasso.PicassoHelper;

/**
 * Information about one loaned book: cover, title, author, due date, reading progress and
 * catalogue details, for the record id in the intent.
 */
public class LibraryInformationBookActivity extends AppCompatActivity implements LibraryInformationBook {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_information_book);
        new LibraryInformationPresenterImpl(this, new LibraryInteractImpl())
                .requestInformationViewFromResourceId(getIntent().getStringExtra("bundler_record_id"));
    }

    /**
     * A null or empty text sets the view to GONE so it takes no space, and the labelled setters
     * below pass "" to hide their field.
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Spans from now to the date with a day as the smallest unit, for past and future dates alike.
     */
    private String relative(long date) {
        return DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    @Override
    public void setBookTitle(String title) {
        setText(R.id.information_title, title);
        // The title is also used as the activity title.
        setTitle(title);
    }

    @Override
    public void setThumbnail(String imagePath) {
        ImageView view = findViewById(R.id.information_thumbnail);
        if (Utils.isUrlValid(imagePath)) PicassoHelper.getInstance().load(imagePath, view, R.drawable.acsm_thumbnail);
        else if (!imagePath.isEmpty()) view.setImageBitmap(BitmapFactory.decodeFile(imagePath.replace("file://", "")));
        else view.setImageResource(R.drawable.acsm_thumbnail);
    }

    @Override
    public void setExpired(long endDate) {
        // An end date of 0 or less gives "", which hides the label.
        setText(R.id.information_expired, endDate > 0 ? getString(R.string.STRING_LIBRARY_ITEM_EXPIRED_DATE_LABEL) + " " + relative(endDate) : "");
    }

    @Override
    public void setProgressReading(int progress) {
        ((ProgressBar) findViewById(R.id.information_progress)).setProgress(progress);
    }

    @Override
    public void setResume(String resume) {
        setText(R.id.information_resume, resume);
    }

    @Override
    public void setAuthor(String author) {
        setText(R.id.information_author, author);
    }

    @Override
    public void setISBN(String ISBN) {
        // A missing ISBN hides the field; otherwise it shows as "label: value".
        setText(R.id.information_isbn, ISBN == null || ISBN.isEmpty() ? "" : getString(R.string.STRING_INFORMATION_ISBN) + ": " + ISBN);
    }

    @Override
    public void setPubliser(String publiser) {
        setText(R.id.information_publisher, publiser == null || publiser.isEmpty() ? "" : getString(R.string.STRING_INFORMATION_PUBLISHER) + ": " + publiser);
    }

    @Override
    public void setLastReading(long dateLastRead, boolean isAudioOrVideo) {
        // A date of 0 or less hides the field; audio or video picks the listening label instead of
        // the reading label.
        setText(R.id.information_last_reading, dateLastRead <= 0 ? "" : getString(isAudioOrVideo
                ? R.string.STRING_LIBRARY_ITEM_LAST_LISTENING_LABEL : R.string.STRING_LIBRARY_ITEM_LAST_READING_LABEL) + " " + relative(dateLastRead));
    }

    @Override
    public void setMaterials(String materials) {
        setText(R.id.information_materials, materials == null || materials.isEmpty() ? "" : getString(R.string.STRING_INFORMATION_SUBJECT) + ": " + materials);
    }
}
