/*
 * Builds MainActivity as a launcher tap would, pointed at CihStub, and lets it run for about two
 * seconds. It then writes the window out as a PNG and prints every text in its Compose semantics.
 * The two texts overloads walk the view tree down to each Compose root, then walk that root's
 * unmerged semantics tree depth first, with each node's own texts before its children's.
 */
package com.garrobex.stratuscheckin

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.view.ViewGroup
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.FileOutputStream

/**
 * The start command's host: starts the CIH stand-in, points the app at it, launches the app as the
 * launcher does, saves the first screen as target/start.png and prints the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        CihStub().use { cih ->
            ApplicationProvider.getApplicationContext<StratusApp>().fileManager.baseUrl = cih.baseUrl
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
            // Twenty rounds of idling the main looper with 100 ms sleeps, about 2 s in all, give
            // background loads time to post their results.
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory does not exist.
            FileOutputStream("target/start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            texts(root).forEach { println(it) }
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { texts(it) }
}
