package com.garrobex.stratuscheckin.di

import dagger.Provides
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Unscoped, but the Dispatchers objects are process-wide, so every injection gets the same
 * instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoroutineDispatchersModule {
    @Provides
    fun providesIoDispatcher() = Dispatchers.IO

    @Provides
    fun providesDefaultDispatcher() = Dispatchers.Default

    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
