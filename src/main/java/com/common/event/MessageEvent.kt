/*
 * Carries a single text, message, as an event object.
 */
package com.common.event

class MessageEvent(val message: String)
