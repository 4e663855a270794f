package com.norvirex.norvirex

/**
 * The callback of the "teams of a player" request made from the global search: hides the progress
 * dialog and opens the team list (see TeamsOfPlayerCallback).
 */
typealias GetTeamsOfPlayerCallback = TeamsOfPlayerCallback
