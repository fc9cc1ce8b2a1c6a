/*
 * The Builder collects texts, colours, a threshold, a session count and a feedback callback; build
 * makes the dialog and show decides whether it appears. Two values in a private SharedPreferences
 * file carry state across launches: a call counter and a flag that stops every later show.
 * onCreate builds the whole layout in code, with the rating views and a hidden feedback form in
 * one vertical column. Choosing a rating swaps between opening the store and revealing the form.
 */
package com.garrobex.ratingdialog

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat

/**
 * Asks for a star rating once every `session` starts of the app. A rating at or above the
 * threshold opens the store page; a lower one opens a feedback form whose text goes to
 * onRatingBarFormSumbit. The negative button stops the dialog from showing again.
 */
class RatingDialog private constructor(context: Context, private val builder: Builder) : AppCompatDialog(context) {

    /**
     * One file for every RatingDialog in the app, so the counter and the stop flag are shared even
     * by dialogs built with different Builders.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val c = context
        // 16 dp in pixels, e.g. 48 at density 3.0.
        val pad = (16 * c.resources.displayMetrics.density).toInt()
        val root = LinearLayout(c).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }

        val title = TextView(c).apply { text = builder.title; setTextColor(color(builder.titleTextColor)) }
        val ratingBar = RatingBar(c).apply {
            numStars = 5
            // Whole stars only, so the rating compared with threshold is an integer value.
            stepSize = 1f
            // The bar is tinted only when a colour was given.
            builder.ratingBarColor?.let { progressTintList = ColorStateList.valueOf(color(it)) }
        }
        val buttons = LinearLayout(c).apply { orientation = LinearLayout.HORIZONTAL }
        val negative = Button(c).apply { text = builder.negativeButtonText; setTextColor(color(builder.negativeButtonTextColor)) }
        val positive = Button(c).apply { text = builder.positiveButtonText; setTextColor(color(builder.positiveButtonTextColor)) }
        buttons.addView(negative)
        buttons.addView(positive)

        // Built now but GONE, taking no space, until a low rating reveals it.
        val form = LinearLayout(c).apply { orientation = LinearLayout.VERTICAL; visibility = View.GONE }
        val formTitle = TextView(c).apply { text = builder.formTitle }
        val feedback = EditText(c).apply { hint = builder.formHint }
        val formButtons = LinearLayout(c).apply { orientation = LinearLayout.HORIZONTAL }
        val cancel = Button(c).apply { text = builder.formCancelText }
        val submit = Button(c).apply { text = builder.formSubmitText }
        formButtons.addView(cancel)
        formButtons.addView(submit)
        form.addView(formTitle)
        form.addView(feedback)
        form.addView(formButtons)

        root.addView(title)
        root.addView(ratingBar)
        root.addView(buttons)
        root.addView(form)
        setContentView(root)

        // Only closes; the flag stays unset, so the dialog comes back after another round of show
        // calls.
        positive.setOnClickListener { dismiss() }
        negative.setOnClickListener {
            // Once this flag is set, show returns at once on every later call.
            prefs.edit().putBoolean(KEY_NEVER, true).apply()
            dismiss()
        }
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (!fromUser) return@setOnRatingBarChangeListener
            // Any user rating, high or low, also stops later shows.
            prefs.edit().putBoolean(KEY_NEVER, true).apply()
            // With threshold 4, ratings of 4 or 5 open the store and 1 to 3 show the form; with
            // the default of 1, any rating of one star or more opens the store.
            if (rating >= builder.threshold) {
                openStore()
                dismiss()
            } else {
                // The form replaces the rating views in the same dialog rather than opening a new
                // one.
                title.visibility = View.GONE
                ratingBar.visibility = View.GONE
                buttons.visibility = View.GONE
                form.visibility = View.VISIBLE
            }
        }
        cancel.setOnClickListener { dismiss() }
        submit.setOnClickListener {
            // The text goes out even when empty; with no listener it is dropped, and the dialog
            // closes either way.
            builder.formListener?.invoke(feedback.text.toString())
            dismiss()
        }
    }

    override fun show() {
        if (prefs.getBoolean(KEY_NEVER, false)) return
        // With session 3, the first call stores 2, the second stores 3 and the third finds 3,
        // resets to 1 and shows; with session 1 or less, every call shows.
        val count = prefs.getInt(KEY_SESSION, 1)
        if (count >= builder.session) {
            prefs.edit().putInt(KEY_SESSION, 1).apply()
            super.show()
        } else {
            prefs.edit().putInt(KEY_SESSION, count + 1).apply()
        }
    }

    private fun openStore() {
        // With no URL nothing opens, but the caller still dismisses the dialog.
        val url = builder.playstoreUrl ?: return
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the dialog's context is not an
            // Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Colours never set fall back to black.
     */
    private fun color(@ColorRes id: Int?): Int =
        if (id == null) ContextCompat.getColor(context, android.R.color.black) else ContextCompat.getColor(context, id)

    class Builder(private val context: Context) {
        // How many show calls it takes to display the dialog once.
        internal var session = 1
        // Lowest star count that leads to the store instead of the form.
        internal var threshold = 1f
        internal var title: String? = null
        internal var titleTextColor: Int? = null
        internal var positiveButtonText: String? = null
        internal var negativeButtonText: String? = null
        internal var positiveButtonTextColor: Int? = null
        internal var negativeButtonTextColor: Int? = null
        internal var formTitle: String? = null
        internal var formHint: String? = null
        internal var formSubmitText: String? = null
        internal var formCancelText: String? = null
        internal var ratingBarColor: Int? = null
        internal var playstoreUrl: String? = null
        // Receives the feedback text when the form's submit button is pressed.
        internal var formListener: ((String?) -> Unit)? = null

        fun session(session: Int) = apply { this.session = session }
        fun threshold(threshold: Float) = apply { this.threshold = threshold }
        fun title(title: String) = apply { this.title = title }
        fun titleTextColor(@ColorRes color: Int) = apply { titleTextColor = color }
        fun positiveButtonText(text: String) = apply { positiveButtonText = text }
        fun negativeButtonText(text: String) = apply { negativeButtonText = text }
        fun positiveButtonTextColor(@ColorRes color: Int) = apply { positiveButtonTextColor = color }
        fun negativeButtonTextColor(@ColorRes color: Int) = apply { negativeButtonTextColor = color }
        fun formTitle(text: String) = apply { formTitle = text }
        fun formHint(text: String) = apply { formHint = text }
        fun formSubmitText(text: String) = apply { formSubmitText = text }
        fun formCancelText(text: String) = apply { formCancelText = text }
        fun ratingBarColor(@ColorRes color: Int) = apply { ratingBarColor = color }
        fun playstoreUrl(url: String) = apply { playstoreUrl = url }
        fun onRatingBarFormSumbit(listener: (feedback: String?) -> Unit) = apply { formListener = listener }

        // Building does not display; the caller still has to call show.
        fun build(): RatingDialog = RatingDialog(context, this)
    }

    companion object {
        /**
         * Changing these names starts every install over with a fresh counter and a cleared stop
         * flag.
         */
        private const val PREFS = "RatingDialog"
        private const val KEY_SESSION = "session_count"
        private const val KEY_NEVER = "show_never"
    }
}
