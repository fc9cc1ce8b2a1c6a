/*
 * Declares the one method through which a StratusApp instance receives its injected members.
 */
package com.garrobex.stratuscheckin;

public interface StratusApp_GeneratedInjector {
  void injectStratusApp(StratusApp stratusApp);
}
