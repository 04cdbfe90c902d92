/*
 * Carries a feedback submission with device, contact and content details; feedbackType defaults to
 * 1.
 */
package com.calnetor.iksjik

class FeedbackRequest {
    var appVersion: String? = null
    var deviceId: String? = null
    var appSource: String? = null
    var content: String? = null
    var feedbackType: Int = 1
    var contactInformation: String? = null
}
