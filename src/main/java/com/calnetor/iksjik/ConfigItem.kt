/*
 * Describes one configuration record: its key and value, channel, app source, status flags and
 * timestamps, all kept as strings or integers. Integer fields default to 0 and strings to null.
 */
package com.calnetor.iksjik

class ConfigItem {
    var deleted: Int = 0
    var updateTime: String? = null
    var appSource: String? = null
    var type: Int = 0
    var channelName: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var name: String? = null
    var id: Int = 0
    var status: Int = 0
    var remark: String? = null
    var lastValues: String? = null
    var createTime: String? = null
}
