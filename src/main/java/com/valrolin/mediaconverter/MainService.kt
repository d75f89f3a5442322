/*
 * Keeps the conversion progress notification for the bound activity: showTask posts it, as a
 * foreground service when that can start, refreshNotification redraws it with the job's
 * statusText, and stopNotification swaps it for a final, non-ongoing one. All state lives in the
 * NotificationHelper made in onCreate, so these calls need onCreate to have run. Every path uses
 * notification id 1 and channel "cv".
 */
package com.valrolin.mediaconverter

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import binder.ServiceBinder
import converter.ConvertJob
import java.io.File

/**
 * A service that handles the conversion notification.
 */
class MainService : Service() {

    /**
     * Tracks one job at a time; start must come before refresh and stop, since refresh uses the
     * stored job.
     */
    inner class NotificationHelper {
        private val notificationManager = this@MainService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        /**
         * -1 until a show takes the current time, and again after a cancel.
         */
        private var startTime = -1L // also works as status flag
        private var task: ConvertJob? = null
        private var fileName: String? = null

        // 1: shown as foreground service, -1: starting foreground failed
        private var notificationState = 0

        /**
         * Removes whatever is shown: stopForeground with removal while in the foreground, a plain
         * cancel of id 1 otherwise; the state returns to 0, so the next running show tries the
         * foreground again.
         */
        private fun cancelNotification() {
            // We have called cancelNotification() already
            if (startTime == -1L) return

            try {
                if (notificationState == 1) {
                    ServiceCompat.stopForeground(this@MainService, ServiceCompat.STOP_FOREGROUND_REMOVE)
                } else {
                    notificationManager.cancel(1)
                }
                notificationState = 0
            } catch (e: Exception) {
                AppLogger.logException(e)
            }

            startTime = -1L
        }

        /**
         * The first show stamps startTime, so the shown time stays fixed across refreshes. Request
         * code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent whose extra is replaced by the
         * newest job id. A running show while the state is 0 tries the foreground; all others go
         * through notify, which also updates a foreground notification with the same id.
         */
        private fun showNotification(task: ConvertJob?, running: Boolean) {
            if (startTime == -1L) startTime = System.currentTimeMillis()

            val resultIntent = Intent(this@MainService, MainActivity::class.java)
            resultIntent.putExtra(Intent.EXTRA_UID, task!!.id)
            val resultPendingIntent = PendingIntent.getActivity(
                    this@MainService, 0, resultIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notificationBuilder = NotificationCompat.Builder(this@MainService, "cv")
            // A colored icon while running and a gray one for the final notification; builder
            // errors are logged and the notification is still built.
            val smallIcon: Int = if (running) R.drawable.mc_icon_small else R.drawable.mc_icon_gray
            try {
                notificationBuilder.setSmallIcon(smallIcon)

                notificationBuilder.setOngoing(running)
                notificationBuilder.setContentTitle(fileName)
                notificationBuilder.setContentText(task.statusText)
                notificationBuilder.setSubText(fileName)

                notificationBuilder.setWhen(startTime)
                notificationBuilder.setContentIntent(resultPendingIntent)
            } catch (e: Exception) {
                AppLogger.logException(e)
            }
            val notification = notificationBuilder.build()

            if (running && notificationState == 0) {
                startForeground(notification)
            } else {
                notificationManager.notify(1, notification)
            }
        }

        private fun startForeground(notification: Notification) {
            val sdkInt = Build.VERSION.SDK_INT
            // From API 26 a channel is required; "cv" is created once, with low importance.
            if (sdkInt >= 26) {
                val systemService = this@MainService.getSystemService(NotificationManager::class.java)
                if (systemService.getNotificationChannel("cv") == null) {
                    val name = "Convert"
                    val descr = "MP3 Converter progress"

                    val channel = NotificationChannel("cv", name, NotificationManager.IMPORTANCE_LOW)
                    channel.description = descr
                    systemService.createNotificationChannel(channel)
                }
            }

            try {
                // API 30 and later pass the data-sync type. Earlier versions pass none.
                if (sdkInt >= 30) {
                    this@MainService.startForeground(
                            1, notification,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                    )
                } else {
                    this@MainService.startForeground(1, notification)
                }
                notificationState = 1
            } catch (e: Exception) {
                // If the platform refuses the foreground start, the notification is posted
                // normally, and state -1 keeps later running shows from trying again until a
                // cancel resets it.
                AppLogger.logException(e)
                notificationState = -1
                notificationManager.notify(1, notification)
            }
        }

        /**
         * Acts only with a job: the ongoing notification is removed, then shown again as finished,
         * gray and dismissable, with the final statusText; startTime is reset and the job cleared,
         * so a second stop does nothing.
         */
        fun stop() {
            // Stop notification
            if (task != null) {
                cancelNotification()

                showNotification(task, false)
                startTime = -1L
                task = null
            }
        }

        /**
         * The title uses the output name taken now; later renames of the output do not change it.
         */
        fun start(task: ConvertJob) {
            this.task = task
            fileName = File(task.output).name

            showNotification(task, true)
        }

        fun refresh() {
            showNotification(task, true)
        }
    }

    private var notificationHelper: NotificationHelper? = null

    override fun onCreate() {
        // The helper is built before the framework setup, so it exists as soon as the service is
        // created.
        notificationHelper = NotificationHelper()

        super.onCreate()
    }

    fun stopNotification() {
        notificationHelper!!.stop()
    }

    fun showTask(task: ConvertJob) {
        notificationHelper!!.start(task)
    }

    fun refreshNotification() {
        notificationHelper!!.refresh()
    }

    override fun onBind(intent: Intent): IBinder {
        // Returns a ServiceBinder built from this service, through which the activity's
        // ServiceConnector gets the MainService instance.
        return ServiceBinder(this)
    }
}
