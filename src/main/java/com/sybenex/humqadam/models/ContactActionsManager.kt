package com.sybenex.humqadam.models

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.sybenex.humqadam.R
import com.yarolegovich.lovelydialog.LovelyInfoDialog
import com.yarolegovich.lovelydialog.LovelyStandardDialog

class ContactActionsManager(val context : Context) {

    /**
     * Removes all characters but digits and the + sign of an international number
     */
    fun parseContact(contact: String): String {
        // Example: "+92 (300) 123-4567" becomes "+923001234567". The plus is kept because the
        // country code after it is only dialled right with it.
        val regex = Regex("[^0-9+]")
        return regex.replace(contact, "")
    }

    /**
     * Opens the dialer with a number
     * @param[contact] is the number to dial
     */
    fun call(contact: String){
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:" + parseContact(contact))
        // Without an app for the intent, startActivity would throw ActivityNotFoundException, so
        // the error dialog is shown instead.
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        } else {
            val errorMessage = context.getString(R.string.call_app_unavailable)
            featureUnavailable(errorMessage)
        }
    }

    /**
     * Sends a message to the number
     * @param[contact] is the number to send the message to
     */
    fun message(contact: String){
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("sms:" + parseContact(contact))
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        } else {
            val errorMessage = context.getString(R.string.message_app_unavailable)
            featureUnavailable(errorMessage)
        }
    }

    /**
     * Opens the mail app
     */
    fun mail(email : String) {
        // SENDTO with a mailto URI limits the handlers to mail apps. The address is not encoded.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        } else {
            val errorMessage = context.getString(R.string.email_app_unavailable)
            featureUnavailable(errorMessage)
        }
    }

    /**
     * Opens Google Maps to navigate to an address
     */
    fun navigate(address : String) {
        // Coordinates 0,0 with a q parameter ask Maps to search for the address. Encoding keeps
        // spaces and commas inside the query.
        val gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address))
        val intent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Restricting the intent to the Maps package makes resolveActivity return null when Maps
        // is absent, which leads to the unavailable dialog.
        intent.setPackage("com.google.android.apps.maps")
        if (intent.resolveActivity(context.packageManager) != null) {
            val message = context.getString(R.string.google_maps_prompt)
            askConfirmation(message, intent, null, null)
        } else {
            val errorMessage = context.getString(R.string.google_maps_unavailable)
            featureUnavailable(errorMessage)
        }
    }

    /**
     * Opens a browser for the given url
     */
    fun openInBrowser(website: String) {
        val websiteUri = Uri.parse(website)
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.darkPinkBackground))
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()
        // Flags and the address go on the inner intent before the resolve check: browsers only
        // answer a view intent that carries a web address. The same intent is the one launchUrl
        // starts later.
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        customTabsIntent.intent.data = websiteUri
        if (customTabsIntent.intent.resolveActivity(context.packageManager) != null) {
            val message = context.getString(R.string.web_link_prompt)
            // The URI must be passed along with the custom tab, because the OK handler unwraps it
            // with !!.
            askConfirmation(message, null, customTabsIntent, websiteUri)
        } else {
            val errorMessage = context.getString(R.string.browser_unavailable)
            featureUnavailable(errorMessage)
        }
    }

    /**
     * Asks for confirmation before starting the intent or opening the website
     */
    private fun askConfirmation(message: String, intent: Intent?, customTabsIntent: CustomTabsIntent?, website: Uri?) {
        LovelyStandardDialog(context, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
            .setTopColorRes(R.color.warningDialog)
            .setButtonsColorRes(R.color.darkPinkBackground)
            .setCancelable(true)
            .setIcon(R.drawable.ic_warning)
            .setTitle(context.getString(R.string.confirm))
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) {
                // A plain intent takes precedence over the custom tab. If both are null, OK only
                // closes the dialog.
                if (intent != null) {
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    context.startActivity(intent)
                } else if (customTabsIntent != null) {
                    customTabsIntent.launchUrl(context, website!!)
                }
            }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }

    /**
     * Shows dialog to say feature is not available
     */
    private fun featureUnavailable(errorMessage: String) {
        LovelyInfoDialog(context)
            .setTopColorRes(R.color.errorDialog)
            .setCancelable(true)
            .setIcon(R.drawable.ic_error)
            .setTitle(context.getString(R.string.unavailable))
            .setConfirmButtonText(R.string.ok_button)
            .setMessage(errorMessage)
            .show()
    }

}
