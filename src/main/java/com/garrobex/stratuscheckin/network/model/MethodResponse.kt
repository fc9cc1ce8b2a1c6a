/*
 * Root of a generic XML-RPC response, whose optional params element holds a list of param entries.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "methodResponse")
class MethodResponse {
    @field:Element(name = "params", required = false)
    var params: Params? = null

}
