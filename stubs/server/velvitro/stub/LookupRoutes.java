/*
 * Server stand-in routes for the reader's look-ups of a selected word, answered from the server's
 * own word list (data/lookup.json): GET /translate?word&target, GET /wikipedia/{lang}/{word},
 * GET /wiktionary/{lang}/{word}. A word that is not in the list gets 404.
 */
package velvitro.stub;

import com.google.gson.JsonObject;

import java.util.Locale;

import velvitro.stub.StubServer.Reply;

class LookupRoutes {

  static void register(StubServer stub) {
    stub.on("GET", "/translate", call -> {
      JsonObject word = word(stub, call.query.get("word"));
      String target = call.query.getOrDefault("target", "en");
      JsonObject translations = word == null ? null : word.getAsJsonObject("translations");
      if (translations == null || !translations.has(target))
        return Reply.text(404, "no translation of " + call.query.get("word"));
      JsonObject reply = new JsonObject();
      reply.addProperty("word", call.query.get("word"));
      reply.addProperty("detectedLanguage", word.get("language").getAsString());
      reply.addProperty("targetLanguage", target);
      reply.addProperty("translatedText", translations.get(target).getAsString());
      reply.add("languages", stub.data("lookup").get("languages"));
      return Reply.json(reply);
    });
    for (String source : new String[] {"wikipedia", "wiktionary"}) {
      stub.on("GET", "/" + source + "/([^/]+)/([^/]+)", call -> {
        JsonObject word = word(stub, call.group(2));
        if (word == null || !word.get("language").getAsString().equals(call.group(1)) || !word.has(source))
          return Reply.text(404, "no " + source + " page for " + call.group(2));
        JsonObject reply = new JsonObject();
        reply.add("sections", word.get(source));
        return Reply.json(reply);
      });
    }
  }

  private static JsonObject word(StubServer stub, String word) {
    JsonObject words = stub.data("lookup").getAsJsonObject("words");
    String key = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
    return words.has(key) ? words.getAsJsonObject(key) : null;
  }
}
