package com.bravafen.androidwear.radarwatchface;

/**
 * Temperature conversions, rounded to the nearest whole degree.
 */
public class ConverterUtil {

    public static int convertFahrenheitToCelsius(int fahrenheit) {
        return Math.round((fahrenheit - 32) * 5f / 9f);
    }

    public static int convertCelsiusToFahrenheit(int celsius) {
        return Math.round(celsius * 9f / 5f + 32);
    }
}
