/*
 * Root of the file-list response: a methodResponse element whose optional params child fills
 * params, which stays null when absent.
 */
package com.garrobex.stratuscheckin.network.model

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "methodResponse")
class GetFileListDto {
    @field:Element(name = "params", required = false)
    var params: GetFileListParams? = null
}
