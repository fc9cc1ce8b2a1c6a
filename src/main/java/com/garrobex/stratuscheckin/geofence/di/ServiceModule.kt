/*
 * Hilt module for service components that supplies AlarmNightModeScheduler as an
 * AlarmNightModeSchedulerImpl built on the application context. It has no scope annotation, so
 * each injection gets a new instance.
 */
package com.garrobex.stratuscheckin.geofence.di

import android.content.Context
import com.garrobex.stratuscheckin.geofence.AlarmNightModeScheduler
import com.garrobex.stratuscheckin.geofence.AlarmNightModeSchedulerImpl
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ServiceComponent
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ServiceComponent::class)
class ServiceModule {
    @Provides
    fun provideAlarmScheduler(@ApplicationContext appContext: Context): AlarmNightModeScheduler {
        return AlarmNightModeSchedulerImpl(appContext)
    }
}
