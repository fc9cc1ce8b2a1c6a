/*
 * Maps a value element whose string child is required, so parsing fails when that child is absent.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "value")
class Value {
    @field:Element(name = "string")
    var string: String? = null
}
