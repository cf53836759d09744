package velvitro.reader.utils.widgets;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's blocking progress dialog: a spinner with a title and a message.
 */
public class CustomProgressDialog extends ProgressDialog {

  public CustomProgressDialog(Context context) {
    super(context);
    setIndeterminate(true);
    setProgressStyle(STYLE_SPINNER);
  }
}
