package common

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object FileCopier {
    /**
     * Copies src to dst, replacing dst if it exists.
     */
    @JvmStatic
    fun copy(src: File, dst: File) {
        FileInputStream(src).use { input ->
            FileOutputStream(dst).use { output ->
                input.copyTo(output)
            }
        }
    }
}
