/*
 * Contract for a component to field-inject a LocationProviderChangedReceiver.
 */
package com.garrobex.stratuscheckin.location;

public interface LocationProviderChangedReceiver_GeneratedInjector {
  void injectLocationProviderChangedReceiver(
      LocationProviderChangedReceiver locationProviderChangedReceiver);
}
