/*
 * Gathers each param child placed directly under params into a list, which stays empty when there
 * are none.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "params")
class Params {

    @field:ElementList(name = "param", inline = true, required = false)
    var param: MutableList<Param> = mutableListOf()

}
