/*
 * Shows either a web page or a local text layout on the time-tracking tab. It chooses the page
 * from a URL stored in shared preferences. The content sits inside a FrameLayout created in code,
 * so onConfigurationChanged can clear it and inflate the right layout again without replacing the
 * fragment. The host activity must implement OnFragmentCreated, which is checked in onAttach and
 * called once the activity is created. The two setters write attendee text only when the local
 * layout was chosen, because tvTagID is assigned only on that path.
 */
package com.garrobex.stratuscheckin.timetrack

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garrobex.stratuscheckin.Constants
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.StratusApp

class TimeTrackDefaultTabFragment : Fragment() {

    internal lateinit var mListener: OnFragmentCreated
    internal lateinit var myWebView: WebView
    internal lateinit var tvTagID: TextView
    internal lateinit var frameLayout: FrameLayout

    companion object {
        /**
         * Preference key under which the default page URL is stored.
         */
        val DEFAULT_TIMETRACK_WEB_PAGE = "com.garrobex.mobileattendance.timetrack_WEB_PAGE"
    }
    /**
     * Returns null when no URL has been saved; callers treat null and an empty string alike.
     */
    private fun getDefaultPageURL() : String? {
        val prefs = activity!!.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)

        return prefs.getString(DEFAULT_TIMETRACK_WEB_PAGE, null)
    }

    /**
     * Fails fast with a clear message if the host activity cannot receive onCreated.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        // Make sure that container activity implement the callback interface
        try {
            mListener = activity as OnFragmentCreated
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement OnFragmentCreatedE")
        }

    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        StratusApp.gLogger.putt("TimeWindowCheckinDefaultTabFragment. onCreateView\n");
        // The wrapper is the view actually returned, so later rebuilds can swap its child without
        // replacing the fragment.
        frameLayout = FrameLayout(activity as Context)
        var defaultPage = getDefaultPageURL();
        // Only a non-empty saved URL selects the web page; otherwise the text layout with tvId is
        // used.
        if ((defaultPage != null) && (defaultPage.length > 0)) {
            val v = inflater!!.inflate(R.layout.timetrack_default_webview_main_fragment, container, false)
            myWebView = v.findViewById(R.id.webview)!!;
            // Cache, form data, history and find matches are cleared so each load starts fresh.
            myWebView.clearCache(true);
            myWebView.clearFormData();
            myWebView.clearHistory();
            myWebView.clearMatches();
            myWebView.setInitialScale(1)
            myWebView.settings.javaScriptEnabled = true
            myWebView.settings.javaScriptEnabled = true
            myWebView.settings.useWideViewPort = true
            myWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // LOAD_NO_CACHE makes every load come from the network.
            myWebView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            myWebView.loadUrl(defaultPage);
            frameLayout.addView(v)
            return frameLayout
        }
        else {
            val v = inflater!!.inflate(R.layout.time_window_checkin_main_fragment, container, false)
            tvTagID = v.findViewById<TextView>(R.id.tvId)!!
            frameLayout.addView(v)
            return frameLayout
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuild the content for the new configuration
        frameLayout.removeAllViews();
        var inflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        var defaultPage = getDefaultPageURL();
        if ((defaultPage != null) && (defaultPage.length > 0)) {
            // Inflated with no parent because it is added to frameLayout by hand just after.
            val v = inflater!!.inflate(R.layout.timetrack_default_webview_main_fragment, null)
            myWebView = v.findViewById(R.id.webview)!!;
            myWebView.clearCache(true);
            myWebView.clearFormData();
            myWebView.clearHistory();
            myWebView.clearMatches();
            myWebView.setInitialScale(1)
            myWebView.settings.javaScriptEnabled = true
            myWebView.settings.javaScriptEnabled = true
            myWebView.settings.useWideViewPort = true
            myWebView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            myWebView.settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            myWebView.loadUrl(defaultPage);
            frameLayout.addView(v)
        }
        else {
            val v = inflater!!.inflate(R.layout.time_window_checkin_main_fragment, null)
            tvTagID = v.findViewById<TextView>(R.id.tvId)!!
            frameLayout.addView(v)
        }

    }

    /**
     * The host is told only now, after the view exists, so its calls to the setters can find
     * tvTagID.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        StratusApp.gLogger.putt("TimeWindowCheckinDefaultTabFragment. onActivityCreated\n");
        mListener.onCreated()
    }


    /**
     * Shows the attendee's badge ID, timestamp and session on the main fragment page.
     */
    fun setAttendeeInMainFragment(attendee : Attendee){
            // Ignored while the fragment is not attached to an activity.
            if (isAdded) {
                StratusApp.gLogger.putt("TimeWindowCheckinDefaultTabFragment. setTagFoundFragment tagId = %s\n", attendee.email)
                // In web page mode tvTagID is never assigned, so the text is skipped.
                if (::tvTagID.isInitialized) tvTagID.text = "Badge ID: "+attendee.email+"\nTimestamp: "+attendee.timeStamp+"\nSession: "+attendee.eventID
            }
    }
    /**
     * Shows the given text on the main fragment page.
     */
    fun setAttendeeText(text : String){
        if (isAdded) {
            StratusApp.gLogger.putt("TimeWindowCheckinDefaultTabFragment. setAttendeeText text = %s\n", text)
            if (::tvTagID.isInitialized) tvTagID.text = text
        }
    }

    interface OnFragmentCreated {
        fun onCreated()
    }
}
