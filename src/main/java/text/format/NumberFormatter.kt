package text.format

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 数字格式: money amounts with two decimals, and the digits inside a label ("30分钟" -> "30").
 */
object NumberFormatter {

    val instance: NumberFormatter get() = this

    fun formatAmount(amount: Double): String {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).toPlainString()
    }

    fun extractDigits(text: String): String {
        return text.filter { it.isDigit() }
    }
}
