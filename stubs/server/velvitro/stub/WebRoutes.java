/*
 * Server stand-in routes for the web views: the book-club token (GET /auth/token/{sessionId},
 * refused for a session the login stand-in did not open), the last-media position of the player
 * (GET/POST /player/lastmedia/{mediaId}/users/{userId}, PUT /player/lastmedia/{mediaId}/{id}),
 * and the pages the web views load, as plain pages: the OPAC catalogue (/opac/, ?id= opens a record),
 * help, book club (/bookclub/auth/tokenin/{token}) and the player.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import velvitro.stub.StubServer.Reply;

class WebRoutes {

  static void register(StubServer stub) {
    stub.on("GET", "/auth/token/([^/]*)", call -> {
      JsonObject web = stub.data("web");
      if (LoginRoutes.patronOfSession(stub, call.group(1)) == null) return Reply.text(401, "unknown session");
      String token = UUID.randomUUID().toString();
      web.getAsJsonObject("bookClubTokens").addProperty(token, call.group(1));
      JsonObject body = new JsonObject();
      body.addProperty("token", token);
      return Reply.json(body);
    });
    stub.on("GET", "/bookclub/auth/tokenin/([^/]*)", call ->
        stub.data("web").getAsJsonObject("bookClubTokens").has(call.group(1))
            ? page("Book club", "<p>Welcome to the book club.</p>")
            : new Reply(401, "text/html", page("Book club", "<p>Session refused.</p>").body));
    stub.on("GET", "/player/lastmedia/([^/]+)/users/([^/]+)", call -> {
      JsonObject media = findMedia(stub.data("web"), call.group(1), "UserId", call.group(2));
      return media != null ? Reply.json(media) : Reply.text(404, "no last media");
    });
    stub.on("POST", "/player/lastmedia/([^/]+)/users/([^/]+)", call -> {
      JsonObject web = stub.data("web"), media = call.json();
      media.addProperty("MediaId", call.group(1));
      media.addProperty("UserId", call.group(2));
      JsonObject old = findMedia(web, call.group(1), "UserId", call.group(2));
      if (old != null) web.getAsJsonArray("lastMedia").remove(old);
      web.getAsJsonArray("lastMedia").add(media);
      return Reply.json(201, media);
    });
    stub.on("PUT", "/player/lastmedia/([^/]+)/([^/]+)", call -> {
      JsonObject media = findMedia(stub.data("web"), call.group(1), "Id", call.group(2));
      if (media == null) return Reply.text(404, "no last media " + call.group(2));
      for (Map.Entry<String, JsonElement> field : call.json().entrySet())
        if (!field.getKey().equals("UserId")) media.add(field.getKey(), field.getValue());
      return Reply.json(media);
    });
    stub.on("GET", "/opac/?", call -> {
      JsonObject records = stub.data("web").getAsJsonObject("records");
      String id = call.query.get("id");
      if (id != null) {
        JsonObject record = records.has(id) ? records.getAsJsonObject(id)
            : stub.data("library").getAsJsonObject("records").getAsJsonObject(id);
        return record == null ? Reply.text(404, "no record " + id)
            : page(record.get("title").getAsString(), record.has("link") ? link(record) : "");
      }
      StringBuilder list = new StringBuilder();
      for (String key : records.keySet()) list.append("<p>").append(link(records.getAsJsonObject(key))).append("</p>");
      list.append("<p><a href=\"/opac/?client=app#2\">My loans</a> <a href=\"/opac/?client=app#3\">My holds</a></p>");
      return page("Catalogue", list.toString());
    });
    stub.on("GET", "/(help|bookclub|nubeplayer|nubereader)(/.*)?", call ->
        page(stub.data("web").getAsJsonObject("pages").get(call.group(1)).getAsString(), ""));
  }

  private static JsonObject findMedia(JsonObject web, String mediaId, String key, String value) {
    JsonArray all = web.getAsJsonArray("lastMedia");
    for (JsonElement e : all) {
      JsonObject media = e.getAsJsonObject();
      if (media.get("MediaId").getAsString().equals(mediaId) && media.has(key)
          && media.get(key).getAsString().equals(value)) return media;
    }
    return null;
  }

  private static String link(JsonObject record) {
    return "<a href=\"" + record.get("link").getAsString() + "\">" + record.get("title").getAsString() + "</a>";
  }

  private static Reply page(String title, String body) {
    return Reply.html("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
  }
}
