/*
 * Fills a SpinnerWithTitle's title and spinner fields with child views found by id in the given
 * view, and unbind later sets them back to null.
 */
package velvitro.reader.utils.widgets;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import velvitro.reader.R;

public class SpinnerWithTitle_ViewBinding implements Unbinder {
    private SpinnerWithTitle target;

    public SpinnerWithTitle_ViewBinding(SpinnerWithTitle target, View view) {
        this.target = target;
        // Fails if the id is absent or the view has another type; the string names the field in
        // that error.
        target.mTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'mTitle'", AppCompatTextView.class);
        target.mSpinner = Utils.findRequiredViewAsType(view, R.id.spinner, "field 'mSpinner'", AppCompatSpinner.class);
    }

    // Releases the bound views so the target can be collected.
    @Override
    public void unbind() {
        SpinnerWithTitle target = this.target;
        // A null target means unbind already ran, so a second call returns early.
        if (target == null) {
            return;
        }
        this.target = null;
        target.mTitle = null;
        target.mSpinner = null;
    }
}
