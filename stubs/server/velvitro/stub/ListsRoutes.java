/*
 * Server stand-in routes for holds, history and favourites, per patron (data/lists.json): list and
 * cancel holds (a hold whose record the patron has on loan is gone), place a hold, list and hide
 * history, list and remove favourites; and checkout by record id, which adds a loan to the patron's
 * loans in data/library.json (409 past the patron's maxLoans or when already on loan).
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import velvitro.stub.StubServer.Reply;

class ListsRoutes {

  private static final String API = "/opac/api/v2";

  static void register(StubServer stub) {
    stub.on("GET", API + "/patrons/([^/]+)/holds", call -> {
      JsonArray holds = list(stub, "holds", call.group(1));
      for (JsonElement loan : loans(stub, call.group(1))) {
        remove(holds, "recordId", loan.getAsJsonObject().get("recordId").getAsString());
      }
      return Reply.json(holds);
    });
    stub.on("POST", API + "/records/([^/]+)/checkout", call -> {
      String patron = call.field("patronId");
      JsonObject library = stub.data("library");
      JsonObject record = LibraryRoutes.record(library, call.group(1));
      if (record == null || LoginRoutes.patron(stub, patron) == null) return Reply.text(404, "unknown record or patron");
      JsonArray loans = loans(stub, patron);
      JsonElement max = stub.data("lists").getAsJsonObject("maxLoans").get(patron);
      if (max != null && loans.size() >= max.getAsInt()) return Reply.text(409, "ERROR_TOO_MANY_LOANS");
      for (JsonElement loan : loans) {
        if (loan.getAsJsonObject().get("recordId").getAsString().equals(call.group(1))) return Reply.text(409, "ERROR_ALREADY_CHECKED_OUT");
      }
      JsonObject loan = new JsonObject();
      loan.addProperty("id", "C" + System.nanoTime());
      loan.addProperty("recordId", call.group(1));
      loan.addProperty("startTime", System.currentTimeMillis());
      loan.addProperty("endTime", System.currentTimeMillis() + library.get("renewDays").getAsLong() * 86_400_000L);
      JsonArray format = new JsonArray();
      format.add(record.get("fileFormat").getAsString());
      loan.add("format", format);
      loan.addProperty("renewable", true);
      loan.addProperty("returnable", true);
      loan.addProperty("issueDate", call.field("issueDate") == null ? "" : call.field("issueDate"));
      loans.add(loan);
      return new Reply(201, "application/json", new byte[0]);
    });
    stub.on("DELETE", API + "/holds/([^/]+)", call -> {
      for (Map.Entry<String, JsonElement> patron : section(stub, "holds").entrySet()) {
        if (remove(patron.getValue().getAsJsonArray(), "id", call.group(1)) != null) return empty();
      }
      return Reply.text(404, "no hold " + call.group(1));
    });
    stub.on("POST", API + "/records/([^/]+)/hold", call -> {
      String patron = call.field("patronId");
      JsonObject record = LibraryRoutes.record(stub.data("library"), call.group(1));
      if (record == null || LoginRoutes.patron(stub, patron) == null) return Reply.text(404, "unknown record or patron");
      JsonArray holds = list(stub, "holds", patron);
      for (JsonElement h : holds) {
        if (call.group(1).equals(h.getAsJsonObject().get("recordId").getAsString())) return empty();
      }
      JsonObject hold = new JsonObject();
      hold.addProperty("id", "H" + System.nanoTime());
      hold.addProperty("recordId", call.group(1));
      hold.addProperty("available", false);
      hold.addProperty("startTime", System.currentTimeMillis());
      hold.addProperty("notifiedTime", 0);
      hold.addProperty("availableUntilTime", 0);
      hold.addProperty("status", "WAITING");
      hold.addProperty("issueDate", "");
      hold.add("title", record.get("title"));
      hold.add("author", record.get("author"));
      hold.addProperty("coverUrl", "");
      hold.addProperty("format", record.get("fileFormat").getAsString() + "_" + record.get("format").getAsString());
      holds.add(hold);
      return empty();
    });
    stub.on("GET", API + "/patrons/([^/]+)/checkouts/history", call -> Reply.json(list(stub, "history", call.group(1))));
    stub.on("PUT", API + "/patrons/([^/]+)/checkouts/([^/]+)/hide", call ->
        remove(list(stub, "history", call.group(1)), "checkoutId", call.group(2)) != null
            ? empty() : Reply.text(404, "no checkout " + call.group(2)));
    stub.on("GET", API + "/patrons/([^/]+)/favorites", call -> Reply.json(list(stub, "favorites", call.group(1))));
    stub.on("DELETE", API + "/patrons/([^/]+)/favorites/([^/]+)", call ->
        remove(list(stub, "favorites", call.group(1)), "recordId", call.group(2)) != null
            ? empty() : Reply.text(404, "no favourite " + call.group(2)));
  }

  /** The patron's loans, kept in data/library.json under "loans". */
  static JsonArray loans(StubServer stub, String patron) {
    JsonObject library = stub.data("library");
    if (!library.has("loans")) library.add("loans", new JsonObject());
    JsonObject loans = library.getAsJsonObject("loans");
    if (!loans.has(patron)) loans.add(patron, new JsonArray());
    return loans.getAsJsonArray(patron);
  }

  private static Reply empty() {
    return new Reply(204, "text/plain", new byte[0]);
  }

  private static JsonObject section(StubServer stub, String name) {
    return stub.data("lists").getAsJsonObject(name);
  }

  /** The patron's list in a section, made empty on first use. */
  private static JsonArray list(StubServer stub, String name, String patron) {
    JsonObject section = section(stub, name);
    if (!section.has(patron)) section.add(patron, new JsonArray());
    return section.getAsJsonArray(patron);
  }

  private static JsonObject remove(JsonArray array, String key, String value) {
    for (int i = 0; i < array.size(); i++) {
      JsonObject item = array.get(i).getAsJsonObject();
      if (value.equals(item.get(key).getAsString())) {
        array.remove(i);
        return item;
      }
    }
    return null;
  }
}
