package com.norvirex.norvirex

/**
 * Response listener passed when promoting a tournament to the marketplace from the global search;
 * the search screen has nothing to update afterwards (see CheckCanPostOnMarketPlaceCallback).
 */
typealias CheckCanPostOnMarketPlace = CheckCanPostOnMarketPlaceCallback
