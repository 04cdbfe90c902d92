package app.feature.tools.calc.core.engine

import app.feature.tools.calc.core.formatNumber
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * The calculator engine: keeps the typed expression (digits and + - × ÷), reports it with
 * comma-grouped numbers, and works it out on "=" with × and ÷ before + and -.
 */
class CalculatorEngine {

    interface Listener {
        fun onInputChanged(input: String?)
        fun onFormulaChanged(formula: String?)
        fun onResult(result: String?)
        fun onClear()
    }

    private var listener: Listener? = null
    /**
     * Holds the raw expression without commas; numbers are grouped only when reported.
     */
    private var expression = ""
    /**
     * True right after "=": a digit or "." then starts afresh, while an operator, % or +/-
     * continues from the result.
     */
    private var evaluated = false

    /** The expression without its last character (what the erase key leaves). */
    val value: String
        get() = expression.dropLast(1)

    /** The text of an empty calculator (what the clear key leaves). */
    val text: String
        get() = ""

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Replaces the expression; an empty one also clears the last formula. */
    fun setText(input: String) {
        // Commas from shown text are stripped, so "1,234" becomes "1234".
        expression = input.replace(",", "")
        evaluated = false
        if (expression.isEmpty()) {
            listener?.onFormulaChanged("")
            listener?.onClear()
        }
        notifyInput()
    }

    /**
     * Every key except "=" ends by reporting the new input.
     */
    fun append(key: String) {
        when (key) {
            "=" -> return calculate()
            "+", "-", "×", "÷" -> appendOperator(key)
            "." -> {
                startNewIfEvaluated()
                val number = lastNumber()
                // An empty or sign-only number gets a leading 0, so "5+" then "." gives "5+0.".
                if (!number.contains(".")) expression += if (number.isEmpty() || number == "-") "0." else "."
            }
            "%" -> replaceLastNumber { it.divide(BigDecimal(100)) }
            "+/-" -> toggleSign()
            else -> {
                startNewIfEvaluated()
                // Any other key is appended as given; evaluate reads an unparsable number as 0.
                expression += key
            }
        }
        notifyInput()
    }

    private fun startNewIfEvaluated() {
        if (evaluated) expression = ""
        evaluated = false
    }

    private fun appendOperator(op: String) {
        evaluated = false
        // No operator may follow an empty expression or a bare sign, so a leading minus comes only
        // from +/-.
        if (expression.isEmpty() || expression == "-") return
        // A trailing operator is swapped, so "5+" then "×" gives "5×".
        expression = if (isOperator(expression.last())) expression.dropLast(1) + op else expression + op
    }

    private fun toggleSign() {
        evaluated = false
        val number = lastNumber()
        // For example, in "12+34" the number "34" starts at 3, and the result is "12+-34".
        val start = expression.length - number.length
        expression = if (number.startsWith("-")) {
            expression.substring(0, start) + number.substring(1)
        } else {
            expression.substring(0, start) + "-" + number
        }
    }

    private fun replaceLastNumber(change: (BigDecimal) -> BigDecimal) {
        val number = lastNumber()
        // Nothing changes when the last number is empty or only "-".
        val parsed = number.toBigDecimalOrNull() ?: return
        evaluated = false
        // For example, % turns "50" into "0.5".
        expression = expression.dropLast(number.length) + plain(change(parsed))
    }

    /** The number being typed at the end, with its sign when the sign is not a subtraction. */
    private fun lastNumber(): String {
        // For example, "3×-25" gives "-25", but "3-25" gives "25" because that minus is a
        // subtraction.
        var i = expression.length
        while (i > 0 && (expression[i - 1].isDigit() || expression[i - 1] == '.')) i--
        if (i > 0 && expression[i - 1] == '-' && (i == 1 || isOperator(expression[i - 2]))) i--
        return expression.substring(i)
    }

    private fun calculate() {
        var expr = expression
        // Trailing operators are dropped, so "5+" works out as "5".
        while (expr.isNotEmpty() && isOperator(expr.last())) expr = expr.dropLast(1)
        // An expression of only operators changes nothing and reports nothing.
        if (expr.isEmpty()) return
        // Division by zero throws ArithmeticException, and the error text is shown instead.
        val result = try {
            plain(evaluate(expr))
        } catch (e: ArithmeticException) {
            "错误"
        }
        listener?.onFormulaChanged(format(expr) + "=")
        // After an error the expression is emptied, so the next key starts fresh.
        expression = if (result.toBigDecimalOrNull() != null) result else ""
        evaluated = true
        listener?.onInputChanged(format(result))
        listener?.onResult(result)
    }

    private fun evaluate(expr: String): BigDecimal {
        // Splits into numbers (a leading or post-operator '-' is a sign) and operators.
        val numbers = mutableListOf<BigDecimal>()
        val ops = mutableListOf<Char>()
        var i = 0
        while (i < expr.length) {
            val start = i
            // A '-' at a number's start is its sign: "3×-2" splits into 3 and -2 with ×.
            if (expr[i] == '-') i++
            while (i < expr.length && !isOperator(expr[i])) i++
            numbers.add(expr.substring(start, i).toBigDecimalOrNull() ?: BigDecimal.ZERO)
            if (i < expr.length) ops.add(expr[i++])
        }
        // × and ÷ first, then + and - from left to right.
        var k = 0
        while (k < ops.size) {
            if (ops[k] == '×' || ops[k] == '÷') {
                val a = numbers[k]
                val b = numbers[k + 1]
                // DECIMAL64 keeps 16 significant digits, so a non-terminating quotient such as 1÷3
                // does not throw.
                numbers[k] = if (ops[k] == '×') a.multiply(b) else a.divide(b, MathContext.DECIMAL64)
                // numbers always stays one longer than ops; k is not advanced, so chained × and ÷
                // fold in turn.
                numbers.removeAt(k + 1)
                ops.removeAt(k)
            } else {
                k++
            }
        }
        // Addition and subtraction run left to right, so 8-3-2 gives 3.
        var total = numbers[0]
        for (j in ops.indices) {
            total = if (ops[j] == '+') total.add(numbers[j + 1]) else total.subtract(numbers[j + 1])
        }
        return total
    }

    private fun plain(number: BigDecimal): String {
        // Rounds half up to 10 decimals, so 2÷3 shows 0.6666666667.
        val rounded = number.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros()
        // Zero always prints as "0", whatever its scale.
        return if (rounded.signum() == 0) "0" else rounded.toPlainString()
    }

    private fun isOperator(c: Char) = c == '+' || c == '-' || c == '×' || c == '÷'

    private fun notifyInput() {
        listener?.onInputChanged(format(expression))
    }

    /** Groups the whole part of every number with commas, e.g. "1234.5+6" gives "1,234.5+6". */
    private fun format(expr: String): String =
        Regex("(?<![.\\d])\\d+").replace(expr) { it.value.formatNumber() }
}
