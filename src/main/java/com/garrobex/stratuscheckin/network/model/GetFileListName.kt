package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "member")
class GetFileListName {
    /**
     * The struct member's name, e.g. fileName, md5 or fileSize; its value holds an int or a string.
     */
    @field:Element(name = "name", required = false)
    var name: String? = null
    @field:Element(name = "value", required = false)
    var value: GetFileListValueFiled? = null
}
