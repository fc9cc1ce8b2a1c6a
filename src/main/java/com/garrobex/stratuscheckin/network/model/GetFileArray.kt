/*
 * Maps an XML-RPC array element to its optional data child; a missing data element leaves the
 * field null.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "array")
class GetFileArray {
    @field:Element(name = "data", required = false)
    var data: GetFileListInnerValue? = null
}
