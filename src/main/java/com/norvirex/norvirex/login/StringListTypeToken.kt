/*
 * Gives Gson the full generic type ArrayList<String>, which type erasure would otherwise lose, so
 * JSON arrays can be read as string lists.
 */
package com.norvirex.norvirex.login

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<ArrayList<String>>()
