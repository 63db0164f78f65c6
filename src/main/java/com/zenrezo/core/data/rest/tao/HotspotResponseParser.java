/*
 * Turns a connection-result JSON object into a flat string map when its "result" field is "OK",
 * and throws a domain exception otherwise. On success, Gson reads the whole object as Map<String,
 * String> through MapTypeToken, then the "result" key is removed so only the payload fields
 * remain.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenrezo.core.domain.model.exception.UnknownWiFiHotspotConnectionResultException;
import com.zenrezo.core.domain.model.exception.UnsuccessfulConnectionToWiFiHotspotException;

import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.Map;

public class HotspotResponseParser implements Function<JsonObject, Map<String, String>> {

  public HotspotResponseParser(TaoConnectionClient connection) {
  }

  @Override
  @SuppressWarnings("unchecked")
  public Map<String, String> apply(JsonObject response) throws Exception {
    final String result = response.get("result").getAsString();
    // The match is case-sensitive. "KO" carries the server's message, and any other value, such as
    // "ok", reports the whole response text.
    switch (result) {
      case "OK": {
        final Type type = new MapTypeToken(this).getType();
        final Gson gson = new Gson();
        final Map<String, String> map = gson.fromJson(response, type);
        map.remove("result");
        return map;
      }
      case "KO":
        throw new UnsuccessfulConnectionToWiFiHotspotException(response.get("message").getAsString());
      default:
        throw new UnknownWiFiHotspotConnectionResultException(response.toString());
    }
  }
}
