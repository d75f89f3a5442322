/*
 * Copies one file over another with Kotlin's copyTo, overwriting any existing target.
 */
package common

import java.io.File

object FileCopier {
    /**
     * Copies src to dst, replacing dst if it exists.
     */
    @JvmStatic
    fun copy(src: File, dst: File) {
        src.copyTo(dst, true)
    }
}
