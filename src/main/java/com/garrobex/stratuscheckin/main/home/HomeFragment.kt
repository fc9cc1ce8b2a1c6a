/*
 * Hosts a three-page ViewPager (QR code, account details, event management) that stays in step
 * with a bottom navigation bar, and acts as the view for HomePresenter. The page fragments live in
 * fields, and the adapter returns those same instances, so later update calls reach the fragments
 * on screen. Most view callbacks are passed on to the base activity, which runs the database
 * upload/download, the photo download and the error dialogs. clearFragments can remove nothing
 * until setupViewPager has stored the child fragment manager. A banner for records not yet
 * uploaded is shown or hidden together with a flag that tracks its state.
 */
package com.garrobex.stratuscheckin.main.home

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.transition.TransitionInflater
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.databinding.FragmentHomeBinding
import com.garrobex.stratuscheckin.main.BaseDialogFragment
import com.garrobex.stratuscheckin.main.account_details.AccountDetailsFragment
import com.garrobex.stratuscheckin.main.main.MainAdminInteractor
import com.garrobex.stratuscheckin.main.manage_events.ManageEventsFragment
import com.garrobex.stratuscheckin.main.qrcode.QRCodeFragment

class HomeFragment : BaseDialogFragment(), HomeMvpView, OnNavigationClick {

    internal interface OnActionIfDBNotOk {
        fun onProcessWithThisDB()
    }

    var qrCodeFragment: QRCodeFragment? = null

    /**
     * The presenter is built when the fields are initialised, with this fragment as its view and a
     * fresh HomeInteractorImpl, so it exists before any lifecycle callback runs.
     */
    var presenter : HomePresenter = HomePresenterImpl(this, HomeInteractorImpl())

    /**
     * Stays null until setupViewPager stores the child fragment manager, and clearFragments skips
     * all removals while it is null.
     */
    private var mFragmentManager: FragmentManager? = null
    /**
     * Created once per fragment instance and handed this fragment; retainInstance in onCreate
     * keeps it across activity re-creation.
     */
    var accountDetailsFragment: AccountDetailsFragment? =
        AccountDetailsFragment.newInstance(this)
    var manageEventsFragment: ManageEventsFragment? = ManageEventsFragment.newInstance()

    lateinit var binding : FragmentHomeBinding
    internal lateinit var adapter: ViewPagerAdapter
    /**
     * Tracks whether the not-uploaded banner is visible; showNotUploaded sets it and
     * hideNotUploaded clears it.
     */
    var isHasNotUploaded = false

    /**
     * Asks the application object for its online check; the !! on activity means this throws if
     * the fragment is not attached.
     */
    override fun isNetworkConnected() = (activity!!.application as StratusApp).isOnline()

    override fun onSettingsClicked() {
        baseActivity!!.showSettingsActivity()
    }

    override fun onSyncClicked() {
        presenter.startSync()
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        StratusApp.gLogger.putt("\n\n\n\nHomeFragment\n")
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.fragment_home, container, false) as FragmentHomeBinding
        // A new QR fragment is made each time the view is built, so getItem returns the instance
        // from the latest onCreateView.
        qrCodeFragment = QRCodeFragment.newInstance()
            // A tap on the bar moves the pager to the matching index (QR 0, account 1, events 2);
            // returning true marks the item selected, and any other id returns false and leaves
            // the selection unchanged.
            binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
            R.id.action_qr_code -> {
                binding.viewpager.currentItem = 0
                true
            }

            R.id.action_account -> {
                binding.viewpager.currentItem = 1
                true
            }

            R.id.action_events -> {
                binding.viewpager.currentItem = 2
                true
            }

            else -> false
            }
        }
    return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager(binding.viewpager)
        // A limit of 3 is more than the neighbours any of the three pages has, so all pages stay
        // created and their updateUI calls reach live views.
        binding.viewpager.offscreenPageLimit = 3
        // Starts on the account page; index 1 maps to action_account in both listeners, so the
        // pager and the bar agree.
        binding.viewpager.currentItem = 1
        binding.bottomNavigation.selectedItemId = R.id.action_account
    }

    private fun underlineSelectedItem(bottomNavigationView: BottomNavigationView, selectedID: Int) {
        val MENU_SIZE = bottomNavigationView.menu.size()
        if (MENU_SIZE > 0) {
            var i = 0
            do {
                val menuItem = bottomNavigationView.menu.getItem(i)
                menuItem.title = menuItem.title.toString().replace("[<u>/]".toRegex(), "")
                i++
            } while (i < MENU_SIZE)
        }

        val selectedItem = bottomNavigationView.menu.findItem(selectedID)
        selectedItem.title = Html.fromHtml("<u>" + selectedItem.title as String + "</u>")
    }

    fun showNotUploaded() {
        isHasNotUploaded = true
        binding.notUploaded.visibility = View.VISIBLE
        // The click listener is set again on each call; a tap on the banner opens the not-uploaded
        // activity.
        binding.notUploaded.setOnClickListener {
            baseActivity!!.showNotUploadedActivity()
        }
    }

    fun hideNotUploaded() {
        isHasNotUploaded = false
        binding.notUploaded.visibility = View.GONE
    }

    override fun setUp(view: View) {

    }

    override fun showCantUseAppAndOpenLogin(msg: String) {

    }

    override fun showEmployeeNotFound() {
        baseActivity!!.onShowErrorDialog(
            "Roster member not found for email" +
                    StratusApp.dataManager.savedEmail + "\n" + "Please support for help"
        )
    }

    override fun onFragmentDetached(tag: String) {
        // Nothing happens if no child fragment carries the tag.
        val fragment = childFragmentManager.findFragmentByTag(tag)
        if (fragment != null) {
            // Removes the fragment at once with no back-stack entry, so Back cannot bring it back;
            // allowing state loss lets this run even after state has been saved.
            childFragmentManager.beginTransaction().disallowAddToBackStack()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .remove(fragment)
                .commitNowAllowingStateLoss()
        }
    }

    override fun checkNotUploaded() {
        baseActivity!!.startGetNotUploaded()
    }

    override fun updateEventsFragment() {
        baseActivity!!.updateEventsView()
    }

    override fun updateAccountDetailFragment() {
        if (accountDetailsFragment != null) {
            accountDetailsFragment!!.updateUIAfterDBDownloaded()
        }
    }

    override fun clearFragments() {
        // Each page fragment is removed in its own immediate transaction, and a field that is null
        // is skipped.
        mFragmentManager?.let {
            accountDetailsFragment?.let {
                mFragmentManager!!.beginTransaction()
                    .remove(accountDetailsFragment!!)
                    .commitNowAllowingStateLoss()
            }
            manageEventsFragment?.let {
                mFragmentManager!!.beginTransaction()
                    .remove(manageEventsFragment!!)
                    .commitNowAllowingStateLoss()
            }
            qrCodeFragment?.let {
                mFragmentManager!!.beginTransaction()
                    .remove(qrCodeFragment!!).commitNowAllowingStateLoss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onProcessManageEvent() {
        // Both handlers ask the activity to detach this home screen by its TAG.
        baseActivity!!.onFragmentDetached(TAG)
    }

    override fun onProcessManageEmployee() {
        baseActivity!!.onFragmentDetached(TAG)
    }

    override fun showProgress(msg: String) {
        showLoading(msg)
    }

    override fun downloadDBs(listener: MainAdminInteractor.OnDataBaseUploadDownloadListener) {
        baseActivity!!.startUploadDownloadDBsTask(listener)
    }

    override fun showMsg(msg: String) {
        showMessage(msg)
    }

    override fun tryToLoadPhoto() {
        baseActivity!!.tryToDownloadPhoto()
    }

    override fun hideProgress() {
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and the child fragments held in its fields, across activity
        // re-creation.
        retainInstance = true
        postponeEnterTransition()
        // The move shared-element transition is used only on API 21 and above; on older versions
        // the return transition is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharedElementEnterTransition = TransitionInflater.from(
                context!!).inflateTransition(android.R.transition.move)
        } else {
            sharedElementReturnTransition = null
        }
    }

    fun updateEventManagerUI() {
        if (manageEventsFragment != null) {
            manageEventsFragment!!.updateUI()
        }
    }

    fun showBottomBar() {
        binding.bottomBar.visibility = View.VISIBLE
    }

    fun updateQrFragment() {
        if (qrCodeFragment != null) {
            qrCodeFragment!!.updateUI()
        }
    }

    fun updateAccountDetailsUI() {
        if (accountDetailsFragment != null) {
            accountDetailsFragment!!.updateUI()
        }
    }

    private fun setupViewPager(viewPager: ViewPager) {
        mFragmentManager = childFragmentManager
        adapter = ViewPagerAdapter(childFragmentManager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // A swipe sets the bar to the same index mapping; arriving on the events page starts
            // its location check, and any other page collapses its expanded item.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> binding.bottomNavigation.selectedItemId = R.id.action_qr_code
                    1 -> binding.bottomNavigation.selectedItemId = R.id.action_account
                    2 -> binding.bottomNavigation.selectedItemId = R.id.action_events
                }
                if (position == 2) {
                    manageEventsFragment!!.checkLocation()
                } else {
                    manageEventsFragment!!.collapseExpandedItem()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    internal inner class ViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        /**
         * The count is fixed at three, matching the three navigation items.
         */
        private val CARD_ITEM_SIZE = 3

        /**
         * Returns the fragments held by HomeFragment rather than creating new ones; any position
         * other than 0 or 1 gives the events fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> qrCodeFragment as Fragment
                1 -> accountDetailsFragment as Fragment
                else -> manageEventsFragment as Fragment
            }
        }

        override fun getCount(): Int {
            return CARD_ITEM_SIZE
        }
    }

    companion object {

        val TAG = "HomeFragment"

        /**
         * The arguments bundle stays empty because the screen takes no parameters.
         */
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
