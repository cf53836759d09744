/*
 * An AlertDialog.Builder subclass that adds nothing: its one constructor passes the context on.
 */
package velvitro.reader.utils.widgets;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialogs.
 */
public class CustomAlertDialogBuilder extends AlertDialog.Builder {

  public CustomAlertDialogBuilder(Context context) {
    super(context);
  }
}
