/*
 * Feeds a RecyclerView with event rows built from AttendeeClass items. Each row shows a colour for
 * the kind of event, a lock state, check-in and checkout circles, times, and an expandable map and
 * button area. The constructor copies the items into list, which onBindViewHolder reads and the
 * Filter replaces; the filter works from originalList, a snapshot taken on its first run. At most
 * one row is expanded at a time: mExpandedPosition holds it, and a row click changes it and
 * notifies the old and new rows so both rebind. The companion holds standalone height animations
 * for expanding and collapsing any view.
 */
package com.garrobex.stratuscheckin.main.manage_events

import android.animation.ObjectAnimator
import android.graphics.drawable.LayerDrawable
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.garrobex.stratuscheckin.HashImageTool
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CercleTransformPhoto
import com.garrobex.stratuscheckin.timetrack.TimeTrackDownloadImageTask
import com.garrobex.utils.DateUtils
import com.garrobex.utils.DropboxEngine
import com.squareup.picasso.Picasso

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashSet

class Adapter(list: List<AttendeeClass>, context: FragmentActivity?, listener: OnEventSelected, btnListener: ButtonClickListener, locationListener: GetLocationLisnener
) : RecyclerView.Adapter<Adapter.RecViewHolder>(), Filterable {
    /**
     * Source of the device location that each row's map centres on in setMapLocation.
     */
    internal var locationListener: GetLocationLisnener
    private var list: MutableList<AttendeeClass>?
    private var originalList: MutableList<AttendeeClass>? = null
    private val listener: OnEventSelected
    private val btnListener: ButtonClickListener
    private val context: FragmentActivity?
    private var layerDrawable: LayerDrawable? = null
    private var mAnimator: ObjectAnimator? = null

    /**
     * Read from default shared preferences on every access, including several times per item
     * inside the filter loops. A missing or null value becomes "All".
     */
    private val searchMode: String
        get() = PreferenceManager.getDefaultSharedPreferences(this.context).getString("search_mode_events_manager", "All") ?: "All"

    /**
     * Set in onAttachedToRecyclerView; reading it before the adapter is attached throws.
     */
    internal lateinit var mRecyclerView: RecyclerView

    init {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach the
        // adapter.
        this.list = ArrayList(list)
        this.listener = listener
        this.btnListener = btnListener
        this.context = context
        this.locationListener = locationListener
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Told about each row's state every time that row is bound, not only when the user toggles it:
     * onParentExpanded for the expanded row, onParentCollapsed for every other row bound.
     */
    interface ExpandCollapseListener {
        fun onParentExpanded(parentPosition: Int, view: View)

        fun onParentCollapsed(parentPosition: Int)
    }

    /**
     * previousExpandedPosition is the row notified on the next click so that the old expanded row
     * rebinds collapsed; mExpandedPosition is NO_POSITION when no row is expanded.
     */
    internal var previousExpandedPosition = 0
    internal var mExpandedPosition = RecyclerView.NO_POSITION
    private var expandCollapseListener: ExpandCollapseListener? = null

    /**
     * Only one listener is kept; a new call replaces it, and until one is set the expand and
     * collapse callbacks are skipped.
     */
    fun setExpandCollapseListener(expandCollapseListener: ExpandCollapseListener) {
        this.expandCollapseListener = expandCollapseListener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_events, parent, false)
        return RecViewHolder(v)
    }

    /**
     * Finds the item by equals in the current, possibly filtered, list and returns -1 when it is
     * absent, so the index can differ from its place in originalList.
     */
    fun getIndex(attendeeClass: AttendeeClass): Int {
        return this.list!!.indexOf(attendeeClass)
    }

    override fun onBindViewHolder(holder: RecViewHolder, position: Int) {
        val ac = list!![position]
        holder.bind(ac)

        // Click handlers are attached again on each bind so they capture this position's item, not
        // the one a recycled holder showed before.
        holder.btn_check_in.setOnClickListener { btnListener.onCheckinClicked(ac) }

        holder.btn_send_msg.setOnClickListener { btnListener.onSendMsgClicked(ac) }

        val isExpanded = position == mExpandedPosition
        holder.itemView.isActivated = isExpanded
        if (isExpanded) {
            val changeBoundsTransition = ChangeBounds()
            changeBoundsTransition.duration = 700
            changeBoundsTransition.setInterpolator(LinearInterpolator())
            // The delayed transition has to begin before the visibility changes below so that
            // ChangeBounds animates the new layout over 700 ms.
            TransitionManager.beginDelayedTransition(holder.llmain, changeBoundsTransition)

            holder.card_image.visibility = View.VISIBLE
            holder.btn_layout.visibility = View.VISIBLE

            if (expandCollapseListener != null) {
                expandCollapseListener!!.onParentExpanded(position, holder.itemView)
            }
        } else {
            val changeBoundsTransition = AutoTransition()
            changeBoundsTransition.duration = 700
            changeBoundsTransition.setInterpolator(LinearInterpolator())
            // On collapse the set combines bounds, image-matrix and the 700 ms linear
            // AutoTransition, so the hidden map and buttons fade while the card shrinks.
            val transition = TransitionSet()
            transition
                    .addTransition(ChangeBounds())
                    .addTransition(ChangeImageTransform())
                    .addTransition(changeBoundsTransition)
            TransitionManager.beginDelayedTransition(holder.llmain, transition)

            holder.card_image.visibility = View.GONE
            holder.btn_layout.visibility = View.GONE

            if (expandCollapseListener != null)
                expandCollapseListener!!.onParentCollapsed(position)
        }
        // Updated only when this row is expanded, so it keeps the position of the expanded row.
        if (isExpanded) previousExpandedPosition = position

        // Captures the state as of this bind; the click handler toggles from this value, not from
        // the live mExpandedPosition.
        val final_isExpanded = isExpanded
        holder.llroot.setOnClickListener {
            // Selection is reported before the lock checks, so it fires for locked events too.
            listener.onEventSelected(ac, false)

            // A locked event asks for its PIN instead of expanding
            if ((StratusApp.dataManager.isEventDavedVisible(ac.classID) != true) && (ac.reqPin != null) && ac.reqPin!!.equals("1", ignoreCase = true) && (ac.pin != null)) {
                // For reqPin "1" with a pin, the lock applies unless isEventDavedVisible returns
                // true, so both false and null lock the row.
                listener.onEventLocked(ac)
                return@setOnClickListener
            }

            // reqPin "2" with a pin locks on every click, whatever isEventDavedVisible returns.
            if ((ac.reqPin != null) && ac.reqPin!!.equals("2", ignoreCase = true) && (ac.pin != null)) {
                listener.onEventLocked(ac)
                return@setOnClickListener
            }

            // Example: row 2 is expanded and row 5 is clicked. mExpandedPosition becomes 5 and
            // rows 2 and 5 are notified. Row 2 rebinds collapsed, and row 5 rebinds expanded,
            // setting previousExpandedPosition to 5. Clicking row 5 again sets NO_POSITION and
            // collapses it.
            mExpandedPosition = if (final_isExpanded) RecyclerView.NO_POSITION else position

            notifyItemChanged(previousExpandedPosition)
            notifyItemChanged(position)
        }

    }


    fun doCheckinCheckout(attendeeClass: AttendeeClass) {
        btnListener.onCheckinClicked(attendeeClass)
    }

    /**
     * Holds the views of one item_events row and owns its map; as an inner class it uses the
     * adapter's context and locationListener.
     */
    inner class RecViewHolder(private val layout: View) : RecyclerView.ViewHolder(layout), OnMapReadyCallback {
        private val tvIcon: TextView
        private val limit: TextView
        internal var llmain: ViewGroup
        val llroot: CardView
        val card_image: View
        private val mapView: MapView
        private val card_info: CardView
        private val lock: ImageView
        private val name: TextView
        private val startTime: TextView
        private val endTime: TextView
        val btn_layout: View
        private val checkin_cercle: View
        private val checkout_cercle: View
        val btn_send_msg: View
        val btn_check_in: Button
        private val imgIcon: ImageView
        private var b: View? = null

        internal var gMap: GoogleMap? = null

        init {
            // Each lookup is asserted non-null, so a layout lacking any of these ids throws when
            // the holder is created.
            llmain = layout.findViewById(R.id.llmain)!!
            tvIcon = layout.findViewById(R.id.tvIcon)!!
            limit = layout.findViewById(R.id.limit)!!
            llroot = layout.findViewById(R.id.main_card)!!
            card_image = layout.findViewById(R.id.card_image)!!
            mapView = layout.findViewById(R.id.lite_listrow_map)!!
            card_info = layout.findViewById(R.id.card_info)!!
            lock = layout.findViewById(R.id.lock)!!
            name = layout.findViewById(R.id.item_name)!!
            startTime = layout.findViewById(R.id.item_start_time)!!
            endTime = layout.findViewById(R.id.item_end_time)!!
            btn_layout = layout.findViewById(R.id.btn_layout)!!
            checkin_cercle = layout.findViewById(R.id.checkin_cercle)!!
            checkout_cercle = layout.findViewById(R.id.checkout_cercle)!!
            btn_send_msg = layout.findViewById(R.id.btn_send_msg)!!
            btn_check_in = layout.findViewById(R.id.btn_check_in)!!
            imgIcon = layout.findViewById(R.id.imgIcon)!!

            // MapView has to receive onCreate before it can produce a map, and null passes no
            // saved state; getMapAsync then calls onMapReady once the map is available.
            mapView.onCreate(null)
            mapView.getMapAsync(this)
        }

        fun bind(atClass: AttendeeClass) {
            // A name containing "Emergency" wins over type, e.g. a "Class" named "Emergency drill"
            // is red. A type matching neither "Class" nor "Session" sets no colour, so the cards
            // keep whatever colour they already had.
            if ((atClass.type != null) && (atClass.className != null) && atClass.className!!.contains("Emergency")) {
                llroot.setCardBackgroundColor(context!!.resources.getColor(R.color.red))
                card_info.setCardBackgroundColor(context!!.resources.getColor(R.color.red))
            } else if (atClass.type.equals("Class", ignoreCase = true)) {
                llroot.setCardBackgroundColor(context!!.resources.getColor(R.color.perple))
                card_info.setCardBackgroundColor(context!!.resources.getColor(R.color.perple))
            } else if (atClass.type.equals("Session", ignoreCase = true)) {
                llroot.setCardBackgroundColor(context!!.resources.getColor(R.color.blue1))
                card_info.setCardBackgroundColor(context!!.resources.getColor(R.color.blue1))
            }
            // The badge shows the first two characters of the name, e.g. "Yoga" gives "Yo"; a
            // one-character name is shown whole.
            if (atClass.className!!.length >= 2) {
                tvIcon.text = atClass.className!!.substring(0, 2)
            } else if (atClass.className!!.length == 1) {
                tvIcon.text = atClass.className
            }

            // A recycled row still shows the previous event's state, so what is set below starts
            // from the layout's defaults.
            checkin_cercle.visibility = View.GONE
            checkout_cercle.visibility = View.GONE
            limit.visibility = View.GONE
            lock.visibility = View.INVISIBLE
            startTime.text = ""
            endTime.text = ""
            btn_check_in.text = "Check-In"

            // Events whose Require_Check_Out is "1" show the checkout circle even before any
            // check-in.
            if (atClass.getRequire_Check_Out() != null) {
                if (atClass.getRequire_Check_Out().equals("1", ignoreCase = true)) {
                    checkout_cercle.visibility = View.VISIBLE
                }
            }

            // Example: a limit of 25 shows "Limit is: 25"; zero or less keeps the label hidden.
            if (atClass.getLimit_2() > 0) {
                limit.visibility = View.VISIBLE
                limit.text = "Limit is: " + atClass.getLimit_2()
            }

            // Set data to views
            name.text = atClass.className
            // Each timestamp is converted twice, once to test it and once to show it. A null time
            // leaves the label empty, while an unparsable one is shown as stored.
            if (!TextUtils.isEmpty(getUserFriendlyTimestamp(atClass.startTime))) {
                startTime.text = "Start: " + getUserFriendlyTimestamp(atClass.startTime)
            }
            if (!TextUtils.isEmpty(getUserFriendlyTimestamp(atClass.endTime))) {
                endTime.text = "Close: " + getUserFriendlyTimestamp(atClass.endTime)
            }

            // For reqPin "1", the open lock shows when isEventDavedVisible returns true or null,
            // and the closed lock shows when it returns false. reqPin "2" always shows the closed
            // lock. Any other reqPin value leaves the lock invisible from the reset above.
            if ((atClass.reqPin != null) && (atClass.pin != null)) {
                if (atClass.reqPin!!.equals("1", ignoreCase = true)) {
                    if (StratusApp.dataManager.isEventDavedVisible(atClass.classID) != false) {
                        lock.visibility = View.VISIBLE
                        lock.setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.ic_lock_open_black_24dp))
                    } else {
                        lock.visibility = View.VISIBLE
                        lock.setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.ic_lock_black_24dp))
                    }
                } else if (atClass.reqPin!!.equals("2", ignoreCase = true)) {
                    lock.visibility = View.VISIBLE
                    lock.setImageDrawable(AppCompatResources.getDrawable(context!!, R.drawable.ic_lock_black_24dp))
                }
            } else {
                lock.visibility = View.INVISIBLE
            }


            // Looks up the saved user's status record for this event by savedEmail and classID.
            // Null means nothing is recorded, so the initials badge is shown instead of the photo.
            val `as` = StratusApp.dataManager.foundRecordInAttendeeStatus(StratusApp.dataManager.savedEmail, atClass.classID)
            if (`as` != null) {
                // When checked in, the button offers checkout only if the event requires it;
                // otherwise it offers another check-in.
                if (`as`.isCheckin) {
                    if (atClass.getRequire_Check_Out() != null) {
                        if (atClass.getRequire_Check_Out().equals("1", ignoreCase = true)) {
                            btn_check_in.text = "Checkout"
                        } else {
                            btn_check_in.text = "Check-In"
                        }
                    } else {
                        btn_check_in.text = "Check-In"
                    }

                    checkin_cercle.visibility = View.VISIBLE
                    checkin_cercle.background = context!!.resources.getDrawable(R.drawable.circle_image_blue)
                    imgIcon.visibility = View.VISIBLE
                    tvIcon.visibility = View.GONE
                    // The photo shown is the saved user's, not one tied to the event.
                    loadPhotoToImageView(imgIcon)
                }
                // Runs after the check-in block, so when both flags are set the checkout state
                // wins and the button goes back to "Check-In".
                if (`as`.isCheckout) {
                    btn_check_in.text = "Check-In"
                    checkout_cercle.visibility = View.VISIBLE
                    checkout_cercle.background = context!!.resources.getDrawable(R.drawable.circle_image_blue)
                    imgIcon.visibility = View.VISIBLE
                    tvIcon.visibility = View.GONE
                    loadPhotoToImageView(imgIcon)
                }
            } else {
                imgIcon.visibility = View.GONE
                tvIcon.visibility = View.VISIBLE
            }
        }


        /**
         * Called once per holder after getMapAsync. The map keeps the location read at that
         * moment, since bind never moves it.
         */
        override fun onMapReady(googleMap: GoogleMap) {
            MapsInitializer.initialize(context!!.applicationContext)
            gMap = googleMap
            setMapLocation()
        }

        private fun setMapLocation() {
            // Add a pin at the given location and if map is ready
            // Also set some map options like typpe and state etc.

            // check if map is ready
            // check if there is a location coordinate saved
            // our case is our current location and pass it to the marker
            if (gMap == null) return

            // With no location available the map is left as created, with no camera move and no
            // marker.
            val loc = locationListener.getLocation()

            if (loc != null) {
                val latLng = LatLng(loc.latitude, loc.longitude)

                // Centres the camera on the location at zoom level 17 and adds one marker there.
                gMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17f))
                gMap!!.addMarker(MarkerOptions().position(latLng))

                // Set the map type back to normal.
                gMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL

                // Disable the map toolbar.
                gMap!!.uiSettings.isMapToolbarEnabled = false
                // Taps on the map go to this empty listener, so tapping the map does nothing here.
                gMap!!.setOnMapClickListener {
                }
            }
        }


    }

    /**
     * Loads the saved user's profile photo. The URL comes from dataManager by savedEmail, and
     * Dropbox links are rewritten first; a local file at the path HashImageTool gives is preferred
     * over the network. A null URL leaves the ImageView unchanged.
     */
    private fun loadPhotoToImageView(targetImageView: ImageView) {
        var picUrl: String? = StratusApp.dataManager.getPicUrlByEmail(StratusApp.dataManager.savedEmail)
        if ((picUrl != null) && DropboxEngine.isDropboxUrl(picUrl)) {
            picUrl = DropboxEngine.modifyDropBoxURL(picUrl)
        }

        if (picUrl != null) {
            StratusApp.gLogger.putt("loadPhotoToImageView: %s\n", picUrl)
            // The local path is the folder HashImageTool returns for this file name, followed by
            // the name itself.
            val dbUrl = TimeTrackDownloadImageTask.getURLFile(picUrl)
            val filePathLocal = HashImageTool.getOutputFolderForFile(dbUrl) + dbUrl

            // Prefer the locally cached photo over the network copy
            val profilePhotoFile = File(filePathLocal)
            if (profilePhotoFile.exists()) {
                StratusApp.gLogger.putt("loadPhotoToImageView load from disk\n")
                // Both sources get the same fit, centre crop, circle transform and unknown_avatar
                // fallback, so cached and downloaded photos look alike.
                Picasso.with(context)
                        .load(profilePhotoFile)
                        .fit().centerCrop()
                        .transform(CercleTransformPhoto())
                        .error(R.drawable.unknown_avatar)
                        .into(targetImageView)
            } else {
                StratusApp.gLogger.putt("loadPhotoToImageView load from network\n")
                Picasso.with(context)
                        .load(picUrl)
                        .fit().centerCrop()
                        .transform(CercleTransformPhoto())
                        .error(R.drawable.unknown_avatar)
                        .into(targetImageView)
            }
        }
    }


    /**
     * Counts the current, possibly filtered, list.
     */
    override fun getItemCount(): Int {
        return if (list == null) 0 else list!!.size
    }

    /**
     * Parses a stored time with StratusDBHelper.DATE_FORMAT and reformats it with
     * DateUtils.getStringFromDateAmPM. Null input returns null. A parse failure or a null date
     * returns the input unchanged, so such values still display.
     */
    private fun getUserFriendlyTimestamp(dbtime: String?): String? {
        if (dbtime == null)
            return null

        var result: String? = null

        // A new SimpleDateFormat is built on each call with the default locale.
        val sdfInput = SimpleDateFormat(StratusDBHelper.DATE_FORMAT)

        try {
            val date = sdfInput.parse(dbtime)
            if (date != null) {
                result = DateUtils.getStringFromDateAmPM(date)
            }
            StratusApp.gLogger.putt("getUserFriendlyTimestamp %s \n", result)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return if (result != null) result else dbtime
    }

    /**
     * Each call returns a new Filter. Its results always come from originalList, and
     * publishResults swaps them into list.
     */
    override fun getFilter(): Filter {

        return object : Filter() {

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Replacing list and calling notifyDataSetChanged redraws every row.
                // mExpandedPosition keeps its number and applies to whichever item now sits at
                // that position.
                list = results.values as ArrayList<AttendeeClass>
                notifyDataSetChanged()
            }

            protected override fun performFiltering(constraint: CharSequence?): FilterResults? {
                val results = FilterResults()

                // Matches are collected in originalList's order.
                val filteredArrayNames = ArrayList<AttendeeClass>()


                if (originalList == null) {
                    // The first run snapshots the list as it stands, so originalList holds the
                    // items passed to the constructor.
                    originalList = ArrayList(list!!)
                }

                if (originalList == null) return null

                // With an empty or null constraint, the mode alone selects. "All" keeps every
                // item, and "Class" and "Session" keep items whose type matches, ignoring case.
                // "Emergency" keeps names starting with "Emergency" in that exact case.
                if (this@Adapter.searchMode.equals("All", ignoreCase = true) && ((constraint == null) || (constraint.length == 0))) {
                    results.count = originalList!!.size
                    results.values = originalList
                    filteredArrayNames.addAll(originalList!!)
                } else if (this@Adapter.searchMode.equals("Class", ignoreCase = true) && ((constraint == null) || (constraint.length == 0))) {
                    var i = 0
                    val l = originalList!!.size
                    while (i < l) {

                        val wp = originalList!![i]
                        if (wp.type.equals("Class", ignoreCase = true)) {
                            filteredArrayNames.add(originalList!![i])
                        }

                        i++
                    }

                } else if (this@Adapter.searchMode.equals("Session", ignoreCase = true) && ((constraint == null) || (constraint.length == 0))) {
                    var i = 0
                    val l = originalList!!.size
                    while (i < l) {

                        val wp = originalList!![i]

                        if (wp.type.equals("Session", ignoreCase = true)) {
                            filteredArrayNames.add(originalList!![i])
                        }

                        i++
                    }

                } else if (this@Adapter.searchMode.equals("Emergency", ignoreCase = true) && ((constraint == null) || (constraint.length == 0))) {
                    var i = 0
                    val l = originalList!!.size
                    while (i < l) {

                        val wp = originalList!![i]

                        if (wp.className!!.startsWith("Emergency")) {
                            filteredArrayNames.add(originalList!![i])
                        }

                        i++
                    }
                } else {
                    // With text, each mode adds a case-insensitive prefix match on className to
                    // its category test. For example, "yo" in Class mode keeps a Class named
                    // "Yoga" but not "My Yoga". A mode other than the four matches nothing.
                    val filterString = constraint!!.toString().toLowerCase()

                    val l = originalList!!.size
                    var i = 0
                    while (i < l) {

                        val wp = originalList!![i]

                        if (this@Adapter.searchMode.equals("Class", ignoreCase = true)) {
                            if (wp.type.equals("Class", ignoreCase = true) && wp.className!!.toLowerCase().startsWith(filterString)) {
                                filteredArrayNames.add(originalList!![i])
                            }
                        } else if (this@Adapter.searchMode.equals("Session", ignoreCase = true)) {
                            if (wp.type.equals("Session", ignoreCase = true) && wp.className!!.toLowerCase().startsWith(filterString)) {
                                filteredArrayNames.add(originalList!![i])
                            }
                        } else if (this@Adapter.searchMode.equals("Emergency", ignoreCase = true)) {
                            if (wp.className!!.startsWith("Emergency") && wp.className!!.toLowerCase().startsWith(filterString)) {
                                filteredArrayNames.add(originalList!![i])
                            }
                        } else if (this@Adapter.searchMode.equals("All", ignoreCase = true)) {
                            if (wp.className!!.toLowerCase().startsWith(filterString)) {
                                filteredArrayNames.add(originalList!![i])
                            }
                        }

                        i++
                    }
                }

                // The result is always a fresh list, even in the "All" case, so list never becomes
                // originalList itself and later filtering keeps its source intact.
                val distinctArray = ArrayList<AttendeeClass>()
                distinctArray.addAll(filteredArrayNames)

                results.count = distinctArray.size
                results.values = distinctArray

                return results
            }

        }
    }

    /**
     * The id is the position, so an item's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every position is its own view type, so RecyclerView reuses a holder, with its map, only for
     * the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    companion object {

        /**
         * Animates v from zero to its natural height at the parent's width, then sets WRAP_CONTENT
         * so the view can resize later. The duration is one millisecond per dp, e.g. 300 px at
         * density 2 takes 150 ms. With fast the duration is zero, giving an immediate jump. The
         * listener does nothing.
         */
        fun expand(v: View, fast: Boolean) {
            v.measure(View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val targetHeight = v.measuredHeight

            v.layoutParams.height = 0
            v.visibility = View.VISIBLE
            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    v.layoutParams.height = if (interpolatedTime == 1f)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (targetHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Expansion speed of 1dp/ms
            animation.duration = (if (fast)
                0
            else
                (targetHeight / v.context.resources.displayMetrics.density).toInt()).toLong()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            v.startAnimation(animation)
        }

        /**
         * Shrinks v from its last measured height to zero and sets GONE at the end. A view that
         * was never measured has height zero and simply disappears.
         */
        fun collapse(v: View, fast: Boolean) {
            val initialHeight = v.measuredHeight

            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        v.visibility = View.GONE
                    } else {
                        v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                        v.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            // Collapse speed of 1dp/ms
            animation.duration = (if (fast)
                0
            else
                (initialHeight / v.context.resources.displayMetrics.density).toInt()).toLong()
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
            v.startAnimation(animation)
        }


        /**
         * Grows the view as expand(v, fast) does, but starts from height 1, decelerates and takes
         * three times as long. It returns the Animation so callers can attach listeners or cancel
         * it.
         */
        fun expand(view: View): Animation {
            val matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec((view.parent as View).width, View.MeasureSpec.EXACTLY)
            val wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
            val heightValue = view.measuredHeight

            view.layoutParams.height = 1
            view.visibility = View.VISIBLE

            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    view.layoutParams.height = if (interpolatedTime == 1f)
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    else
                        (heightValue * interpolatedTime).toInt()
                    view.requestLayout()
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            animation.interpolator = DecelerateInterpolator()
            animation.duration = computeDurationFromHeight(view).toLong()
            view.startAnimation(animation)

            return animation
        }

        /**
         * Counterpart to expand(view): a decelerating shrink from the measured height that sets
         * GONE at the end and returns the Animation.
         */
        fun collapse(view: View): Animation {
            val heightValue = view.measuredHeight

            val animation = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    if (interpolatedTime == 1f) {
                        view.visibility = View.GONE
                    } else {
                        view.layoutParams.height = heightValue - (heightValue * interpolatedTime).toInt()
                        view.requestLayout()
                    }
                }

                override fun willChangeBounds(): Boolean {
                    return true
                }
            }

            animation.interpolator = DecelerateInterpolator()
            animation.duration = computeDurationFromHeight(view).toLong()
            view.startAnimation(animation)

            return animation
        }

        /**
         * Converts the measured height to dp, truncates it and triples it: 300 px at density 2
         * gives 150 dp and 450 ms. In expand it runs after measure, so it uses the target height.
         */
        private fun computeDurationFromHeight(view: View): Int {
            // 1dp/ms * multiplier
            return (view.measuredHeight / view.context.resources.displayMetrics.density).toInt() * 3
        }
    }


}
