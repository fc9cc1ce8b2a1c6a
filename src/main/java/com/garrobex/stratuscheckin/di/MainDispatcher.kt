/*
 * Qualifier that makes Hilt inject the Main dispatcher for a CoroutineDispatcher.
 */
package com.garrobex.stratuscheckin.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
