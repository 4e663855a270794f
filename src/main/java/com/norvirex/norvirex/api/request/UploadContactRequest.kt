/*
 * Wraps one Gson JsonArray of contacts, fixed at construction.
 */
package com.norvirex.norvirex.api.request

import com.google.gson.JsonArray

class UploadContactRequest(private val contacts: JsonArray)
