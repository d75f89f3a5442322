/*
 * Holds one audio stream's codec, channel layout, sample rate and bitrate, parsed by the companion
 * from an ffmpeg-style line containing "Audio: ", and stamps each result with the companion's
 * counter as its index.
 */
package converter

class AudioInfo {
    var index: Int = 0
    var codec: String? = null
    var channels: String? = null
    var sampleRate: Int = 0
    var bitrate: Int = 0

    companion object Parser {
        private var startCounter: Int = 1
        private var counter: Int = 0

        fun getCounter(): Int {
            return counter
        }

        fun parse(line: String): AudioInfo {
            val audioInfo = AudioInfo()
            audioInfo.index = getCounter()
            // Fields after "Audio: " are split on commas, e.g. "mp3, 44100 Hz, stereo, fltp, 128
            // kb/s" gives five entries, all but the first with a leading space.
            val info = line.substring(line.indexOf("Audio: ") + 7).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With a fifth field its first word is the bitrate (128), after " (default)" is
            // stripped; with fewer fields it falls back to 100.
            val bitrateStr = if (info.size > 4) {
                val trimmed = info[4].trim { it <= ' ' }.replace(" (default)", "")
                trimmed.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            } else {
                "100"
            }
            audioInfo.bitrate = bitrateStr.toInt()
            audioInfo.codec = info[0].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            // The leading space puts the number at index 1: " 44100 Hz" splits into "", "44100",
            // "Hz".
            audioInfo.sampleRate = info[1].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
            audioInfo.channels = info[2]
            return audioInfo
        }
    }
}
