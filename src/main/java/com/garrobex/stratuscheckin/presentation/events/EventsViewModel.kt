/*
 * Holds the state of an event list screen and runs check-in, PIN unlock and NFC lookups for it. On
 * creation it starts collectors that feed geofences, event statuses, location and stored
 * preferences into state, loads the saved filter, and then calls getEvents. A check-in goes from
 * doCheckin either straight to checkin or through processCustomPrompt and later
 * processCustomPromptResult. checkin then shows a snackbar and a timed result banner, and after
 * success it refreshes event statuses. Per-item flags (expanded, PIN dialog, keyboard) change by
 * copying the events list, replacing one element and assigning a new EventsSate to eventState.
 */
package com.garrobex.stratuscheckin.presentation.events

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.google.android.gms.location.GeofencingClient
import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.NFCAvailableProvider
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase
import com.garrobex.stratuscheckin.data.geofence.repository.dto.GeofenceDTO
import com.garrobex.stratuscheckin.data.preference.NewPreferenceaRepository
import com.garrobex.stratuscheckin.data.status.repository.model.EventStatus
import com.garrobex.stratuscheckin.domain.checkin.repository.CheckinUseCase
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase
import com.garrobex.stratuscheckin.domain.cutomprompt.repository.GetCustomPromptByEventIDUseCase
import com.garrobex.stratuscheckin.domain.event.repository.GetAllEventsUseCase
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsByPinUseCase
import com.garrobex.stratuscheckin.domain.event.repository.GetEventsNotHiddenAndInOneHourUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceListUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.GetLocalGeofenceWithDataByEventIDUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.SyncLocalGeofenceUseCase
import com.garrobex.stratuscheckin.domain.geofence.repository.UpdateGeofenceUseCase
import com.garrobex.stratuscheckin.domain.location.repository.GetLocationUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusFlowUseCase
import com.garrobex.stratuscheckin.domain.status.repository.EventsStatusUseCase
import com.garrobex.stratuscheckin.geofence.GeofencePermissionService
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import com.garrobex.stratuscheckin.timetrack.AttendeeEvent
import com.garrobex.stratuscheckin.timetrack.CustomPrompt
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Several use cases are internal rather than private because the collectors and updaters built
 * with this@EventsViewModel read them from outside the class.
 */
@HiltViewModel
class EventsViewModel @Inject constructor(
    internal val syncDBUseCase: SyncDBUseCase,
    internal val getEventUseCase: GetEventsNotHiddenAndInOneHourUseCase,
    private val eventsStatusUseCase: EventsStatusUseCase,
    private val eventsStatusFlowUseCase: EventsStatusFlowUseCase,
    private val preferenceRepository: PreferenceRepository,
    private val newPreferenceRepository: NewPreferenceaRepository,
    internal val downloadPhotoUseCase: GetAccountPhotoUseCase,
    private val locationUseCase: GetLocationUseCase,
    internal val checkinUseCase: CheckinUseCase,
    internal val getCustomPromptByEventIDUseCase: GetCustomPromptByEventIDUseCase,
    private val getEventsByPinUseCase: GetEventsByPinUseCase,
    private val navigator: MainNavigator,
    private val nfcAvailableProvider: NFCAvailableProvider,
    internal val getLocalGeofenceUseCase: GetLocalGeofenceWithDataByEventIDUseCase,
    private val getGeofenceList: GetLocalGeofenceListUseCase,
    private val updateGeofenceUseCase: UpdateGeofenceUseCase,
    internal val syncLocalGeofenceUseCase: SyncLocalGeofenceUseCase,
    internal val getAllEventsUseCase: GetAllEventsUseCase
) : ViewModel() {
    private var geofencingClient: GeofencingClient? = null
    /**
     * Holds the running show-then-hide banner coroutine, so that a newer check-in result can
     * cancel the older one's pending hide.
     */
    private var checkinResultJob: Job? = null
    /**
     * Every write goes through copy and assigns a new value, so collectors see each change. Writes
     * from several coroutines replace the whole value, and a later write wins.
     */
    val eventState = MutableStateFlow(EventsSate())
    val locationState = MutableStateFlow(LocationState())
    /**
     * A MutableSharedFlow with no replay, so a snackbar emitted while nothing is collecting is
     * dropped rather than queued.
     */
    val snackBarEvents = MutableSharedFlow<SnackbarState>()
    /**
     * A StateFlow, so the latest banner state, shown or hidden, stays available to a screen that
     * subscribes later.
     */
    val checkinResultEvents = MutableStateFlow(CheckinResult())
    /**
     * Starts as All until the stored filter is read on IO in init.
     */
    val eventFilterState = MutableStateFlow(EventFilter.All)
    val geofenceList = MutableStateFlow<List<GeofenceDTO>>(listOf())
    val eventStatusList = MutableStateFlow<List<EventStatus>>(listOf())
    /**
     * Passed to the launches in checkEvent, getEvents and getLatestEventsData, so their failures
     * are logged through Timber instead of being rethrown.
     */
    var coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            Timber.e(throwable)
        }

    /**
     * The collectors start before getEvents, so state from the first sync already has listeners.
     */
    init {
        Log.d("MessageDialog", "init EventsViewModel")
        viewModelScope.launch {
            // combine emits once all three sources have produced a value. The three state flows
            // start with defaults, so the first combined result comes at once.
            combine(
                geofenceList, eventStatusList, locationState
            ) { geofences, statuses, location -> EventsViewModelCombine(geofences, statuses, location) }
                .catch { EventsViewModelCombineCatch(it) }
                .collect(EventsViewModelCombineCollector(this@EventsViewModel))
        }
        // Collects the DataStore preferences for the whole life of the view model. Each emitted
        // Preferences value goes to EventsViewModelPreferences.
        viewModelScope.launch {
            newPreferenceRepository.dataStore.data.onEach {
                EventsViewModelPreferences(it)
            }.collect()
        }
        // Load filter state
        viewModelScope.launch(Dispatchers.IO) {
            // The stored string must equal an EventFilter constant name, as written by
            // updateFilter through filter.name, because valueOf matches names exactly.
            val res = preferenceRepository.getEventFilter()
            eventFilterState.value = EventFilter.valueOf(res)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Collected on IO, so EventsViewModelGeofenceCollector runs off the main thread.
            getGeofenceList().collect(EventsViewModelGeofenceCollector(this@EventsViewModel))
        }

        // These three calls start long-running collections or loads inside viewModelScope.
        getEventStatus()
        getLocation()
        getEvents()
    }

    /**
     * check permissions
     */
    fun checkPermission(buildVersion: Int, context: Context) {
        // Reads the permission state only and requests nothing. The result just toggles whether
        // the user's location is shown.
        val geofencePermissionService = GeofencePermissionService(buildVersion)
        val isLocationApproved = geofencePermissionService.isLocationPermissionApproved(context)
        eventState.update {
            it.copy(
                isShowUserLocation = isLocationApproved
            )
        }


    }

    /**
     * get event status
     */
    private fun getEventStatus() {
        // Status updates are collected on IO until viewModelScope is cancelled. Each value goes to
        // EventsViewModelStatusCollector.
        viewModelScope.launch(Dispatchers.IO) {
            eventsStatusFlowUseCase().collect(EventsViewModelStatusCollector(this@EventsViewModel))
        }
    }

    /**
     * checkNearestEventMoreThan1Hour
     */
    internal fun checkNearestEventMoreThan1Hour(events: List<AttendeeEvent>) {
        // Runs on IO and returns before the check completes.
        viewModelScope.launch(Dispatchers.IO) {
            EventsViewModelCheckNearestEventMoreThan1Hour(events)
        }
    }


    /**
     * onOpenGeofenceEvents
     */
    fun onOpenGeofenceEvents(eventID: String) {
        /// navigate to geofence event history
        navigator.navigateTo(
            Routes.GeofenceEventHistory.route + "/${eventID}"
        )

    }

    /**
     * updateLocalGeofence
     */
    fun updateLocalGeofence(geofence: GeofenceDTO) {
        // Runs on the main dispatcher of viewModelScope. The call's result is not read here.
        viewModelScope.launch {
            updateGeofenceUseCase(geofence)
        }
    }

    /**
     * is NFC available and active
     */
    fun isNFCAvailableAndActive() {
        // NFC counts as active only when the device has it and it is switched on. This is
        // recomputed on every getEvents.
        eventState.value = eventState.value.copy(
            isNFCActive = nfcAvailableProvider.isNfcAvailable() && nfcAvailableProvider.isNfcEnabled(),
        )
    }

    /**
     * show snackbar
     */
    fun showSnackbar(message: String) {
        // The emit runs in a coroutine because snackBarEvents.emit is a suspend call.
        viewModelScope.launch {
            snackBarEvents.emit(SnackbarState(isShow = true, message = message))
        }
    }

    /**
     * updateFilter
     */
    fun updateFilter(filter: EventFilter) {
        // The filter is applied to state, stored by name for the next launch, and then the events
        // are reloaded.
        eventFilterState.value = filter
        preferenceRepository.saveEventFilter(filter.name)
        getEvents()
    }


    /**
     * show checkin result with timer
     */
    private fun showCheckinResultWithTimer(
        timer: Long,
        isSuccess: Boolean,
        message: String,
    ) {
        // Cancelling first stops an older delay from hiding a newer banner early. For example, a
        // success at t=0 and an error at t=1000 ms keep the error visible until t=4000 ms.
        checkinResultJob?.cancel()
        checkinResultJob = viewModelScope.launch {
            checkinResultEvents.emit(
                CheckinResult(
                    isShow = true,
                    isSuccess = isSuccess,
                    message = message,
                )
            )
            // Each result is shown for timer ms, 3000 ms from checkin. The hide is cancelled along
            // with viewModelScope or by a newer result.
            delay(timer)
            // Resets every field to the CheckinResult defaults except isShow=false.
            checkinResultEvents.emit(CheckinResult(isShow = false))
        }
    }

    /**
     * pin checked suuccess
     */
    private suspend fun pinCheckedSuccess() {
        // The downloading flag is cleared before the 3000 ms wait, so the screen stops showing
        // progress during the pause before navigating.
        eventState.value = eventState.value.copy(
            isDownloading = false,
        )
        delay(3000L)
        navigateToLoading()
    }

    /**
     * navigate to loading
     */
    private fun navigateToLoading() {
        navigator.navigateTo(Routes.Loading.route)
    }

    /**
     * loadCredentials
     */
    fun loadCredentials() {
        preferenceRepository.getSavedEmail()
    }

    /**
     * getShowPinParam
     */
    fun getShowPinParam(event: EventItemState) {
    }

    /**
     * onEventExtend
     */
    fun onEventExtend(itemIndex: Int, isExpanded: Boolean, item: EventItemState) {
        // Collapsing is always allowed, whatever the lock type.
        if (!isExpanded) {
            updateEventItemExpanded(item, isExpanded)
            return
        }
        // Expanding a locked event does not expand it. Instead it shows a snackbar and opens that
        // item's PIN dialog, and checkPinForEvent finishes the expansion.
        if (isAllowExtend(item)) {
            updateEventItemExpanded(item, isExpanded)
        } else {
            showSnackbar("Event locked")
            updateEventPinDialogVisible(itemIndex, true)
        }
    }

    /**
     * closePinDialog
     */
    fun closePinDialog(index: Int) {
        // The keyboard flag is cleared before the dialog flag, and each call assigns a new state.
        updateEventItemKeyboardVisible(index, false)
        updateEventPinDialogVisible(index, false)
    }

    /**
     * checkPinForEvent
     */
    fun checkPinForEvent(pin: String, item: EventItemState) {
        // This is an exact string comparison, so "1234 " with a trailing space does not match
        // "1234". A match stores the event ID and then expands the item.
        if (pin == item.eventPIN) {
            // Save the eventID for which PIN is correct
            preferenceRepository.saveEventIDVisible(item.eventID)
            updateEventItemExpanded(item, true)
        } else {
            showSnackbar("Wrong PIN $pin")
        }
    }

    /**
     * isAllowExtend
     */
    private fun isAllowExtend(event: EventItemState): Boolean {
        // The when is exhaustive over the four lock types. Only UNLOCKED and NOT_LOCKED allow
        // expansion without a PIN.
        return when (event.eventLockType) {
            EventLockType.UNLOCKED -> true
            EventLockType.NOT_LOCKED -> true
            EventLockType.ALWAYS_LOCKED -> false
            EventLockType.LOCKED -> false
        }
    }


    /**
     * doCheckin
     */
    fun doCheckin(eventItem: EventItemState) {
        // An event with a custom prompt first opens the prompt dialog, and check-in happens later
        // in processCustomPromptResult.
        if (eventItem.customPrompt != null) {
            processCustomPrompt(eventItem)
        } else {
            checkin(eventItem, null)
        }
    }

    /**
     * close custom prompt
     */
    fun closeCustomPrompt() {
        // Only the visibility is cleared; the stored eventItem and prompt stay in
        // customPromptState.
        eventState.value = eventState.value.copy(
            customPromptState = eventState.value.customPromptState.copy(isShowCustomPrompt = false)
        )
    }

    /**
     * onPinReceived
     */
    fun onPinReceived(scannedPIN: String?) {
        Timber.tag("NFC").i("onNFCPinReceived")
        // A null or empty scan only writes the log line and does nothing else.
        if (!scannedPIN.isNullOrEmpty()) {
            viewModelScope.launch { // Coroutine starts here
                // The PIN lookup returns an event whose classID is then used as the eventID to
                // match against the loaded list.
                val event = getEventsByPinUseCase(scannedPIN)
                if (event != null && !event.classID.isNullOrEmpty()) {
                    // Event found
                    Timber.tag("NFC").i("event found for PIN $scannedPIN")
                    showSnackbar("event found for PIN $scannedPIN")
                    // classID was checked to be non-null and non-empty just above. If the matching
                    // event is not in eventState.events, doCheckinByEventId shows "Event not
                    // found" after the "found" snackbar.
                    doCheckinByEventId(event.classID!!)
                } else {
                    // Event not found
                    Timber.tag("NFC").i("event not found for PIN $scannedPIN")
                    showSnackbar("Event not found for PIN $scannedPIN")
                }
            }
        }
    }

    /**
     * doCheckinByEventId
     */
    fun doCheckinByEventId(eventID: String) {
        // Only events already loaded into state can be checked in this way, and the first one with
        // a matching eventID is used.
        val eventItem = eventState.value.events.find { it.eventID == eventID }
        if (eventItem != null) {
            doCheckin(eventItem)
        } else {
            showSnackbar("Event not found")
        }
    }

    /**
     * customPromptNotSupportedMsg
     */
    fun customPromptNotSupportedMsg() {
        showSnackbar("This custom prompt not supported")
    }

    /**
     * process custom prompt result
     */
    fun processCustomPromptResult(customPrompt: CustomPrompt) {
        // Requires a prior processCustomPrompt. If customPromptState.eventItem is null, the !!
        // throws.
        val eventItem = eventState.value.customPromptState.eventItem!!
        // Check-in is launched in its own coroutine, so the prompt closes right away, without
        // waiting for the result.
        checkin(eventItem, customPrompt)
        /// close custom prompt
        eventState.value = eventState.value.copy(
            customPromptState = eventState.value.customPromptState.copy(isShowCustomPrompt = false)
        )
    }
    //------------------checkin--------------------------

    /**
     * process custom prompt
     */
    private fun processCustomPrompt(eventItem: EventItemState) {
        // Replaces the whole CustomPromptState, which drops any earlier prompt and event.
        eventState.value = eventState.value.copy(
            customPromptState = CustomPromptState(
                isShowCustomPrompt = true,
                customPrompt = eventItem.customPrompt,
                eventItem = eventItem
            )
        )
    }

    /**
     * checkin
     */
    private fun checkin(event: EventItemState, customPrompt: CustomPrompt?) {
        // The check-in call runs on IO, and the branches below run back on the main dispatcher of
        // viewModelScope.
        viewModelScope.launch { // Coroutine starts here
            // Call the suspend function in a coroutine
            when (val result = withContext(Dispatchers.IO) {// IO context for network/database operations
                EventsViewModelCheckinResult(event, customPrompt)
            }) {
                // Handle the success case
                is Resource.Success -> {
                    // Falls back to a fixed message when either data or its status is null.
                    val status = result.data?.status ?: "Checkin/out success"
                    // result is success
                    showSnackbar(status)
                    showCheckinResultWithTimer(
                        3000L,
                        true,
                        status,
                    )
                    // Statuses are refreshed only after a successful check-in.
                    getLatestEventsData()
                }
                /// handle error
                is Resource.Error -> {
                    // Falls back to a fixed message when the error or its message is null.
                    val message = result.error?.message ?: "Checkin error"
                    // result is error
                    showSnackbar(message)
                    showCheckinResultWithTimer(
                        3000L,
                        false,
                        message
                    )
                }

                // Handle loading case
                is Resource.Loading -> {
                    // result is loading
                    showSnackbar("Checkin...")

                }
            }
        } // Coroutine ends here
    }

    //------------------location--------------------------
    /**
     * get location
     */
    fun getLocation() {
        // Collects location on the main dispatcher until viewModelScope is cancelled. Each value
        // goes to LocationCollector.
        viewModelScope.launch {
            locationUseCase().collect(LocationCollector(this@EventsViewModel))
        }
    }

    /**
     * setOnShowMessageDialog
     */
    fun setOnShowMessageDialog(isShow: Boolean) {
        // The flag is always stored, but navigation happens only when isShow is true. Passing
        // false just clears the flag.
        Log.d("MessageDialog", "navigateTo MessageDialog $isShow")
        eventState.value = eventState.value.copy(
            isShowMessageDialog = isShow,
        )
        if (isShow) {
            Log.d("MessageDialog", "navigateTo MessageDialog")
            navigator.navigateTo("send_sms_graph")

        }
    }

    /**
     * naviage to settings
     */
    fun naviageToSettings() {
        navigator.navigateTo("settings_graph")
    }

    /**
     * checkEvent
     */
    private fun checkEvent() {
        // Failures in EventsViewModelCheckEvent are logged by the handler rather than thrown.
        viewModelScope.launch(coroutineExceptionHandler) {
            // EventsViewModelCheckEvent runs on Default, and checkEvent returns before it
            // finishes.
            withContext(Dispatchers.Default) {
                EventsViewModelCheckEvent()
            }
        }
    }

    /**
     * get events
     */
    fun getEvents() {
        // Order of work: the NFC flag is refreshed and the loading flags are set. Then sync and
        // observe run one after the other on Default, each suspending until it finishes. After
        // that, checkEvent and status collection are started without waiting.
        isNFCAvailableAndActive()
        viewModelScope.launch(coroutineExceptionHandler) {
            eventState.value = eventState.value.copy(
                isDownloading = true,
                isLoading = true
            )
            withContext(Dispatchers.Default) {
                syncDatabaseAndObserve()
            }
            withContext(Dispatchers.Default) {
                observeEvents()
            }
            checkEvent()
            getLatestEventsData()

            // The geofence sync and the photo download are launched as separate coroutines on
            // viewModelScope. Neither waits for the other or for the outer coroutine.
            viewModelScope.launch(coroutineExceptionHandler + Dispatchers.IO) {
                syncLocalGeofence()
            }
            viewModelScope.launch {
                downloadPhoto()
            }
        }
    }

    /**
     * getLatestEventsData
     */
    private suspend fun getLatestEventsData() {
        // Though marked suspend, this only launches the collection and returns at once. The
        // collection keeps running until viewModelScope is cancelled.
        viewModelScope.launch(coroutineExceptionHandler) {
            eventsStatusUseCase().collect(LatestEventsCollector(this@EventsViewModel))
        }
    }

    /**
     * updateEventsWithCustomPrompt
     */
    internal suspend fun updateEventsWithCustomPrompt(listEvents: List<EventItemState>): List<EventItemState> {
        // Runs the updater on IO and returns the list it builds.
        return withContext(Dispatchers.IO) {
            CustomPromptEventsUpdater(listEvents, this@EventsViewModel).update()
        }
    }

    /**
     * updateEventsWithGeofence
     */
    internal suspend fun updateEventsWithGeofence(listEvents: List<EventItemState>): List<EventItemState> {
        // Runs the updater on IO and returns the list it builds.
        return withContext(Dispatchers.IO) {
            GeofenceEventsUpdater(listEvents, this@EventsViewModel).update()
        }
    }


    //------------------event item state--------------------------

    /**
     * updateEventItemKeyboardVisible
     */
    fun updateEventItemKeyboardVisible(index: Int, isShowkeyboard: Boolean) {
        // The index must be within events, so with three events an index of 3 throws
        // IndexOutOfBoundsException.
        val event = eventState.value.events[index].let {
            it.copy(
                isShowkeyboard = isShowkeyboard,
            )
        }
        // A fresh list replaces the old one, so the new EventsSate differs from the previous value
        // and StateFlow emits it.
        val events = eventState.value.events.toMutableList()
        events[index] = event

        eventState.value = eventState.value.copy(
            events = events
        )

    }

    /**
     * updateEventPinDialogVisible
     */
    fun updateEventPinDialogVisible(index: Int, isShowPinDialog: Boolean) {
        val event = eventState.value.events[index].let {
            it.copy(
                isShowPin = isShowPinDialog,
            )
        }
        val events = eventState.value.events.toMutableList()
        events[index] = event
        eventState.value = eventState.value.copy(
            events = events
        )
    }

    /**
     * updateEventItemExpanded
     */
    fun updateEventItemExpanded(item: EventItemState, isExpanded: Boolean) {
        // The item is found by equality against the current list, so every field must still match.
        // If a flag such as isShowPin changed since the item was captured, index is -1 and nothing
        // happens.
        val index = eventState.value.events.indexOf(item)
        if (index >= 0) {
            val event = eventState.value.events[index].copy(
                isExpanded = isExpanded,
            )
            val events = eventState.value.events.toMutableList()
            events[index] = event
            eventState.value = eventState.value.copy(
                events = events
            )
        }
    }


}
