package com.valrolin.mediaconverter

import ads.mediation.AdEventListener
import ads.mediation.AdManager
import android.view.View
import android.widget.LinearLayout
import converter.ConvertJob
import ffmpeg.LinkCallback
import kotlin.jvm.internal.Ref

class MainActivity {

    class TaskCompletionRunnable(
            private val task: ConvertJob,
            private val prefix: Ref.ObjectRef<String>,
            private val activity: MainActivity
    ) : Runnable {

        override fun run() {
            // Progress is forced to 100 whatever the outcome.
            task.progress = 100

            val desc = StringBuilder("${prefix.element}: ")
            // timeout serves as the result code: 0 means completed, 255 means canceled, and any
            // other value means failed.
            desc.append(activity.getString(when (task.timeout) {
                0 -> R.string.w_completed
                255 -> R.string.w_canceled
                else -> R.string.w_failed
            }))

            // The tag is appended only for a non-zero code, but it is cleared in every case. For
            // example, prefix "a.mp3" with code 3 and tag "x" gives "a.mp3: <failed text> (x)".
            task.tag?.let {
                if (task.timeout != 0) desc.append(" ($it)")
                task.tag = null
            }
            task.filter = desc.toString()

            // mainService must be bound by now, or the !! throws.
            activity.onTaskFinished(task)

            // Stop notification
            activity.mainService!!.stopNotification()
        }
    }

    class HideViewRunnable(private val layout: LinearLayout) : Runnable {
        override fun run() {
            layout.visibility = View.GONE
        }
    }

    class MainActivityLogger : AdEventListener() {
        override fun onEvent(network: AdManager.AdNetwork?, type: Int, sub: String?, data: Any?) {
            AppLogger.logAdEvent(network!!.name, getTypeString(type), sub, data?.toString())
        }
    }

    class FfmpegLinkCallback(private val activity: MainActivity) : LinkCallback {
        override fun onFailure(t: Throwable) {
            activity.logLinkFailure("link_fail_ffmpeg", t)
        }

        override fun onSuccess() {
            activity.onLibrariesLoaded()
        }
    }

    /**
     * Sets state to 1, marking the item as shown.
     */
    private class MarkShownAction(private val state: Ref.IntRef) : () -> Unit {
        override fun invoke() {
            state.element = 1
        }
    }

    private class EnableInputAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            // Controls are reset first, then input is enabled again.
            activity.updateControls(working = false, cancellable = false)
            activity.btnInput.isEnabled = true
        }
    }
}
