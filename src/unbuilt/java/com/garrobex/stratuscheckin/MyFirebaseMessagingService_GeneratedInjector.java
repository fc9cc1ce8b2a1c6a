/*
 * Declares the one method through which a MyFirebaseMessagingService receives its injected
 * members.
 */
package com.garrobex.stratuscheckin;

public interface MyFirebaseMessagingService_GeneratedInjector {
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService myFirebaseMessagingService);
}
