/*
 * Pairs a required tag string with an arbitrary nullable data payload.
 */
package com.calnetor.iksjik

class TaggedData(tag: String) {
    var tag: String = tag
    var data: Any? = null
}
