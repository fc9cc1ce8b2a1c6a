/*
 * Collects each value element placed directly inside data, with no wrapper, into a list that stays
 * empty when there are none.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "data")
class GetFileListInnerValue {
    @field:ElementList(name = "value", inline = true, required = false)
    var values: MutableList<GetFileListStruct> = mutableListOf()
}
