/*
 * Gson TypeToken subclass that captures Map<String, String>, so HotspotResponseParser can
 * deserialize a JSON object into a string map.
 */
package com.zenrezo.core.data.rest.tao;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class MapTypeToken extends TypeToken<Map<String, String>> {

  public MapTypeToken(HotspotResponseParser parser) {
  }
}
