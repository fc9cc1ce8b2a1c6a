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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp

import com.garrobex.stratuscheckin.presentation.accout_details.SnackbarState
import com.garrobex.stratuscheckin.presentation.main.screens.DialogBoxLoading
import com.garrobex.stratuscheckin.ui.theme.blue_light2

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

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


    // Keyed on Unit so the collector starts once when the screen enters composition and is not
    // restarted on recomposition. The collect call suspends for as long as the screen stays
    // composed.
    LaunchedEffect(Unit) {
        Timber.i("Stratus", "AccountViewModel.show")
        loginViewModel.snackBarState.collect(snackbarCollector(coroutineScope, snackbarHostState))
    }

    // Read here because composition locals are only readable in composable scope. It is handed to
    // the login form below.
    val focusManager = LocalFocusManager.current

    val state = remember { MutableTransitionState(false).apply { targetState = true } }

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
        // Anchored to the bottom of the Box, so the trial link and the URL sit along the lower
        // edge whatever the screen height.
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
                onClickTrialAccount.invoke()
            }

            // The connectivity state, described by its status name.
            Image(
                painterResource(loginState.imageGlobeInternetStatus),
                contentDescription = loginViewModel.networkStatus.collectAsState().value.name,
                modifier = Modifier.size(32.dp)
            )

            // Shows the current URL and doubles as the control for changing it.
            Text(
                loginState.url,
                modifier = Modifier
                    .padding(10.dp)
                    .clickable {
                        onChangeUrl.invoke()
                    }
            )


        }
        // Placed after the Column so snackbars draw above the bottom links they overlap.
        SnackbarHost(hostState = snackbarHostState,modifier=Modifier.align(Alignment.BottomStart))
    }


    LazyColumn(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Item order fixes the top-to-bottom order of the form sections.
        item {
            LoginScreenItem2()
        }
        item {
            LoginScreenItem3()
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
