/*
 * Top-level value of the file-list response, which may hold a string, an array or neither. Both
 * children are optional, so callers have to check which field is non-null.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "value")
class GetFileListTopValueFiled {
    @field:Element(name = "string", required = false)
    var stringParam: String? = null
    @field:Element(name = "array", required = false, type = GetFileArray::class)
    var arrayParam: GetFileArray? = null
}
