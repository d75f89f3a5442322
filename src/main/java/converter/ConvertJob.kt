/*
 * Describes one conversion request and builds it from an incoming Intent on a background thread.
 * IntentWorker either reads an external request's extras, once the caller's package passes
 * isAllowedPackage, or resolves a shared URI through UriResolver, whose result
 * ConvertCallbackAdapter turns into an input, metadata and an .mp3 output under defaultOutputDir.
 * Either way the job or the error reaches ConvertCallback.onCompleted, with a null job on failure.
 * buildIntent writes a job back into extras under the same keys an external request uses. Because
 * the output setter reads inputPaths, inputPaths must be assigned before output.
 */
package converter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Html
import util.AdConfigStore
import config.PackageChecker
import storage.UriResolver
import com.valrolin.mediaconverter.AppLogger
import errors.InvalidFileNameException
import java.io.File
import java.util.StringTokenizer

class ConvertJob private constructor() {

    var errorMessage: String? = null
    var id: Int = 0
    var uri: Uri? = null
    var title: String = ""
    var startTime: Long = 0
    /**
     * Read from the CMD extra for external requests (0 when absent) and set to -1 for jobs built
     * from a shared URI.
     */
    var cmd: Int = 0
    /**
     * External requests send the paths joined by ':'; buildIntent joins them the same way.
     */
    lateinit var inputPaths: Array<String>
    var output: String = ""
        set(value) {
            // The setter reads inputPaths, so inputPaths must be set first. An existing writable
            // file is reused, unless the output equals the first input. Then a new numbered name
            // is picked instead.
            field = uniquePath(value, inputPaths.isEmpty() || inputPaths[0] != value)
        }
    var pkg: String? = null
    var activity: String? = null
    /**
     * For URI jobs this is "|-metadata|title=<input name>", with its pieces separated by '|'.
     */
    var meta: String? = null
    var options: String? = null
    var bitrate: String? = null
    var format: String = "mp3"
    /**
     * The incoming Intent's action, or "USER" when it has none; only "EXTERN_CONVERT" takes the
     * external path.
     */
    var action: String? = null
    var extern: Boolean = false
    /**
     * External requests default to true when DEL_INPUT is absent; URI jobs keep false.
     */
    var deleteInput: Boolean = false
    var progress = 0
    var statusText: String? = null
    var returnCode = 0
    var audioInfo: AudioInfo? = null
    // The input's duration as ffmpeg prints it ("HH:MM:SS.NN") and in milliseconds, 0 when unknown
    var duration: String = ""
    var durationMs: Long = 0

    /**
     * Compares the arrays element by element in order; a null other array or a different length
     * gives false.
     */
    private fun sameInputs(otherInputs: Array<String>?): Boolean {
        if (inputPaths == null) return otherInputs == null

        if (otherInputs != null && inputPaths.size == otherInputs.size) {
            for (i in inputPaths.indices) {
                if (inputPaths[i] != otherInputs[i]) return false
            }
            return true
        }

        return false
    }

    /**
     * cmd, inputs, output, options, pkg, activity and deleteInput must all match; id, uri, meta,
     * format and progress play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ConvertJob) {
            if (cmd != other.cmd || !sameInputs(other.inputPaths))
                return false
            if (output != other.output || options != other.options) return false
            if (pkg != other.pkg || activity != other.activity) return false
            if (deleteInput != other.deleteInput) {
                return false
            }
            return true
        } else {
            return false
        }
    }

    /**
     * The target class is "pkg.activity" inside pkg, e.g. pkg "a.b" and activity "Main" give
     * "a.b.Main". ID is added only when positive, so counter-assigned negative ids are not sent
     * back.
     */
    fun buildIntent(result: Int): Intent {
        val intent = Intent()
        if (pkg != null)
            intent.setClassName(pkg!!, "$pkg.$activity")

        intent.action = action
        intent.putExtra("RESULT", result)
        if (id > 0)
            intent.putExtra("ID", id)

        intent.putExtra("CMD", cmd)
        if (inputPaths != null) {
            // Each path gets a trailing ':', so ["a", "b"] becomes "a:b:", which the split in
            // IntentWorker reads back as two entries because trailing empty pieces are dropped.
            var inputStr = ""
            for (anInput in inputPaths) {
                inputStr += anInput + ":"
            }
            intent.putExtra("INPUT", inputStr)
        }
        if (output != null)
            intent.putExtra("OUTPUT", output)
        if (options != null)
            intent.putExtra("OPT", options)
        if (meta != null)
            intent.putExtra("META", meta)
        intent.putExtra("DEL_INPUT", deleteInput)
        return intent
    }

    override fun toString(): String {
        var text = "action=" + action + ", uri=" + uri + ", cmd=" + cmd
        if (audioInfo != null && audioInfo!!.codec != null)
            text += ", codec=" + audioInfo!!.codec
        if (options != null)
            text += ", options=" + options
        if (bitrate != null)
            text += ", bitrate=" + bitrate
        try {
            // inputPaths is lateinit, so reading it too early throws. The catch keeps toString
            // from failing.
            if (inputPaths != null && inputPaths.isNotEmpty())
                text += ", input=" + inputPaths[0]
        } catch (ex: Exception) {
        }

        try {
            if (output != null && output.isNotEmpty())
                text += ", output=" + output
        } catch (ex: Exception) {
        }

        if (meta != null)
            text += ", meta=" + meta
        return text
    }

    /**
     * onCompleted receives either a job with no exception or a null job with an exception; the
     * exception can also be null when UriResolver returns neither a path nor an error.
     */
    interface ConvertCallback {
        fun onStart()
        fun isCancelled(): Boolean
        fun onCompleted(job: ConvertJob?, e: Exception? = null)
    }

    companion object {
        /**
         * Supplies ids for external requests that carry no ID extra, counting down -1, -2, … so
         * they stay apart from positive caller ids.
         */
        private var jobCounter = -1
        /**
         * The public Music directory, or "<external storage>/Music" when the platform returns
         * null; URI jobs write their output here.
         */
        var defaultOutputDir: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)?.absolutePath
                ?: (Environment.getExternalStorageDirectory().absolutePath + "/Music")

        /**
         * A name starting with '"' is HTML-decoded without that quote. Then ':' '/' '\' '?' '*'
         * become '-', '<' and '>' become parentheses, '|' becomes '_', '"' becomes a single quote,
         * and # @ ; $ ! + = are removed, e.g. "a/b:c?" becomes "a-b-c-".
         */
        fun sanitizeFileName(fn: String): String {
            if (fn.isEmpty())
                return "default"
            var name = fn
            if (name[0] == '"')
                name = Html.fromHtml(name.substring(1)).toString()
            name = name.replace('"', '\'')
            name = name.replace(':', '-')
            name = name.replace('/', '-')
            name = name.replace('\\', '-')
            name = name.replace('?', '-')
            name = name.replace('*', '-')
            name = name.replace('<', '(')
            name = name.replace('>', ')')
            name = name.replace('|', '_')
            name = name.replace("#", "")
            name = name.replace("@", "")
            name = name.replace(";", "")
            name = name.replace("\$", "")
            name = name.replace("!", "")
            name = name.replace("+", "")
            name = name.replace("=", "")
            return name
        }

        /**
         * Only the file name is sanitized, not the parent. E.g. for "/m/song (2).mp3" the suffix
         * is dropped and dupCount becomes 3; if "/m/song.mp3" exists, the loop tries "/m/song
         * (3).mp3", "/m/song (4).mp3" and so on. When i reaches 100, the last name built is
         * returned. With deeper, an existing writable file is accepted as it is.
         */
        fun uniquePath(path: String, deeper: Boolean = false): String {
            var path = path

            var f = File(path)
            var dupCount = 1
            // a trailing " (n)" is dropped and numbering continues from n + 1
            val base = f.parent + "/" + sanitizeFileName(f.nameWithoutExtension.replace(" \\([0-9]+\\)$".toRegex()) {
                val numberString = it.value.substring(2, it.value.length - 1)
                dupCount = numberString.toInt() + 1
                ""
            })

            // The extension is kept as is, so a name without one ends in a bare '.'.
            path = base + "." + f.extension

            for (i in dupCount..100) {
                f = File(path)
                if (!f.exists() || deeper && f.canWrite())
                    break

                path = base + " (" + i + ")." + f.extension
            }
            return path
        }

        /**
         * Built on the first check that finds the settings store and reused afterwards, so later
         * changes to the stored list are not read.
         */
        private var allowedPackages: ArrayList<String>? = null
        /**
         * Synchronized so concurrent workers share one list build. A caller passes only if
         * PackageChecker accepts it and its name is in the list.
         */
        @Synchronized
        fun isAllowedPackage(context: Context, callerPackage: String?): Boolean {
            if (callerPackage != null && PackageChecker.isValid(context, callerPackage)) {
                if (allowedPackages == null) {
                    val settings = AdConfigStore.getInstance(context)
                    if (settings != null) {
                        allowedPackages = ArrayList()
                        var validPackages = "|example.videoapp.home|example.videoapp.slide|example.videoapp.a2|example.videoapp.amazon|example.videoapp.beta|example.videoapp.v3"

                        // The stored value is prepended to the built-in '|'-separated list;
                        // StringTokenizer skips empty tokens between separators.
                        validPackages = settings.getString("mc.valid_packages", "") + validPackages
                        val st = StringTokenizer(validPackages, "|")
                        while (st.hasMoreTokens())
                            allowedPackages!!.add(st.nextToken())
                    }
                }
                return allowedPackages!!.contains(callerPackage)
            }
            return false
        }

        /**
         * On the external-request path the callback runs on this new worker thread, not on the
         * caller's.
         */
        fun startWorker(context: Context, intent: Intent, callback: ConvertCallback) {
            val worker = IntentWorker(intent, context, callback)
            worker.start()
        }

        class IntentWorker(private val intent: Intent, private val context: Context, private val callback: ConvertCallback) : Thread() {
            override fun run() {
                val job = ConvertJob()
                job.action = if (intent.action != null) intent.action else "USER"
                try {
                    if (job.action == "EXTERN_CONVERT") {
                        job.extern = true
                        // callingPackage is known only when the context is an Activity; otherwise
                        // pkg stays null and the check below rejects it.
                        job.pkg = (context as? Activity)?.callingPackage
                        if (!isAllowedPackage(context, job.pkg)) {
                            callback.onCompleted(null, SecurityException("Hacked!! : " + job.pkg))
                            return
                        }
                        job.id = intent.getIntExtra("ID", -1)
                        // A missing ID extra reads as -1 and is replaced by the next negative
                        // counter value.
                        if (job.id == -1) {
                            job.id = jobCounter--
                        }
                        job.cmd = intent.getIntExtra("CMD", 0)
                        // INPUT and OUTPUT are required; a missing one throws, and the catch
                        // reports it as onCompleted(null, ex).
                        val inputStr = intent.getStringExtra("INPUT")!!
                        job.inputPaths = inputStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // Must come after inputPaths, because the output setter reads them.
                        job.output = intent.getStringExtra("OUTPUT")!!
                        job.options = intent.getStringExtra("OPT")
                        job.meta = intent.getStringExtra("META")
                        job.deleteInput = intent.getBooleanExtra("DEL_INPUT", true)
                        // With cmd -7 the input is never deleted, whatever DEL_INPUT says.
                        if (job.cmd == -7) job.deleteInput = false
                        job.activity = intent.getStringExtra("ACTIVITY")
                        callback.onCompleted(job)
                    } else {
                        job.extern = false
                        // The first ClipData item takes precedence over intent.data; with neither,
                        // no callback is made at all.
                        val uri = intent.clipData?.getItemAt(0)?.uri ?: intent.data
                        if (uri != null) {
                            job.cmd = -1
                            job.uri = uri
                            UriResolver.resolve(context, uri, ConvertCallbackAdapter(job, callback))
                        }
                    }
                } catch (ex: Exception) {
                    callback.onCompleted(null, ex)
                }
            }
        }

        /**
         * Passes start and cancel queries through to the ConvertCallback and finishes the job once
         * UriResolver delivers a local path.
         */
        class ConvertCallbackAdapter(private val job: ConvertJob, private val callback: ConvertCallback) : UriResolver.Listener {
            override fun onStart() {
                callback.onStart()
            }

            override fun isCancelled(): Boolean {
                return callback.isCancelled()
            }

            override fun onResult(inputPath: String?, e: Exception?) {
                if (inputPath != null && inputPath.isNotEmpty()) {
                    val f = File(inputPath)
                    // A name containing '|' is logged and reported as InvalidFileNameException
                    // with a null job.
                    if (f.name.contains('|')) {
                        AppLogger.log("input_file", inputPath)
                        callback.onCompleted(null, InvalidFileNameException(f.name))
                    } else {
                        // Set before output for the setter. E.g. "/sdcard/Download/Song.m4a" gives
                        // output "<Music dir>/Song.mp3" and meta "|-metadata|title=Song".
                        job.inputPaths = arrayOf(inputPath)
                        val inputFile = File(inputPath)
                        job.meta = "|-metadata|title=" + inputFile.nameWithoutExtension
                        job.output = defaultOutputDir + "/" + inputFile.nameWithoutExtension + ".mp3"
                        job.options = null
                        callback.onCompleted(job)
                    }
                } else {
                    // No usable path, so the resolver's exception is passed on, and it may be
                    // null.
                    callback.onCompleted(null, e)
                }
            }
        }
    }
}
