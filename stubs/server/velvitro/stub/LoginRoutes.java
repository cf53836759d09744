/*
 * Server stand-in routes for sign-in and the account (not the real library and activation
 * services): client libraries, partner libraries and credential prompts, OTK login by password,
 * single sign-on profile or OAuth code (accepting the patrons of data/login.json, refusing others
 * with the errors the app maps), sessions, logout, device activations (409 past maxDevices),
 * push registrations and the patron picture.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import velvitro.stub.StubServer.Call;
import velvitro.stub.StubServer.Reply;

public class LoginRoutes {

  /** The patron with this id (or barcode), else null. */
  public static JsonObject patron(StubServer stub, String idOrBarcode) {
    for (JsonElement e : stub.data("login").getAsJsonArray("patrons")) {
      JsonObject p = e.getAsJsonObject();
      if (p.get("id").getAsString().equalsIgnoreCase(idOrBarcode)
          || p.get("barcode").getAsString().equalsIgnoreCase(idOrBarcode)) return p;
    }
    return null;
  }

  /** The patron whose session this token is, else null. */
  public static JsonObject patronOfSession(StubServer stub, String session) {
    JsonElement id = session == null ? null : stub.data("login").getAsJsonObject("sessions").get(session);
    return id == null ? null : patron(stub, id.getAsString());
  }

  static void register(StubServer stub) {
    stub.on("GET", "/clients", call -> Reply.json(stub.data("login").get("clients")));
    stub.on("GET", "/partnerlibraries", call -> Reply.json(stub.data("login").get("partnerLibraries")));
    stub.on("GET", "/librarylogincredentials/v2", call -> Reply.json(stub.data("login").get("credentials")));

    stub.on("GET", "/pages/(terms|privacy|adobe-account)", call -> Reply.html("<html><body><h1>"
        + call.group(1) + "</h1><p>Information page of the demo library.</p></body></html>"));
    stub.on("POST", "/opac/api/v2/login", call -> {
      JsonObject d = stub.data("login");
      JsonObject p = patron(stub, call.field("username"));
      if (p == null || !p.get("libraryId").getAsString().equalsIgnoreCase(libraryOf(d, call.field("client")))) {
        return Reply.text(403, "ERROR_LOGIN_UNKNOWN_ID");
      }
      if (!p.get("password").getAsString().equals(call.field("password"))) {
        return Reply.text(403, "ERROR_LOGIN_WRONG_PASSWORD");
      }
      return session(d, p);
    });
    stub.on("POST", "/opac/api/v2/login/sso", call -> {
      JsonObject d = stub.data("login");
      JsonObject profile = JsonParser.parseString(decode(call.field("profile"))).getAsJsonObject();
      JsonObject p = ssoPatron(d, profile.get("uid").getAsString());
      return p == null ? Reply.text(403, "ERROR_LOGIN_UNKNOWN_ID") : session(d, p);
    });
    stub.on("POST", "/opac/api/v2/login/oauth", call -> {
      JsonObject d = stub.data("login");
      JsonElement uid = d.getAsJsonObject("oauthCodes").remove(call.field("code"));
      JsonObject p = uid == null ? null : patron(stub, uid.getAsString());
      return p == null ? Reply.text(403, "FORBIDDEN_ACCESS") : session(d, p);
    });
    stub.on("POST", "/opac/api/v2/logout", call -> {
      JsonObject d = stub.data("login");
      JsonObject sessions = d.getAsJsonObject("sessions");
      String token = sessionOf(call);
      if (token != null && sessions.has(token)) {
        sessions.remove(token);
      }
      return Reply.json("ok");
    });

    // Single sign-on and OAuth pages: without a known user they ask for one; with one they link
    // back to the app's callback with the encoded profile (SSO) or a one-time code (OAuth).
    stub.on("GET", "/sso/([^/]+)", call -> {
      JsonObject d = stub.data("login");
      JsonObject p = ssoPatron(d, call.query.get("user"));
      if (p == null) return signInPage(call);
      JsonObject profile = new JsonObject();
      profile.addProperty("client", call.group(1));
      profile.addProperty("uid", p.get("ssoUid").getAsString());
      profile.addProperty("name", p.get("name").getAsString());
      profile.addProperty("email", p.get("email").getAsString());
      return backToApp(decode(call.query.get("callback")), "profile", encode(profile.toString()));
    });
    stub.on("GET", "/oauth/authorize", call -> {
      JsonObject d = stub.data("login");
      JsonObject p = patron(stub, String.valueOf(call.query.get("user")));
      if (p == null) return signInPage(call);
      String code = "C-" + UUID.randomUUID();
      d.getAsJsonObject("oauthCodes").addProperty(code, p.get("id").getAsString());
      return backToApp(call.query.get("callback"), "code", code);
    });

    stub.on("POST", "(?:/.*)?/activations", call -> {
      JsonObject d = stub.data("login");
      JsonObject body = call.json();
      String userId = body.get("userId").getAsString();
      if (patron(stub, userId) == null) return Reply.text(404, "unknown user " + userId);
      JsonObject entry = activation(d, userId, body.get("deviceId").getAsString());
      if (entry == null || !entry.get("active").getAsBoolean()) {
        int active = 0;
        for (JsonElement e : d.getAsJsonArray("activations")) {
          JsonObject a = e.getAsJsonObject();
          if (a.get("userId").getAsString().equals(userId) && a.get("active").getAsBoolean()) active++;
        }
        if (active >= d.get("maxDevices").getAsInt()) return Reply.text(409, "MAX_DEVICES");
        if (entry == null) {
          entry = body.deepCopy();
          d.getAsJsonArray("activations").add(entry);
        }
      }
      entry.addProperty("active", true);
      entry.addProperty("modificationDate", System.currentTimeMillis());
      return Reply.json(201, entry);
    });
    stub.on("GET", "(?:/.*)?/activations", call -> {
      JsonObject d = stub.data("login");
      JsonArray list = new JsonArray();
      for (JsonElement e : d.getAsJsonArray("activations")) {
        JsonObject a = e.getAsJsonObject();
        if (a.get("userId").getAsString().equals(call.query.get("userId"))
            && a.get("clientCode").getAsString().equalsIgnoreCase(call.query.get("clientCode"))) list.add(a);
      }
      return Reply.json(list);
    });
    stub.on("PUT", "(?:/.*)?/activations/devices/([^/]+)", call -> {
      JsonObject d = stub.data("login");
      JsonObject body = call.json();
      JsonObject entry = activation(d, body.get("userId").getAsString(), call.group(1));
      if (entry == null) return Reply.text(404, "no activation of " + call.group(1));
      entry.addProperty("active", body.get("active").getAsBoolean());
      entry.addProperty("modificationDate", System.currentTimeMillis());
      return Reply.json(entry);
    });

    stub.on("POST", "/registrations", call -> {
      JsonObject d = stub.data("login");
      JsonObject body = call.json();
      removeRegistration(d, body);
      d.getAsJsonArray("registrations").add(body);
      return Reply.json("registered");
    });
    stub.on("DELETE", "/registrations", call -> {
      JsonObject d = stub.data("login");
      removeRegistration(d, call.json());
      return Reply.json("unregistered");
    });

    stub.on("POST", "/opac/api/v2/patrons/([^/]+)/picture", call -> {
      JsonObject d = stub.data("login");
      JsonObject p = patron(stub, call.group(1));
      if (p == null) return Reply.text(404, "unknown patron");
      String url = "http://localhost:8089/opac/api/v2/patrons/" + p.get("id").getAsString()
          + "/picture?v=" + System.currentTimeMillis();
      d.getAsJsonObject("pictures").addProperty(p.get("id").getAsString(),
          Base64.getEncoder().encodeToString(filePart(call)));
      p.addProperty("profilePictureUrl", url);
      JsonObject reply = new JsonObject();
      reply.addProperty("profilePictureUrl", url);
      return Reply.json(reply);
    });
    stub.on("GET", "/opac/api/v2/patrons/([^/]+)/picture", call -> {
      JsonObject d = stub.data("login");
      JsonElement picture = d.getAsJsonObject("pictures").get(call.group(1));
      return picture == null ? Reply.text(404, "no picture")
          : new Reply(200, "image/png", Base64.getDecoder().decode(picture.getAsString()));
    });
    stub.on("DELETE", "/opac/api/v2/patrons/([^/]+)/picture", call -> {
      JsonObject d = stub.data("login");
      JsonObject p = patron(stub, call.group(1));
      if (p == null) return Reply.text(404, "unknown patron");
      d.getAsJsonObject("pictures").remove(p.get("id").getAsString());
      p.remove("profilePictureUrl");
      JsonObject reply = new JsonObject();
      reply.addProperty("id", p.get("id").getAsString());
      return Reply.json(reply);
    });
  }

  private static String libraryOf(JsonObject d, String clientId) {
    for (JsonElement e : d.getAsJsonArray("clients")) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("clientId").getAsString().equalsIgnoreCase(clientId)) {
        return c.has("patronsOf") ? c.get("patronsOf").getAsString() : clientId;
      }
    }
    return "";
  }

  private static Reply signInPage(Call call) {
    return Reply.html("<html><body><form method='get'><input type='hidden' name='callback' value='"
        + call.query.get("callback") + "'/><input name='user'/><button>Sign in</button></form></body></html>");
  }

  private static Reply backToApp(String callback, String name, String value) {
    String link = callback + (callback.contains("?") ? "&" : "?") + name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
    return Reply.html("<html><body><a id='back' href='" + link + "'>" + link + "</a></body></html>");
  }

  private static JsonObject ssoPatron(JsonObject d, String uid) {
    for (JsonElement e : d.getAsJsonArray("patrons")) {
      JsonObject p = e.getAsJsonObject();
      if (p.has("ssoUid") && p.get("ssoUid").getAsString().equals(uid)) return p;
    }
    return null;
  }

  /** Blocked and expired patrons are refused; others get a new session. */
  private static Reply session(JsonObject d, JsonObject p) {
    String state = p.get("state").getAsString();
    if (state.equals("blocked")) return Reply.text(403, "ERROR_USER_BLOCKED");
    if (state.equals("expired")) return Reply.text(403, "ERROR_USER_END_DATE");
    String token = "S-" + UUID.randomUUID();
    d.getAsJsonObject("sessions").addProperty(token, p.get("id").getAsString());
    JsonObject r = new JsonObject();
    r.addProperty("id", p.get("id").getAsString());
    r.addProperty("name", p.get("name").getAsString());
    r.addProperty("session", token);
    r.addProperty("refresh_token", "R-" + UUID.randomUUID());
    r.addProperty("customer", p.get("libraryId").getAsString());
    r.addProperty("email", p.get("email").getAsString());
    r.addProperty("externalId", p.get("barcode").getAsString());
    if (p.has("profilePictureUrl")) r.add("profilePictureUrl", p.get("profilePictureUrl"));
    return Reply.json(r);
  }

  static String sessionOf(Call call) {
    String auth = call.header("Authorization");
    if (auth != null) return auth.replaceFirst("^Bearer ", "");
    String cookie = call.header("Cookie");
    if (cookie != null) {
      for (String c : cookie.split(";\\s*")) {
        if (c.startsWith("session=")) return c.substring(8);
      }
    }
    return call.field("session");
  }

  private static JsonObject activation(JsonObject d, String userId, String deviceId) {
    for (JsonElement e : d.getAsJsonArray("activations")) {
      JsonObject a = e.getAsJsonObject();
      if (a.get("userId").getAsString().equals(userId) && a.get("deviceId").getAsString().equalsIgnoreCase(deviceId)) return a;
    }
    return null;
  }

  private static void removeRegistration(JsonObject d, JsonObject body) {
    JsonArray list = d.getAsJsonArray("registrations");
    for (int i = list.size() - 1; i >= 0; i--) {
      JsonObject r = list.get(i).getAsJsonObject();
      if (r.get("deviceId").equals(body.get("deviceId")) && r.get("userId").equals(body.get("userId"))) list.remove(i);
    }
  }

  /** The bytes of the first file part of a multipart body. */
  private static byte[] filePart(Call call) {
    String text = new String(call.body, StandardCharsets.ISO_8859_1);
    String boundary = "--" + call.header("Content-Type").replaceFirst(".*boundary=", "");
    int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
    int end = text.indexOf("\r\n" + boundary, start);
    return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
  }

  static String encode(String text) {
    return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  static String decode(String text) {
    return new String(Base64.getDecoder().decode(text.replace(' ', '+')), StandardCharsets.UTF_8);
  }
}
