package com.garrobex.stratuscheckin.di

import com.google.android.datatransport.runtime.dagger.Provides
import dagger.Module
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Unscoped, but the Dispatchers objects are process-wide, so every injection gets the same
 * instance.
 */
@Module
object CoroutineDispatchersModule {
    @Provides
    fun providesIoDispatcher() = Dispatchers.IO

    @Provides
    fun providesDefaultDispatcher() = Dispatchers.Default

    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
