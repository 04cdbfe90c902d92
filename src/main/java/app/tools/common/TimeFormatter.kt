package app.tools.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time in milliseconds as a date and time for the list rows. */
object TimeFormatter {
    /**
     * Builds a new SimpleDateFormat per call, because a shared one is not thread-safe.
     */
    fun format(millis: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
}
