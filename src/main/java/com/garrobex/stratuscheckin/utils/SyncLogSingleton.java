/*
 * Holds one shared SyncLog, created on the first getInstance call and returned on every later one.
 */
package com.garrobex.stratuscheckin.utils;

public class SyncLogSingleton {

    static private SyncLog ourInstance;


    /**
     * Returns the instance of log
     */
    static public SyncLog getInstance() {
        if (ourInstance == null){
            ourInstance = new SyncLog();

        }
        return ourInstance;
    }
}
