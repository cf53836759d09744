/*
 * Wraps an explicit intent to ReaderActivity that carries the loan id and the path of the book
 * file. The constructor fills in the extras, and launch starts the activity from the given one.
 */
package velvitro.reader.reader.base.view.intent;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import velvitro.reader.library.model.dao.Loan;
import velvitro.reader.reader.base.view.ReaderActivity;

/**
 * Builds and starts the intent that opens a downloaded loan in the reader.
 */
public class ReaderIntent {
    /**
     * ReaderActivity reads both keys back and looks up the loan by this id, so the keys must match
     * on both sides.
     */
    public static final String EXTRA_LOAN_ID = "bundler_loan_id";
    public static final String EXTRA_BOOK_PATH = "bundler_book_path";

    private final AppCompatActivity mActivity;
    private final Intent mIntent;

    public ReaderIntent(AppCompatActivity activity, Loan loan, String bookPath) {
        mActivity = activity;
        mIntent = new Intent(activity, ReaderActivity.class);
        mIntent.putExtra(EXTRA_LOAN_ID, loan.getId());
        mIntent.putExtra(EXTRA_BOOK_PATH, bookPath);
    }

    public void launch() {
        mActivity.startActivity(mIntent);
    }
}
