/*
 * Holds a channel name, app source and config key, all nullable.
 */
package com.calnetor.iksjik

class ChannelConfig {
    var channelName: String? = null
    var appSource: String? = null
    var configKey: String? = null
}
