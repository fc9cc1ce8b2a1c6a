/*
 * Maps the url, type and length attributes of an XML element onto private fields through Simple
 * XML attribute annotations.
 */
package com.garrobex.stratuscheckin.network

import org.simpleframework.xml.Attribute

class Enclosure {
    @Attribute(name = "url")
    private var url: String? = null

    @Attribute(name = "type")
    private var type: String? = null

    @Attribute(name = "length")
    private var length: Long = 0
}
