package com.garrobex.stratuscheckin.presentation.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.CustomButton
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField

/**
 * Field edits go to loginViewModel, while the login action and PIN navigation are passed back to
 * the caller through onLogin and onClickHavePin.
 */
@Composable
fun LoginScreen(
    loginViewModel: LoginViewModel,
    onLogin: (String, String) -> Unit,
    onClickHavePin: () -> Unit
) {
    // Reading the collected state here recomposes the screen on every state change, so the fields,
    // error texts and the login click always use the latest snapshot.
    val loginState = loginViewModel.loginState.collectAsState().value

    val focusManager = LocalFocusManager.current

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

        item {
            // With no keyboardActions, ImeAction.Next uses the default behaviour of moving focus
            // to the Organization ID field. Its icons have no contentDescription, so accessibility
            // services skip them.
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
                        Text(
                            text = stringResource(loginState.emailError),
                            color = MaterialTheme.colors.error,
                            style = MaterialTheme.typography.body2
                        )
                    }
                }
            )
            Spacer(modifier = Modifier.height(15.dp))
            // Done only clears focus, which closes the keyboard. It does not start a login.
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
                // onLogin gets the raw field text. A shown emailError or orgIDError does not
                // disable this button.
                CustomButton(
                    text = "Login",
                    onClick = {
                        onLogin(loginState.email, loginState.orgID)

                    }
                )
            }
            // The character offset passed to the click lambda is ignored, so a tap anywhere on the
            // text opens the PIN flow.
            ClickableText(
                text = AnnotatedString("I have PIN"),
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.button,
            ) {
                onClickHavePin()
            }
        }
    }
}
