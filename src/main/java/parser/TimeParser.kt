/*
 * Parses ffmpeg time text into milliseconds with one regex. Hours take any number of digits,
 * minutes and seconds one or two, and the optional fraction up to three.
 */
package parser

object TimeParser {
    private val pattern = Regex("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3}))?")

    /**
     * Converts ffmpeg's "HH:MM:SS.NN" to milliseconds ("00:01:02.50" is 62500).
     *
     * @throws NumberFormatException when the text is not such a time
     */
    @JvmStatic
    fun toMillis(time: String?): Long {
        val m = pattern.matchEntire(time?.trim() ?: "")
            ?: throw NumberFormatException("Not a time: $time")
        val (h, min, s, fraction) = m.destructured
        // The fraction's digits are tenths, hundredths and thousandths: ".5" and ".50" are 500 ms.
        val ms = if (fraction.isEmpty()) 0L else fraction.padEnd(3, '0').toLong()
        // For example, "01:02:03.4" gives ((1*60+2)*60+3)*1000+400 = 3723400.
        return ((h.toLong() * 60 + min.toLong()) * 60 + s.toLong()) * 1000 + ms
    }
}
