/*
 * Builds the account screen in Jetpack Compose from the state and flags passed in: a red error
 * banner, a yellow or green geofence status banner, a welcome header that shrinks to fit, a
 * rounded card with the account name and fields, and a circular avatar loaded with Coil.
 * AccountScreen's only side effect is a LaunchedEffect that feeds the view model's snackbar flow
 * into a MainScreenSnackbarCollector. The header and the three banners share one fit-to-width
 * loop. On each overflowing layout the font shrinks by 10% and layout runs again, and the text is
 * drawn only once a layout fits. The banners share FullWidthColorBox for their full-width coloured
 * background.
 */
package com.garrobex.stratuscheckin.presentation.accout_details

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.garrobex.stratuscheckin.LocationServicePauseReason
import com.garrobex.stratuscheckin.MainScreenSnackbarCollector
import com.garrobex.stratuscheckin.R
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

const val THUMBNAIL_DIMENSION: Int = 50
/**
 * Square Size whose two sides both come from THUMBNAIL_DIMENSION, so changing the constant keeps
 * it square (50f by 50f now).
 */
val THUMBNAIL_SIZE: Size = Size(THUMBNAIL_DIMENSION.toFloat(), THUMBNAIL_DIMENSION.toFloat())


/**
 * Returns the same bitmap unless its byteCount exceeds 1,000,000 bytes, in which case it returns a
 * new bitmap a tenth as wide and tall, scaled without filtering. Example: a 1000x800 ARGB_8888
 * bitmap holds 3,200,000 bytes and becomes 100x80.
 */
fun resizeImage(image: Bitmap): Bitmap {
    val width: Int = image.width
    val height: Int = image.height
    // Integer division truncates, so a width of 1005 scales to 100, not 100.5.
    val scaleWidth = width / 10
    val scaleHeight = height / 10
    val tooLarge =
        image.byteCount > 1000000 // Get the size of the bitmap in bytes
    if (tooLarge) {
        val resizedBitmap = Bitmap.createScaledBitmap(image, scaleWidth, scaleHeight, false)
        return resizedBitmap
    }

    return image
}


@Composable
fun AccountScreen(
    scaffoldState: ScaffoldState,
    accountState: AccountSate,
    mainScreenError: String?,
    isGeofenceStarted: Boolean,
    locationServicePauseReason: LocationServicePauseReason?,
    snackbarHostState: SnackbarHostState,
    coroutineScope: CoroutineScope,
    viewmodel: AccountViewModel,
) {
    // Logged on every recomposition of AccountScreen, not only when the screen first appears.
    Timber.tag("Stratus").i("AccountViewModel.AccountScreen")
    // Coil
    val context = LocalContext.current
    // A null imagePath is replaced so the painter always receives a non-null model. Placeholder
    // and error both use unknown_avatar, so a loading image and a failed load look the same.
    val avatar = rememberAsyncImagePainter(
            model = accountState.imagePath ?: "",
            imageLoader = ImageLoader.Builder(context)
                .placeholder(R.drawable.unknown_avatar)
                .allowHardware(true)
                .error(R.drawable.unknown_avatar)
                .crossfade(true)
                .memoryCache {
                    // The memory cache may take up to a quarter of the memory that Coil measures
                    // as available to the app.
                    MemoryCache.Builder(context)
                        .maxSizePercent(0.25)
                        .build()
                }
                .diskCache {
                    // The disk cache lives in an image_cache folder under the app cache directory
                    // and is capped at 2 percent of the space that Coil measures for that
                    // directory.
                    DiskCache.Builder()
                        .directory(context.cacheDir.resolve("image_cache"))
                        .maxSizePercent(0.02)
                        .build()
                }
                .build(),
            contentScale = ContentScale.Crop,
            filterQuality = FilterQuality.Low,

        )

    // Keyed on Unit, so collection starts once when the screen enters composition and is not
    // restarted when viewmodel, coroutineScope or scaffoldState change. It is cancelled when the
    // screen leaves composition.
    LaunchedEffect(Unit) {
        Timber.tag("Stratus").i("AccountViewModel.show")
        viewmodel.snackBarState.collect(
            MainScreenSnackbarCollector(
                coroutineScope,
                scaffoldState
            )
        )
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Always composed. A null error leaves its box empty, and the box then has zero height.
        ErrorMain(error = mainScreenError)
        // A status banner shows only while the geofence runs. NightMode and NoMoving show a yellow
        // warning, and a null reason shows the green "on" banner. Any other reason shows no
        // banner.
        if (isGeofenceStarted) {
            if (locationServicePauseReason != null) {
                when (locationServicePauseReason) {
                    LocationServicePauseReason.NightMode ->
                        WarningMain(error = "Event's geofence paused. Night mode")

                    LocationServicePauseReason.NoMoving ->
                        WarningMain(error = "Event's geofence paused. No moving")

                    else -> {
                        // Otros casos...
                    }
                }
            } else {
                GeofenceMain(geofenceMsg = "Event's geofence is on")
            }
        }
        // Children stack in order. The avatar card spans 50dp to 250dp from the top and overlaps
        // the Surface, which starts at 150dp. The Surface's column starts 100dp inside it (250dp),
        // just below the avatar.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(20.dp),
        ) {

            // Fit Font Size to Screen
            val themeStyle = MaterialTheme.typography.h4
            // The style is remembered from the first composition. Each overflow cuts the size by
            // 10%, for example 34sp to 30.6sp to 27.54sp. Once readyToDraw is true it stays true,
            // and the size never grows back if the text later gets shorter.
            var textStyle by remember { mutableStateOf(themeStyle) } // TODO no usar el tema directamente
            var readyToDraw by remember { mutableStateOf(false) }
            Text(
                text = stringResource(R.string.welcome_messages,
                    accountState.firstName ?: accountState.name ),
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        readyToDraw = true
                    }
                },
                textAlign = TextAlign.Center,
                style = textStyle,
                maxLines = 1,
                softWrap = false,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .drawWithContent {   // Make sure not to see the text until it fits.
                        // Until a layout fits, the text is measured but not painted, so the
                        // oversized passes stay invisible.
                        if (readyToDraw) {
                            drawContent()
                        }
                    },
            )

            // Your main Surface that starts just below the header text
            Surface(
                modifier = Modifier
                    .padding(top = 150.dp)
                    .fillMaxSize(),
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colors.surface,
                elevation = 4.dp
            ) {
                // Column for content
                Column(
                    modifier = Modifier
                        .padding(top = 100.dp)
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Uses the full name with the same welcome string, unlike the header, which
                    // prefers firstName.
                    Text(
                        text = stringResource(R.string.welcome_messages, accountState.name),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h2,
                    )


                    // The list is composed only when there are fields, so an empty list adds
                    // nothing below the name.
                    if (accountState.fields.isNotEmpty()) {
                        LazyColumn(
                            contentPadding = PaddingValues(16.dp),
                            modifier = Modifier.fillMaxWidth(),
                            content = AccountFieldsContent(accountState)
                        )
                    }
                }
            }

            // Circular Image
            Card(
                elevation = 12.dp,
                shape = CircleShape,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 50.dp)
                    .width(200.dp)
                    .height(200.dp)
            ) {
                // The Card's CircleShape clips the cropped avatar to a 200dp circle.
                Image(
                    painter = avatar,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }

            // Declared last in the Box, so its snackbars draw above the header, card and avatar.
            SnackbarHost(
                hostState = snackbarHostState,
            )
        }
    }
}



@Composable
fun AccountFieldRow(name: String, description: String) {
    // Shows the field name in body1 with the onSurface colour, above its value in the larger h3
    // style.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.padding(8.dp)) {
            Text(
                text = name,
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.body1
            )
            Text(
                text = description,
                style = MaterialTheme.typography.h3
            )
        }
    }
}

@Composable
fun FullWidthColorBox(
    background: Color,
    content: @Composable BoxScope.() -> Unit
) {
    // Fills the parent's width but only wraps its content's height, so content that emits nothing
    // gives a zero-height bar.
    Box(
        modifier = Modifier
            .background(background)
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        content()
    }
}

@Composable
fun ErrorMain(
    modifier: Modifier = Modifier,
    error: String?
) {

    // The modifier parameter goes to the Text, not to the red box.
    FullWidthColorBox(
        background = Color.Red
    ) {
        // Fit Font Size to Screen
        val themeStyle = MaterialTheme.typography.h4
        // Kept outside the null check, so the reduced size survives while error switches between
        // null and a message.
        var textStyle by remember { mutableStateOf(themeStyle) } // TODO no usar el theme directamente
        var readyToDraw by remember { mutableStateOf(false) }
        // A null error emits no Text, and the red box collapses to zero height.
        if (error != null) {
            Text(
                text = error,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        readyToDraw = true
                    }
                },
                textAlign = TextAlign.Center,
                style = textStyle,
                maxLines = 1,
                softWrap = false,
                modifier = modifier
                    .align(Alignment.TopCenter)
                    .drawWithContent {   // Make sure not to see the text until it fits.
                        if (readyToDraw) {
                            drawContent()
                        }
                    },
            )
        }

    }

}

@Composable
fun WarningMain(
    modifier: Modifier = Modifier,
    error: String?
) {

    // Same fit-to-width loop as ErrorMain, on a yellow background. A null error leaves the box
    // empty and collapsed.
    FullWidthColorBox(
        background = Color.Yellow
    ) {
        // Fit Font Size to Screen
        val themeStyle = MaterialTheme.typography.h4
        // Starts from h4 and shrinks by 10% per overflowing layout until the message fits on one
        // line.
        var textStyle by remember { mutableStateOf(themeStyle) } // TODO no usar el theme directamente
        var readyToDraw by remember { mutableStateOf(false) }
        if (error != null) {
            Text(
                text = error,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        readyToDraw = true
                    }
                },
                textAlign = TextAlign.Center,
                style = textStyle,
                maxLines = 1,
                softWrap = false,
                modifier = modifier
                    .align(Alignment.TopCenter)
                    .drawWithContent {   // Make sure not to see the text until it fits.
                        if (readyToDraw) {
                            drawContent()
                        }
                    },
            )
        }

    }

}


@Composable
fun GeofenceMain(
    modifier: Modifier = Modifier,
    geofenceMsg: String
) {

    // Unlike the other banners, the message is non-null, so the green bar always shows text,
    // starting from the smaller body1 size.
    FullWidthColorBox(
        background = Color.Green
    ) {
        // Fit Font Size to Screen
        val themeStyle = MaterialTheme.typography.body1
        var textStyle by remember { mutableStateOf(themeStyle) } // TODO no usar el theme directamente
        var readyToDraw by remember { mutableStateOf(false) }
        Text(
            text = geofenceMsg,
            onTextLayout = {
                if (it.didOverflowWidth) {
                    // Each overflow shrinks the size by 10% and triggers another layout. Drawing
                    // is held back until a layout fits.
                    textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                } else {
                    readyToDraw = true
                }
            },
            textAlign = TextAlign.Center,
            style = textStyle,
            maxLines = 1,
            softWrap = false,
            modifier = modifier
                .align(Alignment.TopCenter)
                .drawWithContent {   // Make sure not to see the text until it fits.
                    if (readyToDraw) {
                        drawContent()
                    }
                },
        )
    }

}
