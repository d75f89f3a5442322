/*
 * Checks that TimeParser.toMillis reads hours:minutes:seconds text and throws
 * NumberFormatException for anything else, null included.
 */
package parser

import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class TimeParserTest {
    @Test
    fun convertsFfmpegTimeAndRejectsOtherText() {
        // One minute and 2.50 seconds: 60000 + 2500 = 62500 ms.
        assertEquals(62500L, TimeParser.toMillis("00:01:02.50"))
        assertEquals(3723000L, TimeParser.toMillis("01:02:03"))

        for (bad in listOf("N/A", "00:01", "00:xx:02.50", null)) {
            try {
                TimeParser.toMillis(bad)
                fail("accepted $bad")
            } catch (e: NumberFormatException) {
            }
        }
    }
}
