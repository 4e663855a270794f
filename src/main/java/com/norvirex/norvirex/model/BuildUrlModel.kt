/*
 * Holds a server address and port plus separate MQTT address and port.
 */
package com.norvirex.norvirex.model

class BuildUrlModel(var buildUrl: String,var port: String,var mqttURl: String,var mqttPort: String)
