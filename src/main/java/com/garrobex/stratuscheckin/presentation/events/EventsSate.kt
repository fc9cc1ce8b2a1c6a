/*
 * Holds the events screen state as one immutable value; every field has a default, so a fresh
 * instance means idle, not loading, with no events, errors or dialogs.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.location.Location

/**
 * As a data class, updates go through copy with only the changed fields, so all other fields keep
 * their current values.
 */
data class EventsSate(
    val pinError: Int? = null,
    val isLoading: Boolean = false,
    val isNFCActive: Boolean = false,

    val isGeofenceOn: Boolean = false,
    val isShowUserLocation: Boolean = false,
    val eventPinLock: LockedEvent? = null,
    val events: List<EventItemState> = emptyList(),
    val isRefreshing: Boolean = false,
    val imagePath: String? = null,
    val isShowMessageDialog: Boolean = false,
    val currentLocation: Location? = null,
    val customPromptState: CustomPromptState = CustomPromptState(),
    val isDownloading: Boolean = false,
    val isError: Boolean = false,
)
