/*
 * Maps one param element to its optional top-level value, which can hold either a string or the
 * file array.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "param")
class GetFileListParam {
    @field:Element(name = "value", required = false)
    var value: GetFileListTopValueFiled? = null
}
