/*
 * Starts the app the way a launcher would, under Robolectric with native graphics. The stub server
 * is reset first, then MainActivity is created from a MAIN/LAUNCHER intent. If it at once asks to
 * start another activity, that activity is built with the same intent and used instead. The final
 * window is laid out at 1080×1920, drawn into target/screen.png, and the screen's name is printed.
 */
package velvitro.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import velvitro.reader.main.view.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the server stand-in, then the manifest's launcher activity under
 * Robolectric. Prints the screen it shows and writes a picture of it to target/screen.png.
 * Run on its own: mvn -B test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {

  @Test public void start() throws Exception {
    TestSupport.server();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    // The condition is already true, so this idles the main looper exactly once, running the work
    // posted during setup.
    TestSupport.waitFor("the start", () -> true);
    Intent next = shadowOf(activity).getNextStartedActivity();
    if (next != null) {
      // Robolectric records started activities without launching them, so the requested one is
      // built here from its component's class name.
      activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
          .setup().get();
      TestSupport.waitFor("the next screen", () -> true);
    }
    String screen = activity.getClass().getSimpleName();
    // For MainActivity the current fragment tag is added, since the activity's name alone doesn't
    // tell which screen is showing.
    if (activity instanceof MainActivity) screen += " " + ((MainActivity) activity).getCurrentFragmentTag();
    View root = activity.getWindow().getDecorView();
    // The decor view has no real window size here, so it is measured and laid out at exactly
    // 1080×1920 before it is drawn.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 1920);
    Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("SCREEN: " + screen + " (picture: target/screen.png)");
  }
}
