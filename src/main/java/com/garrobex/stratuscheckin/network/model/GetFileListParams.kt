/*
 * Maps params to a single optional param child, whereas Params collects a list of them.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "params")
class GetFileListParams {
    @field:Element(name="param", required = false)
    var param: GetFileListParam? = null
}
