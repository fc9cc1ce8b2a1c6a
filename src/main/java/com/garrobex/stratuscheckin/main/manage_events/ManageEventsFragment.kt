/*
 * Shows the events (AttendeeClass items) in an expandable list and lets the user check in or out,
 * send messages, and find an event by typed code, camera scan or PIN. UI actions go to a
 * ManageEventsPresenter, created in onCreateView. The presenter answers through the view methods
 * here, such as updateAdapter, processEventFound, eventNotFound and showSendCheckinResult. A
 * check-in resolves the attendee by the saved email and can attach a GPS fix. When the presenter
 * returns a custom prompt, the answer from showCustomPrompt is written onto the attendee before
 * doCheckInOut. Broadcast receivers are registered in onActivityCreated and removed in onDetach,
 * and most callbacks use presenter!! and binding!!, so they must run only after the view exists.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.net.Uri
import android.nfc.NfcManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.dimas.scroll.widget.ISwipe
import com.dimas.scroll.widget.SwipeController
import com.google.android.gms.maps.GoogleMap
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.FragmentManageEventsBinding
import com.garrobex.stratuscheckin.main.BaseFragment
import com.garrobex.stratuscheckin.main.event_pin.EventPinDialogFragment
import com.garrobex.stratuscheckin.main.event_pin.OnEventPinActions
import com.garrobex.stratuscheckin.main.main.MainActivity
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CustomPrompt

/**
 * Serves as the view for its presenter and as the listener for its child dialogs (enter code,
 * uploading, event PIN) and the list adapter. Each callback either forwards to the presenter or
 * updates the list or a child dialog found by its tag.
 */
class ManageEventsFragment : BaseFragment(), ManageEventsMvpView, MainAdminInteractor.OnDataBaseUploadDownloadListener,
        OnEnterCode, OnUploadigCancelClicked, ButtonClickListener, OnEventSelected, GetLocationLisnener,
        OnCloseListener, TouchRecycleView.OnNoChildClickListener, OnEventPinActions {

    /**
     * Stays null until onCreateView inflates it; methods that use binding!! throw if they run
     * before that.
     */
    @Transient
    private var binding: FragmentManageEventsBinding? = null
    @Transient
    private var presenter: ManageEventsPresenter? = null
    /**
     * Set when a row expands, and used by showSendCheckinResult to rebind that row after a
     * successful check-in. It starts at 0, so before any expansion a success rebinds row 0.
     */
    private var currentExpandedPosition: Int = 0

    /**
     * Each type string is compared by exact equality with CustomPrompt.user_input in
     * showCustomPrompt, so changing a label stops that prompt kind from matching. A user_input
     * that matches none of them shows no dialog, and no check-in happens.
     */
    enum class PROMPT_INPUT_TYPE private constructor(val type: String) {

        PICK_LIST("Pick-List"),
        ROSTER_LOCKUP("Roster Look Up (After Scan only)"),
        ADDITIONAL_SCAN("Additional Scan (Equipment)"),
        ADDITIONAL_SCAN_NO_DB_LOOKUP("Additional Scan (no DB look up)"),
        NUMERIC_INPUT("Numeric Input"),
        TEXT_INPUT("Text Input"),
        YES_NO("Yes/No")
    }

    /**
     * Pairs each constant with its display label.
     */
    enum class PROMPT_STAGE private constructor(val type: String) {

        BEFORE_SCAN("Before Scan"),
        AFTER_SCAN("After Scan")
    }

    /**
     * Holds the dialog last built by showCustomPrompt. While it is showing, new calls to
     * showCustomPrompt return at once, so only one prompt is open at a time.
     */
    private var customPromptAlertDialog: AlertDialog? = null
    /**
     * Assigned at the start of showCustomPrompt, before any button listener can read it. Reading
     * it before the first prompt throws UninitializedPropertyAccessException.
     */
    internal lateinit var customPromptWithResult: CustomPrompt

    /**
     * Holds the item picked in a pick-list prompt; null means nothing is picked yet. It is cleared
     * after a successful Ok and by Cancel.
     */
    private var resultCustomPromptPickList: String? = null
    /**
     * Holds the text field of the two scan-type prompts. Cancel, or a successful Ok in the
     * no-lookup prompt, sets it back to null.
     */
    private var inputAdditionalScan: EditText? = null

    /**
     * This field and the three after it are filled only by a successful Search in the
     * ADDITIONAL_SCAN prompt, with the looked-up value, the attendee, the attributes map and the
     * typed tag text.
     */
    private var tempEquipmentValue: String? = null
    private var tempEquipmentAttendee: Attendee? = null
    private var tempEquipmentAtr: LinkedHashMap<String, String>? = null
    /**
     * lateinit, so reading it before a successful equipment Search throws.
     */
    internal lateinit var tempEquipmentFieldValue: String

    @Transient
    private var rotate_fab_forward: Animation? = null
    @Transient
    private var rotate_fab_backward: Animation? = null
    /**
     * Tracks whether the FAB action sheet is visible. animateFAB toggles it and closeFabSheet
     * resets it to false.
     */
    private var isFabOpen: Boolean? = false

    @Transient
    private var layoutManager: LinearLayoutManager? = null

    @Transient
    private var adapter: Adapter? = null

    private var lastRecyclerViewDownTouchEvent: MotionEvent? = null

    // Scroller object
    @Transient
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    /**
     * The prompt most recently returned by the presenter in onCheckinClicked; null when the event
     * has none.
     */
    private var customPrompt: CustomPrompt? = null

    /**
     * Plain accessors; showCustomPrompt reads and writes dialog and pick-list state through them.
     */
    internal fun getCustomPrompt(): CustomPrompt? {
        return customPrompt
    }

    internal fun setCustomPrompt(customPrompt: CustomPrompt?) {
        this.customPrompt = customPrompt
    }

    internal fun getResultCustomPromptPickList(): String? {
        return resultCustomPromptPickList
    }

    internal fun setResultCustomPromptPickList(resultCustomPromptPickList: String?) {
        this.resultCustomPromptPickList = resultCustomPromptPickList
    }

    internal fun getCustomPromptAlertDialog(): AlertDialog? {
        return customPromptAlertDialog
    }

    internal fun setCustomPromptAlertDialog(customPromptAlertDialog: AlertDialog?) {
        this.customPromptAlertDialog = customPromptAlertDialog
    }

    internal fun getInputAdditionalScan(): EditText? {
        return inputAdditionalScan
    }

    internal fun setInputAdditionalScan(inputAdditionalScan: EditText?) {
        this.inputAdditionalScan = inputAdditionalScan
    }

    internal fun getTempEquipmentValue(): String? {
        return tempEquipmentValue
    }

    internal fun setTempEquipmentValue(tempEquipmentValue: String?) {
        this.tempEquipmentValue = tempEquipmentValue
    }

    internal fun getTempEquipmentAttendee(): Attendee? {
        return tempEquipmentAttendee
    }

    internal fun setTempEquipmentAttendee(tempEquipmentAttendee: Attendee?) {
        this.tempEquipmentAttendee = tempEquipmentAttendee
    }

    internal fun getTempEquipmentAtr(): LinkedHashMap<String, String>? {
        return tempEquipmentAtr
    }

    internal fun setTempEquipmentAtr(tempEquipmentAtr: LinkedHashMap<String, String>?) {
        this.tempEquipmentAtr = tempEquipmentAtr
    }

    /**
     * A local broadcast with action "start_barcode_scan" opens the camera scanner, the same path
     * as the scan button.
     */
    @Transient
    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            startCameraScan()
        }
    }

    /**
     * When a row is recycled, clears its map and sets MAP_TYPE_NONE so the reused holder does not
     * keep the old map content. The cast assumes every holder is an Adapter.RecViewHolder.
     */
    @Transient
    private val mRecycleListener = RecyclerView.RecyclerListener { holder ->
        val mapHolder = holder as Adapter.RecViewHolder

        if (mapHolder.gMap != null) {
            mapHolder.gMap!!.clear()
            mapHolder.gMap!!.mapType = GoogleMap.MAP_TYPE_NONE
        }
    }

    /**
     * A local broadcast with action "location_allowed" rebinds every row through updateLocationUI.
     */
    @Transient
    var receiverPermis: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateLocationUI()
        }
    }

    /**
     * Reads online state from the application object; activity!! throws if the fragment is
     * detached.
     */
    override fun isNetworkConnected(): Boolean {
        return (activity!!.application as StratusApp).isOnline()
    }

    /**
     * Returns null when there is no base activity; otherwise returns whatever last fix the
     * activity holds, which may also be null.
     */
    override fun getLocation(): Location? {
        val ba = baseActivity
        return if (ba == null) null else ba.getLastLocation()
    }

    override fun onClose() {
        detachUploadingDialogFragment()
    }

    override fun onNoChildClick() {
        collapseExpandedItem()
    }

    /**
     * Replays the last camera-scanned code after the database exchange, so it is looked up against
     * the refreshed data. Only onActivityResult sets lastCode, so typed codes are never replayed.
     */
    override fun onUploadDownloadDBSuccess(msg: String?) {
        if (lastCode != null) {
            presenter!!.processScannedCode(lastCode!!)
        }
    }

    /**
     * The download still succeeded when the upload failed, so the stored scan is replayed here
     * too.
     */
    override fun onUploadFailedDownloadDBSuccess(msg: String?) {
        if (lastCode != null) {
            presenter!!.processScannedCode(lastCode!!)
        }

    }

    override fun onUploadDownloadDBError(msg: String?, isInternetProblem: Boolean) {

    }

    /**
     * Receives a code typed into the enter-code dialog. The code goes straight to the presenter
     * without being stored in lastCode.
     */
    override fun onCodeEntered(code: String) {
        if (presenter != null) presenter!!.processScannedCode(code)
    }

    override fun onCancel() {
        detachUploadingDialogFragment()
    }

    /**
     * Only an attendee found by the saved email can send a message; otherwise a short notice is
     * shown and no dialog opens.
     */
    override fun onSendMsgClicked(attendeeClass: AttendeeClass) {

        val attendee = presenter!!.getAttendeeByEmail(StratusApp.dataManager.savedEmail, attendeeClass)
        if (attendee != null) {
            showEnterMsgDialog("Please enter a message", attendee, attendeeClass)

        } else {
            showMsg("Attendee not found")
        }
    }

    override fun checkNotUploaded() {
        val ba = baseActivity
        if (ba != null) {
            ba.startGetNotUploaded()
        }
    }

    /**
     * Both branches resolve the attendee by the saved email and then either open the event's
     * custom prompt or check in or out directly. The GPS branch first requires location
     * permission; without it nothing reaches the presenter. With a fix of latitude 10.5 and
     * longitude -3.2 the attendee location becomes "10.5,-3.2". Without a fix, location is left as
     * it was.
     */
    override fun onCheckinClicked(attendeeClass: AttendeeClass) {

        if (attendeeClass.recordGps) {

            if (MainActivity.hasPermissions(activity!!, *MainActivity.PERMISSIONS_LOCATION)) {

                val attendee = presenter!!.getAttendeeByEmail(StratusApp.dataManager.savedEmail, attendeeClass)
                if (attendee != null) {
                    val location = getLocation()
                    if (location != null) {
                        attendee.location = "" + location.latitude + "," + location.longitude
                    }
                    // Kept in the field so the prompt in use can be read back later.
                    customPrompt = presenter!!.getCustomPrompt(attendeeClass)

                    if (customPrompt != null) {
                        showCustomPrompt(customPrompt!!, attendee, attendeeClass)
                    } else {
                        presenter!!.doCheckInOut(attendee, attendeeClass)
                    }

                } else {
                    onShowErrorDialog("Attendee Error")
                }

            } else {

                showMessage("Please allow Location permission")
            }

        } else {
            val attendee = presenter!!.getAttendeeByEmail(StratusApp.dataManager.savedEmail, attendeeClass)
            if (attendee != null) {
                customPrompt = presenter!!.getCustomPrompt(attendeeClass)

                if (customPrompt != null) {
                    showCustomPrompt(customPrompt!!, attendee, attendeeClass)
                } else {
                    presenter!!.doCheckInOut(attendee, attendeeClass)
                }

            } else {
                onShowErrorDialog("Attendee Error")
            }
        }
    }

    /**
     * Only asks for location permission when it is missing. The permission result is delivered to
     * the activity, not here, and isCheckPin is not read.
     */
    override fun onEventSelected(attendeeClass: AttendeeClass, isCheckPin: Boolean) {

        if (activity != null) {
            if (!MainActivity.hasPermissions(activity!!, *MainActivity.PERMISSIONS_LOCATION)) {
                ActivityCompat.requestPermissions(activity as Activity, MainActivity.PERMISSIONS_LOCATION, MainActivity.REQUEST_LOCATION_PERMISSIONS)
            }
        }
    }

    /**
     * Same permission request as onEventSelected, for callers outside the adapter.
     */
    fun checkLocation() {

        if (activity != null) {
            if (!MainActivity.hasPermissions(activity!!, *MainActivity.PERMISSIONS_LOCATION)) {
                ActivityCompat.requestPermissions(activity as Activity, MainActivity.PERMISSIONS_LOCATION, MainActivity.REQUEST_LOCATION_PERMISSIONS)
            }
        }
    }

    override fun onEventLocked(attendeeClass: AttendeeClass) {
        showEnterLockedPin(attendeeClass)
    }

    /**
     * Checks run in order: a non-empty pin, an exact string match with the event pin, then a
     * non-null class ID. Only when all three pass is the event processed. The PIN dialog is
     * removed at the end on every path, whatever the outcome.
     */
    override fun onPinEntered(attendeeClass: AttendeeClass, pin: String) {

        if (!TextUtils.isEmpty(pin)) {

            if ((pin == attendeeClass.pin)) {

                if (attendeeClass.classID != null) {

                    // The unlocked event's ID is saved before processEventFound reloads the list
                    // through updateUI.
                    StratusApp.dataManager.saveEventIDVisible(attendeeClass.classID!!)

                    //Hide Keyboard
                    if (baseActivity != null) {
                        baseActivity!!.hideKeyboard()
                    }

                    processEventFound(attendeeClass)

                } else {
                    showMsg("Event ID not found")
                }

            } else {
                showMsg("Pin not correct!")
            }

        } else {
            showMsg("Entered code is empty")
        }

        detachEventPINDialogFragment()
    }

    override fun onPinCancel() {
        detachEventPINDialogFragment()
    }

    private fun showEnterLockedPin(attendeeClass: AttendeeClass) {

        showEnterEventPINDialogFragment(attendeeClass)

    }

    /**
     * setRetainInstance keeps this fragment object, with its presenter and prompt state, across
     * configuration changes. The views are still recreated in onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRetainInstance(true)
        setHasOptionsMenu(true)
    }

    /**
     * binding must be inflated before the presenter starts, because onViewInitialized can call
     * straight back into updateAdapter or eventNotFound, which use binding!!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        StratusApp.gLogger.putt("\n\n\n\nManageEventsFragment\n")

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_manage_events, container, false)
        presenter = ManageEventsPresenterImpl(this, ManageEventsInteractorImpl())
        presenter!!.onViewInitialized()

        rotate_fab_forward = AnimationUtils.loadAnimation(baseActivity?.applicationContext, R.anim.fab_rotate_forward)
        rotate_fab_backward = AnimationUtils.loadAnimation(baseActivity?.applicationContext, R.anim.fab_rotate_backward)

        // Pull-to-refresh starts a sync; the outcome comes back through onSyncResult, which ends
        // the refresh indicator.
        binding!!.swipeRefresh.setOnRefreshListener(object : ISwipe.OnRefreshListener {
            override fun onRefresh() {
                presenter!!.startSync()
            }

            override fun onLoading() {
            }
        })

        binding!!.swipeRefresh.setSwipeModel(SwipeController.SwipeModel.SWIPE_ONLY_REFRESH)

        // Both sheet actions are reachable only while the sheet is open, so the animateFAB call
        // after them closes it.
        binding!!.enterEventCode.setOnClickListener {
            showEnterCodeDialogFragment()
            animateFAB()
        }

        binding!!.scanEventQrBarcode.setOnClickListener {

            openCameraToScanCode()
            animateFAB()
        }

        binding!!.fab.setOnClickListener {

            animateFAB()
        }

        // A tap on the list that hits no row collapses any expanded row.
        binding!!.recyclerView.setOnNoChildClickListener(this)

        return binding!!.root
    }

    /**
     * Asks the presenter to reload the list after a database download, which may replace the
     * adapter through updateAdapter.
     */
    fun updateUIAfterDBDownloaded() {

        if (presenter != null) {
            presenter!!.onViewInitialized()
        }
    }

    /**
     * Does nothing unless a row is expanded. Otherwise it marks no row as expanded and rebinds the
     * adapter's previousExpandedPosition so that row redraws collapsed.
     */
    fun collapseExpandedItem() {

        if (binding != null) {

            if (binding!!.recyclerView != null && binding!!.recyclerView.adapter != null) {

                if ((binding!!.recyclerView.adapter as Adapter).mExpandedPosition != RecyclerView.NO_POSITION) {
                    (binding!!.recyclerView.adapter as Adapter).mExpandedPosition = RecyclerView.NO_POSITION
                    binding!!.recyclerView.adapter!!.notifyItemChanged((binding!!.recyclerView.adapter as Adapter).previousExpandedPosition)
                }
            }
        }
    }

    override fun startNotUploadedChecking() {
        val ba = baseActivity
        if (ba != null) {
            ba.startGetNotUploaded()
        }
    }

    /**
     * Toggles the action sheet. When opening, if the device has an enabled NFC adapter, the
     * enter-code button is relabelled to mention NFC. Without NFC, or with NFC turned off, the
     * label is left as it was.
     */
    fun animateFAB() {

        if (isFabOpen!!) {
            closeFabSheet()
        } else {
            val ss = context!!.getSystemService(Context.NFC_SERVICE) as NfcManager
            val nfcAdapter = ss.defaultAdapter
            if (nfcAdapter != null && nfcAdapter.isEnabled) {
                if (binding != null && binding!!.enterEventCode != null) {
                    binding!!.enterEventCode.setText("Scan NFC or Enter Event Code")
                }
            }

            binding!!.fabSheet.visibility = View.VISIBLE
            isFabOpen = true
        }
    }

    /**
     * Hides the sheet and resets the flag, so the next animateFAB opens it again.
     */
    private fun closeFabSheet() {

        binding!!.fabSheet.visibility = View.GONE
        isFabOpen = false
    }

    /**
     * The result is forwarded only when the uploading dialog is attached; otherwise it is dropped.
     */
    override fun showSendMessageResult(isSuccess: Boolean, mgs: String) {

        val fragment = childFragmentManager.findFragmentByTag(UploadingDialogFragment.TAG)
        if (fragment != null) {
            (fragment as OnUploadingFragmentActions).onMessageSendResult(isSuccess, mgs)
        }
    }

    /**
     * On success, shows the message and rebinds the row recorded in currentExpandedPosition.
     * Success or failure is then passed on to the uploading dialog if it is open.
     */
    override fun showSendCheckinResult(isSuccess: Boolean, mgs: String) {

        if (isSuccess) {
            showMessage(mgs)
            val adapter = binding!!.recyclerView.adapter
            adapter!!.notifyItemChanged(currentExpandedPosition)
        }

        val fragment = childFragmentManager.findFragmentByTag(UploadingDialogFragment.TAG)
        if (fragment != null) {
            (fragment as OnUploadingFragmentActions).onCheckinResult(isSuccess, mgs)
        }
    }

    /**
     * Maps the sync result to the refresh indicator: success gives SUCCESS, a failure caused by
     * the connection gives ERROR_NET, and any other failure gives ERROR.
     */
    override fun onSyncResult(isSuccess: Boolean, msg: String?, isInternetProblem: Boolean) {

        if (isSuccess) {
            binding!!.swipeRefresh.setFreshResult(ISwipe.FreshStatus.SUCCESS)
        } else {

            if (isInternetProblem) {
                binding!!.swipeRefresh.setFreshResult(ISwipe.FreshStatus.ERROR_NET)
            } else {
                binding!!.swipeRefresh.setFreshResult(ISwipe.FreshStatus.ERROR)
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its onClose or onCancel callbacks remove it.
     * commitAllowingStateLoss lets it be added even after the state has been saved.
     */
    override fun showUploadingFragment() {
        val uploadingDialogFragment = UploadingDialogFragment.newInstanse(
                StratusApp.dataManager.savedEmail, this, this)
        uploadingDialogFragment.isCancelable = false
        childFragmentManager.beginTransaction().disallowAddToBackStack().add(uploadingDialogFragment, UploadingDialogFragment.TAG).commitAllowingStateLoss()
    }

    /**
     * Does nothing when no uploading dialog is attached.
     */
    private fun detachUploadingDialogFragment() {
        val fragment = childFragmentManager.findFragmentByTag(UploadingDialogFragment.TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    /**
     * Registered here and unregistered in onDetach, so both receivers are live only while the
     * fragment is attached to an activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiver, IntentFilter("start_barcode_scan"))
        LocalBroadcastManager.getInstance(activity!!).registerReceiver(receiverPermis, IntentFilter("location_allowed"))
    }

    override fun onDetach() {
        super.onDetach()

        if (activity != null) {
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiver)
            LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(receiverPermis)
        }
    }

    /**
     * The last code returned by the camera scanner; replayed by the database success callbacks.
     */
    private var lastCode: String? = null

    /**
     * Forwards a scan request to the presenter, and does nothing when no presenter exists yet.
     */
    fun doBarcodeScan() {

        if (presenter != null) {
            presenter!!.scanCodeClicked()


        }
    }

    /**
     * Stores the mode in the default shared preferences under "search_mode_events_manager"; apply
     * writes to disk asynchronously.
     */
    fun saveSearchMode(mode: String) {
        val sp = PreferenceManager.getDefaultSharedPreferences(getContext())
        sp.edit().putString("search_mode_events_manager", mode).apply()
    }

    override fun updateUI() {

        if (presenter != null) {
            presenter!!.onViewInitialized()
        }
    }

    /**
     * Returns true as soon as any entry is true, and false for an all-false or empty array.
     */
    private fun isOneSelected(headersEnable: BooleanArray): Boolean {

        for (headerState in headersEnable)
            if (headerState) return true

        return false
    }

    override fun showMsg(msg: String) {
        showMessage(msg)
    }

    /**
     * Builds a new adapter on every call, so any expanded row is lost when the list reloads. With
     * change animations turned off, notifyItemChanged rebinds a row in place without a cross-fade.
     */
    override fun updateAdapter(classList: List<AttendeeClass>) {
        binding!!.emptyView.visibility = View.GONE
        binding!!.recyclerView.visibility = View.VISIBLE

        adapter = Adapter(classList, activity, this, this, this)
        (binding!!.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        layoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.layoutManager = layoutManager

        // This scroller snaps its target row to the top of the list when used.
        smoothScroller = object : LinearSmoothScroller(activity!!) {
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        adapter!!.setExpandCollapseListener(object : Adapter.ExpandCollapseListener {
            // Records the expanded row, then scrolls to it 500 ms later with a requested duration
            // of 500 ms. The FAB sheet is closed and the FAB hidden while a row is open, and the
            // FAB returns on collapse.
            override fun onParentExpanded(parentPosition: Int, view: View) {
                currentExpandedPosition = parentPosition

                binding!!.recyclerView.postDelayed({
                    smoothScroll(binding!!.recyclerView, parentPosition, 500)

                }, 500)

                closeFabSheet()
                binding!!.fab.hide()
            }

            override fun onParentCollapsed(parentPosition: Int) {
                binding!!.fab.show()
            }
        })

        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.setHasFixedSize(false)
    }

    /**
     * Scrolls so the view's row is offset by half the list width minus half the view width. For
     * example, a 1080 px list and a 1000 px view give an offset of 40 px.
     */
    private fun scrollToCenter(view: View) {
        val parentCenter = binding!!.recyclerView.getChildPosition(view)
        val offset = binding!!.recyclerView.width / 2 - view.width / 2
        layoutManager!!.scrollToPositionWithOffset(parentCenter, offset)
    }

    /**
     * Puts the given row at the start of the list with no offset.
     */
    private fun scrollToCenter(position: Int) {
        layoutManager!!.scrollToPositionWithOffset(position, 0)
    }

    override fun setUp(view: View) {

    }

    override fun showCantUseAppAndOpenLogin(msg: String) {

    }

    /**
     * Swaps the list for the empty view; updateAdapter swaps them back.
     */
    override fun eventNotFound() {

        binding!!.emptyView.visibility = View.VISIBLE
        binding!!.recyclerView.visibility = View.GONE
    }

    /**
     * Tells the activity this fragment is leaving, then opens the home screen, each only while a
     * base activity exists.
     */
    override fun finishFragment() {
        if (baseActivity != null) {
            baseActivity!!.onFragmentDetached(TAG)
        }
        if (baseActivity != null) {
            baseActivity!!.openHomeFragment()
        }
    }

    override fun openCameraToScanCode() {
        startCameraScan()
    }

    /**
     * Back is consumed only when an enter-code dialog was open and has now been removed.
     */
    override fun onBackPressedIsHandled(): Boolean {
        return detachEnterCodeDialogFragment()
    }

    /**
     * commitNow removes the dialog synchronously, so a findFragmentByTag right after no longer
     * finds it.
     */
    fun detachEnterCodeDialogFragment(): Boolean {
        val fragment = childFragmentManager.findFragmentByTag(EnterCodeDialogFragment.TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitNow()
            return true
        }
        return false
    }

    /**
     * Unlike the uploading dialog, this one can be cancelled by the user.
     */
    override fun showEnterCodeDialogFragment() {

        val enterCodeDialogFragment = EnterCodeDialogFragment.newInstanse(
                StratusApp.dataManager.savedEmail, this)
        enterCodeDialogFragment.isCancelable = true
        childFragmentManager.beginTransaction()
                .add(enterCodeDialogFragment, EnterCodeDialogFragment.TAG)
                .commitAllowingStateLoss()
    }

    fun showEnterEventPINDialogFragment(attendeeClass: AttendeeClass) {

        val enterPINDialogFragment = EventPinDialogFragment.newInstanse(
                attendeeClass, this)
        enterPINDialogFragment.isCancelable = true
        childFragmentManager.beginTransaction()
                .add(enterPINDialogFragment, EventPinDialogFragment.TAG)
                .commitAllowingStateLoss()
    }

    /**
     * Returns true only when a PIN dialog was found and removed synchronously.
     */
    fun detachEventPINDialogFragment(): Boolean {

        val fragment = childFragmentManager.findFragmentByTag(EventPinDialogFragment.TAG)
        if (fragment != null) {
            childFragmentManager.beginTransaction().remove(fragment).commitNow()
            return true
        }

        return false
    }

    /**
     * Passes the lookup outcome to the enter-code dialog if it is still attached.
     */
    private fun showEnterCodeResult(isSuccess: Boolean, msg: String?) {
        val fragment = childFragmentManager.findFragmentByTag(EnterCodeDialogFragment.TAG)
        if (fragment != null) {
            (fragment as OnEnterCodeActionsResult).onCodeFoundResult(isSuccess, msg)
        }
    }

    /**
     * Order matters. The code dialog is told of success and removed, the list is reloaded, and the
     * index is then looked up in the adapter present after the reload. When the event is in the
     * list, its row is expanded and rebound, its check-in or check-out is started, and the list
     * scrolls to it. When the index is negative, nothing else happens. adapter!! throws if no list
     * has been built yet.
     */
    override fun processEventFound(attendeeClass: AttendeeClass) {

        showEnterCodeResult(true, null)
        detachEnterCodeDialogFragment()

        updateUI()
        val pos = adapter!!.getIndex(attendeeClass)

        if (pos >= 0) {

            adapter!!.mExpandedPosition = pos

            if (adapter != null)
                adapter!!.notifyItemChanged(pos)

            if (adapter != null)
                adapter!!.doCheckinCheckout(attendeeClass)

            val recyclerView = if (adapter != null) adapter!!.mRecyclerView else null
            if (recyclerView != null) {
                val recyclerViewLayoutManager = recyclerView.layoutManager
                recyclerViewLayoutManager?.scrollToPosition(pos)
            }
        }
    }

    /**
     * Keeps the code dialog open and shows it a failure message, so the user can retry.
     */
    override fun processEventNotFound(code: String) {
        showEnterCodeResult(false, "Invalid Code. Please Try Again")
    }

    override fun showProgress(msg: String) {
        showLoading(msg)
    }

    override fun hideProgress() {
        hideLoading()
    }

    /**
     * Opens any activity that handles the scan intent; its answer returns in onActivityResult
     * under REQUEST_BARCODE_SCAN. If no app handles the intent, a dialog offers to search the app
     * store, and if the store cannot open, askForDownloadCameraApp offers a browser download.
     */
    protected fun startCameraScan() {

        val scanIntent = Intent(Constants.INTENT_CAMERA_SCAN)
        scanIntent.addCategory(Intent.CATEGORY_DEFAULT)
        try {
            startActivityForResult(scanIntent, Constants.REQUEST_BARCODE_SCAN)
        } catch (e: ActivityNotFoundException) {
            val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
            builder.setTitle("Install Barcode Scanner?")
            builder.setMessage("This application can use the camera for Barcode Scanning. Would you like to install the camera scanner?")
            builder.setPositiveButton("Yes") {
                dialog, which ->
                        val marketUri = Uri.parse("market://search?q=pname:com.google.zxing.client.android")
                        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                        try {
                            startActivity(marketIntent)
                        } catch (e1: ActivityNotFoundException) {
                            askForDownloadCameraApp()
                        }
            }
            builder.setNegativeButton("No") {
                dialog, which -> }
            builder.show()
        }

    }

    /**
     * Last fallback for getting a scanner: the link opens in a browser, and a notice appears when
     * no browser can handle it.
     */
    protected fun askForDownloadCameraApp() {
        StratusApp.gLogger.putt("askForDownloadCameraApp\n")
        val builder = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        builder.setTitle(getString(R.string.app_name))
        builder.setMessage("Market app not found on this device\nDo you want to download scanner app directly using the browser app?")
        builder.setPositiveButton("Download") { dialog, which ->
            val downloadUri = Uri.parse("https://zxing.googlecode.com/files/BarcodeScanner4.31.apk")
            val downloadIntent = Intent(Intent.ACTION_VIEW, downloadUri)

            try {
                startActivity(downloadIntent)
            } catch (e: ActivityNotFoundException) {
                showMsg("Note: Default browser not found!")
            }
        }
        builder.setNegativeButton("Discard", null)
        builder.show()
    }

    /**
     * Only a RESULT_OK reply to the scan request is used, and its text is read from the
     * "SCAN_RESULT" extra. The code is stored in lastCode before processing, so a later database
     * sync callback can look it up again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if ((requestCode == Constants.REQUEST_BARCODE_SCAN) && (resultCode == Activity.RESULT_OK)) {
            StratusApp.gLogger.putt("OldMainActivity REQUEST_BARCODE_SCAN\n")
            val scanResult_contents = data!!.getStringExtra("SCAN_RESULT")
            lastCode = scanResult_contents
            presenter!!.processScannedCode(scanResult_contents!!)

        }
    }


    /**
     * Shows the dialog for the given custom prompt and checks the attendee in or out with its answer
     * @param customPrompt
     * @param attendee
     * @param session
     */
    private fun showCustomPrompt(customPrompt: CustomPrompt, attendee: Attendee?, session: AttendeeClass) {

        // Guard that keeps a second prompt from stacking on one that is already showing.
        if (getCustomPromptAlertDialog() != null) {
            if (getCustomPromptAlertDialog()!!.isShowing) {
                StratusApp.gLogger.putt("TimeTrackMainFragment.showCustomPrompt Ignore. Already shows\n")
                return
            }
        }
        // Stored in the field so the button listeners below can write the answer into it.
        customPromptWithResult = customPrompt
        val alertDialog0 = AlertDialog.Builder(activity!!, R.style.AlertDialogTheme)
        // With cancel off, back and outside taps do not close the prompt; only its buttons do.
        alertDialog0.setCancelable(false)

        // Values are split on "/" with any spaces around it, and trailing empty parts are dropped.
        // For example, "A / B/" becomes ["A", "B"].
        if (customPrompt.user_input == PROMPT_INPUT_TYPE.PICK_LIST.type) {
            StratusApp.gLogger.putt("TimeTrackMainFragment.PICK_LIST\n")
            val str = customPrompt.values!!.split("\\s*/\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (str != null) {
                alertDialog0.setTitle(customPrompt.text_prompt)
                // -1 preselects nothing, so Ok is refused until the user taps an item.
                alertDialog0.setSingleChoiceItems(str, -1) {
                    dialogInterface, i -> setResultCustomPromptPickList(str[i])
                }

                // Given an empty listener so the button exists; its real handler is attached after
                // show().
                alertDialog0.setPositiveButton("Ok") {
                    dialogInterface, i ->
                }

                // The Cancel button appears only when the "show_reject_scan" preference is on,
                // which defaults to false.
                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("show_reject_scan", false)) {

                    alertDialog0.setNegativeButton("Cancel") { dialog, which -> setResultCustomPromptPickList(null) }
                }

                setCustomPromptAlertDialog(alertDialog0.create())
                getCustomPromptAlertDialog()!!.show()

                // getButton returns the button only after show(). Replacing its click listener
                // bypasses the automatic dismiss, so the dialog stays open while no value is
                // picked.
                val b = getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE)

                b.setOnClickListener {
                    if (getResultCustomPromptPickList() != null) {
                        customPromptWithResult.result = getResultCustomPromptPickList()
                        processCustomPromptResult(customPromptWithResult, attendee!!, session)
                        setResultCustomPromptPickList(null)
                        getCustomPromptAlertDialog()!!.dismiss()
                    } else {
                        Toast.makeText(getActivity(), "Please select value", Toast.LENGTH_LONG).show()
                    }
                }
            }


        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.YES_NO.type) {
            // Needs exactly two values, in the form "Yes/No"; the first labels the positive button
            // and the second the negative one. Any other count shows no dialog. Builder-set
            // buttons dismiss the dialog on their own.
            StratusApp.gLogger.putt("TimeTrackMainFragment.YES_NO\n")
            alertDialog0.setMessage(customPrompt.text_prompt)
            val str = customPrompt.values!!.split("\\s*/\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (str != null && str.size == 2) {
                alertDialog0.setPositiveButton(str[0]) {
                    dialog, which ->
                        customPromptWithResult.result = str[0]
                        processCustomPromptResult(customPromptWithResult, attendee!!, session)
                }

                alertDialog0.setNegativeButton(str[1]) {
                    dialog, which ->
                        customPromptWithResult.result = str[1]
                        processCustomPromptResult(customPromptWithResult, attendee!!, session)
                }

                if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("show_reject_scan", false)) {

                    // The neutral Cancel closes the prompt without checking the attendee in or
                    // out.
                    alertDialog0.setNeutralButton("Cancel") { dialog, which -> }
                }

                setCustomPromptAlertDialog(alertDialog0.create())
                getCustomPromptAlertDialog()!!.show()
            }

        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.ROSTER_LOCKUP.type) {
            // Looks up a value for the attendee's email using the prompt's values. When one is
            // found, it is shown, and Ok checks in with it. When none is found, only a toast
            // appears and no check-in happens.
            StratusApp.gLogger.putt("TimeTrackMainFragment.ROSTER_LOCKUP\n")
            alertDialog0.setMessage(customPrompt.text_prompt)
            if (customPrompt.values != null && attendee != null) {

                val value = StratusApp.dataManager.foundValueInEmployeeDB(attendee.email, customPrompt.values!!)
                if (value != null) {

                    alertDialog0.setMessage(customPrompt.text_prompt + "\nValue: " + value)
                    alertDialog0.setPositiveButton("Ok") {
                        dialog, which ->
                            customPromptWithResult.result = value
                            processCustomPromptResult(customPromptWithResult, attendee, session)
                    }
                    setCustomPromptAlertDialog(alertDialog0.create())
                    getCustomPromptAlertDialog()!!.show()

                } else {
                    //not found
                    StratusApp.gLogger.putt("TimeTrackMainFragment.ROSTER_LOCKUP Scan not found\n")
                    Toast.makeText(getActivity(), "Value not found", Toast.LENGTH_LONG).show()
                }

            } else {
                //not correct
                StratusApp.gLogger.putt("TimeTrackMainFragment.ROSTER_LOCKUP not correct\n")
            }

        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.ADDITIONAL_SCAN.type) {
            //Additional scan
            StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN\n")
            // Values must split into exactly four parts. Both column checks must pass before the
            // input dialog is built; otherwise nothing is shown and only a log line is written.
            alertDialog0.setMessage(customPrompt.text_prompt)
            if (customPrompt.values != null) {
                val str = customPrompt.values!!.split("\\s*/\\s*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (str.size == 4) {
                    val exist0 = StratusApp.dataManager.getEquipmentDBScanColumnExist(str[0], str[1], str[2])
                    val exist1 = StratusApp.dataManager.getEquipmentDBScanColumnExist(str[0], str[1], str[3])
                    if (exist0 && exist1) {
                        inputAdditionalScan = EditText(activity)
                        inputAdditionalScan!!.hint = "Tap Tag ID"
                        alertDialog0.setView(inputAdditionalScan)
                        alertDialog0.setPositiveButton("Search") { _, _ -> }
                        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("show_reject_scan", false)) {
                            alertDialog0.setNegativeButton("Cancel") { _, _ -> inputAdditionalScan = null }
                        }
                        setCustomPromptAlertDialog(alertDialog0.create())
                        getCustomPromptAlertDialog()!!.show()
                        // Handled by button text. "Search" looks the typed tag up, and "Proceed"
                        // looks it up again and then checks in.
                        getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { _ ->

                            if (getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).text == "Search") {

                                if (!TextUtils.isEmpty(inputAdditionalScan!!.text)) {

                                    // Value and attributes are both fetched with the same four
                                    // parts and the typed text.
                                    val value = StratusApp.dataManager.getValueFromEquipmentDB(str[0], str[1], str[2], str[3], inputAdditionalScan!!.text.toString())
                                    val attr = StratusApp.dataManager.getAttributesFromEquipmentDB(str[0], str[1], str[2], str[3], inputAdditionalScan!!.text.toString())
                                    if (value == null) {
                                        //Not found equipment
                                        StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN Scan not found\n")
                                        Toast.makeText(getActivity(), "Scan not found", Toast.LENGTH_LONG).show()
                                        // A tag that is not found closes the dialog without a
                                        // check-in.
                                        getCustomPromptAlertDialog()!!.dismiss()

                                    } else {
                                        //Success found
                                        statGettingCIHEquipmentStatus(inputAdditionalScan!!.text.toString())
                                        // A found tag is stored in the temp fields and the dialog
                                        // is closed; this branch does not check the attendee in.
                                        tempEquipmentValue = value
                                        tempEquipmentAttendee = attendee
                                        tempEquipmentAtr = attr
                                        tempEquipmentFieldValue = inputAdditionalScan!!.text.toString()
                                        getCustomPromptAlertDialog()!!.dismiss()
                                    }

                                } else {
                                    //value is empty
                                    StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN Value is empt\n")
                                    Toast.makeText(getActivity(), "Value is empty", Toast.LENGTH_LONG).show()
                                }

                            } else if (getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).text == "Proceed") {

                                if (!TextUtils.isEmpty(inputAdditionalScan!!.text)) {
                                    // The tag is looked up again. On a match, the result sent is
                                    // the typed tag text, not the looked-up value, and the dialog
                                    // is closed either way.
                                    val value = StratusApp.dataManager.getValueFromEquipmentDB(str[0], str[1], str[2], str[3], inputAdditionalScan!!.text.toString())
                                    if (value != null) {
                                        customPromptWithResult.result = inputAdditionalScan!!.text.toString()
                                        processCustomPromptResult(customPromptWithResult, attendee!!, session)
                                    } else {
                                        StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN Scan not found\n")
                                        Toast.makeText(getActivity(), "Scan not found", Toast.LENGTH_LONG).show()
                                    }
                                    getCustomPromptAlertDialog()!!.dismiss()
                                } else {
                                    //value is empty
                                    StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN Value is empt\n")
                                    Toast.makeText(getActivity(), "Value is empty", Toast.LENGTH_LONG).show()
                                }

                            }
                        }
                    } else {
                        StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN column not found\n")

                    }

                } else {
                    //not correct
                    StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN wrong params\n")
                }

            } else {
                //not correct
                StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN not correct\n")
            }

        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.ADDITIONAL_SCAN_NO_DB_LOOKUP.type) {
            StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN_NO_DB_LOOKUP\n")
            alertDialog0.setMessage(customPrompt.text_prompt)
            // With no database lookup, the typed tag text itself becomes the prompt result.
            inputAdditionalScan = EditText(activity)
            inputAdditionalScan!!.hint = "Tap Tag ID"
            alertDialog0.setView(inputAdditionalScan)
            alertDialog0.setPositiveButton("Ok") { _, _ -> }
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("show_reject_scan", false)) {
                alertDialog0.setNegativeButton("Cancel") { _, _ -> inputAdditionalScan = null }
            }
            setCustomPromptAlertDialog(alertDialog0.create())
            getCustomPromptAlertDialog()!!.show()
            getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { _ ->

                if (!TextUtils.isEmpty(inputAdditionalScan!!.text)) {

                    // Empty input keeps the dialog open with a toast; non-empty input checks in,
                    // clears the field and closes.
                    customPromptWithResult.result = inputAdditionalScan!!.text.toString()
                    processCustomPromptResult(customPromptWithResult, attendee!!, session)
                    inputAdditionalScan = null
                    getCustomPromptAlertDialog()!!.dismiss()

                } else {
                    //value is empty
                    StratusApp.gLogger.putt("TimeTrackMainFragment.ADDITIONAL_SCAN_NO_DB_LOOKUP Value is empt\n")
                    Toast.makeText(getActivity(), "Value is empty", Toast.LENGTH_LONG).show()
                }
            }

        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.NUMERIC_INPUT.type) {
            StratusApp.gLogger.putt("TimeTrackMainFragment.NUMERIC_INPUT\n")
            alertDialog0.setMessage(customPrompt.text_prompt)
            val inputNumericInput = EditText(activity)
            // TYPE_CLASS_NUMBER brings up a number keyboard, but the result is still sent as text.
            inputNumericInput.setInputType(InputType.TYPE_CLASS_NUMBER)
            alertDialog0.setView(inputNumericInput)
            alertDialog0.setPositiveButton("Ok") { _, _ -> }
            if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("show_reject_scan", false)) {
                alertDialog0.setNegativeButton("Cancel") { _, _ -> }
            }
            setCustomPromptAlertDialog(alertDialog0.create())
            getCustomPromptAlertDialog()!!.show()
            getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { _ ->

                if (!TextUtils.isEmpty(inputNumericInput.text.toString())) {
                    customPromptWithResult.result = inputNumericInput.text.toString()
                    processCustomPromptResult(customPromptWithResult, attendee!!, session)
                    getCustomPromptAlertDialog()!!.dismiss()
                } else {
                    //value is empty
                    StratusApp.gLogger.putt("TimeTrackMainFragment.NUMERIC_INPUT Value is empt\n")
                    Toast.makeText(getActivity(), "Value is empty", Toast.LENGTH_LONG).show()
                }
            }

        } else if (customPrompt.user_input == PROMPT_INPUT_TYPE.TEXT_INPUT.type) {
            StratusApp.gLogger.putt("TimeTrackMainFragment.TEXT_INPUT\n")
            alertDialog0.setMessage(customPrompt.text_prompt)
            val input = EditText(activity)
            alertDialog0.setView(input)
            alertDialog0.setPositiveButton("Ok") { _, _ -> }
            // Unlike the other prompt kinds, Cancel is always offered here, whatever
            // "show_reject_scan" says.
            alertDialog0.setNegativeButton("Cancel") { _, _ -> }
            setCustomPromptAlertDialog(alertDialog0.create())
            getCustomPromptAlertDialog()!!.show()
            getCustomPromptAlertDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { _ ->

                if (!TextUtils.isEmpty(input.text.toString())) {
                    customPromptWithResult.result = input.text.toString()
                    processCustomPromptResult(customPromptWithResult, attendee!!, session)
                    getCustomPromptAlertDialog()!!.dismiss()
                } else {
                    //value is empty
                    StratusApp.gLogger.putt("TimeTrackMainFragment.NUMERIC_INPUT Value is empt\n")
                    Toast.makeText(getActivity(), "Value is empty", Toast.LENGTH_LONG).show()
                }
            }
        }

    }

    private fun statGettingCIHEquipmentStatus(itemID: String) {

    }

    /**
     * Copies the prompt id and answer onto the attendee, then hands over to the same doCheckInOut
     * call used when an event has no prompt.
     */
    private fun processCustomPromptResult(customPrompt: CustomPrompt, attendee: Attendee,  session: AttendeeClass) {

        attendee.customPromptId = customPrompt.id
        attendee.customPromptResponse = customPrompt.result
        presenter!!.doCheckInOut(attendee, session)
    }

    /**
     * Rebinds every row, and does nothing when no adapter is set.
     */
    private fun updateLocationUI() {
        if (binding!!.recyclerView.adapter != null)
            binding!!.recyclerView.adapter!!.notifyDataSetChanged()
    }

    /**
     * Sends only a non-empty message and hides the keyboard afterwards. An empty message shows a
     * toast instead. The dialog closes in both cases.
     */
    fun showEnterMsgDialog(msg: String, attende: Attendee, attendeeClass: AttendeeClass) {
        StratusApp.gLogger.putt("showEnterMsgDialog\n")
        if (baseActivity != null) {
            val input = EditText(activity)
            val builder = AlertDialog.Builder(baseActivity!!, R.style.AlertDialogTheme)
            builder.setMessage(msg).setCancelable(false).setView(input)
                    .setPositiveButton("Send Message") { dialog, which ->
                        if (!TextUtils.isEmpty(input.text.toString())) {
                            attende.message = input.text.toString()
                            presenter!!.doSendMsg(attendeeClass, attende)
                            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(input.windowToken, 0)
                        } else {
                            Toast.makeText(getActivity(), "Message is empty", Toast.LENGTH_LONG).show()
                        }
                        dialog.cancel()
                    }
                    .setNegativeButton("Cancel") { dialog, which -> dialog.cancel() }
            val dialog = builder.create()
            dialog.show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.main, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    companion object {

        /**
         * Used as the key when telling the activity that this fragment is leaving.
         */
        val TAG = "ManageEventsFragment"

        /**
         * Attaches an empty arguments bundle; the fragment reads no arguments.
         */
        fun newInstance(): ManageEventsFragment {
            val args = Bundle()
            val fragment = ManageEventsFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Estimates the distance from the first child's height plus a margin, multiplied by the
         * number of rows between the first fully visible row and the target. When that gives 0,
         * the first child's y offset is used instead. The list needs at least one laid-out child.
         */
        @Throws(IllegalArgumentException::class)
        private fun smoothScroll(rv: RecyclerView,
                                 toPos: Int,
                                 duration: Int
        ) {
            // extra margin, since a view might expand
            val offset = rv.getChildAt(0).height + 33

            val linearLayoutManager = rv.layoutManager as LinearLayoutManager?

            val first_position = linearLayoutManager!!.findFirstCompletelyVisibleItemPosition()
            val scrollDistance = Math.abs(offset * (first_position - toPos))
            val distance = if (scrollDistance == 0) Math.abs(rv.getChildAt(0).y).toInt() else scrollDistance

            // For example, with a 200 px child the offset is 233. Going from row 1 to row 5 gives
            // 932 px, so the full 500 ms is used. Going to row 12 gives 2563 px, above 2000, so
            // the time is 500 * 2000 / 2563 = 390 ms in integer division.
            val maxScrollDistance = 2000
            val smoothScroller = object : LinearSmoothScroller(rv.context) {
                // Keeps the scroll close to the requested duration, shorter for very long distances
                override fun calculateTimeForScrolling(dx: Int): Int {
                    return if (distance > maxScrollDistance) duration * maxScrollDistance / distance else duration
                }
            }
            // The scroll runs through the list's own layout manager, not the snap-to-start
            // scroller built in updateAdapter.
            smoothScroller.targetPosition = toPos
            rv.layoutManager!!.startSmoothScroll(smoothScroller)
        }
    }
}
