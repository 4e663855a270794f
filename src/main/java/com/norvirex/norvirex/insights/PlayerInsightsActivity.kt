package com.norvirex.norvirex.insights

/** The player insights screen (batting, bowling and compare tabs for one player). */
typealias PlayerInsightsActivity = PlayerInsighsActivity
