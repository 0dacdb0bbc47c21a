/*
 * Runs the app's start as a Robolectric test on a 360 by 640 dp extra-high-density screen with
 * native graphics, so views draw into real bitmaps. The splash is given five seconds of looper
 * time to hand over. Whatever dialog the menu showed on its start gets its own printout and
 * picture.
 */
package com.sybenex.humqadam

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Not a test: the app's start on this host (README). Starts the launcher activity, lets the splash
 * hand over to the main menu, prints the texts shown and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Launcher {
    @Test
    fun start() {
        val splash = AppStart.launcher()
        println("Started ${splash.javaClass.simpleName}")
        val menu = AppStart.next<android.app.Activity>(splash, seconds = 5)
        println("Now showing ${menu.javaClass.simpleName}:")
        AppStart.visibleTexts(menu.window.decorView).forEach { println("  $it") }
        save(menu.window.decorView, "screen.png")
        // Null when no dialog was shown, in which case only the menu is saved.
        ShadowDialog.getLatestDialog()?.let { dialog ->
            println("Dialog:")
            AppStart.visibleTexts(dialog.window!!.decorView).forEach { println("  $it") }
            save(dialog.window!!.decorView, "dialog.png")
        }
    }

    private fun save(view: View, name: String) {
        // Takes the size of the laid-out decor view; a width or height of zero would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist,
        // or outputStream throws.
        val file = File("target/$name")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
