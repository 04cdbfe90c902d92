package app.feature.tools.calc.core

/** Groups a string of digits by thousands with commas, e.g. "1234567" gives "1,234,567". */
fun String.formatNumber(): String = reversed().chunked(3).joinToString(",").reversed()
