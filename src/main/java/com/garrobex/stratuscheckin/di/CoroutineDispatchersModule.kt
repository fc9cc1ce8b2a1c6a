/*
 * Supplies the coroutine dispatchers under qualifier annotations so classes can request IO,
 * Default or Main by name.
 */
package com.garrobex.stratuscheckin.di

import dagger.Provides
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutineDispatchersModule {
    @Provides
    @IoDispatcher
    fun providesIoDispatcher() = Dispatchers.IO

    @Provides
    @DefaultDispatcher
    fun providesDefaultDispatcher() = Dispatchers.Default

    /**
     * An explicit return type is needed because Dispatchers.Main is declared as
     * MainCoroutineDispatcher; without it, Hilt would bind that subtype instead of
     * CoroutineDispatcher.
     */
    @Provides
    @MainDispatcher
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
