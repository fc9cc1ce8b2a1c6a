/*
 * Builds the pieces of the login form: a medium logo, a fixed gap, and a column with the email and
 * organization ID fields, the Login button and the PIN link. The fields are controlled. They show
 * values from loginState and send every edit to loginViewModel, so the text on screen changes only
 * when a new state arrives. Errors arrive as nullable string resource IDs, and each one is shown
 * under its own field.
 */
package com.garrobex.stratuscheckin.presentation.login

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.garrobex.stratuscheckin.R
import com.garrobex.stratuscheckin.presentation.components.CustomButton
import com.garrobex.stratuscheckin.presentation.main.screens.OutlinedTextField

/**
 * The logo at the top of the login form.
 */
@Composable
fun LoginScreenLogo() {
    // Passes this screen's drawable to StratusCheckinLogoMedium, which sets the size and scaling.
    StratusCheckinLogoMedium(R.drawable.ic_stratus_logo_medium_bg)
}

/**
 * The gap between the logo and the fields.
 */
@Composable
fun LoginScreenLogoSpacer() {
    Spacer(modifier = Modifier.height(20.dp))
}

/**
 * Email and Organization ID fields with their errors, the Login button and the "I have PIN" link.
 * Field edits go to loginViewModel; login and the PIN link go back through onLogin and
 * onClickHavePin.
 */
@Composable
fun LoginScreenItemContent(
    loginState: LoginSate,
    onClickHavePin: () -> Unit,
    loginViewModel: LoginViewModel,
    focusManager: FocusManager,
    onLogin: (String, String) -> Unit
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The Next IME action moves focus on to the organization field. A non-null emailError both
        // outlines the field in the error colour and shows the message below it.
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
                    // emailError is a string resource ID. The null check above lets it go to
                    // stringResource as a non-null Int.
                    Text(
                        text = stringResource(loginState.emailError),
                        color = MaterialTheme.colors.error,
                        style = MaterialTheme.typography.body2
                    )
                }
            }
        )
        Spacer(modifier = Modifier.height(15.dp))
        // Done on this last field only clears focus. It does not trigger login.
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
            // Login sends the email and orgID held in the current loginState, which are the values
            // the view model last published. No validation happens in this composable.
            CustomButton(
                text = "Login",
                onClick = { onLogin(loginState.email, loginState.orgID) }
            )
        }
        // The character offset that ClickableText reports is ignored, so a tap anywhere on the
        // text calls onClickHavePin.
        ClickableText(
            text = AnnotatedString("I have PIN"),
            modifier = Modifier.padding(10.dp),
            style = MaterialTheme.typography.button,
        ) {
            onClickHavePin()
        }
    }
}
