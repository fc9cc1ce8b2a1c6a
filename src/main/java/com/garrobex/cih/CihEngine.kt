/*
 * Sends the app's cloud web API calls through one shared Volley queue and keeps the list of ISL
 * files that a files-list call returns. prepareRequestQueue must run before any do* or send
 * method, because each of them dereferences the queue with !!. Each API method builds a request
 * wrapper, stores it in the public request property in place of the previous one, turns off
 * caching on the wrapper's Volley request and enqueues it, so results arrive later through the
 * listener or future given to the wrapper. After a files-list call, getIslFiles takes the file
 * list from that wrapper, and getNextIslFile, getFirstIslFile and removeIslFile then pop entries
 * from the head of the list. One instance is shared through the companion getInstance.
 */
package com.garrobex.cih

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import com.android.volley.toolbox.RequestFuture
import com.garrobex.stratuscheckin.StratusApp
import com.garrobex.stratuscheckin.main.model.Employee
import com.garrobex.stratuscheckin.timetrack.Attendee
import com.garrobex.stratuscheckin.timetrack.AttendeeClass
import com.garrobex.utils.RosterEngine

class CihEngine
{
    // Pending ISL files, with the head at index 0. It is null until getIslFiles finds a files-list
    // request, and the pop methods shrink it as they consume entries.
    private var m_islFiles:MutableList<ISLFile>? = null
    // The wrapper built by the latest API call. Each call replaces it, so getIslFiles can only
    // read a files-list result while that request is still the latest one.
    var request:CihBasicRequest? = null
        private set

    /*================================================================================================*/
    fun getNextIslFile():ISLFile?{

        StratusApp.gLogger.putt("getNextIslFile\n")

        // i is 0 for the whole loop. It only becomes 1 just before the break, so the while test
        // never ends the loop; it ends through that break or through the return.
        var i = 0

        do
        {
            // A null or empty list ends the search. This also stops the loop once every entry has
            // been discarded.
            if(m_islFiles==null || m_islFiles!!.size<=0)
            {
                i = 1
                break
            }

            // i is always 0 here, so the method always looks at the current head of the list.
            var islFile = m_islFiles!![i]

            // New files are removed and returned, so a caller gets each new file once. For
            // example, with [a, b, c] where only b is new, a is dropped, b is returned, and [c] is
            // left for the next call.
            if(RosterEngine.isFileNew( islFile))
            {
                m_islFiles!!.removeAt(i)
                return  islFile
            }
            else
            {
                // Files that RosterEngine reports as not new are dropped from the list for good,
                // and the loop then tests the next head.
                StratusApp.gLogger.putt("file is present on device. remove it from list\n")
                m_islFiles!!.removeAt(i)
            }
        }
        while(i==0)

        StratusApp.gLogger.putt("no new files\n")

        // Reached only after the list is null or has been emptied.
        return null
    }
    /*================================================================================================*/
    fun getFirstIslFile():ISLFile? {

        StratusApp.gLogger.putt("getFirstIslFile\n")

        // Works the same way as getNextIslFile: it pops from the head, discards entries that are
        // not new and returns the first new one. The only difference is that it does not log each
        // discarded entry.
        var i = 0

        do {
            if (m_islFiles == null || m_islFiles!!.size <= 0) {
                i = 1
                break
            }

            var islFile = m_islFiles!![i]

            if (RosterEngine.isFileNew(islFile)) {
                m_islFiles!!.removeAt(i)
                return islFile
            } else {
                m_islFiles!!.removeAt(i)
            }
        } while (i == 0)

        StratusApp.gLogger.putt("no new files\n")

        return null
    }

    /*================================================================================================*/
    fun prepareRequestQueue(ctx:Context):RequestQueue{

        val cache = DiskBasedCache(ctx.cacheDir, 1024 * 1024) // 1MB cap

        // Set up the network to use HttpURLConnection as the HTTP client.
        // @todo check if only one object is needed for execution of all requests
        val network = BasicNetwork(HurlStack())

        // Instantiate the RequestQueue without a cache and with the network.

        if(mRequestQueue==null){
            // The queue is created once with NoCache. Later calls reuse it, and the network built
            // earlier in that later call goes unused.
            mRequestQueue = RequestQueue(NoCache(),network)
        }

        // Start the queue
        mRequestQueue!!.start()

        // Every do* and send method relies on this field already being set, so this method has to
        // be called first.
        return mRequestQueue!!
    }


    /*================================================================================================*/
    private var mRequestQueue:RequestQueue? = null
    /*================================================================================================*/
    fun CihSendCloudMsgToken(listener:CihResponseListener, orgID:String, email:String, deviceID:String, token:String)
    {
        // call cih web API
        request = CihSendCloudMsgToken(orgID, email, deviceID, token, listener )
        // The !! on request.request means this call throws if the wrapper has no plain Volley
        // request. Only the stream and multipart methods below check for null first.
        request!!.request!!.setShouldCache(false)
        // Volley's add only queues the request and returns at once. The outcome reaches the
        // listener that was handed to the wrapper.
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetFilesList(listener:CihResponseListener, orgID:String, email:String, deviceID:String, version:String)
    {
        // call cih web API
        request = CihGetFilesListRequest( orgID, email, deviceID, listener, version )
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }

    /*================================================================================================*/
    fun doCihGetSettings(listener:CihResponseListener, strLogin:String, strPassword:String)
    {
        // call cih web API
        request = CihGetSettingsRequest(strLogin, strPassword, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetSettingsV3_1(listener:CihResponseListener, email:String, orgID:String)
    {
        // call cih web API
        request = CihGetSettingsV3_1Request(email, orgID, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetPin(listener:CihResponseListener, orgID:String, email:String)
    {
        // call cih web API
        request = CihSendPin(orgID, email, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihSendSMS( listener:CihResponseListener, attendee: Attendee, deviceID:String )
    {
        // call cih web API
        request = CihSendSMS(listener, attendee, deviceID)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihUploadPersistentDataWithLimit(listener:CihPersistentWithLimitDataResponseListener, strLogin:String, strPassword:String, attendee:Attendee, uniqColumn:String, session: AttendeeClass):Boolean
    {
        // res is never changed, so the method returns true even if the upload later fails.
        var res = true
        // call cih web API
        request = CihUploadPersistentDataEventWithLimitRequest(strLogin, strPassword, uniqColumn, attendee, listener, session)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
        return res
    }
    /*================================================================================================*/
    fun doCihVerifyPin(listener:CihResponseListener, orgID:String, email:String, pin:String, deviceID:String)
    {
        // call cih web API
        request = CihVerifyPin(orgID, email, pin, deviceID, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetTicketSettings(listener:CihResponseListener, strLogin:String, strPassword:String)
    {
        // call cih web API
        request = CihGetTicketSettingsRequest(strLogin, strPassword, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }


    /*================================================================================================*/
    fun doTimeTrackAccountsRequest(listener:CihResponseListener, strLogin:String, strPassword:String)
    {
        // call cih web API
        request = CihGetTimeTrackAccountsRequest(strLogin, strPassword, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetFile(listener:CihResponseListener, email:String, orgid:String, deviceid:String, islFile:ISLFile)
    {
        // call cih web API
        request = CihGetFileRequest(email, orgid, deviceid, islFile, listener)
        // The plain request may be null for stream wrappers, so caching is turned off only when it
        // exists. The object that is actually queued is streamRequest, which this line never
        // touches.
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        // The !! makes this call throw if the wrapper built no streamRequest.
        mRequestQueue!!.add(request!!.streamRequest!!)
    }
    /*================================================================================================*/
    fun doCihGetTimeTrackEquipmentStatusDB(listener:CihGetEquipmentStatusDatabaseResponseListener, strLogin:String, strPassword:String, itemID: String)
    {
        // call cih web API
        request = CihTimeTrackDownloadEquipmentStatusDBRequest(
            listener,
            strLogin,
            strPassword,
            itemID
        )
        // Same pattern as doCihGetFile: caching is turned off only on a plain request if one
        // exists, and the streamRequest is queued.
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.streamRequest!!)
    }
    /*================================================================================================*/
    fun doCihSendAck(listener:CihResponseListener, strLogin:String, strPassword:String, islFile:ISLFile)
    {
        // call cih web API
        request = CihSendAckRequest(strLogin, strPassword, islFile, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
    }
    /*================================================================================================*/
    fun doCihGetImage(future:  RequestFuture<ByteArray>, strUrl:String, orgID:String, email:String, deviceID:String)
    {
        // call cih web API
        request = CihGetImageRequest(strUrl, email, orgID, deviceID, future)
        request!!.streamRequestFuture?.body
        val data = request!!.streamRequestFuture?.responseHeaders
        val data2 = request!!.streamRequestFuture?.headers
        // The caller's RequestFuture was handed to the wrapper above, and the wrapper's
        // streamRequestFuture is what gets queued. Caching is never turned off in this method.
        mRequestQueue!!.add(request!!.streamRequestFuture!!)
    }
    /*================================================================================================*/
    fun doCihGetImageInfo(strUrl:String, orgID:String, email:String, deviceID:String, future:  RequestFuture<String>)
    {
        // Same pattern as doCihGetImage, but for a String future, and the wrapper's requestFuture
        // is queued. There is no caching change here either.
        request = CihImageInfoRequest(strUrl, email, orgID, deviceID, future)
        mRequestQueue!!.add(request!!.requestFuture!!)
    }
    /*================================================================================================*/
    fun doCihUploadSession(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String, fileName:String, sessionName:String, version:String )
    {
        // call cih web API
        request = CihUploadSessionRequest(strLogin, strPassword, strFile, fileName, sessionName, listener, version )
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        // Multipart upload: the caching flag is only set on a plain request if one exists, and
        // multipartRequest is what goes into the queue.
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }

    /*================================================================================================*/
    fun doCihUploadPersistentData(listener:CihPersistentDataResponseListener, email:String, orgID:String, attendee: Attendee, deviceID:String):Boolean
    {
        // Always true. Because the request is only queued here, the return value cannot reflect
        // the server's answer.
        var res:Boolean = true
        // call cih web API
        request = CihUploadPersistentDataRequest(email, orgID, deviceID, attendee, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
        return res
    }
    /*================================================================================================*/
    fun doCihGetAttendeeStatusData(listener:CihResponseListener, orgID:String, email:String, badgeID:String):Boolean
    {
        // Always true, for the same reason as above. The status data reaches the listener instead.
        var res:Boolean = true
        // call cih web API
        request = CihGetAttendeeStatusRequest(orgID, email, badgeID, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
        return res
    }
    /*================================================================================================*/
    fun createEmployeeTimeTrackRequest(listener:CihCreateEmployeeResponseListener, strLogin:String, strPassword:String, attendee: Employee, uniqColumn:String):Boolean
    {
        // Always true. Creating the employee record happens later, once the queued request
        // completes.
        var res = true
        // call cih web API
        request = CihCreateTimeTrackEmployeeRequest(strLogin, strPassword, uniqColumn, attendee, listener)
        request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.request)
        return res
    }
    /*================================================================================================*/
    fun doCihUploadBulkScansDBRequest(listener:CihBulkDataDataResponseListener, strLogin:String, strPassword:String,requestID:String, file: String, sessionID: String, sessionName: String):Boolean
    {
        var res = true
        // call cih web API
        request = CihTimeTrackUploadBulkScansDBRequest(strLogin, strPassword, file, listener, requestID, sessionID, sessionName)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        // This method queues multipartByteRequest rather than multipartRequest, and it throws if
        // the wrapper did not build one.
        mRequestQueue!!.add(request!!.multipartByteRequest!!)
        return res
    }

    /*================================================================================================*/
    fun doCihUploadDB(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String, strRoster:String, cihSequenceNumber: Int, version: String)
    {
        // call cih web API
        request = CihUploadDBRequest(strLogin, strPassword, strFile, strRoster, listener, cihSequenceNumber, version)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        // Shares its pattern with the grid, ticket grid, offline and log uploads that follow: they
        // differ only in which wrapper class is built.
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }
    /*================================================================================================*/
    fun doCihOfflineDB(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String, requestID: String)
    {
        // call cih web API
        request = CihTimeTrackUploadOfflineDBRequest(strLogin, strPassword, strFile, listener, requestID)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }
    /*================================================================================================*/
    fun doCihUploadGrid(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String, strRoster:String, cihSequenceNumber: Int, version: String)
    {
        // call cih web API
        request = CihUploadGridDBRequest(strLogin, strPassword, strFile, strRoster, listener, cihSequenceNumber, version)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }

    /*================================================================================================*/
    fun doCihUploadTicketGrid(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String, strRoster:String, cihSequenceNumber: Int)
    {
        // call cih web API
        request = CihUploadTicketGridDBRequest(strLogin, strPassword, strFile, strRoster, listener, cihSequenceNumber)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }
    /*================================================================================================*/
    fun doCihUploadLog(listener:CihResponseListener, strLogin:String, strPassword:String, strFile:String)
    {
        // call cih web API
        request = CihUploadLogRequest(strLogin, strPassword, strFile, listener)
        if( request!!.request != null ) request!!.request!!.setShouldCache(false)
        mRequestQueue!!.add(request!!.multipartRequest!!)
    }

    /*================================================================================================*/
    fun getIslFiles(){
        // Takes effect only if the latest request is a files-list request. After any other call,
        // m_islFiles is left as it was.
        if(request is CihGetFilesListRequest){
            // The cast does not copy the list, so popping entries later also changes the list held
            // by the request wrapper.
            m_islFiles = (request as CihGetFilesListRequest).islFiles as MutableList<ISLFile>
        }

    }
    /*================================================================================================*/
    fun returnIslFiles():List<ISLFile>?{
        // Returns the live list, not a copy, or null if getIslFiles has not yet found a files-list
        // request.
        return m_islFiles
    }
    /*================================================================================================*/
    fun removeIslFile(){

        // Nothing to remove if the list is null or empty, so it returns quietly.
        if(m_islFiles==null || m_islFiles!!.size<=0)
            return
        else
        {
            StratusApp.gLogger.putt("remove Isl File\n")
            // Drops the head without checking whether the file is new, unlike the pop methods
            // above.
            m_islFiles!!.removeAt(0)
        }
    }

    companion object {
        /**
         * Holds the shared engine, and with it the shared queue and file list.
         */
        private var instance: CihEngine? = null

        /**
         * Builds the engine on the first call and returns that same object on every later call.
         */
        fun getInstance() : CihEngine{
            if (instance == null){
                instance = CihEngine()
            }
            return instance!!
        }
    }

}
