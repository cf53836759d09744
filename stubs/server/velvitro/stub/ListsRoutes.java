/*
 * Server stand-in routes for holds, history and favourites, per patron (data/lists.json), plus
 * checkout by record id (adds a loan to data/library.json, 409 past maxLoans) and placing a hold.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import velvitro.stub.StubServer.Reply;

class ListsRoutes {

  private static final String API = "/opac/api/v2";
  private static int next = 1;

  static void register(StubServer stub) {
    stub.on("GET", API + "/patrons/([^/]+)/holds", call -> Reply.json(list(stub, "holds", call.group(1))));
    stub.on("DELETE", API + "/holds/([^/]+)", call -> {
      for (java.util.Map.Entry<String, JsonElement> patron : section(stub, "holds").entrySet()) {
        if (remove(patron.getValue().getAsJsonArray(), "id", call.group(1)) != null) return empty();
      }
      return Reply.text(404, "no hold " + call.group(1));
    });
    stub.on("GET", API + "/patrons/([^/]+)/checkouts/history", call -> Reply.json(list(stub, "history", call.group(1))));
    stub.on("PUT", API + "/patrons/([^/]+)/checkouts/([^/]+)/hide", call ->
        remove(list(stub, "history", call.group(1)), "checkoutId", call.group(2)) != null
            ? empty() : Reply.text(404, "no checkout " + call.group(2)));
    stub.on("GET", API + "/patrons/([^/]+)/favorites", call -> Reply.json(list(stub, "favorites", call.group(1))));
    stub.on("DELETE", API + "/patrons/([^/]+)/favorites/([^/]+)", call ->
        remove(list(stub, "favorites", call.group(1)), "recordId", call.group(2)) != null
            ? empty() : Reply.text(404, "no favourite " + call.group(2)));
    stub.on("POST", API + "/records/([^/]+)/checkout", call -> {
      String patron = call.field("patronId");
      if (patron == null) return Reply.text(400, "patronId missing");
      JsonArray loans = loans(stub, patron);
      if (loans.size() >= stub.data("lists").get("maxLoans").getAsInt()) return Reply.text(409, "too many loans");
      String record = call.group(1);
      String issueDate = call.field("issueDate") == null ? "" : call.field("issueDate");
      JsonObject book = find(stub, patron, record);
      JsonObject loan = new JsonObject();
      long now = System.currentTimeMillis();
      loan.addProperty("id", "c" + record + "-" + next++);
      loan.addProperty("recordId", record);
      loan.addProperty("startTime", now);
      loan.addProperty("endTime", now + 21L * 24 * 3600 * 1000);
      JsonArray format = new JsonArray();
      for (String part : str(book, "format").split("_")) if (!part.isEmpty()) format.add(part);
      loan.add("format", format);
      loan.addProperty("downloadUrl", "http://localhost:" + call.exchange.getLocalAddress().getPort()
          + "/opac/download?recordId=" + record);
      loan.addProperty("renewable", true);
      loan.addProperty("returnable", true);
      loan.addProperty("issueDate", issueDate);
      loans.add(loan);
      remove(list(stub, "holds", patron), "recordId", record);
      return empty();
    });
    stub.on("POST", API + "/records/([^/]+)/hold", call -> {
      String patron = call.field("patronId");
      if (patron == null) return Reply.text(400, "patronId missing");
      JsonArray holds = list(stub, "holds", patron);
      String record = call.group(1);
      for (JsonElement h : holds) {
        if (record.equals(str(h.getAsJsonObject(), "recordId"))) return Reply.text(409, "already on hold");
      }
      JsonObject book = find(stub, patron, record);
      JsonObject hold = new JsonObject();
      hold.addProperty("id", "h" + record + "-" + next++);
      hold.addProperty("recordId", record);
      hold.addProperty("available", false);
      hold.addProperty("startTime", System.currentTimeMillis());
      hold.addProperty("notifiedTime", 0);
      hold.addProperty("availableUntilTime", 0);
      hold.addProperty("status", "WAITING");
      hold.addProperty("issueDate", "");
      hold.addProperty("title", str(book, "title"));
      hold.addProperty("author", str(book, "author"));
      hold.addProperty("coverUrl", str(book, "coverUrl"));
      hold.addProperty("format", str(book, "format"));
      holds.add(hold);
      return empty();
    });
  }

  private static Reply empty() {
    return new Reply(204, "text/plain", new byte[0]);
  }

  private static JsonObject section(StubServer stub, String name) {
    JsonObject lists = stub.data("lists");
    if (!lists.has(name)) lists.add(name, new JsonObject());
    return lists.getAsJsonObject(name);
  }

  /** The patron's list in a section, made empty on first use. */
  static JsonArray list(StubServer stub, String name, String patron) {
    JsonObject section = section(stub, name);
    if (!section.has(patron)) section.add(patron, new JsonArray());
    return section.getAsJsonArray(patron);
  }

  /** The patron's loans, kept by the library area in data/library.json. */
  static JsonArray loans(StubServer stub, String patron) {
    JsonObject library = stub.data("library");
    if (!library.has("loans")) library.add("loans", new JsonObject());
    JsonObject loans = library.getAsJsonObject("loans");
    if (!loans.has(patron)) loans.add(patron, new JsonArray());
    return loans.getAsJsonArray(patron);
  }

  private static JsonObject remove(JsonArray array, String key, String value) {
    for (int i = 0; i < array.size(); i++) {
      JsonObject item = array.get(i).getAsJsonObject();
      if (value.equals(str(item, key))) {
        array.remove(i);
        return item;
      }
    }
    return null;
  }

  /** The record as the patron's favourites or holds describe it, else an empty record. */
  private static JsonObject find(StubServer stub, String patron, String record) {
    for (String name : new String[] {"favorites", "holds"}) {
      for (JsonElement e : list(stub, name, patron)) {
        if (record.equals(str(e.getAsJsonObject(), "recordId"))) return e.getAsJsonObject();
      }
    }
    return new JsonObject();
  }

  private static String str(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
  }
}
