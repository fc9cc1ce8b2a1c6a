package com.garrobex.stratuscheckin.geofence

// Request code for requesting foreground and background location permissions together.
const val REQUEST_FOREGROUND_AND_BACKGROUND_PERMISSION_RESULT_CODE = 33
/*
 * In all cases, we need to have the location permission.  On Android 10+ (Q) we need to have
 * the background permission as well.
 */
const val LOCATION_PERMISSION_INDEX = 0
/**
 * These are positions in the grant results of a combined request: foreground location first,
 * background second; the request order must match.
 */
const val BACKGROUND_LOCATION_PERMISSION_INDEX = 1
/*
 * Request Location Permission request code. This will be passed when we are requesting regular
 * location permission. If the results are returned with this code we can assume the location
 * foreground permission has been granted.
 */
const val REQUEST_FOREGROUND_ONLY_PERMISSIONS_REQUEST_CODE = 34

/*
 * Request Background Location Permission request code. This will be passed when we are requesting
 * specifically background location permission. If the results are returned with this code and
 * it is a Q+ device we can assume background location permission has been granted.
 */
const val REQUEST_BACKGROUND_PERMISSIONS_REQUEST_CODE = 35

/*
 * Request to turn device location on request code. This will be passed when we need to turn
 * location on for the device.
 */
const val REQUEST_TURN_DEVICE_LOCATION_ON = 29

/**
 * A background-only request carries a single permission, so its result is the first entry.
 */
const val BACKGROUND_ONLY_LOCATION_PERMISSION_INDEX = 0

// An ACTION key to ensure we can filter intent responses for the pending intent.
const val ACTION_GEOFENCE_EVENT = "MainActivity.com.restock.geofence.action.ACTION_GEOFENCE_EVENT"

//Radius for the geofence to hit
const val RADIUS_IN_METER = 100
