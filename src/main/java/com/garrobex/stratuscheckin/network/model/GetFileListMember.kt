/*
 * Maps the repeated member children of a struct element, with no wrapper, to GetFileListName
 * objects; the list stays empty when there are none.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "struct")
class GetFileListMember {
    @field:ElementList(name = "member", inline = true, required = false)
    var member: MutableList<GetFileListName> = mutableListOf()
}
