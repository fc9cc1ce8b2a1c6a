/*
 * Mutable holder for a map center point and a radius.
 */
package com.garrobex.stratuscheckin.location

import com.google.android.gms.maps.model.LatLng

class Circle(var center: LatLng, var radius: Double)
