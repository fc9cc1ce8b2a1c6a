package com.garrobex.stratuscheckin.network

import retrofit2.Response

/**
 * CIH answered with a non-2xx HTTP status.
 */
class RemoteServiceHttpError(val errorResponse: Response<*>) : RemoteServiceError() {

    override val message: String
        get() = "HTTP ${errorResponse.code()} ${errorResponse.message()}"
}
