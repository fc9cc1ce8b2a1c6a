/*
 * Open base for scalar values: the union lets either an int or a string element fill param, and
 * both are read as text, so a number arrives as its digits.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementUnion

open class GetFileListValueFiled {
    @field:ElementUnion(
        value = [
            Element(name = "int", type = String::class, required = false),
            Element(name = "string", type = String::class, required = false)]
    )
    var param: String? = null
}
