/*
 * Server stand-in routes for audiobooks (not the real audiobook API): sessions for the accounts in
 * data/audio.json (others refused), the resource of an audiobook loan (answered at the loan's
 * download URL, see LibraryRoutes; the record's contentId names the book in audio.json), and for
 * the audiobook SDK stand-in the book's chapter list and chapter files (a short WAV tone made here),
 * both behind the session key (a chapter in the book's "missing" array answers 404); the sample
 * (the loan's online stream) is open.
 */
package velvitro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

import velvitro.stub.StubServer.Reply;

class AudioRoutes {

  static void register(StubServer stub) {
    stub.on("POST", "/audioengine/v4/sessions", call -> {
      JsonObject audio = stub.data("audio");
      JsonObject request = call.json();
      for (JsonElement account : request.getAsJsonArray("account_ids")) {
        if (!audio.getAsJsonArray("accounts").contains(account)) return Reply.text(403, "unknown account " + account);
      }
      JsonObject session = new JsonObject();
      session.add("external_listener_id", request.get("external_listener_id"));
      session.addProperty("key", UUID.randomUUID().toString());
      sessions(audio).add(session.get("key"));
      return Reply.json(session);
    });
    stub.on("GET", "/audioengine/v4/audiobooks/([^/]+)", call -> {
      JsonObject book = book(stub, call.group(1));
      Reply refused = refuse(stub, call, book);
      if (refused != null) return refused;
      JsonObject answer = new JsonObject();
      answer.add("audiobook", book);
      return Reply.json(answer);
    });
    stub.on("GET", "/audioengine/v4/audiobooks/([^/]+)/sample", call ->
        book(stub, call.group(1)) == null ? Reply.text(404, "no audiobook") : new Reply(200, "audio/wav", wav(1)));
    stub.on("GET", "/audioengine/v4/audiobooks/([^/]+)/chapters/(\\d+)/(\\d+)", call -> {
      JsonObject book = book(stub, call.group(1));
      Reply refused = refuse(stub, call, book);
      if (refused != null) return refused;
      String key = call.group(2) + "-" + call.group(3);
      book.addProperty("requests", (book.has("requests") ? book.get("requests").getAsInt() : 0) + 1);
      for (JsonElement c : book.getAsJsonArray("chapters")) {
        JsonObject chapter = c.getAsJsonObject();
        if (key.equals(chapter.get("part_number") + "-" + chapter.get("chapter_number"))
            && !book.getAsJsonArray("missing").contains(new JsonPrimitive(key))) {
          return new Reply(200, "audio/wav", wav(chapter.get("chapter_number").getAsInt()));
        }
      }
      return Reply.text(404, "no chapter " + key);
    });
  }

  /** The resource of an audiobook loan: the book, its checkout (account, license) and the loan id. */
  static Reply resource(StubServer stub, String loanId, String contentId) {
    JsonObject book = book(stub, contentId);
    if (book == null) return Reply.text(404, "no audiobook " + contentId);
    JsonObject checkout = new JsonObject();
    checkout.add("account_id", book.get("account_id"));
    checkout.add("license_id", book.get("license_id"));
    checkout.addProperty("content_id", contentId);
    checkout.addProperty("checkout_id", loanId);
    checkout.addProperty("nubeplayer_url", "http://localhost:" + StubServer.DEFAULT_PORT + "/audioengine/v4/audiobooks/" + contentId + "/sample");
    JsonObject wrapper = new JsonObject();
    wrapper.add("audiobook", book);
    JsonObject resource = new JsonObject();
    resource.add("audiobook", wrapper);
    resource.add("checkout", checkout);
    resource.addProperty("otk_loan_id", Integer.parseInt(loanId));
    return Reply.json(resource);
  }

  private static JsonObject book(StubServer stub, String contentId) {
    return stub.data("audio").getAsJsonObject("audiobooks").getAsJsonObject(contentId);
  }

  private static JsonArray sessions(JsonObject audio) {
    if (!audio.has("sessions")) audio.add("sessions", new JsonArray());
    return audio.getAsJsonArray("sessions");
  }

  /** 401 without a known session key, 404 for an unknown book, 403 for another license. */
  private static Reply refuse(StubServer stub, StubServer.Call call, JsonObject book) {
    String key = call.header("Session-Key");
    if (key == null || !sessions(stub.data("audio")).contains(new JsonPrimitive(key))) {
      return Reply.text(401, "no session");
    }
    if (book == null) return Reply.text(404, "no audiobook");
    return book.get("license_id").getAsString().equals(call.query.get("license_id")) ? null : Reply.text(403, "not licensed");
  }

  /** Half a second of a tone (8 kHz, 8-bit mono PCM), its pitch set by the chapter number. */
  static byte[] wav(int chapter) {
    int samples = 4000;
    ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
    header.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes()).put("fmt ".getBytes())
        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
        .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    out.writeBytes(header.array());
    for (int i = 0; i < samples; i++) {
      out.write((int) (128 + 60 * Math.sin(2 * Math.PI * (300 + 100 * chapter) * i / 8000.0)));
    }
    return out.toByteArray();
  }
}
