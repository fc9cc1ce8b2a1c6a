/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package com.garrobex.cih

interface CihThisDayUploadDataResponseListener
