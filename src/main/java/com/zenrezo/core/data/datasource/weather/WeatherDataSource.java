/*
 * Declares a weather data source whose constructor takes a REST client and a parser but keeps
 * neither.
 */
package com.zenrezo.core.data.datasource.weather;

import com.zenrezo.core.data.parser.ParserStub;
import com.zenrezo.core.data.rest.RestClient;

public class WeatherDataSource {

    public WeatherDataSource(RestClient restClient, ParserStub parser) {
    }
}
