package velvitro.reader;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import velvitro.reader.logIn.model.models.ClientLibrary;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.Utils;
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
      // Another test run on this machine may hold the port: wait for it, up to half an hour.
      long deadline = System.currentTimeMillis() + 30 * 60_000;
      while (sServer == null) {
        try {
          sServer = StubServer.start(StubServer.DEFAULT_PORT);
        } catch (BindException e) {
          if (System.currentTimeMillis() > deadline) throw new IllegalStateException("port taken", e);
          sleep(2000);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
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
      sleep(10);
    }
  }

  /**
   * Drops the AppStates and AppDatabase singletons of an earlier test, so this test's application,
   * preferences and database are used (Robolectric keeps static fields from test to test).
   */
  public static void resetStates() {
    AppDatabase.destroyInstance();
    try {
      java.lang.reflect.Field f = AppStates.class.getDeclaredField("gSharedStates");
      f.setAccessible(true);
      f.set(null, null);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Leaves the state a real login of this patron (barcode or id, library DEMO) leaves: a session
   * and this device's activation on the server stand-in, and in AppStates the library, session,
   * user and credentials that LoginPresenterImpl and LoginSubscriber store. Returns the patron.
   */
  public static JsonObject loginAs(String patron) {
    if (sServer == null) server();
    // a device has an id; Robolectric's has none until it is set
    Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
    JsonObject p = velvitro.stub.LoginRoutes.patron(sServer, patron);
    JsonObject session = JsonParser.parseString(post("/opac/api/v2/login", "application/x-www-form-urlencoded",
        "client=DEMO&username=" + URLEncoder.encode(p.get("barcode").getAsString(), StandardCharsets.UTF_8)
            + "&password=" + URLEncoder.encode(p.get("password").getAsString(), StandardCharsets.UTF_8))).getAsJsonObject();
    for (JsonElement c : sServer.data("login").getAsJsonArray("clients")) {
      if (c.getAsJsonObject().get("clientId").getAsString().equals("DEMO")) {
        AppStates.sharedAppStates().storeClientLibrary(StubServer.GSON.fromJson(c, ClientLibrary.class));
      }
    }
    AppStates states = AppStates.sharedAppStates();
    states.setPartnerLibraryId("");
    states.setVelvitroSessionId(session.get("session").getAsString());
    states.setVelvitroRefreshToken(session.get("refresh_token").getAsString());
    states.setVelvitroUserId(session.get("id").getAsString());
    states.setVelvitroUserName(session.get("name").getAsString());
    states.setProfileUserPhoto(session.has("profilePictureUrl") ? session.get("profilePictureUrl").getAsString() : "");
    states.setLastVelvitroUserId();
    states.setVendorNameActivatedUser(p.get("barcode").getAsString());
    states.setActivatedUserPassword(p.get("password").getAsString());
    JsonObject device = new JsonObject();
    device.addProperty("userId", session.get("id").getAsString());
    device.addProperty("clientCode", "DEMO");
    device.addProperty("deviceId", Utils.getDeviceId());
    device.addProperty("active", true);
    post("/activations", "application/json", device.toString());
    return p;
  }

  private static String post(String path, String type, String body) {
    try {
      HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.DEFAULT_PORT + path).openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      c.setRequestProperty("Content-Type", type);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
      try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
      }
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
