/*
 * A vertical LinearLayout that inflates a title text and an AppCompatSpinner from a layout into
 * itself. Its other methods delegate to the spinner or the title. The title is read once from the
 * styled attributes when the view is built, and setTitleText can replace it later.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import velvitro.reader.R;

/**
 * A spinner under a title (view_spinner_with_title); the title comes from the app:title
 * attribute or setTitleText.
 */
public class SpinnerWithTitle extends LinearLayout {

    @BindView(R.id.title)
    AppCompatTextView mTitle;

    @BindView(R.id.spinner)
    AppCompatSpinner mSpinner;

    public SpinnerWithTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's views become direct children of this layout. This
        // has to happen before bind, which looks up R.id.title and R.id.spinner among them.
        LayoutInflater.from(context).inflate(R.layout.view_spinner_with_title, this, true);
        ButterKnife.bind(this, this);
        // If the title attribute is absent, getString gives null and the title shows empty.
        // recycle hands the TypedArray back and must come after the last read.
        android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpinnerWithTitle);
        mTitle.setText(a.getString(R.styleable.SpinnerWithTitle_title));
        a.recycle();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        mSpinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    public int getCount() {
        return mSpinner.getCount();
    }

    public void setSelection(int position) {
        mSpinner.setSelection(position);
    }

    public void setTitleText(int resId) {
        mTitle.setText(resId);
    }

    /**
     * The disabled spinner is also dimmed to 60 % opacity so its state shows; enabling it restores
     * full opacity.
     */
    public void enableSpinnerView(boolean enable) {
        mSpinner.setEnabled(enable);
        mSpinner.setAlpha(enable ? 1f : 0.6f);
    }
}
