package app.gula.engine.simplified

import app.gula.engine.contracts.PageNumbering
import app.gula.engine.contracts.PrintedPage

/**
 * Book order of printed pages: roman front matter, then arabic pages, then prefixed pages
 * (by prefix, then number); an unnumbered "after-<page>-<n>" page follows the page it is after.
 */
object PageOrder : Comparator<PrintedPage> {
    private val ROMAN = mapOf('i' to 1, 'v' to 5, 'x' to 10, 'l' to 50, 'c' to 100, 'd' to 500, 'm' to 1000)

    private fun roman(label: String): Int =
        label.indices.sumOf { i ->
            val v = ROMAN.getValue(label[i])
            if (i + 1 < label.length && ROMAN.getValue(label[i + 1]) > v) -v else v
        }

    /** Rank of the scheme, prefix, number and place after that page. */
    private fun key(page: PrintedPage): List<Comparable<*>> = when (page.numbering) {
        PageNumbering.ROMAN -> listOf(0, "", roman(page.label), 0)
        PageNumbering.ARABIC -> listOf(1, "", page.label.toInt(), 0)
        PageNumbering.PREFIXED -> {
            val prefix = page.label.takeWhile { it.isLetter() }
            listOf(2, prefix, page.label.takeLastWhile { it.isDigit() }.toInt(), 0)
        }
        PageNumbering.UNNUMBERED -> {
            val after = page.label.removePrefix("after-").substringBeforeLast('-')
            val n = page.label.substringAfterLast('-').toInt()
            val base = when {
                after.all { it.isDigit() } -> PrintedPage(PageNumbering.ARABIC, after)
                after.all { it in ROMAN } -> PrintedPage(PageNumbering.ROMAN, after)
                else -> runCatching { PrintedPage(PageNumbering.PREFIXED, after) }.getOrNull()
            }
            base?.let { key(it).dropLast(1) + n } ?: listOf(3, after, 0, n)
        }
    }

    override fun compare(a: PrintedPage, b: PrintedPage): Int {
        val ka = key(a)
        val kb = key(b)
        for (i in ka.indices) {
            @Suppress("UNCHECKED_CAST")
            val c = (ka[i] as Comparable<Any>).compareTo(kb[i])
            if (c != 0) return c
        }
        return 0
    }
}
