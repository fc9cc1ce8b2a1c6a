package com.garrobex.stratuscheckin.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import javax.inject.Inject;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The id this device reports to CIH: the system's ANDROID_ID, or "" where the system has none.
 */
public class DeviceIdProvider {

    private final Context context;

    @Inject
    public DeviceIdProvider(@ApplicationContext Context context) {
        this.context = context;
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
