/*
 * Provides the app-wide Moshi instance and the OkHttpClient with fixed connect, read and write
 * timeouts, plus an Interceptor binding. Both are @Singleton, so every data source shares one
 * client and one Moshi.
 */
package com.garrobex.stratuscheckin.di

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {
    companion object {
        /**
         * Timeouts are kept as Int seconds and converted to Long where OkHttp's API requires it.
         */
        private const val READ_TIMEOUT = 30  // seconds
        private const val WRITE_TIMEOUT = 30 // seconds
        private const val CONNECTION_TIMEOUT = 10 // seconds
        private const val CACHE_SIZE_BYTES = 10 * 1024 * 1024L // 10MB
    }

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        // addLast places the reflective Kotlin factory after Moshi's built-in adapters, so it
        // handles only the types they do not.
        return Moshi.Builder()
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(
        headerInterceptor: Interceptor
    ): OkHttpClient {
        // Builds a default client only to obtain a builder with OkHttp's default settings.
        val okHttpClientBuilder = OkHttpClient().newBuilder()

        okHttpClientBuilder.apply {
            connectTimeout(CONNECTION_TIMEOUT.toLong(), TimeUnit.SECONDS)
            readTimeout(READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            writeTimeout(WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
        }
        return okHttpClientBuilder.build()
    }

    @Provides
    @Singleton
    fun provideHeaderInterceptor(): Interceptor {
        // Rebuilds the request unchanged and passes it along the chain, so requests go out exactly
        // as they came in.
        return Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()
            chain.proceed(requestBuilder.build())
        }
    }
}
