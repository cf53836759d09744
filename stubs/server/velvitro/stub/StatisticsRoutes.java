/*
 * Server stand-in routes for the reading statistics: reader and audio events per patron
 * (POST /opac/api/v2/statistics/{reader|audio}, PUT .../{eventId}) and the totals computed from them
 * (GET /opac/api/v2/patrons/{userId}/statistics).
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import velvitro.stub.StubServer.Reply;

class StatisticsRoutes {

  private static final String[] FIELDS = {"checkoutId", "recordId", "chapter", "pages", "readingPercentage",
      "device", "source", "timeZone", "userAgent"};
  private static final long DAYS_30 = 30L * 24 * 3600 * 1000;

  static void register(StubServer stub) {
    stub.on("POST", "/opac/api/v2/statistics/(reader|audio)", call -> {
      JsonObject body = call.json();
      if (text(body, "userId").isEmpty() || text(body, "checkoutId").isEmpty()) {
        return Reply.text(400, "userId and checkoutId are required");
      }
      JsonObject event = new JsonObject();
      event.addProperty("id", UUID.randomUUID().toString());
      event.addProperty("kind", call.group(1));
      event.addProperty("userId", text(body, "userId"));
      long now = System.currentTimeMillis();
      event.addProperty("dateOpen", number(body, "dateOpen") > 0 ? (long) number(body, "dateOpen") : now);
      event.addProperty("dateClose", 0L);
      events(stub).add(event);
      return Reply.json(update(event, body, now));
    });
    stub.on("PUT", "/opac/api/v2/statistics/(reader|audio)/([^/]+)", call -> {
      for (JsonElement e : events(stub)) {
        JsonObject event = e.getAsJsonObject();
        if (text(event, "id").equals(call.group(2)) && text(event, "kind").equals(call.group(1))) {
          return Reply.json(update(event, call.json(), System.currentTimeMillis()));
        }
      }
      return Reply.text(404, "unknown event " + call.group(2));
    });
    stub.on("GET", "/opac/api/v2/patrons/([^/]+)/statistics", call -> Reply.json(totals(stub, call.group(1))));
  }

  private static JsonArray events(StubServer stub) {
    return stub.data("statistics").getAsJsonArray("events");
  }

  /** Copies the sent fields, notes the time and the close date; answers the event as the app reads it. */
  private static JsonObject update(JsonObject event, JsonObject body, long now) {
    for (String field : FIELDS) {
      if (body.has(field) && !body.get(field).isJsonNull()) event.add(field, body.get(field));
    }
    event.addProperty("dateUpdate", now);
    if (number(body, "dateClose") > 0) event.addProperty("dateClose", (long) number(body, "dateClose"));
    JsonObject reply = event.deepCopy();
    reply.addProperty("readingPercentage", Math.round(number(event, "readingPercentage")));
    return reply;
  }

  private static JsonObject totals(StubServer stub, String userId) {
    Set<String> books = new HashSet<>();
    JsonObject last = null;
    long totalTime = 0;
    double totalPages = 0;
    long[] minutes = new long[24];
    long now = System.currentTimeMillis();
    for (JsonElement e : events(stub)) {
      JsonObject event = e.getAsJsonObject();
      if (!text(event, "userId").equals(userId)) continue;
      long open = (long) number(event, "dateOpen"), end = end(event);
      totalTime += end - open;
      totalPages += number(event, "pages");
      books.add(book(event));
      if (last == null || end > end(last)) last = event;
      Calendar hour = Calendar.getInstance();
      for (long t = Math.max(open, now - DAYS_30); t < end; ) {
        hour.setTimeInMillis(t);
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        hour.add(Calendar.HOUR_OF_DAY, 1);
        long next = Math.min(hour.getTimeInMillis(), end);
        hour.setTimeInMillis(t);
        minutes[hour.get(Calendar.HOUR_OF_DAY)] += next - t;
        t = next;
      }
    }
    JsonObject totals = new JsonObject();
    totals.addProperty("totalEbooks", books.size());
    totals.addProperty("totalPages", Math.round(totalPages));
    totals.addProperty("totalTime", totalTime);
    JsonArray byHour = new JsonArray();
    for (long ms : minutes) byHour.add(Math.round(ms / 60000.0));
    totals.add("minutesReadByHourInLast30days", byHour);
    if (last != null) {
      long first = Long.MAX_VALUE, lastDate = 0, time = 0;
      double pages = 0;
      for (JsonElement e : events(stub)) {
        JsonObject event = e.getAsJsonObject();
        if (!text(event, "userId").equals(userId) || !book(event).equals(book(last))) continue;
        first = Math.min(first, (long) number(event, "dateOpen"));
        lastDate = Math.max(lastDate, end(event));
        time += end(event) - (long) number(event, "dateOpen");
        pages += number(event, "pages");
      }
      totals.addProperty("ebookTitle", title(stub, last));
      totals.addProperty("ebookFirstDate", first);
      totals.addProperty("ebookLastDate", lastDate);
      totals.addProperty("ebookTimeReading", time);
      totals.addProperty("ebookPagesRead", Math.round(pages));
      totals.addProperty("ebookReadingPercentage", Math.round(number(last, "readingPercentage")));
    }
    return totals;
  }

  /** The close date, else the last update of a still open event. */
  private static long end(JsonObject event) {
    long close = (long) number(event, "dateClose");
    return close > 0 ? close : Math.max((long) number(event, "dateUpdate"), (long) number(event, "dateOpen"));
  }

  private static String book(JsonObject event) {
    return text(event, "recordId").isEmpty() ? text(event, "checkoutId") : text(event, "recordId");
  }

  /** The record's title from the library's data (the record id is kept without its issue date). */
  private static String title(StubServer stub, JsonObject event) {
    JsonObject library = stub.data("library");
    String recordId = text(event, "recordId").split("_")[0];
    for (String patron : library.getAsJsonObject("loans").keySet()) {
      for (JsonElement checkout : library.getAsJsonObject("loans").getAsJsonArray(patron)) {
        if (recordId.isEmpty() && text(checkout.getAsJsonObject(), "id").equals(text(event, "checkoutId"))) {
          recordId = text(checkout.getAsJsonObject(), "recordId");
        }
      }
    }
    JsonObject records = library.getAsJsonObject("records");
    return records.has(recordId) ? text(records.getAsJsonObject(recordId), "title") : book(event);
  }

  static String text(JsonObject o, String name) {
    return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
  }

  static double number(JsonObject o, String name) {
    return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : 0;
  }
}
