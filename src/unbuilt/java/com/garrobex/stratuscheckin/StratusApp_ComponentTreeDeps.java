/*
 * Empty final class with no fields or methods; it carries no state or behavior.
 */
package com.garrobex.stratuscheckin;

public final class StratusApp_ComponentTreeDeps {
}
