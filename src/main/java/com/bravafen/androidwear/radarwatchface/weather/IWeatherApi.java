/*
 * Contract for fetching current weather at a coordinate pair.
 */
package com.bravafen.androidwear.radarwatchface.weather;

public interface IWeatherApi {
    /**
     * Takes latitude and longitude as doubles and returns a WeatherInfo.
     */
    WeatherInfo getCurrentWeatherInfo(double lat, double lon);
}
