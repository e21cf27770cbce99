/*
 * Guice module that binds IWeatherApi to one OpenWeatherApi instance, created when configure runs,
 * so every injection of IWeatherApi gets that same object.
 */
package com.bravafen.androidwear.radarwatchface;

import com.bravafen.androidwear.radarwatchface.weather.IWeatherApi;
import com.bravafen.androidwear.radarwatchface.weather.openweather.OpenWeatherApi;
import com.google.inject.AbstractModule;

public class AppModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(IWeatherApi.class).toInstance(new OpenWeatherApi());
    }
}
