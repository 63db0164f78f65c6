/*
 * Has no fields or methods; its constructor takes a weather data source, a weather query data
 * source and a sync period.
 */
package com.zenrezo.core.data.repository;

import com.zenrezo.core.data.datasource.weather.WeatherDataSource;
import com.zenrezo.core.data.datasource.weather.WeatherQueryDataSource;
import com.zenrezo.core.data.utils.synctime.WeatherInfoSyncPeriod;

public class WeatherRepository {

    public WeatherRepository(WeatherDataSource weatherDataSource, WeatherQueryDataSource queryDataSource, WeatherInfoSyncPeriod sync){

    }
}
