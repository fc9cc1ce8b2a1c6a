/*
 * Tags a result as loading, success or error; only Error carries a Throwable.
 */
package com.garrobex.stratuscheckin.common

sealed class Resource<T>(val data: T?, val error: Throwable?) {

    class Loading<T>(data: T? = null) : Resource<T>(data, null)

    class Success<T>(data: T) : Resource<T>(data, null)

    class Error<T>(error: Throwable, data: T? = null) : Resource<T>(data, error)

}
