package com.sybenex.humqadam

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.humqadam.activities.MainMenuActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Starts the app the way the launcher does and follows the screens it opens.
 */
object AppStart {
    /** The manifest's MAIN/LAUNCHER activity, started and shown. */
    fun launcher(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Resolved from the manifest's MAIN/LAUNCHER entry. The !! throws if no launcher activity
        // is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper for the given time, then starts the activity that [from] asked for. */
    fun <T : Activity> next(from: Activity, seconds: Long = 0): T {
        // Idle first, so delayed posts such as the splash's handover run before the started intent
        // is read.
        idle(seconds)
        // This removes the intent from the queue, and the !! throws if nothing was started.
        val intent: Intent = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // Idle again, so dialogs posted while the new screen starts are shown before the caller
        // looks.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Taps the view [id] (inside the view [inside], when given) and starts the screen it asks for. */
    fun <T : Activity> tap(from: Activity, id: Int, inside: Int? = null): T {
        (if (inside == null) from.findViewById(id) else from.findViewById<View>(inside).findViewById<View>(id)).performClick()
        return next(from)
    }

    /** The rows of the screen's list, laid out in full. */
    fun rows(activity: Activity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A measure spec of 0 is UNSPECIFIED, so the list grows to hold every row. Without that,
        // off-screen positions would have no view holder and the !! below would throw.
        list.measure(0, 0)
        list.layout(0, 0, 1000, list.measuredHeight)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The texts of the list's rows, headers included. */
    fun rowTexts(activity: Activity): List<String> = rows(activity).flatMap { visibleTexts(it) }

    /** Taps the list row that shows [text] and starts the screen it asks for. */
    fun <T : Activity> tapRow(from: Activity, text: String): T {
        // startsWith lets a row show more than the given text. first() throws if no shown row
        // matches.
        rows(from).first { visibleTexts(it).any { shown -> shown.startsWith(text) } }.performClick()
        return next(from)
    }

    /** Types [text] into the screen's search box. */
    fun type(activity: Activity, text: String) {
        activity.findViewById<View>(R.id.search_view).findViewById<TextView>(R.id.text_input).text = text
        idle()
    }

    /** Picks the entry at [position] of a spinner, as a user picks it from its list. */
    fun select(activity: Activity, spinner: Int, position: Int) {
        // Passing false skips the animation. Idling then lets the selection listener run before
        // the caller reads the screen.
        activity.findViewById<android.widget.Spinner>(spinner).setSelection(position, false)
        idle()
    }

    /** Taps the link or chip over [text] in [view]. */
    fun tapSpan(view: TextView, text: String) {
        // If the text is missing, indexOf gives -1 and first() finds no span and throws.
        val start = view.text.indexOf(text)
        (view.text as Spanned).getSpans(start, start + text.length, ClickableSpan::class.java).first().onClick(view)
        idle()
    }

    /** Installs an outside app (dialer, browser, maps, mail) that handles [action] on [scheme]. */
    fun installApp(action: String, scheme: String, packageName: String = "com.example.$scheme") {
        // For scheme "https" the default package is com.example.https.
        val component = ComponentName(packageName, "$packageName.Main")
        val packageManager = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packageManager.addActivityIfNotPresent(component)
        packageManager.addIntentFilterForActivity(component, IntentFilter(action).apply {
            // Implicit activity starts resolve only to filters that carry CATEGORY_DEFAULT.
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
        })
    }

    /** The dialog on top, and the texts it shows. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps a button of the dialog on top: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    fun answer(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }

    /**
     * The !! throws if no dialog has been shown.
     */
    fun dialogTexts(): List<String> = visibleTexts(dialog().window!!.decorView)

    /** Flips the main menu's language switch, as a user changes the app's language. */
    fun switchLanguage() {
        Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
            .findViewById<View>(R.id.switch_language).performClick()
        idle()
    }

    fun idle(seconds: Long = 0) {
        // A zero duration still runs every task that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun visibleTexts(view: View): List<String> {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown) return emptyList()
        // Blank texts are left out, so empty labels do not count as rows.
        if (view is TextView) return listOf(view.text.toString()).filter { it.isNotBlank() }
        if (view !is ViewGroup) return emptyList()
        return (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    }
}
