package velvitro.reader;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import velvitro.stub.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the server stand-in on this machine, and waiting for the app's Rx work.
 */
public final class TestSupport {

  private static StubServer sServer;

  private TestSupport() {
  }

  /**
   * The server stand-in on port 8089, started once, with its data as in the data files.
   */
  public static synchronized StubServer server() {
    if (sServer == null) {
      try {
        sServer = StubServer.start(StubServer.DEFAULT_PORT);
      } catch (BindException e) {
        throw new IllegalStateException("port " + StubServer.DEFAULT_PORT + " is taken", e);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
    sServer.reset();
    return sServer;
  }

  /**
   * Runs the main looper until the condition holds, failing after ten seconds.
   */
  public static void waitFor(String what, BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 10_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + what);
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
