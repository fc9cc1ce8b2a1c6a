/*
 * Maps a string element holding a required child element, also named string after its field.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "string")
class Str{
    @field:Element
    var string: String? = null
}
