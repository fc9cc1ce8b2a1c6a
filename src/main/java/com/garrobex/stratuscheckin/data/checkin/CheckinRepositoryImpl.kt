/*
 * Implements CheckinRepository by passing a check-in straight to CihChecinDataSource. The only
 * thing it adds is the device ID, read from DeviceIdProvider on every call. The data source's
 * Resource comes back unchanged.
 */
package com.garrobex.stratuscheckin.data.checkin

import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.checkin.model.CheckinStatusDto
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinRepository
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent

class CheckinRepositoryImpl(
    val cihChecinDataSource: CihChecinDataSource,
    val deviceIdProvider: DeviceIdProvider
): CheckinRepository
{
    // There is no error handling here, because the data source already wraps every failure as
    // Resource.Error.
    override suspend fun checkin(attendee: Attendee, attendeeEvent: AttendeeEvent): Resource<CheckinStatusDto> {

        return cihChecinDataSource.doCihCheckin(
            attendee = attendee,
            deviceId = deviceIdProvider.getDeviceId(),
            attendeeEvent = attendeeEvent
        )
    }
}
