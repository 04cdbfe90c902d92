package app.text.util

/** True for null, empty or blank-only text. */
fun isEmptyText(text: CharSequence?): Boolean = text == null || text.isBlank()
