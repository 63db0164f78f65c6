/*
 * Declares a weather query source built from a preferences provider that it does not keep.
 */
package com.zenrezo.core.data.datasource.weather;

import com.zenrezo.core.data.rest.entity.query.PreferencesProvider;

public class WeatherQueryDataSource {
    public WeatherQueryDataSource(PreferencesProvider preferencesProvider) {
    }
}
