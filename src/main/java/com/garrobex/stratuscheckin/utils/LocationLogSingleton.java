/*
 * Lazily creates one LocationLog on the first getInstance call and returns that same object
 * afterwards.
 */
package com.garrobex.stratuscheckin.utils;

public class LocationLogSingleton {

    private static LocationLog ourInstance;

    public static LocationLog getInstance() {

        if(ourInstance == null){

            ourInstance = new LocationLog();
        }

        return ourInstance;
    }


}
