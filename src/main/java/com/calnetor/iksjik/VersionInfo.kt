/*
 * Holds version details; mustUpdate is a nullable string, not a boolean.
 */
package com.calnetor.iksjik

class VersionInfo {
    var versionId: String? = null
    var downloadUrl: String? = null
    var versionBody: String? = null
    var mustUpdate: String? = null
}
