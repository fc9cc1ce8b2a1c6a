/*
 * Contract for a component to field-inject a LocationTrackingService.
 */
package com.garrobex.stratuscheckin.geofence;

public interface LocationTrackingService_GeneratedInjector {
  void injectLocationTrackingService(LocationTrackingService locationTrackingService);
}
