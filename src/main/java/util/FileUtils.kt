/*
 * Adapts a name comparator to files; only File.name is compared, so parent folders are ignored.
 */
package util

import java.io.File

object FileUtils {
    /**
     * Orders files by name with the given comparator of names.
     */
    class FileComparator(private val names: Comparator<in String>) : Comparator<File> {
        override fun compare(a: File, b: File): Int = names.compare(a.name, b.name)
    }
}
