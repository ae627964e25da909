package app.utils

/**
 * Finds the parts of a text wrapped in ** markers. Each range is (start, end) with end exclusive,
 * counted in the text as shown, with the markers removed: "a**bc**d" gives [(1, 3)].
 */
class BoldRangeParser {

    fun parse(content: String): List<Pair<Int, Int>> {
        val ranges = mutableListOf<Pair<Int, Int>>()
        val matcher = BOLD.matcher(content)
        var removed = 0
        while (matcher.find()) {
            val start = matcher.start() - removed
            val boldText = matcher.group(1) ?: ""
            ranges.add(Pair(start, start + boldText.length))
            // Each match drops its four marker characters from the shown text.
            removed += 4
        }
        return ranges
    }

    companion object {
        private val BOLD = java.util.regex.Pattern.compile("\\*\\*(.*?)\\*\\*")
    }
}
