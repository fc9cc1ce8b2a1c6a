/*
 * Declares the one method through which a MainActivity receives its injected members.
 */
package com.garrobex.stratuscheckin;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
