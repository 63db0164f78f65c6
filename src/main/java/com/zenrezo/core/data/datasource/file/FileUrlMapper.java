/*
 * Converts a JSON item into a java.net.URL built from its "file_url" string. A
 * MalformedURLException is passed through RxJava's ExceptionHelper.wrapOrThrow, so the mapping
 * fails instead of emitting a value.
 */
package com.zenrezo.core.data.datasource.file;

import com.google.gson.JsonObject;

import io.reactivex.functions.Function;
import io.reactivex.internal.util.ExceptionHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class FileUrlMapper implements Function<JsonObject, URL> {

  public FileUrlMapper(FileRemoteSource source) {
  }

  @Override
  public URL apply(JsonObject fileItem) throws Exception {
    try {
      // If "file_url" is absent, Gson's get returns null and this line throws a
      // NullPointerException instead of a URL error.
      return new URL(fileItem.get("file_url").getAsString());
    } catch (MalformedURLException e) {
      throw ExceptionHelper.wrapOrThrow(e);
    }
  }
}
