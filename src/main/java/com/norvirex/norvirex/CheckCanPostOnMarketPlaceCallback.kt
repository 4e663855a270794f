/*
 * Implements the marketplace callback interface with success and error handlers that both ignore
 * the object they receive.
 */
package com.norvirex.norvirex

import com.norvirex.norvirex.marketplace.OnCallBackResponse

class CheckCanPostOnMarketPlaceCallback : OnCallBackResponse {

    override fun doOnSuccess(`object`: Any?) {

    }

    override fun doOnError(`object`: Any?) {

    }

}
