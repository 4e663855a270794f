package com.norvirex.norvirex.user

import android.app.IntentService
import android.content.Intent
import android.provider.ContactsContract
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norvirex.android.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.request.UploadContactRequest
import com.orhanobut.logger.Logger

/**
 * Reads the phone's contacts and uploads them (name, mobile, country_code) in the background, so
 * the upload survives leaving the connections screen. Progress is reported with the same
 * "intent_sync_contact_broadcast" broadcast (extra_status inProgress / uploading / completed /
 * error) that ConnectionsActivityKt listens to. Callers check Utils.isServiceRunning on this class.
 */
class SyncContactsIntentService : IntentService("SyncContactsIntentService") {

    private fun broadcast(status: String, progress: Int = -1) {
        val intent = Intent()
        intent.action = "intent_sync_contact_broadcast"
        intent.putExtra("extra_status", status)
        if (progress >= 0) intent.putExtra("extraProgress", progress)
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    @Deprecated("IntentService")
    override fun onHandleIntent(intent: Intent?) {
        if (NorviRex.getApp().isGuestUser) return
        broadcast("inProgress", 49)
        val contacts = JsonArray()
        val seen = HashSet<String>()
        try {
            contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: ""
                    val number = (cursor.getString(1) ?: "").replace("[^0-9+]".toRegex(), "")
                    if (number.isEmpty() || !seen.add(number)) continue
                    val json = JsonObject()
                    json.addProperty("name", name)
                    json.addProperty("mobile", number)
                    json.addProperty("country_code", "")
                    contacts.add(json)
                }
            }
        } catch (e: SecurityException) {
            // Contacts permission was withdrawn after the sync started.
            Logger.e("contacts permission missing")
            broadcast("error")
            return
        }
        broadcast("uploading")
        try {
            val response = NorviRex.apiClient.uploadContacts(
                Utils.udid(this), NorviRex.getApp().accessToken, UploadContactRequest(contacts)
            ).execute()
            broadcast(if (response.isSuccessful) "completed" else "error")
        } catch (e: Exception) {
            e.printStackTrace()
            broadcast("error")
        }
    }
}
