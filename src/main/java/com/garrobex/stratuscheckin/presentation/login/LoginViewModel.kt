package com.garrobex.stratuscheckin.presentation.login

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garrobex.Routes
import com.garrobex.stratuscheckin.MainNavigator
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.common.Resource
import com.garrobex.stratuscheckin.data.DeviceIdProvider
import com.garrobex.stratuscheckin.data.eqipment.repository.repository.GetAccountPhotoUseCase
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFileUseCase
import com.garrobex.stratuscheckin.domain.cih_files.DownloadCihFilesUseCase
import com.garrobex.stratuscheckin.domain.cih_files.SyncDBUseCase
import com.garrobex.stratuscheckin.domain.connectivityobserver.ConnectivityObserver
import com.garrobex.stratuscheckin.domain.connectivityobserver.GetConnectivityObserverUseCase
import com.garrobex.stratuscheckin.domain.login.LoginUseCase
import com.garrobex.stratuscheckin.domain.pin.repository.PinRequestUseCase
import com.garrobex.stratuscheckin.domain.pin.repository.PinVerificationUseCase
import com.garrobex.stratuscheckin.domain.preference.repository.PreferenceRepository
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import com.garrobex.stratuscheckin.utils.FileManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Drives the login screen: holds its state in one flow, validates input, requests a PIN, and
 * starts a database sync when saved credentials and both local DB files are present.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val connectivityUseCase: GetConnectivityObserverUseCase,
    private val syncFilesUseCase: SyncDBUseCase,
    private val downloadCihFileUseCase: DownloadCihFileUseCase,
    private val downloadCihFilesUseCase: DownloadCihFilesUseCase,
    private val pinVerificationUseCase: PinVerificationUseCase,
    val pinRequestUseCase: PinRequestUseCase,
    val preferenceRepository: PreferenceRepository,
    private val loginUseCase: LoginUseCase,
    val navigator: MainNavigator,
    private val deviceIdProvider: DeviceIdProvider,
    private val fileManager: FileManager,
    private val downloadPhotoUseCase: GetAccountPhotoUseCase
) : ViewModel() {


    /**
     * The screen's single state; every change replaces it with a copy, so fields not named in a
     * copy keep their old values.
     */
    val loginState = MutableStateFlow<LoginSate>(LoginSate())
    /**
     * Made with no replay, so a message emitted while nothing collects is dropped rather than
     * shown later.
     */
    val snackBarState = MutableSharedFlow<SnackbarState>()
    /**
     * Starts as Available, so the UI treats the network as up until the observer's first emission.
     */
    val networkStatus = MutableStateFlow(ConnectivityObserver.Status.Available)

    suspend fun getSettings() {

    }

    /**
     * Launches three independent coroutines: a connectivity watcher that runs for the ViewModel's
     * lifetime, a one-off copy of the base URL into state, and a credential restore that may start
     * the sync.
     */
    init {
        Timber.tag("Stratus").i("LoginViewModel.init")
        viewModelScope.launch {
            connectivityUseCase.invoke().collect {
                networkStatus.value = it
                // The globe keeps its brow only while the network is available.
                loginState.update { state -> state.copy(imageGlobeInternetStatus =
                    if (it == ConnectivityObserver.Status.Available) R.drawable.globe_and_brow else R.drawable.earth_370) }
            }
        }
        viewModelScope.launch {
            loginState.update { loginState.value.copy(url = fileManager.baseUrl) }
        }
        // The saved email and org ID are read off the main thread and written into state before
        // checkCredentials runs, so its comparison against saved values passes unless the verified
        // flag or the DB files fail.
        viewModelScope.launch {
            var email = withContext(Dispatchers.IO) { preferenceRepository.getSavedEmail() }
            loginState.value = loginState.value.copy(email = email)
            var orgId = withContext(Dispatchers.IO) { preferenceRepository.getSavedOrgID() }
            loginState.value = loginState.value.copy(orgID = orgId)

            checkCredentials(loginState.value)
        }

    }

    /**
     * Switches between the two known base URLs; any other value is left as is, but the state's url
     * is still refreshed from fileManager.
     */
    fun onChangeUrl(){
        if(fileManager.baseUrl == "https://cloud-in-hand.com"){
            fileManager.baseUrl = "https://dev.cloud-in-hand.com"
        }
        else if(fileManager.baseUrl == "https://dev.cloud-in-hand.com"){
            fileManager.baseUrl = "https://cloud-in-hand.com"
        }
        viewModelScope.launch {
            loginState.update { loginState.value.copy(url = fileManager.baseUrl) }
        }
    }

    /**
     * Each call launches its own coroutine, so several messages can be emitted in quick
     * succession.
     */
    fun showSnackbar(message: String) {
        Timber.tag("Stratus").i("LoginViewModel.showSnackbar")
        viewModelScope.launch {
            snackBarState.emit(SnackbarState(true, message))
        }
    }

    /**
     * Sets isShowPin before navigating, so the PIN route sees the flag already set.
     */
    fun navigateToPin() {
        setOnShowPinDialog(true);
        navigator.navigateTo(Routes.PinCode.route)
    }

    fun navigateToMain() {
        navigator.navigateTo("main_graph")
    }

    fun emailChanged(login: String) {
        loginState.value = loginState.value.copy(email = login)
    }

    fun orgIdChanged(orgId: String) {
        loginState.value = loginState.value.copy(orgID = orgId)
    }

    /**
     * Marks the sync as running; getCihFilesUseCase sets the same flag again when its coroutine
     * starts.
     */
    fun startDBSync() {
        Log.i("StartSync","startDBSync")
        loginState.value = loginState.value.copy(isSyncDB = true)

        getCihFilesUseCase()

    }

    private fun onSyncDBError(error: String) {
        showSnackbar(error)
    }

    /**
     * Collects the sync flow in viewModelScope, so collection stops when the ViewModel is cleared.
     */
    fun getCihFilesUseCase() {
        viewModelScope.launch {
            loginState.value = loginState.value.copy(isSyncDB = true)

            val flow = syncFilesUseCase.invoke()

            // collectLatest cancels handling of the previous emission when a new one arrives.
            // Success and Error both clear isSyncDB; only Success navigates.
            flow.collectLatest{
                when (it) {
                    is Resource.Loading -> {
                        Log.i("StartSync","startDBSync Loading")
                        // A Loading snackbar is shown for each Loading emission.
                        showSnackbar("Loading...")
                    }
                    is Resource.Success -> {
                        Log.i("StartSync","startDBSync Success")
                        loginState.value = loginState.value.copy(isSyncDB = false)

                        navigator.navigateTo("main_graph")
                    }
                    is Resource.Error -> {
                        Log.i("StartSync","startDBSync Error")
                        loginState.value = loginState.value.copy(isSyncDB = false)
                        // Falls back to a fixed message when the error or its message is null.
                        val error = it.error?.message?: "Unable to get files from server"
                        showSnackbar(error)
                    }
                }
            }
        }
    }

    /**
     * Email is checked before org ID, so when both are empty only emailError is set, for example
     * ("", "") gives emailError = email_field_empty and orgIDError = null.
     */
    fun login(email: String, orgId: String) {
        fun verificationPin(email: String, orgId: String, pin: String) {}

        viewModelScope.launch {
            when {
                TextUtils.isEmpty(email) -> {
                    loginState.value = loginState.value.copy(
                        emailError = R.string.email_field_empty,
                        orgIDError = null,
                        isLoading = false
                    )
                }

                TextUtils.isEmpty(orgId) -> {
                    loginState.value = loginState.value.copy(
                        emailError = null,
                        orgIDError = R.string.orgid_field_is_empty,
                        isLoading = false
                    )
                }

                else -> {
                    // Clears both field errors before the request, so a stale error from an
                    // earlier attempt does not stay on screen.
                    loginState.value = loginState.value.copy(emailError = null, orgIDError = null)

                    // The pin request flow is collected to completion inside this coroutine; each
                    // login call starts a new collection.
                    val flow = pinRequestUseCase.invoke(email, orgId)

                    flow.collect {
                        // Each emission replaces the whole state; Success also opens the PIN route
                        // and sets isShowPin.
                        loginState.value = when (it) {
                            is Resource.Loading -> loginState.value.copy(isLoading = true)
                            is Resource.Error -> {
                                // Uses the error's message when present, otherwise the generic
                                // "Error".
                                val error = it.error?.message?: "Error"
                                showSnackbar(error)
                                loginState.value.copy(isLoading = false)
                            }
                            is Resource.Success -> {
                                navigator.navigateTo(Routes.PinCode.route)
                                loginState.value.copy(isLoading = false, isShowPin = true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false with no side effects when any saved value is empty, the verified flag is off,
     * or the state's email or org ID differs from the saved one. The parameter shadows the
     * loginState field, so the comparison uses the passed-in snapshot.
     */
    fun checkCredentials(loginState: LoginSate) : Boolean {

        if ((TextUtils.isEmpty(preferenceRepository.getSavedEmail())) ||
            TextUtils.isEmpty(preferenceRepository.getSavedOrgID()) ||
            !preferenceRepository.getIsCredentialsVerified() ||
            (preferenceRepository.getSavedEmail() != loginState.email) ||
            (preferenceRepository.getSavedOrgID() != loginState.orgID))
        {
            return false
        }

        // Credentials alone are not enough: if either the employee DB or the session DB file is
        // missing, both the verified and logged-in flags are reset, so the next check fails at the
        // first condition until the user verifies again.
        if(!fileManager.isFilePresent(fileManager.employeeDBPath) ||
            !fileManager.isFilePresent(fileManager.sessionDBPath)){

            preferenceRepository.setCredentialsVerified(false)
            preferenceRepository.setIsUserLoggedIn(false)
            return false
        }

        // A true result means the sync has already been started; navigation to main_graph happens
        // later, on the sync's Success.
        startDBSync()

        return true
    }

    fun loadCredentials() {
        preferenceRepository.getSavedEmail()
    }

    fun navigateToSync() {
        navigator.navigateTo(Routes.Loading.route)
    }

    /**
     * Lets the screen set or clear isShowPin directly, for example when the PIN dialog is
     * dismissed.
     */
    fun setOnShowPinDialog(isShowPin: Boolean) {
        loginState.value = loginState.value.copy(isShowPin = isShowPin)
    }

    fun downloadPhoto(){
        // Collects on the IO dispatcher; showSnackbar launches its own coroutine, so emitting from
        // here is fine.
        viewModelScope.launch(Dispatchers.IO) {
            downloadPhotoUseCase.invoke().collect {
                when(it){
                    is Resource.Error -> showSnackbar("Photo download error " + it.error)
                    is Resource.Loading -> showSnackbar("Photo download...")
                    is Resource.Success -> showSnackbar("Photo downloaded")
                }
            }
        }
    }

}
