/*
 * Wraps one array entry, a value element that holds an optional struct of members.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "value")
class GetFileListStruct {
    @field:Element(name = "struct", required = false)
    var struct: GetFileListMember? = null
}
