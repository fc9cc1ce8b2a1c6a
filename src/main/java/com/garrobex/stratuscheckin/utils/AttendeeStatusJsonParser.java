/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.garrobex.stratuscheckin.utils;

public class AttendeeStatusJsonParser {
}
