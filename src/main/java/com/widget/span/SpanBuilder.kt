package com.widget.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds a TextView's text piece by piece; a colour or click span applies to the piece appended
 * last, and create() puts the text on the view.
 */
class SpanBuilder private constructor(private val textView: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanBuilder = SpanBuilder(textView)
    }

    fun append(piece: CharSequence): SpanBuilder {
        // start marks where the latest piece begins, so later spans cover only that piece. For
        // example, after "ab" and then "cd", start is 2.
        start = text.length
        text.append(piece)
        return this
    }

    fun setForegroundColor(color: Int): SpanBuilder {
        // EXCLUSIVE_EXCLUSIVE means text appended later does not extend the span.
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): SpanBuilder {
        text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, the TextView ignores taps on a ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
        return this
    }

    fun create(): SpannableStringBuilder {
        // Spans set after create() are also on the view, because the same builder object is shown.
        textView.text = text
        return text
    }
}
