/*
 * Keeps one Retrofit instance per base URL, each set up with a non-strict Simple XML converter
 * that honours converter annotations.
 */
package com.garrobex.stratuscheckin.di

import okhttp3.OkHttpClient
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

object RetrofitClient {
    private val retrofitMap = mutableMapOf<String, Retrofit>()
    private var retrofit: Retrofit? = null

    fun getClient(baseUrl: String, client: OkHttpClient): Retrofit {
        // Only the first call for a given URL builds an instance, and its OkHttpClient is kept;
        // later calls with a different client still get that cached Retrofit.
        if (retrofitMap[baseUrl] == null) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict(Persister(AnnotationStrategy())))
                .build()
            retrofitMap.put(baseUrl, retrofit!!)
        }
        return retrofitMap[baseUrl]!!
    }

}
