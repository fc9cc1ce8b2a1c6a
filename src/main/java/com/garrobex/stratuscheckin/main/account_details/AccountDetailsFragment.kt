/*
 * Shows the signed-in employee's profile: a welcome line, the full name, an inactive-status badge,
 * a list of field/value rows, the photo and a network indicator. A presenter drives it.
 * onCreateView asks the presenter to initialize the view, onViewCreated asks it to download the
 * database, and the presenter answers through showDBLoading, hideDBLoadingSuccess and updateUI.
 * showDBLoading starts a looping flip of the photo. hideDBLoadingSuccess loads the photo with
 * Picasso into the shared target, and either of its callbacks stops the flip, shows the image,
 * animates the rest of the screen in and refreshes the home fragment's children and this
 * presenter.
 */
package com.garrobex.stratuscheckin.main.account_details

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionInflater

import com.garrobex.stratuscheckin.HashImageTool
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.FragmentAccountDetailsBinding
import com.garrobex.stratuscheckin.main.BaseFragment
import com.garrobex.stratuscheckin.main.data.StratusDBHelper
import com.garrobex.stratuscheckin.main.home.HomeFragment
import com.garrobex.stratuscheckin.main.home.OnNavigationClick
import com.garrobex.stratuscheckin.main.login.LoginFragment
import com.garrobex.stratuscheckin.main.manage_events.ButtonClickListener
import com.garrobex.stratuscheckin.main.manage_events.OnEventSelected
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.stratuscheckin.timetrack.CercleTransformPhoto
import com.garrobex.stratuscheckin.timetrack.TimeTrackDownloadImageTask
import com.garrobex.utils.DropboxEngine
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import java.io.File

class AccountDetailsFragment : BaseFragment(), AccountDetailsMvpView,ButtonClickListener,OnEventSelected {
    private var listener: OnNavigationClick? = null
    private var binding: FragmentAccountDetailsBinding? = null
    private var mAdapter:RecyclerAdapter?=null
    private var presenter : AccountDetailsPresenter?=null
    private var uuptodown : Animation? = null
    private var out_anim:Animation? = null
    private var rotate:Animation?=null
    private var downtoup1200_half:Animation?=null
    private var downtoup1200:Animation?=null
    private var downtoup800:Animation?=null
    private var downtoup1600:Animation?=null
    private var uptodown1200_half:Animation?=null
    private var uptodown1200:Animation?=null
    private var uptodown800:Animation?=null
    private var uptodown1600:Animation?=null
    /**
     * Registered in onViewCreated and unregistered in onDetach; it updates online and recolors the
     * indicator icon.
     */
    private var stateReceiver = NetworkStateReceiver()
    /**
     * Starts true, so the receiver changes the icon only on a real transition; the first icon is
     * set from isNetworkConnected in cancelFlipAnimation.
     */
    private var online: Boolean = true
    /**
     * The four quarter-turns of the photo flip, created by startFlipImage; cancelFlipAnimation
     * dereferences them with !!, so startFlipImage must have run before any photo callback
     * arrives.
     */
    private var flipAnimation1:ObjectAnimator?=null
    private var flipAnimation2:ObjectAnimator?=null
    private var flipAnimation3:ObjectAnimator?=null
    private var flipAnimation4:ObjectAnimator?=null
    /**
     * Checked by every flip listener before it starts the next step; cancelFlipAnimation sets it
     * before ending the animators so their end callbacks cannot restart the loop.
     */
    private var isFlipCanceled:Boolean = false
    private var grow_from_middle:Animation?=null
    private var shrink_to_middle:Animation?=null
    private var login_image_scale:Animation?=null
    private var login_image_scale_plus:Animation?=null



    /**
     * Picasso delivers the photo here instead of straight into an ImageView, so the fragment can
     * stop the flip and set the drawable itself; success and failure both end in
     * cancelFlipAnimation.
     */
    private val target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
            StratusApp.gLogger.putt("onBitmapLoaded\n")
            // Wrapping the bitmap with the activity's resources gives the drawable the screen
            // density; activity!! throws if the fragment is detached when the load finishes.
            val resources = activity!!.resources
            val drawable = BitmapDrawable(resources, bitmap)
            cancelFlipAnimation(drawable)
        }
        override fun onBitmapFailed(errorDrawable: Drawable) {
            StratusApp.gLogger.putt("onBitmapFailed\n")
            Log.v("animation","onBitmapFailed")
            // errorDrawable is the unknown_avatar given to .error(), so a failed load still ends
            // the flip and shows a placeholder.
            cancelFlipAnimation(errorDrawable)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            StratusApp.gLogger.putt("onPrepareLoad\n")
            Log.v("animation","onPrepareLoad")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        StratusApp.gLogger.putt("\n\n\n\nAccountDetailsFragment\n")
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_account_details, container, false)
        // These slide animations are only attached in showSplashTest.
        downtoup1200_half = AnimationUtils.loadAnimation(activity,R.anim.downtoup1200_half)
        downtoup1200 = AnimationUtils.loadAnimation(activity,R.anim.downtoup1200)
        downtoup800 = AnimationUtils.loadAnimation(activity,R.anim.downtoup800)
        downtoup1600 = AnimationUtils.loadAnimation(activity,R.anim.downtoup1600)
        uptodown1200_half = AnimationUtils.loadAnimation(activity,R.anim.uptodown1200_half)
        uptodown1200 = AnimationUtils.loadAnimation(activity,R.anim.uptodown1200)
        uptodown800 = AnimationUtils.loadAnimation(activity,R.anim.uptodown800)
        uptodown1600 = AnimationUtils.loadAnimation(activity,R.anim.uptodown1600)
        // context!! requires the fragment to be attached; onViewInitialized runs again after each
        // photo load through updateUIAfterDBDownloaded.
        presenter = AccountDetailsPresenterImpl(context!!,this@AccountDetailsFragment, AccountDetailsInteractorImpl())
        presenter!!.onViewInitialized()

        // Picasso keeps only a weak reference to a Target, so storing it as the photo view's tag
        // keeps it reachable until a callback arrives.
        binding!!.personPhotoDetail.tag = target

        (activity as AppCompatActivity).setSupportActionBar(binding!!.toolbar)
        val actionBar = (activity as AppCompatActivity).supportActionBar
        // The title is cleared so the toolbar shows only the menu; setHasOptionsMenu is what makes
        // onCreateOptionsMenu get called.
        actionBar!!.title = null
        setHasOptionsMenu(true)
        return binding!!.root
    }

    fun updateUIAfterDBDownloaded(){
        presenter?.onViewInitialized()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.bottom_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }


    /**
     * Settings and sync go to the listener restored in onCreate and are consumed by returning
     * true; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            R.id.nav_settings -> {
                listener!!.onSettingsClicked()
                true
            }
            R.id.nav_sync -> {
                listener!!.onSyncClicked()
                true
            }
           else ->  super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setUp(view: View) {
    }

    override fun showMsg(msg: String) {
        showMessage(msg)

    }

    companion object {
        /**
         * The listener travels in the arguments Bundle as a Serializable and onCreate reads it
         * back, so it must be created through this method.
         */
        fun newInstance(listener: OnNavigationClick): AccountDetailsFragment {
            val args = Bundle()
            val fragment = AccountDetailsFragment()
            args.putSerializable("listener", listener)
            fragment.arguments = args
            return fragment
        }

        val TAG = "AccountDetailsFragment"
    }

    override fun onCheckinClicked(attendeeClass: AttendeeClass) {

    }

    override fun onEventSelected(attendeeClass: AttendeeClass,isCheckPin:Boolean) {

    }

    override fun onEventLocked(attendeeClass: AttendeeClass) {
    }

    override fun onSendMsgClicked(attendeeClass: AttendeeClass) {

    }

    /**
     * Shows one row per entry of mData, the key in text1 and the value in text2; row order comes
     * from listData, fixed in init.
     */
    inner class RecyclerAdapter(private var mData: LinkedHashMap<String,String>, private val employee:Employee, private val fieldsDB:LinkedHashMap<String,String>) : RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>() {
        /**
         * Snapshot of mData's keys in display order, mapping a row position to its key.
         */
        private var listData:ArrayList<String> =ArrayList<String>()
        private val TYPE_ITEM = 1

        fun getBasicItemCount(): Int {
            // Matches listData's size, since both come from the same map in init.
            return if (mData == null) 0 else mData!!.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyViewHolder {
            val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.list_item_2, viewGroup, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            val key = listData[position]
            // The value is looked up by the row's key, so label and value on one row always belong
            // together.
            val value = mData!![key]
            holder.key.text = key
            holder.value.text = value
        }

        override fun getItemCount(): Int {
            return getBasicItemCount()
        }

        override fun getItemViewType(position: Int): Int {
            return TYPE_ITEM
        }

        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            var key: TextView
            var value: TextView

            init {
                key = view.findViewById(R.id.text1)!!
                value = view.findViewById(R.id.text2)!!
            }
        }

        /**
         * Runs after the property initializers declared above it, so listData already exists here.
         */
        init {
            // Badge ID is always shown as the last row
            if(mData.containsKey("Badge ID")){
                // Example: {Badge ID:7, Dept:A} is copied, the badge removed and put again, giving
                // {Dept:A, Badge ID:7}, because a LinkedHashMap appends a newly put key.
                val tempData:LinkedHashMap<String,String> = LinkedHashMap<String,String>()
                tempData.putAll(mData)
                tempData.remove("Badge ID")
                tempData["Badge ID"] = mData["Badge ID"]!!
                mData = tempData
            }
           listData.addAll(mData!!.keys)
        }


    }

    override fun showCantUseAppAndOpenLogin(msg: String) {
    }

    override fun accountNotFound() {
    }

    override fun updateUI(employee:Employee,fieldsDB:LinkedHashMap<String,String>) {

        // full copy for the adapter, taken before the hidden columns are removed
        val fullFieldsDB = fieldsDB.clone() as LinkedHashMap<String,String>

        // These removals change the caller's map itself, not a copy, so the caller sees fieldsDB
        // without these columns afterwards.
        if(fieldsDB.containsKey("App_Verification")){
            fieldsDB.remove("App_Verification")
        }

        if(fieldsDB.containsKey("Picture_URL")){
            fieldsDB.remove("Picture_URL")

        }

        if(fieldsDB.containsKey("PIN")){
            fieldsDB.remove("PIN")
        }

        // Called before the visibility and mapping steps below read StratusDBHelper's column
        // tables.
        StratusApp.dataManager.updateColumnMapping()
        // With no visibility table this returns fieldsDB itself, so the name removals below also
        // remove the name columns from fieldsDB.
        var visibleFieldsDB = updateColumnVisibility(fieldsDB)

        // Names come from the visible map, so a hidden name column reads as null and is shown
        // nowhere; both are then removed so they don't appear as list rows.
        var nameBackup = visibleFieldsDB[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_NAME]
        var nameBackupFirst = visibleFieldsDB[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME]

        visibleFieldsDB.remove(StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_NAME)
        visibleFieldsDB.remove(StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_FIRST_NAME)

        // Status is read from fieldsDB, which visibility does not filter, so an inactive status
        // shows even when its column is hidden; the match ignores case, so "Inactive" counts.
        val status =   fieldsDB[StratusDBHelper.EMPLOYEE_TIME_TRACK_COLUMN_STATUS]

        if(status!=null){
            if(status.equals("inactive",true)){
                binding!!.status.visibility = View.VISIBLE
                binding!!.status.text  = status

            }
        }

        var name = "Welcome, "
        if(nameBackup!=null) {
            // Example: "Ann Marie" gives "Welcome, Ann"; an empty name splits to [""],
            // dropLastWhile leaves nothing and getOrElse gives "Welcome, ".
            val nameStringArray = nameBackup!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            name = name + nameStringArray.getOrElse(0) { "" }
            binding!!.tvWelcome.text = name

        }else if(nameBackupFirst!=null){
            val nameStringArray = nameBackupFirst!!.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            name = name + nameStringArray.getOrElse(0) { "" }
            binding!!.tvWelcome.text = name
        }



        // Example: name "Smith" and first name "Ann" give "Smith Ann"; with neither present tvName
        // keeps its previous text.
        if(nameBackup!=null){
            if(nameBackupFirst!=null){
                binding!!.tvName.text = nameBackup +" "+ nameBackupFirst
            }else{
                binding!!.tvName.text = nameBackup
            }
        }else if(nameBackupFirst!=null) {
            binding!!.tvName.text = nameBackupFirst
        }

        // Keys are renamed last so the visibility and name lookups above still use raw column
        // names.
        visibleFieldsDB = updateMappingColumn(visibleFieldsDB)

        // The list shows the filtered, renamed map; the adapter also receives the full copy taken
        // at the top.
        mAdapter =   RecyclerAdapter(visibleFieldsDB,employee,fullFieldsDB)
        (binding!!.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val mLayoutManager = LinearLayoutManager(activity)
        binding!!.recyclerView.layoutManager = mLayoutManager
        binding!!.recyclerView.adapter = mAdapter
        binding!!.recyclerView.setHasFixedSize(true)
    }

    fun updateUI(){
        mAdapter?.notifyDataSetChanged()
    }
    /**
     * Renames keys through StratusDBHelper.columnMapping, iterating the original while editing the
     * copy. A renamed entry moves to the end: {Dept:A, Email:C} with Dept→Department becomes
     * {Email:C, Department:A}. Unmapped keys keep name and position, and a mapped name equal to
     * another key overwrites that entry's value.
     */
    private fun updateMappingColumn(fieldsDB:LinkedHashMap<String,String>) :LinkedHashMap<String,String>{
        val newFieldsDB:LinkedHashMap<String,String> = LinkedHashMap<String,String>(fieldsDB)


        val hashMap = StratusDBHelper.columnMapping

        if(hashMap!=null && hashMap.size>0){
            val list = fieldsDB.keys
            for (elem in list){
                if(hashMap[elem]!=null){
                    val  newValue = hashMap[elem]
                    val value = fieldsDB[elem]
                    newFieldsDB.remove(elem)
                    newFieldsDB.put(newValue!!,value!!)
                }
            }
        }
        return newFieldsDB
    }

    /**
     * Keeps only keys whose entry in StratusDBHelper.columnVisibility is true; keys mapped to
     * false or missing from it are dropped. Example: table {Dept:true, Phone:false} and fields
     * {Dept:A, Phone:B, Email:C} give {Dept:A}. A null or empty table returns the input map
     * itself, not a copy.
     */
    private fun updateColumnVisibility(fieldsDB:LinkedHashMap<String,String>) :LinkedHashMap<String,String>{
        val newFieldsDB:LinkedHashMap<String,String> = LinkedHashMap<String,String>()
        val hashMap = StratusDBHelper.columnVisibility
        if(hashMap!=null && hashMap.size>0){
            val list  = fieldsDB.keys
            for (elem in list){
                val bool = hashMap[elem]
                if(bool==true){
                    newFieldsDB.put(elem,fieldsDB[elem]!!)
                }
            }
            return newFieldsDB

        }else{
            return fieldsDB
        }

    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! and the cast throw unless the fragment came from newInstance.
        listener = arguments!!.getSerializable("listener") as OnNavigationClick
        // The enter transition waits, and on Lollipop and later the shared photo uses the platform
        // move transition.
        postponeEnterTransition()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(context!!).inflateTransition(android.R.transition.move)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Uses the same transition name as LoginFragment's photo, pairing the two views for
            // the shared-element move.
            binding!!.personPhotoDetail.transitionName = LoginFragment.TRANSACTION_NAME
        }




        // Starts the presenter's download, which leads to showDBLoading and then
        // hideDBLoadingSuccess.
        presenter!!.doDBDownload()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        activity?.registerReceiver(stateReceiver, filter)
    }

    override fun onDetach() {
        super.onDetach()
        activity?.unregisterReceiver(stateReceiver)
    }

    /**
     * Animates header, toolbar, name and list into view and gives the info panel a white rounded
     * background; it runs once the photo has been shown.
     */
    private fun showAnimUI(){
        slideFromTop(binding!!.tvWelcome)
        slideFromTop(binding!!.toolbar)
        slideFromBottom(binding!!.tvName)
        slideFromBottomVisibele(binding!!.recyclerView)

        binding!!.info.background = ContextCompat.getDrawable(context!!, R.drawable.white_corners)

    }

    private fun showSplashTest(){

        binding!!.tvWelcome.setAnimation(downtoup1200_half)
        binding!!.tvName.setAnimation(downtoup800)
        binding!!.status.setAnimation(downtoup1200)
        binding!!.recyclerView.setAnimation(downtoup1600)
    }

    inner class NetworkStateReceiver : BroadcastReceiver() {
        /**
         * A null NetworkInfo counts as offline; the icon turns green only on going from offline to
         * online and red only on the reverse.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            Log.d(AccountDetailsFragment.TAG, "Network connectivity change")
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val ni = cm.activeNetworkInfo
            if (ni != null && ni.state == NetworkInfo.State.CONNECTED) {
                Log.d(AccountDetailsFragment.TAG, "Network " + ni.typeName + " connected")
                if(!online){
                    binding?.uploadingImageBrow?.setImageDrawable(resources.getDrawable(R.drawable.brow_vector_green))
                }
                online = true
            }else{
                Log.d(AccountDetailsFragment.TAG, "There's no network connectivity")

                if(online){
                    binding?.uploadingImageBrow?.setImageDrawable(resources.getDrawable(R.drawable.brow_vector_red))
                }
                online = false
            }
        }
    }


    /**
     * Moves the view up by its own height over 1200 ms and keeps it there through fillAfter; if
     * the view is not laid out yet its height is 0 and nothing moves.
     */
    fun slideFromTop(view: View) {

        val slide = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat())
        slide.duration = 1200
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.VISIBLE

    }
    /**
     * Same upward move over 500 ms, but the view is set to GONE right after the animation starts.
     */
    fun slideToTop(view: View) {
        val slide = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat())
        slide.duration = 500
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.GONE

    }

    /**
     * Moves the view down by its own height over 500 ms and sets it to GONE right after starting.
     */
    fun slideToBottom(view: View) {
        val slide = TranslateAnimation(0f, 0f, 0f, view.height.toFloat())
        slide.duration = 500
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.GONE
    }
    /**
     * Same translation as slideFromTop: the view moves up by its height, not in from below.
     */
    fun slideFromBottom(view: View) {

        val slide = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat())
        slide.duration = 1200
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.VISIBLE

    }
    /**
     * Identical to slideFromBottom.
     */
    fun slideFromBottomVisibele(view: View) {

        val slide = TranslateAnimation(0f, 0f, 0f, -view.height.toFloat())
        slide.duration = 1200
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.VISIBLE

    }

    /**
     * Finds the photo URL for the saved email and shows the cached file when one exists on disk,
     * otherwise the bundled avatar; every branch delivers to target, so every call ends the flip
     * through its callbacks.
     */
    private fun loadPhotoToImageView(target: Target) {
        val savedEmail = StratusApp.dataManager.savedEmail
        var picUrl = StratusApp.dataManager.getPicUrlByEmail(savedEmail)

        if (picUrl != null) {
            // Dropbox links are rewritten first, so the cached file name is derived from the
            // rewritten URL.
            if (DropboxEngine.isDropboxUrl(picUrl)) {
                picUrl = DropboxEngine.modifyDropBoxURL(picUrl)
            }
        }

        if (picUrl != null) {
            StratusApp.gLogger.putt("loadPhotoToImageView: %s\n", picUrl)
            val fileName = TimeTrackDownloadImageTask.getURLFile(picUrl)
            // The cache path is the folder HashImageTool gives for the name, followed by the name
            // itself.
            val strCurrFile = HashImageTool.getOutputFolderForFile(fileName) + fileName
            val imgFile = File(strCurrFile)
            if (imgFile.exists()) {
                StratusApp.gLogger.putt("loadPhotoToImageView load from disk\n")
                Picasso.with(activity).load(imgFile)
                        .transform(CercleTransformPhoto())
                        .error(R.drawable.unknown_avatar)
                        .into(target)

            } else {
                StratusApp.gLogger.putt("loadPhotoToImageView load from network\n")

                // Without a cached file the bundled avatar is loaded, circle-cropped like a real
                // photo.
                Picasso.with(activity)
                        .load(R.drawable.unknown_avatar)
                        .transform(CercleTransformPhoto())
                        .error(R.drawable.unknown_avatar)
                        .into(target)

            }

        }else{
            StratusApp.gLogger.putt("loadPhotoToImageView load from network\n")

            Picasso.with(activity)
                    .load(R.drawable.unknown_avatar)
                    .transform(CercleTransformPhoto())
                    .error(R.drawable.unknown_avatar)
                    .into(target)
        }
    }

    override fun finishFragment() {
        // Tells the activity this fragment is leaving before it opens the home fragment.
        baseActivity!!.onFragmentDetached(AccountDetailsFragment.TAG)
        baseActivity!!.openHomeFragment()
    }

    override fun showDBLoading() {
        // The flip runs for as long as the database load and photo load take.
        startFlipImage()
    }

    override fun hideDBLoadingSuccess() {
        StratusApp.gLogger.putt("hideDBLoadingSuccess\n")

        // The flip stops only when target receives the photo or the error drawable.
        loadPhotoToImageView(target)
    }

    override fun showUIInit() {

    }

    override fun showProgress(msg: String) {
        showLoading(msg)
    }

    override fun hideProgress() {
        hideLoading()
    }

    private fun cancelFlipAnimation(drawable: Drawable){
        // ObjectAnimator.end() fires onAnimationEnd on each listener synchronously, so the flag
        // must already be true or the listeners would start the next step again.
        isFlipCanceled = true
        flipAnimation1!!.end()
        flipAnimation2!!.end()
        flipAnimation3!!.end()
        flipAnimation4!!.end()
        binding!!.personPhotoDetail.setImageDrawable(drawable)
        // The icon is set directly here because the receiver recolors it only when online changes.
        if(isNetworkConnected()){
            binding!!.uploadingImageBrow.setImageDrawable(resources.getDrawable(R.drawable.brow_vector_green))
        }else{
            binding!!.uploadingImageBrow.setImageDrawable(resources.getDrawable(R.drawable.brow_vector_red))

        }
        showAnimUI()
        // The home fragment is found by tag; if it is absent only this fragment refreshes.
        val homeFragment = activity!!.supportFragmentManager.findFragmentByTag(HomeFragment.TAG) as HomeFragment?
        if(homeFragment!=null){
            homeFragment.showBottomBar()
            homeFragment.qrCodeFragment?.updateUIAfterDBDownloaded()
            homeFragment.manageEventsFragment?.updateUIAfterDBDownloaded()
        }
        updateUIAfterDBDownloaded()
    }

    /**
     * Flips the photo with four chained scaleX steps, 1→0→-1→0→1, each started from the previous
     * one's end callback, and the last step restarts the first, so the loop runs until
     * isFlipCanceled is set.
     */
    private fun startFlipImage(){
        isFlipCanceled = false
        flipAnimation1 = ObjectAnimator.ofFloat(binding!!.personPhotoDetail, "scaleX", 1f, 0f)
        flipAnimation2 = ObjectAnimator.ofFloat(binding!!.personPhotoDetail, "scaleX", 0f, -1f)
        flipAnimation3 = ObjectAnimator.ofFloat(binding!!.personPhotoDetail, "scaleX", -1f, 0f)
        flipAnimation4 = ObjectAnimator.ofFloat(binding!!.personPhotoDetail, "scaleX", 0f, 1f)

        flipAnimation1!!.interpolator = DecelerateInterpolator()
        flipAnimation2!!.interpolator = AccelerateDecelerateInterpolator()

        // Steps three and four keep ObjectAnimator's default 300 ms and accelerate-decelerate
        // interpolator, so one full cycle lasts 600+600+300+300 = 1800 ms.
        flipAnimation1!!.duration = 600
        flipAnimation2!!.duration = 600

        flipAnimation1!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if(!isFlipCanceled){
                    flipAnimation2!!.start()
                }
            }
        })
        // Attaching the later listeners after this start is enough, since step two starts only
        // when step one ends 600 ms later.
        flipAnimation1!!.start()

        flipAnimation2!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if(!isFlipCanceled){
                    flipAnimation3!!.start()
                }
            }
        })
        flipAnimation3!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if(!isFlipCanceled){
                    flipAnimation4!!.start()
                }
            }
        })

        flipAnimation4!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if(!isFlipCanceled){
                    // Restarting step one makes the flip loop.
                    flipAnimation1!!.start()
                }
            }

        })

    }
}
