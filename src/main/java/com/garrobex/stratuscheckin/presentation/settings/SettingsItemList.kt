/*
 * Builds the settings screen as a lazy list driven by the preferences state exposed by
 * SettingsViewModel, plus the device version and ID it reads directly. Each emission of that state
 * recomposes the rows that read it, so switch labels, checked states and time fields always
 * reflect stored values. User changes go straight to the view model's update methods, and the
 * displayed values change only when the state flow emits again. Night-mode explanation rows exist
 * only while night mode is on.
 */
package com.garrobex.stratuscheckin.presentation.settings

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.settings.preference.RegularPreference
import com.garrobex.stratuscheckin.presentation.settings.preference.SwitchPreference
import java.text.DecimalFormat

/**
 * The "00" pattern pads to at least two digits: 7 gives "07", 12 stays "12" and 123 stays "123". A
 * new formatter is built on each call.
 */
fun Int.toTwoDigits(): String = DecimalFormat("00").format(this)

@ExperimentalMaterial3Api
@Composable
fun SettingItemList(
    columnState: LazyListState,
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // The no-argument collectAsState starts from the flow's current value. Reading it through the
    // delegate makes every item that touches preferences recompose on each emission.
    val preferences by viewModel.preferences.collectAsState()
    
    // These are positional arguments: the modifier, the scroll state and the content padding, in
    // that order.
    LazyColumn(
        modifier
            .fillMaxSize(),
        columnState,
        innerPadding
    ) {

        // About
        item {
            HorizontalDivider()
        }

        item {
            // The empty trailing lambda makes this row informational. Tapping it does nothing.
            RegularPreference(
                stringResource(R.string.app_name),
                buildAnnotatedString {
                    append("Version: ${viewModel.deviceVersion}")
                },
                { }
            )
        }

        item {
            HorizontalDivider()
        }

        item {
            RegularPreference(
                stringResource(R.string.device_id),
                buildAnnotatedString {
                    append(viewModel.deviceID)
                },
                { }
            )
        }

        item {
            HorizontalDivider()
        }

        // NFC
        item {
            Spacer(Modifier.height(16.dp))
        }

        item {
            // One flag drives both the summary and the switch. True shows "CSN Reading" and false
            // shows "NDEF Reading", and a toggle sends the new value to the view model.
            SwitchPreference(
                stringResource(R.string.nfc_tag_read),
                if (preferences.isCsnOrNdefNfcRead) {
                    "CSN Reading"
                } else {
                    "NDEF Reading"
                },
                preferences.isCsnOrNdefNfcRead,
                { viewModel.updateIsCsnOrNdefNfcRead(it) }
            )
        }

        // Geofence
        item {
            HorizontalDivider()
        }

        item {
            // The summary mirrors the same flag: "Enabled" when true, "Disabled" when false.
            SwitchPreference(
                stringResource(R.string.geofence_mode),
                if (preferences.isGeofenceEnable) "Enabled" else "Disabled",
                preferences.isGeofenceEnable,
                { callback -> viewModel.updateGeofenceEnabled(callback) }
            )
        }

        item {
            // This is the only regular row here whose click lambda does something. It hands
            // navigation to the view model.
            RegularPreference(
                "Geofence list",
                buildAnnotatedString { append("The geofences of the events") },
                { viewModel.navigateToGeofence() }
            )
        }

        item {
            // The switch, both dividers and both time pickers share one lazy item, so they scroll
            // and recompose as a unit. Each picker also receives the night-mode flag.
            SwitchPreference(
                stringResource(R.string.geofence_mode_night_time_hours),
                stringResource(R.string.geofence_mode_night_time_hours_descr),
                preferences.isGeofenceNightMode,
                { callback -> viewModel.updateGeofenceNightMode(callback) }
            )

            // Both picker callbacks destructure only the first two parts of the split. "21:30:15"
            // still gives (21, 30), but text with no colon or with non-numeric parts throws before
            // the view model is called.
            HorizontalDivider()

            // The stored begin time is (hour, minute), e.g. (7, 5), which shows as "07:05". The
            // picker hands back "HH:mm", split here into (hour, minute).
            EditableInputTimePicker(
                preferences.startIgnoreTime.first.toTwoDigits()
                        + ":" + preferences.startIgnoreTime.second.toTwoDigits(),
                { },
                preferences.isGeofenceNightMode,
                "Night time hours begin time.",
                "Input the time for night time hours begin time.",
                { viewModel.updateGeofenceNightModeStartTime(it.split(":").let { (h, m) -> h.toInt() to m.toInt() }) }
            )

            HorizontalDivider()

            // Same (hour, minute) form as the begin time, e.g. (22, 0) shows as "22:00".
            EditableInputTimePicker(
                preferences.endIgnoreTime.first.toTwoDigits()
                        + ":" + preferences.endIgnoreTime.second.toTwoDigits(),
                { },
                preferences.isGeofenceNightMode,
                "Night time hours end time.",
                "Input the time for night time hours end time.",
                { viewModel.updateGeofenceNightModeEndTime(it.split(":").let { (h, m) -> h.toInt() to m.toInt() }) }
            )
        }

        // This check runs each time the list content is rebuilt. Switching night mode off removes
        // the item below, and switching it back on adds it again.
        if (preferences.isGeofenceNightMode) {
            item {
                HorizontalDivider()

                // Both rows in this item only display text and have no click action.
                RegularPreference(
                    stringResource(R.string.geofence_mode_night_mode),
                    buildAnnotatedString {
                        append(stringResource(R.string.geofence_settings_disabled_geofence_mode))
                    },
                    { }
                )

                HorizontalDivider()

                RegularPreference(
                    stringResource(R.string.geofence_mode_night_mode_message),
                    buildAnnotatedString {
                        append(stringResource(R.string.geofence_mode_night_mode_message_descr))
                    },
                    { }
                )
            }
        }
    }
}
