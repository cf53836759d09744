/*
 * Server stand-in routes for reader annotations, kept in memory per patron and book:
 * GET /annotations?libraryId&userId&bookId (list), POST /annotations (create),
 * PUT /annotations/{id} (update), DELETE /annotations/{id}.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import velvitro.stub.StubServer.Reply;

class AnnotationRoutes {

  static void register(StubServer stub) {
    stub.on("GET", "/annotations", call -> {
      JsonArray list = new JsonArray();
      for (JsonElement e : all(stub)) {
        JsonObject a = e.getAsJsonObject();
        if (is(a, "userId", call.query.get("userId")) && is(a, "bookId", call.query.get("bookId"))
            && is(a, "libraryId", call.query.get("libraryId"))) list.add(a);
      }
      return Reply.json(list);
    });
    stub.on("POST", "/annotations", call -> {
      JsonObject a = call.json();
      if (!a.has("id") || a.get("id").isJsonNull()) return Reply.text(400, "no id");
      JsonArray all = all(stub);
      int i = find(all, a.get("id").getAsString());
      if (i >= 0) all.set(i, a); else all.add(a);
      return Reply.json(a);
    });
    stub.on("PUT", "/annotations/([^/]+)", call -> {
      JsonArray all = all(stub);
      int i = find(all, call.group(1));
      if (i < 0) return Reply.text(404, "no annotation " + call.group(1));
      JsonObject a = call.json();
      a.addProperty("id", call.group(1));
      all.set(i, a);
      return Reply.json(a);
    });
    stub.on("DELETE", "/annotations/([^/]+)", call -> {
      JsonArray all = all(stub);
      int i = find(all, call.group(1));
      if (i < 0) return Reply.text(404, "no annotation " + call.group(1));
      return Reply.json(all.remove(i));
    });
  }

  private static JsonArray all(StubServer stub) {
    return stub.data("annotations").getAsJsonArray("annotations");
  }

  private static boolean is(JsonObject a, String key, String value) {
    return value == null || a.has(key) && !a.get(key).isJsonNull() && Objects.equals(a.get(key).getAsString(), value);
  }

  private static int find(JsonArray all, String id) {
    for (int i = 0; i < all.size(); i++)
      if (all.get(i).getAsJsonObject().get("id").getAsString().equals(id)) return i;
    return -1;
  }
}
