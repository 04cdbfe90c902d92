/*
 * Wraps registration with the default EventBus. register first checks by reflection that the
 * subscriber's class, or a superclass before the android ones, declares an @Subscribe method, and
 * it skips objects that are already registered. unregister likewise skips objects that are not
 * registered, so a repeated call does nothing.
 */
package app.event.util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers screens with EventBus. EventBus refuses a class without @Subscribe methods and a second
 * registration, so those are skipped.
 */
class EventManager private constructor() {

    fun register(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (hasSubscribeMethods(subscriber.javaClass) && !bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        val bus = EventBus.getDefault()
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    private fun hasSubscribeMethods(type: Class<*>): Boolean {
        var c: Class<*>? = type
        // The walk stops at the first class whose name begins with "android", such as Activity, so
        // a @Subscribe method declared only in such a class is not found.
        while (c != null && !c.name.startsWith("android")) {
            if (c.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
            c = c.superclass
        }
        return false
    }

    companion object {
        /**
         * Created eagerly with the companion; getInstance always returns this one object.
         */
        private val instance = EventManager()

        fun getInstance(): EventManager = instance
    }
}
