/*
 * Maps one param element to its optional value child, which stays null when absent.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "param")
class Param {

    @field:Element(name = "value", required = false)
    var value: Value? = null

}
