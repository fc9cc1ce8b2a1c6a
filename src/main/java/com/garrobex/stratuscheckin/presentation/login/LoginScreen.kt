/*
 * Two overloads of LoginScreen draw the sign-in UI. The first reads its state from the view
 * model's loginState flow. Its email and organization ID fields send each edit back through
 * emailChanged and orgIdChanged. The Login button passes the current email and org ID to onLogin.
 * The second overload takes its state from the caller and stacks several pieces: an animated sync
 * panel, a loading dialog, a gradient backdrop with bottom links, and a lazy list holding the logo
 * and form. A snackbar host shows messages collected once from the view model's snackBarState.
 */
package com.garrobex.stratuscheckin.presentation.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import com.garrobex.stratuscheckin.presentation.components.CustomButton
import com.garrobex.stratuscheckin.presentation.main.screens.DialogBoxLoading
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField
import com.garrobex.stratuscheckin.ui.theme.blue_light2
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel,
    onLogin: (String, String) -> Unit,
    onClickHavePin: () -> Unit
) {
    // Reading value through collectAsState ties this composition to the flow, so each new
    // loginState emission recomposes the form. The fields show only what the flow holds, so typed
    // text appears only once the view model emits it back.
    val loginState = loginViewModel.loginState.collectAsState().value

    // Read during composition so that the Done action on the org ID field can clear focus later.
    val focusManager = LocalFocusManager.current

    // SpaceBetween spreads the items vertically, and every child is centred horizontally inside
    // the 10 dp side padding.
    LazyColumn(
        modifier = Modifier
            .padding(horizontal = Dp(value = 10F)),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item { Spacer(modifier = Modifier.height(50.dp)) }

        item { StratusCheckinLogoMedium(R.drawable.ic_stratus_logo_medium_bg) }
        item {
            Spacer(modifier = Modifier.height(20.dp))
        }

        // Both fields, the button and the PIN link sit in one lazy item, so they are composed and
        // scrolled as a single block.
        item {
            OutlinedTextField(
                value = loginState.email,
                onValueChange = { loginViewModel.emailChanged(it) },
                isError = loginState.emailError != null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                label = { Text(text = "Email") },
                trailingIcon = { Icon(imageVector = Icons.Default.Email, contentDescription = null) },
                prefix = { Icon(imageVector = Icons.Default.Person, contentDescription = null) },
                supportingText = {
                    if (loginState.emailError != null) {
                        // emailError holds a string resource id, and this line runs only when it
                        // is non-null, so stringResource always gets a real id here.
                        Text(
                            text = stringResource(loginState.emailError),
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            )
            // The email field's Next action is left to the default handling, which moves focus
            // onward to this field.
            Spacer(modifier = Modifier.height(15.dp))
            OutlinedTextField(
                value = loginState.orgID,
                onValueChange = { loginViewModel.orgIdChanged(it) },
                isError = loginState.orgIDError != null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                label = { Text(text = "Organization ID") },
                supportingText = {
                    if (loginState.orgIDError != null) {
                        Text(
                            text = stringResource(loginState.orgIDError),
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier.padding(start = 40.dp, end = 40.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // onLogin receives the email and org ID captured at the last recomposition, with
                // no validation step here.
                CustomButton(
                    text = "Login",
                    onClick = {
                        onLogin(loginState.email, loginState.orgID)

                    }
                )
            }
            ClickableText(
                text = AnnotatedString("I have PIN"),
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.button,
            ) {
                // Forwarded unchanged. Navigation to the PIN flow is left to the caller.
                onClickHavePin()
            }
        }
    }
}

/**
 * Unlike the first overload, this one gets loginState from its caller, so it recomposes only when
 * the caller passes a new state. It still reads networkStatus from the view model and collects
 * snackBarState from it.
 */
@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel,
    loginState: LoginSate,
    snackbarState: SnackbarState,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    onLogin: (username: String, password: String) -> Unit,
    onClickTrialAccount:()->Unit,
    onClickHavePin:()->Unit,
    onChangeUrl:()->Unit
)
{
    // Show Content if isSyncDB is true
    AnimatedVisibility(
        visible = (loginState.isSyncDB), enter = scaleIn(), exit = scaleOut()
    ) { SyncDbContent() }

    //Show loading
    if (loginState.isLoading) DialogBoxLoading()


    // The Unit key starts this effect once when the screen enters composition and cancels it when
    // the screen leaves. collect suspends for that whole time, so the same collection keeps
    // feeding snackbarHostState across recompositions instead of restarting.
    LaunchedEffect(Unit) {
        Timber.tag("Stratus").i("AccountViewModel.show")
        loginViewModel.snackBarState.collect(snackbarCollector(coroutineScope, snackbarHostState))
    }

    val focusManager = LocalFocusManager.current

    val state = remember { MutableTransitionState(false).apply { targetState = true } }

    // A full-size backdrop with a vertical gradient. Its Column is pinned to the bottom centre, so
    // the trial link, network icon and URL sit along the lower edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(
                        com.garrobex.stratuscheckin.ui.theme.blue_light,
                        blue_light2
                    )
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ClickableText(
                AnnotatedString("Request Trial Account"),
                style = MaterialTheme.typography.button,
                modifier = Modifier.padding(20.dp),
                ) {
                // invoke() is the same as calling onClickTrialAccount() directly.
                onClickTrialAccount.invoke()
            }

            // The connectivity state, described by its status name.
            Image(
                painterResource(loginState.imageGlobeInternetStatus),
                contentDescription = loginViewModel.networkStatus.collectAsState().value.name,
                modifier = Modifier.size(32.dp)
            )

            // Shows the current server URL. Tapping the text calls onChangeUrl so the caller can
            // let the user change it.
            Text(
                loginState.url,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable {
                        onChangeUrl.invoke()
                    }
            )


        }
        // Placed at the bottom-start of the gradient Box. It uses the same host state the effect
        // above writes into, so collected messages appear here.
        SnackbarHost(hostState = snackbarHostState,modifier=Modifier.align(Alignment.BottomStart))
    }


    // This list is emitted after the backdrop Box, so in a stacking parent it draws on top of it.
    // The list passes the same focusManager and callbacks on to the form content.
    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            LoginScreenLogo()
        }
        item {
            LoginScreenLogoSpacer()
        }
        item {
            LoginScreenItemContent(
                loginState,onClickHavePin,
                loginViewModel,
                focusManager,
                onLogin
            )
        }
    }
}
