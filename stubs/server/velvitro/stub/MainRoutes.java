/*
 * Server stand-in routes for the main screen: the library params (GET /params/{libraryId}).
 */
package velvitro.stub;

import com.google.gson.JsonObject;

import velvitro.stub.StubServer.Reply;

class MainRoutes {

  static void register(StubServer stub) {
    stub.on("GET", "/params/([^/]+)", call -> {
      JsonObject params = stub.data("main").getAsJsonObject("params");
      return params.has(call.group(1))
          ? Reply.json(params.get(call.group(1)))
          : Reply.text(404, "unknown library " + call.group(1));
    });
  }
}
