/*
 * Holds a protocol's type, channel, URL and app source, all nullable.
 */
package com.calnetor.iksjik

class ProtocolInfo {
    var protocolType: Int? = null
    var channel: String? = null
    var protocolUrl: String? = null
    var appSource: String? = null
}
