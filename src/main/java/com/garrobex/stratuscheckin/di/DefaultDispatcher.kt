package com.garrobex.stratuscheckin.di

import javax.inject.Qualifier

/**
 * Qualifier for the default CoroutineDispatcher.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher
