/*
 * Runs the converter screen: it gathers permissions, loads the native FFmpeg library, reads remote
 * settings, collects consent and starts ads, then turns picked files and incoming intents into
 * ConvertJob objects. Loaded jobs reach taskListener, then enqueueTask, which adds them to
 * taskQueue and starts one ConvertWorker thread that probes, waits for the user, runs FFmpeg,
 * retries some failures and renames or relocates the output. The worker and the UI share state,
 * currentTask and taskQueue; setState stores the state at once and redraws on the UI thread.
 * FFmpeg's log lines feed progress into the task, the screen and the MainService notification.
 */
package com.valrolin.mediaconverter

import ads.mediation.AdEventListener
import ads.mediation.AdManager
import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.app.RecoverableSecurityException
import android.app.Service
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Process
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.FFmpeg
import com.getkeepsafe.relinker.ReLinker
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import util.AdConfigStore
import common.FileCopier
import consent.ui.ConsentDialog
import converter.AudioInfo
import converter.ConvertJob
import errors.InvalidFileNameException
import io.huq.sourcekit.HISourceKit
import media.LoadCancelledException
import media.MediaHelper
import net.HttpFetcher
import parser.TimeParser
import service.ServiceConnector
import startup.hook.ActivityHook
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Properties
import java.util.StringTokenizer
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Implements View.OnClickListener for every button wired in onCreate, and AdManager.SlotListener
 * for the ad callbacks onPaused, onDisplayed and onDismissed. Those callbacks decide whether
 * result intents of external jobs are launched at once or held until the ad closes.
 */
class MainActivity : AppCompatActivity(), View.OnClickListener, AdManager.SlotListener {
    private lateinit var contentLayout: LinearLayout
    private lateinit var btnPlay: FloatingActionButton
    private lateinit var btnDelete: FloatingActionButton
    /**
     * Created only in initAds, after consent handling; before that every ad call is skipped
     * through the safe-call operator, so showWaitOverlay does nothing for an early job.
     */
    private var adController: AdManager? = null
    /**
     * Ad flags written by the slot callbacks. The worker reads adShowing to hold back result
     * intents of external jobs, and sets exitAfterAd when the queue ends during an ad; onDismissed
     * then launches them and finishes unless adFailed was set by onPaused.
     */
    private var adShowing = false
    private var exitAfterAd = false
    private var adFailed = false
    /**
     * True from service connection until releaseService, which clears it before unbinding so a
     * second call does nothing.
     */
    private var serviceBound = false
    private var mainService: MainService? = null
    /**
     * The launch intent stored by onLibrariesLoaded, or a later one from onNewIntent while
     * mainService is still null; onServiceConnected hands it to handleIntent.
     */
    private var pendingIntent: Intent? = null
    /**
     * Non-null while a worker thread is alive; enqueueTask starts a new thread only when it is
     * null, and the worker clears it after the queue has drained.
     */
    private var convertWorker: ConvertWorker? = null
    private var serviceConnector: ServiceConnector? = null
    /**
     * Set when the Play services error dialog is shown; while it is true onPause finishes the
     * activity instead of pausing ads.
     */
    private var finishOnResume = false
    /**
     * Set in onDestroy; logLinkFailure checks it before building its dialog.
     */
    private var destroyed = false
    private lateinit var permissions: Array<String>
    private var consentInfo: ConsentInformation? = null
    private var adLoaded = false
    /**
     * Filled by checkPermissionsAndConsent from the stored gdpr_subject flag and passed to
     * ConsentDialog; it stays 0 until that runs.
     */
    private var consentStatus = 0  // 1: not a GDPR subject, 2: GDPR subject
    /**
     * Handed to ConvertJob.startWorker by handleIntent and onActivityResult. It shows a spinner
     * while the media loads and, when loading ends, queues the job or reports the error.
     */
    private var taskListener: ConvertJob.ConvertCallback = object : ConvertJob.ConvertCallback {
        private var progressDialog: ProgressDialog? = null
        // Set by the dialog's cancel button and exposed to the loader through isCancelled; onStart
        // resets it so one cancel does not stop the next load.
        private var cancelled = false

        override fun isCancelled(): Boolean {
            return cancelled
        }

        override fun onStart() {
            runOnUiThread {
                cancelled = false
                // The dialog is built on the first start and reused, so its cancel button keeps
                // writing to the same cancelled flag.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog(this@MainActivity).apply {
                        setMessage(getString(R.string.loading_media_file))
                        setProgressStyle(ProgressDialog.STYLE_SPINNER)
                        setCancelable(false)
                        setButton(
                            DialogInterface.BUTTON_NEGATIVE,
                            getString(android.R.string.cancel)
                        ) { di, _ ->
                            cancelled = true
                            di.dismiss()
                        }
                    }
                }

                progressDialog!!.show()
            }
        }

        // May run off the UI thread: only the dismissal is posted here, while enqueueTask and
        // showWarning post their own work. A non-null job wins over any exception, a
        // LoadCancelledException is dropped without a warning, and a call with both null does
        // nothing.
        override fun onCompleted(job: ConvertJob?, e1: Exception?) {
            runOnUiThread { progressDialog?.dismiss() }
            if (job != null) {
                enqueueTask(job)
            } else if (e1 != null) {
                if (e1 is LoadCancelledException) {
                    return
                }

                // InvalidFileNameException selects the wrong-filename text and any other exception
                // the wrong-input text; the exception message is appended in both cases.
                showWarning(
                    if (e1 is InvalidFileNameException)
                        R.string.warn_wrong_filename
                    else
                        R.string.warn_wrong_input, e1.message
                )
                AppLogger.logException(e1)
            }
        }
    }

    /**
     * Built while the activity object is constructed on the main thread, so everything posted
     * here, including posts from the worker thread, runs on the UI thread.
     */
    private val handler: Handler = Handler()
    /**
     * Cleared when Play services are missing or invalid; loadRemoteConfig then fetches settings
     * over HTTP instead of Firebase.
     */
    private var remoteConfigEnabled = true
    /**
     * The job shown on screen. The worker compares each dequeued job with it: an equal job is a
     * re-run and goes straight to converting, while any other job is probed and shown for editing
     * first.
     */
    private var currentTask: ConvertJob? = null
    private lateinit var btnInput: FloatingActionButton
    private lateinit var btnCodec: Button
    private lateinit var btnBitrate: Button
    private lateinit var btnInfo: Button
    private lateinit var btnOutput: Button
    private lateinit var tvGuide: TextView
    private lateinit var tvInputFileInfo: TextView
    private lateinit var tvInputFileDetail: TextView
    private lateinit var tvOutputFileInfo: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var arrow: View
    private lateinit var layout1: View
    private lateinit var layout2: View
    private lateinit var btnConvert: FloatingActionButton
    /**
     * The worker's wait loop depends on this order: it keeps waiting while state is below
     * stateConverting (2), so loading, select, stopped, error (0) and editing all count as not
     * started.
     */
    private val stateLoading = -3
    private val stateSelectVideo = -2
    private val stateStopped = -1
    private var stateError = 0
    private val stateEditing = 1
    private val stateConverting = 2
    private var state = stateLoading
    /**
     * First input path of the last failed job; a repeated failure of the same input is logged
     * without a new exception report.
     */
    private var lastFailedInput: String? = null
    /**
     * Counts write errors in the output-name dialog; only the first two are sent to the crash log.
     */
    private var writeErrorCount = 0
    private var retryFolderCheck = true
    /**
     * Shared by showPermissionDialog and requestInputPermissions to count request rounds before
     * sending the user to the app settings; openAppSettings resets it to 0.
     */
    private var permissionRetries = 0
    /**
     * Jobs are added only inside handler posts on the UI thread and removed from the head by the
     * worker thread; the contains check keeps a job from being queued twice.
     */
    private val taskQueue: ArrayList<ConvertJob> = ArrayList()

    // intents started once the ad is closed
    private var deferredIntents: ArrayList<Intent> = ArrayList()
    private lateinit var btnTrim: Button

    /**
     * Stores the new value at once on the caller's thread, so the worker sees it right away, and
     * posts only the view changes; this is what lets the worker thread call it.
     */
    private fun setState(newState: Int) {
        state = newState
        runOnUiThread { applyState(newState) }
    }

    /**
     * Each branch sets only the views it names, so the result depends on the prior state:
     * stateEditing leaves the action buttons as they were, stateConverting disables them and shows
     * the cancel icon, and stateError, reached when a run ends, enables them again. A value
     * matching no branch changes nothing.
     */
    private fun applyState(newState: Int) {
        when (newState) {
            stateLoading -> {
                tvGuide.setText(R.string.loading_library)
                tvInputFileInfo.text = ""
                tvInputFileDetail.text = ""
                btnInput.isEnabled = false
                arrow.visibility = View.GONE
                layout1.visibility = View.GONE
                layout2.visibility = View.GONE
                btnConvert.visibility = View.GONE
                btnConvert.setImageResource(R.drawable.convert)
                updateOutputUi(false)
                progressBar.visibility = View.GONE
            }

            stateSelectVideo -> {
                tvGuide.setText(R.string.select_video)
                tvInputFileInfo.text = ""
                tvInputFileDetail.text = ""
                btnInput.isEnabled = true
                arrow.visibility = View.GONE
                layout1.visibility = View.GONE
                layout2.visibility = View.GONE
                btnConvert.visibility = View.GONE
                btnConvert.setImageResource(R.drawable.convert)
                updateOutputUi(false)
                progressBar.visibility = View.GONE
            }

            stateEditing -> {
                tvGuide.setText(R.string.check_and_convert)
                arrow.visibility = View.VISIBLE
                layout1.visibility = View.VISIBLE
                layout2.visibility = View.VISIBLE
                btnConvert.visibility = View.VISIBLE
                btnInfo.isEnabled = true
                updateOutputUi(false)
            }

            stateConverting -> {
                btnInput.isEnabled = false
                btnOutput.isEnabled = false
                btnBitrate.isEnabled = false
                btnCodec.isEnabled = false
                btnInfo.isEnabled = false
                btnConvert.setImageResource(R.drawable.cancel)
                progressBar.visibility = View.VISIBLE
            }

            stateError -> {
                btnInput.isEnabled = true
                btnOutput.isEnabled = true
                btnBitrate.isEnabled = true
                btnCodec.isEnabled = true
                btnInfo.isEnabled = true
                btnConvert.setImageResource(R.drawable.convert)
                // With no output path the play and delete buttons keep their current visibility.
                currentTask?.output?.let {
                    updateOutputUi(File(it).exists())
                }
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityHook.attach(this)
        super.onCreate(savedInstanceState)
        AppLogger.log("onCreate")
        destroyed = false
        setContentView(R.layout.main)
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        tvGuide = findViewById(R.id.text_guide)
        tvInputFileInfo = findViewById(R.id.tv_input_file_info)
        tvInputFileDetail = findViewById(R.id.tv_input_file_detail)
        tvOutputFileInfo = findViewById(R.id.tv_output_file_info)
        progressBar = findViewById(R.id.progress)
        btnConvert = findViewById<FloatingActionButton>(R.id.btn_convert).also {
            it.setOnClickListener(this)
        }
        btnPlay = findViewById<FloatingActionButton>(R.id.btn_play).also {
            it.setOnClickListener(this)
        }
        btnDelete = findViewById<FloatingActionButton>(R.id.btn_delete).also {
            it.setOnClickListener(this)
        }
        btnOutput = findViewById<Button>(R.id.btn_output).also {
            it.setOnClickListener(this)
        }
        btnInput = findViewById<FloatingActionButton>(R.id.btn_input).also {
            it.setOnClickListener(this)
        }
        btnBitrate = findViewById<Button>(R.id.btn_bitrate).also {
            it.setOnClickListener(this)
        }
        btnCodec = findViewById<Button>(R.id.btn_codec).also {
            it.setOnClickListener(this)
        }
        btnInfo = findViewById<Button>(R.id.btn_info).also {
            it.setOnClickListener(this)
        }
        btnTrim = findViewById<Button>(R.id.btn_trim).also {
            it.setOnClickListener(this)
        }
        arrow = findViewById(R.id.arrow)
        layout1 = findViewById(R.id.layout_1)
        layout2 = findViewById(R.id.layout_2)
        contentLayout = findViewById(R.id.contentLayout)
        // The views must be found first because applyState touches them; the loading state keeps
        // the input button disabled until the libraries are ready.
        setState(stateLoading)

        // Required permissions
        val required: ArrayList<String> = ArrayList()

        // The list depends on the API level: up to 29 it holds WRITE_EXTERNAL_STORAGE, below 33
        // READ_EXTERNAL_STORAGE, from 33 POST_NOTIFICATIONS, READ_MEDIA_AUDIO and
        // READ_MEDIA_VIDEO, and from 34 also READ_MEDIA_VISUAL_USER_SELECTED. On API 30, for
        // example, only READ_EXTERNAL_STORAGE is asked for.
        val sdk = Build.VERSION.SDK_INT
        if (sdk <= 29) {
            required.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        if (sdk >= 33) {
            required.add(Manifest.permission.POST_NOTIFICATIONS)
            required.add(Manifest.permission.READ_MEDIA_AUDIO)
            required.add(Manifest.permission.READ_MEDIA_VIDEO)
            if (sdk >= 34) required.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        } else {
            required.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        permissions = required.toTypedArray()

        // Check Google Play services and load libraries
        if (hasAllPermissions()) {
            // With all permissions granted, Play services are checked first: success loads the
            // libraries directly, SERVICE_INVALID loads them without remote config, and any other
            // error shows the resolution dialog, whose cancel listener does the same.
            val availability: Int = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
            if (availability != ConnectionResult.SUCCESS) {
                if (availability != ConnectionResult.SERVICE_INVALID) {
                    val dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, availability, 0) {
                        remoteConfigEnabled = false
                        loadLibraries()
                    }
                    dialog!!.show()
                    // While that dialog is up, leaving the activity finishes it through onPause.
                    finishOnResume = true
                } else {
                    // Play services invalid
                    remoteConfigEnabled = false
                    loadLibraries()
                }
            } else {
                loadLibraries()
            }
        } else {
            // Without permissions the non-cancelable dialog requests them with code 1;
            // onRequestPermissionsResult loads the libraries only when every one is granted.
            showPermissionDialog(false)
        }
    }

    /**
     * appStatus 0 marks loading, so enqueueTask turns jobs away until onLibrariesLoaded sets 1 or
     * a link failure sets -1.
     */
    private fun loadLibraries() {
        AppConfig.appStatus = 0
        val store = AdConfigStore.getInstance(this)
        // The stored folder is checked for write access; when it fails, the first writable
        // fallback replaces it and is saved, and when none works the default output folder stays
        // as it was.
        val folder = resolveWritableFolder(store.getString("out_folder", ConvertJob.defaultOutputDir))
        if (folder != null) {
            ConvertJob.defaultOutputDir = folder
            store.putString("out_folder", folder).apply()
        }

        AppLogger.log("load_library")
        AppConfig.getPrimaryAbi()?.let {
            AppLogger.setKey("ABI", it)
        }

        // The detection library is loaded first; when its success handler throws, for example
        // while Config touches native code, the plain mobileffmpeg library is loaded and the same
        // setup runs again. A link failure at either step ends in logLinkFailure.
        checkLibraries(arrayListOf("mobileffmpeg_abidetect"), object : ReLinker.LoadListener {
            override fun success() {
                try {
                    // Every FFmpeg log line goes to logFfmpegLine, which keeps the progress bar
                    // and the notification current.
                    Config.enableLogCallback {
                        logFfmpegLine(it.text)
                    }

                    onLibrariesLoaded()
                } catch (e1: Throwable) {
                    AppLogger.log("fail_load_ffmpeg")
                    AppLogger.logException(e1)

                    checkLibraries(arrayListOf("mobileffmpeg"), object : ReLinker.LoadListener {
                        override fun success() {
                            Config.enableLogCallback {
                                logFfmpegLine(it.text)
                            }

                            onLibrariesLoaded()
                        }

                        override fun failure(t: Throwable) {
                            logLinkFailure("link_fail_mobileffmpeg", t)
                        }
                    })
                }
            }

            override fun failure(t: Throwable) {
                logLinkFailure("link_fail_abidetect", t)
            }
        })
    }

    // Loads the native libraries one after another
    private fun checkLibraries(libraries: ArrayList<String>, listener: ReLinker.LoadListener) {
        // Consumes the caller's list from the front, one load per callback. Example: with [a, b],
        // a loads, then b, then listener.success runs; if a fails, b is never tried and
        // listener.failure gets the error. An empty list succeeds at once.
        if (libraries.size > 0) {
            ReLinker.loadLibrary(this, libraries.removeAt(0), object : ReLinker.LoadListener {
                override fun success() {
                    checkLibraries(libraries, listener)
                }

                override fun failure(t: Throwable) {
                    listener.failure(t)
                }
            })
        } else {
            listener.success()
        }
    }

    /**
     * Setting appStatus to 1 is what lets enqueueTask accept jobs. The launch intent is parked in
     * pendingIntent before binding, since the connection callback is where it gets handled; an
     * exception here is only logged and the screen may stay in the loading state.
     */
    private fun onLibrariesLoaded() {
        AppConfig.appStatus = 1
        val bundle = Bundle()
        bundle.putString("link_success", Build.MODEL)
        bundle.putString("Result", "Success")
        bundle.putString("out_folder", ConvertJob.defaultOutputDir)
        AppLogger.logEvent("app_init", bundle)
        AppLogger.log("link_success")
        try {
            pendingIntent = intent
            loadRemoteConfig()
            bindMainService()
            setState(stateSelectVideo)
        } catch (e1: Exception) {
            AppLogger.logException(e1)
        }
    }

    private fun logLinkFailure(event: String, t: Throwable) {
        // appStatus -1 also makes a later enqueueTask warning finish the activity.
        AppConfig.appStatus = -1
        val bundle = Bundle()
        bundle.putString(event, Build.MODEL)
        bundle.putString("Result", "Fail")
        bundle.putString("out_folder", ConvertJob.defaultOutputDir)
        AppLogger.logEvent("app_init", bundle)
        AppLogger.log(event)
        AppLogger.logException(t)
        runOnUiThread {
            // Skips the dialog once onDestroy has run, as the activity window is gone.
            if (destroyed) return@runOnUiThread
            AlertDialog.Builder(this).setTitle(R.string.w_warning)
                .setMessage(R.string.warn_reinstall)
                .setPositiveButton(android.R.string.ok) { di, _ ->
                    di.dismiss()
                    // OK opens the system uninstall screen for this package and closes the
                    // activity.
                    val uri = Uri.fromParts("package", packageName, null)
                    startActivity(Intent(Intent.ACTION_DELETE, uri))
                    finish()
                }.show()
        }
    }

    private fun bindMainService() {
        // The connector yields a plain Service, cast here to MainService. Connecting handles the
        // parked intent; disconnecting stops the service and clears mainService, which makes
        // onNewIntent park intents again and ends the worker's wait for the user.
        val connector = ServiceConnector(this, object : ServiceConnector.Callback<Service> {
            override fun onServiceConnected(name: ComponentName?, service: Service?) {
                serviceBound = true
                mainService = service as MainService
                handleIntent(pendingIntent)
            }

            override fun onServiceDisconnected(className: ComponentName) {
                mainService?.stopSelf()
                mainService = null
            }
        })
        serviceConnector = connector
        connector.bind(MainService::class.java)
    }

    private fun showWaitOverlay() {
        // Posted because the worker thread calls this. With ads started, the wait layout is shown
        // while ad slot 1 is shown and hidden by its callback; HideViewRunnable hides it after
        // 10000 ms in any case.
        handler.post {
            val layout = findViewById<LinearLayout>(R.id.waitLayout)
            adController?.let {
                layout.visibility = View.VISIBLE
                it.show(1) {
                    if (!isDestroyed) {
                        layout.visibility = View.GONE
                    }
                }

                layout.handler.postDelayed(HideViewRunnable(layout), 10000)
            }
        }
    }

    /**
     * Disabling only turns buttons off without hiding the panels, while enabling also shows them.
     * The bitrate button is on only when both flags are true.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setControlsEnabled(enabled: Boolean, bitrateEnabled: Boolean) {
        runOnUiThread {
            if (enabled) {
                arrow.visibility = View.VISIBLE
                layout1.visibility = View.VISIBLE
                layout2.visibility = View.VISIBLE
                btnConvert.visibility = View.VISIBLE
            }
            btnOutput.isEnabled = enabled
            btnCodec.isEnabled = enabled
            btnBitrate.isEnabled = enabled && bitrateEnabled
            btnInfo.isEnabled = enabled
        }
    }

    // Shows the input files and the audio details of the task
    private fun populateTaskInfo(task: ConvertJob) {
        // Each input name is put after a newline, so "/a/v.mp4" and "/a/w.mp4" give
        // "\nv.mp4\nw.mp4"; the string is built on the caller's thread and the views are set on
        // the UI thread.
        var names = ""
        for (s in task.inputPaths) {
            names = names + "\n" + s.substring(s.lastIndexOf(File.separatorChar) + 1)
        }

        runOnUiThread {
            tvInputFileInfo.text = names
            updateOutputUi(File(task.output).exists())
            val info = task.audioInfo
            if (info != null) {
                tvInputFileDetail.text =
                    "Duration: " + task.duration + "\nAudio: " + info.codec + ", " + info.sampleRate +
                            " Hz, " + info.bitrate + " kb/s, " + info.channels
                // applyCodecChoice with 0 asks for a stream copy and returns 1 when the codec has
                // no matching container, so the label reads "MP3" then; it also rewrites the
                // output extension before tvOutputFileInfo is set below.
                btnCodec.text = if (applyCodecChoice(task, 0) == 0) "Copy\n(" + info.codec + ")" else "MP3"
                btnBitrate.text = "${info.bitrate} kb/s"
                btnBitrate.isEnabled = false
                // An output equal to the first input would overwrite the source, so converting and
                // codec changes are disabled in that case.
                val changed = task.output != task.inputPaths[0]
                btnConvert.isEnabled = changed
                btnCodec.isEnabled = changed
                progressBar.progress = 0
            }
            tvOutputFileInfo.text = task.output
        }
    }

    private fun updateOutputUi(visible: Boolean) {
        // Both buttons fade over 500 ms. Hiding fades them to INVISIBLE and the end listener then
        // switches them to GONE so they stop taking space; the visibility check skips that when
        // they were made visible again before the fade ended.
        val transition: Transition = Fade()
        transition.setDuration(500L)
        transition.addTarget(btnPlay)
        transition.addTarget(btnDelete)
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // hide the buttons completely once they have faded out
                if (btnPlay.visibility == View.INVISIBLE) {
                    handler.post {
                        btnPlay.visibility = View.GONE
                        btnDelete.visibility = View.GONE
                    }
                }
            }

            override fun onTransitionStart(transition: Transition) {
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }
        })
        TransitionManager.beginDelayedTransition(contentLayout, transition)
        val visibility = if (visible) View.VISIBLE else View.INVISIBLE
        btnPlay.visibility = visibility
        btnDelete.visibility = visibility
    }

    private fun requestInputPermissions() {
        // Below API 33 no media permissions are needed to pick a file. From 33 the pre-increment
        // allows three request rounds with code 3; the fourth call opens the app settings, which
        // reset the counter.
        val sdk = Build.VERSION.SDK_INT
        if (sdk < 33) {
            pickVideo()
        } else if (++permissionRetries <= 3) {
            // Android 13+ needs the media permissions before picking a file
            val required: ArrayList<String> = ArrayList()
            required.add(Manifest.permission.READ_MEDIA_VIDEO)
            required.add(Manifest.permission.READ_MEDIA_AUDIO)
            required.add(Manifest.permission.POST_NOTIFICATIONS)
            if (sdk >= 34) required.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            ActivityCompat.requestPermissions(this, required.toTypedArray(), 3)
        } else {
            openAppSettings()
        }
    }

    private fun hasAllPermissions(): Boolean {
        // Runtime permissions start at API 23, so older devices pass.
        if (Build.VERSION.SDK_INT < 23) {
            return true
        }
        // READ_MEDIA_VIDEO and READ_MEDIA_VISUAL_USER_SELECTED each count toward mediaGranted, and
        // either one is enough from API 33; the storage permissions and READ_MEDIA_AUDIO must all
        // be granted, and POST_NOTIFICATIONS is not checked. Example: on API 34 with only audio
        // and user-selected visual access granted, mediaGranted is 1 and the result is true.
        var mediaGranted = 0
        for (p in permissions) {
            when (p) {
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    if (ContextCompat.checkSelfPermission(this, p) == PackageManager.PERMISSION_GRANTED) {
                        mediaGranted++
                    }
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                        return false
                    }
                }
            }
        }
        return !(Build.VERSION.SDK_INT >= 33 && mediaGranted == 0)
    }

    private fun hasLocationPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun showPermissionDialog(cancelable: Boolean) {
        // The OK button requests the startup permissions with code 1 on the first two presses and
        // opens the app settings on the third. Back and outside taps cannot close the dialog, so
        // the user must choose; cancelable adds a cancel button that closes the activity.
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.w_permission_title)
            .setMessage(R.string.message_permissions)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (++permissionRetries < 3) {
                    ActivityCompat.requestPermissions(this, permissions, 1)
                } else {
                    openAppSettings()
                }
            }.setCancelable(false)
        if (cancelable) {
            builder.setNegativeButton(android.R.string.cancel) { _, _ ->
                finish()
            }
        }
        builder.show()
    }

    private fun pickVideo() {
        // The first call asks once whether audio files may be picked; both buttons save the answer
        // and mark the question done, and the dismiss listener calls pickVideo again, which then
        // opens the picker. Dismissing without a button leaves the flag unset, so the question
        // comes back.
        AppLogger.log("click_select")
        val store = AdConfigStore.getInstance()
        if (!store.getBoolean(AppConfig.audioCheckedKey, false)) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.support_audio_title)
            val message = String.format(
                getString(R.string.support_audio_desc),
                getString(android.R.string.ok),
                getString(android.R.string.cancel)
            )
            builder.setMessage(message)
            builder.setPositiveButton(android.R.string.ok) { di, _ ->
                store.putBoolean(AppConfig.audioCheckedKey, true).putBoolean(AppConfig.audioKey, true).apply()
                di.dismiss()
            }
            builder.setNegativeButton(android.R.string.cancel) { di, _ ->
                store.putBoolean(AppConfig.audioCheckedKey, true).putBoolean(AppConfig.audioKey, false).apply()
                di.dismiss()
            }
            builder.setOnDismissListener {
                pickVideo()
            }
            builder.show()
            return
        }

        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            // With audio allowed the picker accepts video and audio MIME types, otherwise only
            // video. The result returns to onActivityResult with request code 1.
            if (AdConfigStore.getInstance().getBoolean(AppConfig.audioKey, true)) {
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*", "audio/*"))
            } else {
                intent.type = "video/*"
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivityForResult(Intent.createChooser(intent, "Select Video"), 1)
        } catch (e1: Exception) {
            AppLogger.logException(e1)
            showWarning(R.string.warn_explorer)
        }
    }

    protected fun showFolderPicker(etFolder: TextView) {
        // On dismiss an empty currDir means nothing was chosen. Otherwise the chosen folder goes
        // through resolveWritableFolder, and if a fallback replaced it a warning says the chosen
        // one was not writable. Exceptions here are ignored.
        val path = etFolder.text.toString()
        val dialog = FolderChooserDialog(
            this,
            getString(R.string.w_select),
            path,
            "/Music"
        )

        dialog.setOnDismissListener {
            try {
                if (dialog.currDir.isNotEmpty()) {
                    val folder = resolveWritableFolder(dialog.currDir)
                    if (folder != null) {
                        etFolder.text = folder

                        if (dialog.currDir != folder) {
                            showWarning(R.string.folder_is_not_writable)
                        }
                    }
                }
            } catch (e1: Exception) {
            }
        }
        dialog.show()
    }

    // Check up to three folders until one is writable
    fun resolveWritableFolder(path: String): String? {
        // Candidates are tried in order: the given path, the public Music folder, then Music
        // inside the app's external files folder, or inside its internal files folder when
        // external storage is unavailable. A folder counts as writable when creating and deleting
        // a hidden test file throws nothing; createNewFile returning false for an existing file
        // still passes. Example: an unwritable "/x" throws, so the public Music folder is returned
        // if that works.
        val defFolder: String = try {
            val file = getExternalFilesDir(null)
            file?.absolutePath ?: this.filesDir.absolutePath
        } catch (e1: Exception) {
            "/storage/emulated/0/Android/data/$packageName/files"
        }

        val folders = arrayOf(
            path,
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)?.absolutePath
                ?: (Environment.getExternalStorageDirectory().absolutePath + "/Music"),
            "$defFolder/Music"
        )

        for (folder in folders) {
            try {
                // test write to the folder
                val dir = File(folder)
                if (!dir.exists()) dir.mkdirs()
                val file = File("$folder/.test.mp3")
                file.createNewFile()
                file.delete()
                return folder
            } catch (e1: Exception) {
                if (retryFolderCheck) AppLogger.logException(
                    RuntimeException(
                        "Can't write to $folder",
                        e1
                    )
                )
            }
        }

        retryFolderCheck = false    // report the failure only once
        return null
    }

    /**
     * Used by ConvertWorker to read and set the shown job.
     */
    protected fun getCurrentTask(): ConvertJob? {
        return currentTask
    }

    protected fun setCurrentTask(task: ConvertJob?) {
        currentTask = task
    }

    protected fun getDeferredIntents(): ArrayList<Intent> {
        return deferredIntents
    }

    fun handleIntent(intent: Intent?) {
        // Clears the activity's own intent so the same request is not handled again through
        // getIntent. DELETE_FILE deletes a file, ACTION_MAIN only checks for a settings migration,
        // a missing action does nothing, and any other action becomes a job through
        // ConvertJob.startWorker.
        setIntent(null)

        if (intent == null) return
        val action = intent.action ?: return

        AppLogger.log("handle_intent $action")

        if (action == "DELETE_FILE") {
            val fileName = intent.getStringExtra("FILE")
            if (fileName != null && File(fileName).delete()) {
                // Remove the file's entry from MediaStore
                val uri: Uri = MediaStore.Files.getContentUri("external")
                // The MediaStore row is matched on its _data path, so media apps stop listing the
                // deleted file.
                contentResolver.delete(uri, "_data=?", arrayOf(fileName))

                // Remove the subtitle file also
                val subtitle = fileName.substring(0, fileName.lastIndexOf(".")) + ".smi"
                // Example: "/m/song.mp3" gives "/m/song.smi".
                File(subtitle).delete()
            }

            // The app goes to the background instead of showing the converter.
            moveTaskToBack(true)
            return
        } else if (action == Intent.ACTION_MAIN) {
            // migrate settings after the app was updated
            val lastVerCode = AdConfigStore.getInstance().getInt("l_last_ver_code", 0)
            // The stored code is compared with the running version; any difference runs
            // migrateSettings with the old code, which is 0 when nothing was stored.
            if (lastVerCode != AppConfig.versionCode) {
                migrateSettings(lastVerCode)
            }
            return
        }

        try {
            // Crash-log keys only; any failure while building them is ignored.
            AppLogger.setKey(
                "intent",
                "dat=" + intent.data + ", action=" + intent.action + ", type=" + intent.type
            )

            val bundle = intent.extras
            if (bundle != null) {
                val s = bundle.keySet()?.joinToString() ?: "N/A"
                AppLogger.setKey("extras", s)
            }
        } catch (e1: Exception) {
        }

        try {
            ConvertJob.startWorker(this, intent, taskListener)
        } catch (e1: SecurityException) {
            // A SecurityException, such as missing read access to the shared URI, is logged and
            // the intent is dropped.
            AppLogger.logException(e1)
        }
    }

    private fun migrateSettings(lastVerCode: Int) {
        // Stores from versions below 29 have the "mn" setting removed.
        if (lastVerCode < 29) {
            AdConfigStore.getInstance().remove("mn").apply()
        }
    }

    override fun onPaused(slot: Int) {
        // Marks the ad as failed, so onDismissed does not finish the activity for a pending exit.
        adFailed = true
        adShowing = false
    }

    override fun onDisplayed(slot: Int) {
        adShowing = true
        adFailed = false
    }

    override fun onDismissed(slot: Int) {
        // The worker sets exitAfterAd when an external job ends while an ad shows; closing that ad
        // then starts the held result intents and finishes. Otherwise the showing flag is only
        // cleared.
        if (exitAfterAd && (!adFailed)) {
            for (intent in deferredIntents) startActivity(intent)
            finish()
        } else {
            adShowing = false
        }
    }

    private fun showWarning(res: Int, s: String? = null, finishAfter: Boolean = false) {
        // Runs on the UI thread and skips the dialog while the activity is finishing. With
        // finishAfter the OK button also closes the activity.
        runOnUiThread {
            if (!isFinishing) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.w_warning)
                builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                    if (finishAfter) finish()
                }

                // With extra text the message is the resource text, ": " and the text, parsed as
                // HTML, where the newline becomes a space; setMessage returns the builder, so the
                // plain resource message is used only when s is null.
                if (s == null || builder.setMessage(Html.fromHtml(getString(res) + "\n: " + s)) == null) {
                    builder.setMessage(res)
                }

                val dlg = builder.create()
                // The message view exists only after show, so link handling is attached afterward.
                dlg.show()

                // make the links in the message clickable
                dlg.findViewById<TextView>(android.R.id.message)?.movementMethod =
                    LinkMovementMethod.getInstance()
            }
        }
    }

    private fun parseProperties(tokenizer: StringTokenizer): Properties {
        // Keys are split at the first '=', so values may contain '='; tokens without '=' or
        // starting with it are skipped. Example: "|-metadata|title=A=B" split on "|" yields
        // "-metadata", which is skipped, and title set to "A=B".
        val props = Properties()
        while (tokenizer.hasMoreTokens()) {
            val token = tokenizer.nextToken()
            val index = token.indexOf('=')
            if (index > 0) {
                val key = token.substring(0, index)
                val value = token.substring(index + 1)
                props[key] = value
            }
        }
        return props
    }

    fun openAppSettings() {
        // Resets the permission retry count so the user gets fresh request rounds after returning
        // from settings.
        permissionRetries = 0
        try {
            val myIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            myIntent.data = Uri.fromParts("package", packageName, null)

            startActivity(myIntent)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun launchApp(
        context: Context,
        packageName: String,
        action: String,
        type: String?,
        videoPath: Uri?
    ) {
        // An installed, enabled package receives the action directly, with the URI in ClipData so
        // FLAG_GRANT_READ_URI_PERMISSION covers it. A disabled package opens its app details with
        // a toast. Any exception, including NameNotFoundException for a missing package, opens the
        // store app's page, and when no store app handles that, the store web page.
        val manager = context.packageManager
        try {
            val info = manager.getApplicationInfo(packageName, 0)
            if (info.enabled) {
                val intent = Intent(action)
                intent.setPackage(packageName)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                if (type != null) intent.type = type
                videoPath?.let {
                    val clip = ClipData.newUri(contentResolver, "video", videoPath)
                    intent.clipData = clip
                }
                context.startActivity(intent)
            } else {
                // App is disabled, open app info
                context.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        "package:$packageName".toUri()
                    )
                )
                Toast.makeText(
                    context,
                    "App is disabled. Please enable it from Settings to launch.",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            // App not found
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "market://details?id=$packageName".toUri()
                    )
                )
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        "https://play.google.com/store/apps/details?id=$packageName".toUri()
                    )
                )
            }
        }
    }

    private fun playAudio(fileName: String) {
        // The file is shared through the FileProvider registered under the package name plus
        // ".provider" with read access granted; any failure, such as no audio player or a path
        // outside the provider's roots, is ignored.
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                val uri = FileProvider.getUriForFile(
                    this@MainActivity,
                    applicationContext.packageName + ".provider",
                    File(fileName)
                )
                setDataAndType(uri, "audio/*")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(intent)
        } catch (e1: Exception) {
        }
    }

    private fun deleteFileAsync(path: String) {
        // The delete runs on a new thread and the UI update is posted back; the screen then
        // reports the path as deleted and hides play and delete.
        Thread {
            File(path).delete()
            handler.post {
                updateOutputUi(false)
                tvGuide.text = getString(R.string.w_deleted) + ":\n" + path
            }
        }.start()
    }

    private fun enqueueTask(task: ConvertJob) {
        // Jobs are refused until the libraries are linked; with appStatus -1 the warning's OK
        // button also closes the activity.
        if (AppConfig.appStatus != 1) {
            showWarning(R.string.warn_retry, null, AppConfig.appStatus == -1)
            return
        }
        // Runs on the UI thread. A job other than currentTask clears currentTask, which makes a
        // worker waiting for the user drop its job and lets the new one be probed as fresh;
        // re-queuing the current job keeps it, so the worker converts it right away. A thread is
        // started only when no worker is alive.
        handler.post {
            if (!taskQueue.contains(task)) {
                taskQueue.add(task)
                if (currentTask != task) {
                    currentTask = null
                }
            }
            if (convertWorker == null) {
                val worker = ConvertWorker()
                convertWorker = worker
                Thread(worker).start()
            }
        }
    }

    private fun createDialog(layout: Int): Dialog {
        // Builds a titleless, transparent, full-width dialog that dims the screen behind it and
        // closes on back or outside taps.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        dialog.setCancelable(true)
        val attributes = dialog.window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = attributes
        return dialog
    }

    private fun showInfoDialog() {
        // With no job the controls are reset so only the input button works.
        if (currentTask == null) {
            EnableInputAction(this)()
            return
        }
        val dialog = createDialog(R.layout.info)
        val etTitle = dialog.findViewById<EditText>(R.id.etTitle)
        val etAlbum = dialog.findViewById<EditText>(R.id.etAlbum)
        val etArtist = dialog.findViewById<EditText>(R.id.etArtist)
        if (currentTask!!.meta != null) {
            // meta is a "|"-separated FFmpeg argument string; parseProperties picks its key=value
            // tokens to prefill the fields.
            val props = parseProperties(StringTokenizer(currentTask!!.meta, "|"))
            etTitle.setText(props.getProperty("title"))
            etAlbum.setText(props.getProperty("album"))
            etArtist.setText(props.getProperty("artist"))
        }
        dialog.findViewById<View>(R.id.btnOK).setOnClickListener {
            val task = currentTask!!
            // Empty fields are left out. Example: title "A" and artist "B" give
            // "|-metadata|title=A|-metadata|artist=B", which the worker splits on "|" into FFmpeg
            // arguments.
            task.meta = if (etTitle.text.isNotEmpty()) "|-metadata|title=" + etTitle.text else ""
            if (etAlbum.text.isNotEmpty()) {
                task.meta = task.meta + "|-metadata|album=" + etAlbum.text
            }
            if (etArtist.text.isNotEmpty()) {
                task.meta = task.meta + "|-metadata|artist=" + etArtist.text
            }
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(etArtist.windowToken, 0)
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun showOutputNameDialog() {
        // Without a job or an output path the controls are reset instead of opening the dialog.
        val task = currentTask
        if (task != null && task.output != null) {
            val dialog = createDialog(R.layout.path)
            val etFileName = dialog.findViewById<EditText>(R.id.etFileName)
            val etFolder = dialog.findViewById<TextView>(R.id.etFolder)
            val file = File(currentTask!!.output)
            etFileName.setText(file.nameWithoutExtension)
            etFolder.text = file.parent
            dialog.findViewById<View>(R.id.btnOK).setOnClickListener {
                val name = ConvertJob.sanitizeFileName(etFileName.text.toString())
                etFileName.setText(name)
                // Example: folder "/M", name "song" and extension "mp3" give "/M/song.mp3"; the
                // extension of the current output is always kept.
                val path = "${etFolder.text}/$name.${file.extension}"
                try {
                    val newFile = File(path)
                    // createNewFile probes the path: true means the file was new, so it is deleted
                    // again and play and delete stay hidden; false means a file already exists
                    // there, so they are shown. An IOException means the folder is not writable,
                    // and the dialog stays open.
                    val created = newFile.createNewFile()
                    currentTask?.let {
                        it.output = path
                        tvOutputFileInfo.text = it.output
                        updateOutputUi(!created)
                    }
                    if (created) {
                        newFile.delete()
                    }
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(etFolder.windowToken, 0)
                    dialog.dismiss()
                } catch (e1: IOException) {
                    showWarning(R.string.s_cannot_write)
                    if (writeErrorCount++ < 2) {
                        AppLogger.logException(RuntimeException("Cannot write file to $path", e1))
                    }
                }
            }
            dialog.findViewById<View>(R.id.btnSelect).setOnClickListener {
                showFolderPicker(etFolder)
            }
            dialog.show()
            return
        }
        EnableInputAction(this)()
    }

    private fun showSettingsDialog() {
        val store = AdConfigStore.getInstance()
        val dialog = createDialog(R.layout.settings)
        val tvFolder = dialog.findViewById<TextView>(R.id.etFolder)
        tvFolder.text = ConvertJob.defaultOutputDir
        dialog.findViewById<View>(R.id.btnOK).setOnClickListener {
            // The folder text is saved as the default output folder without a write check here;
            // folders from the picker were already passed through resolveWritableFolder.
            try {
                val s = tvFolder.text.toString()
                ConvertJob.defaultOutputDir = s
                store.putString("out_folder", s).apply()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(tvFolder.windowToken, 0)
                dialog.dismiss()
            } catch (e1: Exception) {
            }
        }
        dialog.findViewById<View>(R.id.btnAppInfo).setOnClickListener {
            openAppSettings()
        }
        dialog.findViewById<View>(R.id.btnSelect).setOnClickListener {
            showFolderPicker(tvFolder)
        }
        val swAudio = dialog.findViewById<Switch>(R.id.btnAudio)
        swAudio.isChecked = store.getBoolean(AppConfig.audioKey, true)
        swAudio.setOnClickListener {
            // The audio choice is saved on each tap and used by the next pickVideo.
            store.putBoolean(AppConfig.audioKey, swAudio.isChecked).apply()
        }
        val tvPolicy = dialog.findViewById<TextView>(R.id.txtPolicy)
        tvPolicy.text = Html.fromHtml(getString(R.string.w_privacy_policy))
        tvPolicy.movementMethod = LinkMovementMethod.getInstance()
        tvPolicy.isClickable = true
        dialog.findViewById<View>(R.id.btnConsent).setOnClickListener {
            // After the privacy dialog, a grant starts HISourceKit recording with the stored key
            // and a refusal stops it; errors are logged. When the consent SDK reports privacy
            // options as required and the user is a GDPR subject, its privacy options form
            // follows.
            ConsentDialog.showPrivacyDialog(
                this,
                { _, granted ->
                    try {
                        if (granted) {
                            HISourceKit.getInstance().recordWithAPIKey(
                                store.getString("huq.key", "YOUR_HUQ_API_KEY"),
                                applicationContext
                            )
                        } else {
                            HISourceKit.getInstance().stopRecording()
                        }
                    } catch (e1: Throwable) {
                        AppLogger.logException(e1)
                    }
                    consentInfo?.let {
                        if (it.privacyOptionsRequirementStatus ==
                            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED && consentStatus == 2
                        ) {
                            UserMessagingPlatform.showPrivacyOptionsForm(this) { }
                        }
                    }
                },
                consentStatus,
                resources.getStringArray(R.array.ad_providers),
                resources.getStringArray(R.array.ad_providers_policy_link),
                "https://app-maker.example/privacy.html",
                true
            )
        }
        dialog.show()
    }

    override fun onDestroy() {
        // The service is unbound and ads destroyed before the framework teardown; the destroyed
        // flag stops the link-failure dialog, and MediaHelper.cleanup runs on its own thread.
        AppLogger.log("onDestroy")
        releaseService()
        adController?.destroy()
        destroyed = true

        Thread {
            try {
                MediaHelper.cleanup(this)
            } catch (e1: InterruptedException) {
            }
        }.start()

        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Until the service connects, the newest intent replaces pendingIntent and is handled on
        // connection.
        if (mainService != null) {
            handleIntent(intent)
        } else {
            pendingIntent = intent
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_settings) {
            showSettingsDialog()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // finishOnResume is set while the Play services dialog shows, so leaving the screen then
        // closes the activity.
        super.onPause()
        if (finishOnResume) {
            finish()
            return
        }
        adController?.pause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 is the startup set: any denial shows the permission dialog again, now
        // with a cancel button, and an empty result array leaves granted true and loads the
        // libraries. Code 2 is the location request, after which consent handling resumes whatever
        // the answer. Code 3 is the media set from requestInputPermissions.
        var granted: Boolean

        when (requestCode) {
            1 -> {
                granted = true
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false
                        break
                    }
                }
                if (granted) loadLibraries()
                else showPermissionDialog(true)
            }

            2 -> checkPermissionsAndConsent()
            3 -> {
                // at least two of the media permissions are required
                var nGranted = 0
                for (i in permissions.indices) {
                    val p = permissions[i]
                    if ((p == Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
                        || (p == Manifest.permission.READ_MEDIA_AUDIO)
                        || (p == Manifest.permission.READ_MEDIA_VIDEO)
                    ) if (grantResults[i] == PackageManager.PERMISSION_GRANTED) nGranted++
                }

                // Example: on API 34 granting audio and user-selected visual access gives 2 and
                // opens the picker; on API 33 both video and audio are needed. Fewer grants start
                // another round, up to the retry limit.
                if (nGranted >= 2) {
                    permissionRetries = 0
                    pickVideo()
                } else {
                    requestInputPermissions()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Start the intents deferred while an ad was showing
        if (deferredIntents.size > 0) {
            // Returning from an ad with held result intents ends the session: each one is started
            // and the activity finishes.
            for (intent in deferredIntents) startActivity(intent)
            finish()
        }

        adController?.resume()
    }

    private fun checkPermissionsAndConsent() {
        // The stored consent state decides the path: 0 shows the privacy dialog, whose callback
        // calls this again; 2 asks for location access while AppConfig.locationRequested is false,
        // with code 2 returning here, then starts HISourceKit recording unless "huq.disable" is
        // set. Any non-zero state ends in initAds.
        val store = AdConfigStore.getInstance(this)
        val consentState = store.getInt("l_csnt_state", 0)
        // Example: gdpr_subject "1" gives 2, any other value gives 1.
        consentStatus = if ("1" == store.getString("gdpr_subject", "0")) 2 else 1
        if (consentState == 0) {
            ConsentDialog.showPrivacyDialog(
                this,
                { _, _ -> checkPermissionsAndConsent() },
                consentStatus,
                resources.getStringArray(R.array.ad_providers),
                resources.getStringArray(R.array.ad_providers_policy_link),
                "https://app-maker.example/privacy.html",
                false
            )
        } else {
            if (consentState == 2) {
                if (!hasLocationPermission()) {
                    if (!AppConfig.locationRequested) {
                        AppConfig.locationRequested = true
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ), 2
                        )
                        return
                    }
                }
                if (!store.getBoolean("huq.disable", false)) {
                    handler.post {
                        try {
                            HISourceKit.getInstance().recordWithAPIKey(
                                AdConfigStore.getInstance().getString("huq.key", "YOUR_HUQ_API_KEY"),
                                applicationContext
                            )
                        } catch (e1: Throwable) {
                            AppLogger.logException(e1)
                        }
                    }
                }
            }
            handler.post { initAds() }
        }
    }

    private fun initAds() {
        // The consent update runs in the background; its success may show the consent form and
        // then start ads unless they already started. canRequestAds is checked right away from
        // stored consent, and adLoaded keeps that early start from being repeated. Errors from the
        // update are ignored.
        val layout = findViewById<LinearLayout>(R.id.main_ad_layout)
        val manager = AdManager(this, layout)
        manager.setAdEventListener(MainActivityLogger())
        manager.setSlotListener(this)
        adController = manager
        val consent = UserMessagingPlatform.getConsentInformation(this)
        consent.requestConsentInfoUpdate(
            this,
            ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build(),
            {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { _ ->
                    if (!adLoaded) {
                        adController!!.start(0)
                    }
                }
            },
            { _ -> }
        )
        if (consent.canRequestAds()) {
            adLoaded = true
            adController!!.start(0)
        }
        consentInfo = consent
    }

    private fun loadRemoteConfig() {
        // Defaults come from pref.json before any remote values are merged over them.
        val fs = AdConfigStore.getInstance(this)
        fs.loadDefaults(this, "pref.json")
        if (remoteConfigEnabled) {
            try {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // Firebase values are fetched at most every 300 seconds. On success every key is
                // copied into a JSON object, with values starting with "{" parsed as nested
                // objects, and merged into the store. Example: "a" = "{\"b\":1}" becomes an
                // object, "x" = "5" stays a string. Consent handling follows whether or not the
                // fetch succeeded.
                val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(300).build()
                remoteConfig.setConfigSettingsAsync(settings)
                remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val keys = remoteConfig.getKeysByPrefix("")
                        val json = JSONObject()
                        for (key in keys) {
                            try {
                                val s = remoteConfig.getString(key)
                                var value: Any = s
                                if (s.startsWith("{")) {
                                    value = JSONObject(s)
                                }
                                json.put(key, value)
                            } catch (e: Exception) {
                            }
                        }
                        fs.merge(json, null).apply()
                    }
                    checkPermissionsAndConsent()
                }
            } catch (e: Exception) {
                AppLogger.logException(e)
                checkPermissionsAndConsent()
            }
        } else {
            // Without Play Services the config is fetched from the server
            Thread {
                val locale = resources.configuration.locale
                val pref = PreferenceManager.getDefaultSharedPreferences(this)
                if (!isFinishing) {
                    val host = pref.getString("t.h", AppConfig.host)
                    // The URL is built from the stored host and path keys, with version, package,
                    // model, SDK level, language and country as query parameters.
                    var baseUrl = "$host${pref.getString("t.c", "/mc/c.jsp")}"
                    baseUrl += "?ver=${AppConfig.versionName}&pkg=$packageName&m=${
                        URLEncoder.encode(
                            Build.MODEL
                        )
                    }&vc=${AppConfig.versionCode}&sdk=${Build.VERSION.SDK_INT}&l=${locale?.language ?: "en"}&c=${
                        AppConfig.getCountry(this@MainActivity)
                    }&km=playstore"

                    val editor = pref.edit()
                    try {
                        // The response is split into key=value entries on "|" or newlines; "true"
                        // and "false" are stored as booleans and other values as strings with each
                        // '^' replaced by '='. Example: "ads=true|u=a^b" stores ads true and u
                        // "a=b". An entry without a value throws, and the whole response is
                        // dropped because apply is skipped.
                        val data = HttpFetcher.create(2).fetch(baseUrl)
                        val tokenizer = StringTokenizer(data, "|\n")
                        while (tokenizer.hasMoreTokens()) {
                            val pair = StringTokenizer(tokenizer.nextToken(), "=")
                            val k = pair.nextToken()
                            val v = pair.nextToken()
                            if ("truefalse".contains(v)) {
                                editor.putBoolean(k, v.toBoolean())
                            } else {
                                editor.putString(k, v.replace('^', '='))
                            }
                        }
                        editor.apply()
                    } catch (e: Exception) {
                    }

                    checkPermissionsAndConsent()
                }
            }.start()
        }
    }

    // Parses the progress line of FFmpeg's log
    private fun logFfmpegLine(line: String) {
        // Runs on FFmpeg's log thread and ignores lines while no job is shown. Example: "size=
        // 1024kB time=00:00:10.00 bitrate= 838.9kbits/s speed=1x" split on '=' gives size 1024
        // from parts[1], time 00:00:10.00 from parts[2] and bitrate 838.9 from parts[3]. A time
        // starting with '-' is skipped and any parse error is ignored.
        val task = currentTask ?: return
        if (!line.startsWith("size=")) {
            return
        }
        val parts = line.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        try {
            val timeField = parts[2]
            if (timeField.startsWith('-')) {
                return
            }
            val time = timeField.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
            val millis = TimeParser.toMillis(time)
            val size = parts[1].trim { it <= ' ' }.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].replace("kB", "").toLong()
            val bitrate = parts[3].trim { it <= ' ' }.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()[0].replace("kbits/s", "").toFloat()
            // Example: 10000 ms of a 40000 ms job gives 10000 * 100 / 40000 = 25; a zero duration,
            // when the probe found none, keeps progress at 0.
            task.progress = if (task.durationMs != 0L) (millis * 100 / task.durationMs).toInt() else 0
            task.statusText = String.format(
                "%s / %s (%d%%)\n %,d Kbytes, %,.1f kb/s",
                time, task.duration, task.progress, size, bitrate
            )
            mainService!!.refreshNotification()
            refreshTaskUi(task)
        } catch (e1: Throwable) {
        }
    }

    /**
     * Drains taskQueue on its own thread. A job equal to currentTask is converted at once; others
     * are probed, shown for editing and, for cmd -1 and -7, held until the user presses convert.
     * Then the FFmpeg arguments are built, the command runs, some failures are retried, the output
     * is renamed and reported, and the UI thread gets the final status.
     */
    inner class ConvertWorker : Runnable {
        fun cancel() {
            // FFmpeg.cancel stops the running command, which then returns the cancel code.
            FFmpeg.cancel()
        }

        override fun run() {
            // Loop until the queue is empty
            queue@ while (taskQueue.size > 0) {
                val task: ConvertJob = taskQueue.removeAt(0)
                AppLogger.log("start_task_" + taskQueue.size + " T" + hashCode())
                try {
                    if (getCurrentTask() == task) {
                        setState(stateConverting)
                    } else {
                        AppLogger.setKey("task", task.toString())
                        AppLogger.log("task_init")

                        // parseInfo fills audioInfo and the duration by running FFmpeg on the
                        // inputs alone.
                        parseInfo(task)

                        setCurrentTask(task)
                        setState(stateEditing)

                        populateTaskInfo(task)

                        AppLogger.log("task_parse")

                        // No audio stream means nothing to extract; the job is dropped with a
                        // warning and the screen stays in editing.
                        if (task.audioInfo == null) {
                            showWarning(R.string.error_no_audio)
                            continue@queue
                        }
                        // Example: cmd -7 with output "/M/a.m4a" becomes "/M/a.m4a.mp3".
                        if (task.cmd == -7 && (!task.output.endsWith(".mp3"))) {
                            // append suffix to the converted file
                            task.output = task.output + ".mp3"
                        }
                        // Cmd -1 and -7 wait for the convert button, polling each second until
                        // state reaches stateConverting; the job is dropped if the service
                        // disconnects or enqueueTask clears currentTask for another job. Other
                        // cmds start right away.
                        if (task.cmd == -1 || task.cmd == -7) {
                            // wait until the user starts the conversion
                            while (state < stateConverting) {
                                try {
                                    Thread.sleep(1000)
                                } catch (e: InterruptedException) {
                                }
                                if (mainService == null || getCurrentTask() == null) continue@queue
                            }
                        } else {
                            setState(stateConverting)
                        }
                    }

                    // Codec, bitrate and metadata options
                    val args: ArrayList<String> = ArrayList()
                    // options, bitrate and meta are "|"-separated with a leading "|", so empty
                    // tokens are skipped. Example: options "|-c:a|copy" and bitrate "|-b:a|192k"
                    // add -c:a, copy, -b:a and 192k.
                    for (options in arrayOf(task.options, task.bitrate, task.meta)) {
                        if (options != null) {
                            for (token in options.split("|")) {
                                if (token.isNotEmpty()) args.add(token)
                            }
                        }
                    }

                    var taskMessage = ""
                    // The output path before any relocation, used later to find the source
                    // subtitle.
                    val output = task.output

                    // Common postfix of -vn
                    args.add("-y")
                    // -y overwrites an existing output, -vn drops video and -hide_banner shortens
                    // the log that is scanned for errors.
                    args.add("-vn")
                    args.add("-hide_banner")

                    val taskCategory: String
                    var relocated = false
                    // Cmd -5, -4 and -3 write to "_" plus the input name in the input's folder and
                    // mark the input for deletion, so a successful run is renamed back to the
                    // source name; -4 and -3 copy streams and -5 encodes with the chosen options.
                    // -2 copies into the current output, -7 and -1 write to the chosen output, and
                    // any other cmd adds no output path. Example: input "/v/a.m4a" with -3 writes
                    // "/v/_a.m4a". For -5, -7 and -1 an input without an extension is skipped.
                    when (task.cmd) {
                        -5 -> {
                            // Extract audio from video
                            if (task.inputPaths[0].lastIndexOf('.') == -1) continue@queue
                            taskMessage = getString(R.string.w_convert)
                            task.deleteInput = true
                            val source = File(task.inputPaths[0])
                            task.output = "${source.parent}/_${source.name}"
                            // An output off the primary storage is moved to the app's media
                            // folder; for -2 the result also decides the subtitle copy.
                            relocated = relocateOutputIfNeeded(getCurrentTask())
                            args.add(task.output)
                            taskCategory = "EXTRACT"
                        }

                        -4 -> {
                            taskCategory = "EDIT"
                            taskMessage = getString(R.string.w_info_update)
                            args.add("-c")
                            args.add("copy")
                            task.deleteInput = true
                            val source = File(task.inputPaths[0])
                            task.output = "${source.parent}/_${source.name}"
                            relocated = relocateOutputIfNeeded(getCurrentTask())
                            args.add(task.output)
                        }

                        -3 -> {
                            taskCategory = "REMUX"
                            taskMessage = getString(R.string.w_postprocess)
                            args.add("-c")
                            args.add("copy")
                            task.deleteInput = true
                            val source = File(task.inputPaths[0])
                            task.output = "${source.parent}/_${source.name}"
                            relocated = relocateOutputIfNeeded(getCurrentTask())
                            args.add(task.output)
                        }

                        -2 -> {
                            taskCategory = "DASH"
                            taskMessage = getString(R.string.w_postprocess)
                            args.add("-c")
                            args.add("copy")
                            relocated = relocateOutputIfNeeded(task)
                            args.add(task.output)
                        }

                        -7, -1 -> {
                            if (task.inputPaths[0].lastIndexOf('.') == -1) continue@queue
                            taskMessage = getString(R.string.w_convert)
                            args.add(task.output)
                            taskCategory = "EXTRACT"
                        }

                        else -> {
                            // Cmd 0 keeps its input and starts with return code -1.
                            if (task.cmd == 0) {
                                task.deleteInput = false
                                task.returnCode = -1
                            }
                            taskCategory = "NONE"
                        }
                    }

                    if (args.size != 0) {
                        // Put the input files in front
                        for (input in task.inputPaths) {
                            // Each input goes in front as "-i" and its path, so with one input
                            // args[1] is its path, which the no-such-file retry replaces. Example:
                            // input "/a.mp4", no options and output "/o.mp3" give -i /a.mp4 -y -vn
                            // -hide_banner /o.mp3.
                            args.add(0, "-i")
                            args.add(1, input)
                        }

                        val strings = args.toTypedArray()
                        AppLogger.log("task_start")
                        AppLogger.setKey("script", strings.joinToString(" "))

                        // Runs only while the service is bound and the state is not stopped;
                        // showTask starts the notification, the overlay ad is shown, and
                        // FFmpeg.execute blocks this thread until the command ends.
                        if (mainService != null && state != stateStopped) {
                            mainService!!.showTask(task)
                            showWaitOverlay()

                            task.returnCode = FFmpeg.execute(strings)
                            var status = Config.getLastCommandOutput().trim()

                            // the return code is 255 if the user cancelled the task
                            if (task.returnCode != Config.RETURN_CODE_SUCCESS &&
                                task.returnCode != Config.RETURN_CODE_CANCEL
                            ) {
                                // The last output line is matched against these endings, and index
                                // 3 means no match. "No such file or directory" may be retried
                                // from a file descriptor, while "Permission denied" and "File
                                // exists" are retried by writing to the app's files folder.
                                val fails = arrayOf(
                                    "Permission denied", "No such file or directory",
                                    "File exists"
                                )
                                var index = 0
                                while (index < fails.size) {
                                    if (status.endsWith(fails[index])) break
                                    index++
                                }
                                if (index == 1) {
                                    AppLogger.log("task_retry_no_file")
                                    AppLogger.setKey("ffmpeg_no_file", status)

                                    task.errorMessage = fails[index]
                                    if (Build.VERSION.SDK_INT > 30) {
                                        // Retry with a file descriptor opened through the content resolver
                                        try {
                                            // From API 31 the input is reopened through the
                                            // content resolver, from the job's URI or from a
                                            // MediaStore id looked up by path; the duplicated
                                            // descriptor is passed as /proc/<pid>/fd/<n>, which
                                            // FFmpeg opens as a path. Example: pid 1234 and fd 57
                                            // give /proc/1234/fd/57.
                                            val uri: Uri = task.uri ?: ContentUris.withAppendedId(
                                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaHelper.getMediaId(this@MainActivity, task.inputPaths[0], false)
                                            )

                                            val parcelFileDescriptor =
                                                applicationContext.contentResolver.openFileDescriptor(uri, "r")
                                            if (parcelFileDescriptor != null) {
                                                val fd = parcelFileDescriptor.dup()
                                                if (fd != null) {
                                                    args[1] = "/proc/" + Process.myPid() + "/fd/" + fd.fd
                                                    val retryArgs = args.toTypedArray()
                                                    AppLogger.setKey("script_retry", retryArgs.joinToString(" "))

                                                    task.returnCode = FFmpeg.execute(retryArgs)
                                                    status = Config.getLastCommandOutput().trim()
                                                    fd.close()
                                                }
                                            }
                                        } catch (e1: RecoverableSecurityException) {
                                            try {
                                                // When the platform asks for user approval, the
                                                // system request is started with code 4 and this job
                                                // is dropped; onActivityResult queues currentTask
                                                // again once it is approved.
                                                val intentSender = e1.userAction.actionIntent.intentSender
                                                this@MainActivity.startIntentSenderForResult(
                                                    intentSender,
                                                    4,
                                                    null,
                                                    0,
                                                    0,
                                                    0,
                                                    null
                                                )
                                                continue@queue
                                            } catch (e2: IntentSender.SendIntentException) {
                                                AppLogger.logException(e2)
                                                continue@queue
                                            }
                                        } catch (e1: Exception) {
                                            AppLogger.logException(e1)
                                        }
                                    }
                                } else if (index == 0 || index == 2) {
                                    AppLogger.log("task_retry_denied")
                                    AppLogger.setKey("ffmpeg_denied", status)

                                    task.errorMessage = fails[index]

                                    if (filesDir != null) {
                                        // Retry writing to the app's files folder
                                        try {
                                            // The output argument, last in args, is swapped for a
                                            // file of the same name in filesDir; on success that
                                            // file is copied over the real output, or to a unique
                                            // path when the copy fails, and the temporary file is
                                            // deleted.
                                            val tempFile =
                                                filesDir.absolutePath + "/" + File(task.output).name
                                            args.removeAt(args.size - 1)
                                            args.add(tempFile)
                                            val retryArgs = args.toTypedArray()
                                            AppLogger.setKey("script_retry", retryArgs.joinToString(" "))

                                            task.returnCode = FFmpeg.execute(retryArgs)
                                            status = Config.getLastCommandOutput().trim()
                                            if (task.returnCode == Config.RETURN_CODE_SUCCESS) {
                                                // copy the temporary file to the output
                                                val temp = File(tempFile)
                                                try {
                                                    temp.copyTo(File(task.output), true)
                                                } catch (e1: Exception) {
                                                    task.output = ConvertJob.uniquePath(task.output)
                                                    runOnUiThread { tvOutputFileInfo.text = task.output }
                                                    temp.copyTo(File(task.output), true)
                                                }

                                                temp.delete()
                                            }
                                        } catch (e1: Exception) {
                                            AppLogger.logException(e1)
                                        }
                                    }
                                }

                                // A full disk replaces any earlier error text.
                                if (status.contains("No space left")) task.errorMessage = "No space left on device"
                            }

                            AppLogger.log("finish_task_" + taskQueue.size + " T" + hashCode())

                            if (task.deleteInput) for (file in task.inputPaths) {
                                File(file).delete()
                            }

                            if (task.returnCode != Config.RETURN_CODE_CANCEL) {   // never log cancel
                                val outcome =
                                    if (task.returnCode == Config.RETURN_CODE_SUCCESS) "Success" else "Fail"

                                // The analytics event is keyed by the cmd category with the
                                // outcome as value, for example "REMUX" to "Success".
                                val bundle = Bundle()
                                bundle.putString(taskCategory, outcome)
                                AppLogger.logEvent("convert", bundle)

                                AppLogger.log("task_finish_$outcome")

                                if (task.returnCode != Config.RETURN_CODE_SUCCESS) {
                                    AppLogger.setKey("ffmpeg_log", status)

                                    // report each failed input only once
                                    if (task.inputPaths[0] != lastFailedInput) {
                                        AppLogger.logException(RuntimeException("FFmpeg Failed: " + task.errorMessage))
                                        lastFailedInput = task.inputPaths[0]
                                    }
                                }
                            }

                            // Posted 100 ms later; on success the guide shows the cmd's message
                            // when it has one.
                            handler.postDelayed({
                                tvOutputFileInfo.text = task.output
                                if (task.returnCode == Config.RETURN_CODE_SUCCESS && taskMessage.isNotEmpty()) {
                                    tvGuide.text = taskMessage
                                }
                            }, 100)
                            // stateError marks the run as over and re-enables the controls,
                            // whatever the return code.
                            setState(stateError)

                            if (task.returnCode == Config.RETURN_CODE_SUCCESS) {
                                // rename successful files which have the "_" prefix
                                val outFile = File(task.output)
                                // Example: "/v/_a.m4a" is renamed to "/v/a.m4a"; when the rename
                                // fails, output returns to the "_" path.
                                if (outFile.name.startsWith("_")) {
                                    // the final name goes through the setter while nothing stands there
                                    task.output = outFile.parent + "/" + outFile.name.substring(1)
                                    if (outFile.renameTo(File(task.output))) {
                                        runOnUiThread { tvOutputFileInfo.text = task.output }
                                    } else task.output = outFile.path
                                }

                                // Notify the media scanner
                                MediaHelper.scanFile(this@MainActivity, task.output)

                                // Copy the smi subtitle if the post process succeeded
                                if (task.cmd == -2 && relocated) {
                                    // Uses the path from before relocation: when "/sd/v.mp4" was
                                    // moved to "<media dir>/v.mp4", "/sd/v.smi" is copied to
                                    // "<media dir>/v.smi" if it exists.
                                    val inSrt = File(output.substring(0, output.lastIndexOf(".")) + ".smi")
                                    if (inSrt.exists()) {
                                        val outSrt =
                                            task.output.substring(0, task.output.lastIndexOf(".")) + ".smi"
                                        FileCopier.copy(inSrt, File(outSrt))
                                    }
                                }
                            }

                            if (task.extern) {
                                // External callers get a result intent; while an ad is showing it
                                // waits in deferredIntents.
                                val intentAction = task.buildIntent(task.returnCode)

                                if (adShowing) {
                                    getDeferredIntents().add(intentAction)
                                } else {
                                    startActivity(intentAction)
                                }
                            }

                            // The task ends: its final status goes to the screen and the notification stops
                            handler.post(TaskCompletionRunnable(task, File(task.output).name, this@MainActivity))
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.logException(e)
                }
            }

            // After a 500 ms pause the worker clears its handle; if the last shown job came from
            // outside, the activity finishes now or, during an ad, once the ad closes.
            try {
                Thread.sleep(500)
            } catch (e1: InterruptedException) {
            }
            convertWorker = null

            val task = getCurrentTask()
            if (task != null && task.extern) {
                if (adShowing) exitAfterAd = true
                else finish()
            }
        }
    }

    private fun refreshTaskUi(task: ConvertJob) {
        // Called by the log callback and by TaskCompletionRunnable; the views are always set on
        // the UI thread.
        runOnUiThread {
            progressBar.progress = task.progress
            tvGuide.text = task.statusText
        }
    }

    private fun showBitrateDialog() {
        // Item positions map to the quality array: 0 removes the bitrate option, 1 to 4 set
        // "|-b:a|<n>k" and 5 to 8, offered only for mp3, set "|-q:a|<n>". Example: item 2 gives
        // "|-b:a|192k" and item 6 gives "|-q:a|2". With no job the controls are reset after the
        // choice.
        val list = arrayListOf(
            "${currentTask?.audioInfo?.bitrate} kb/s (default)", "256 kb/s (CBR)",
            "192 kb/s (CBR)", "128 kb/s (CBR)", "96 kb/s (CBR)"
        )

        if (currentTask?.format == "mp3") {
            list.add("245 kb/s (VBR)")
            list.add("192 kb/s (VBR)")
            list.add("128 kb/s (VBR)")
            list.add("96 kb/s (VBR)")
        }

        val bitrates = list.toTypedArray()
        val quality = arrayOf(-1, 256, 192, 128, 96, 0, 2, 5, 7)
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.mc_icon_small)
        builder.setTitle(R.string.w_codec)
        builder.setItems(bitrates) { _, w ->
            currentTask?.let {
                if (w == 0) {
                    it.bitrate = null

                    btnBitrate.text = "${it.audioInfo?.bitrate} kb/s"
                } else {
                    it.bitrate =
                        if (w < 5)
                            "|-b:a|" + quality[w] + "k"
                        else // VBR quality value
                            "|-q:a|" + quality[w]

                    // The label breaks before the parenthesis, so "192 kb/s (CBR)" shows on two
                    // lines.
                    btnBitrate.text = bitrates[w].replace("s (", "s\n(")
                }
            }

            if (currentTask == null) {
                EnableInputAction(this)()
            }
        }
        builder.create().show()
    }

    // Move the output to the app's media folder when it is outside the primary storage
    private fun relocateOutputIfNeeded(task: ConvertJob?): Boolean {
        // Returns true only when the output was moved. A path under the primary external storage
        // stays; any other, such as one on a removable card, is moved into the last external media
        // folder, which may be null for an unmounted volume. Example: "/storage/card/M/a.mp3"
        // becomes "<last media dir>/a.mp3". Toast failures are ignored.
        val outputFolder = task!!.output
        val sdCard = Environment.getExternalStorageDirectory().absolutePath

        var changed = false
        if (!outputFolder.startsWith(sdCard)) {
            val dirs =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) externalMediaDirs else getExternalFilesDirs(
                    Environment.DIRECTORY_MUSIC
                )
            if (dirs != null && dirs[dirs.size - 1] != null) {
                val musicDir = dirs[dirs.size - 1]
                val path = musicDir!!.absolutePath
                task.output = "$path/${File(task.output).name}"

                try {
                    Toast.makeText(
                        this@MainActivity,
                        getString(R.string.w_external_sd_changed) + " (" + path + ")",
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e1: Exception) {
                }

                changed = true
            }
        }

        return changed
    }

    private fun showCodecDialog() {
        // Needs a shown job with an output and audio info; without them the screen returns to
        // selecting a file.
        val task = currentTask ?: return

        if (task.output != null && task.audioInfo != null) {
            val codecs = arrayOf(
                "Copy (${task.audioInfo!!.codec})", "MP3", "M4A/aac",
                "M4A/ac3"
            )

            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.w_codec)
            builder.setItems(codecs) { _, w ->
                val choice = applyCodecChoice(task, w)
                // The choice may differ from the tapped item when a copy is impossible, so the
                // label comes from the returned index; the bitrate label and option go back to the
                // source default.
                btnCodec.text = codecs[choice].replace("Copy (", "Copy\n(")

                btnBitrate.text = "${task.audioInfo!!.bitrate} kb/s"

                task.bitrate = null
            }
            builder.create().show()
        } else {
            setState(stateSelectVideo)
        }
    }

    private fun applyCodecChoice(task: ConvertJob, which: Int): Int {
        // Choice 0 copies the stream when the codec has a container and otherwise falls back to 1
        // (MP3); 2 and 3 encode AAC or AC-3 in m4a. The output extension then follows the format.
        // Example: codec "opus" with 0 gives "|-c:a|copy" and "ogg", so "/M/a.mp3" becomes
        // "/M/a.ogg"; codec "flac" with 0 becomes MP3. The bitrate button is enabled unless
        // copying.
        var choice = which
        if (choice == 0) {
            val mappedCodec = mapCodecToExtension(task.audioInfo!!.codec)
            if (mappedCodec != null) {
                task.options = "|-c:a|copy"
                task.format = mappedCodec
            } else {
                // no container for a copy of this codec: convert to MP3
                choice = 1
            }
        }

        when (choice) {
            1 -> {
                task.options = null
                task.format = "mp3"
            }

            2 -> {
                task.options = "|-c:a|aac"
                task.format = "m4a"
            }

            3 -> {
                task.options = "|-c:a|ac3"
                task.format = "m4a"
            }
        }

        // change the output file's extension to match the codec
        val oldOutput = File(task.output)
        task.output = "${oldOutput.parent}/${oldOutput.nameWithoutExtension}.${task.format}"

        runOnUiThread {
            btnBitrate.isEnabled = (choice != 0)
            tvOutputFileInfo.text = task.output
            updateOutputUi(File(task.output).exists())
        }
        return choice
    }

    // File extension for copying the audio stream without re-encoding
    private fun mapCodecToExtension(codec: String?): String? {
        // Codecs whose streams can be copied unchanged into the given container; anything else,
        // including null, returns null.
        return when (codec) {
            "vorbis", "opus" -> "ogg"
            "aac", "ac3", "eac3" -> "m4a"
            "mp3" -> "mp3"
            else -> null
        }
    }

    protected fun parseInfo(task: ConvertJob): Int {
        // With inputs and no output, FFmpeg only prints the input description and exits; this
        // scrapes that output. The last audio line of input 0's streams sets audioInfo, and the 11
        // characters after "Duration: " give the duration. Example: "Duration: 00:03:25.47, start:
        // 0" gives "00:03:25.47". A parse error leaves durationMs unchanged, and the return value
        // is always 0.
        val args: ArrayList<String> = ArrayList()
        for (sPath in task.inputPaths) {
            args.add("-i")
            args.add(sPath)
        }
        args.add("-hide_banner")
        FFmpeg.execute(args.toTypedArray())

        val infoList = Config.getLastCommandOutput().trim().split("\n".toRegex())
            .dropLastWhile { it.isEmpty() }.toTypedArray()

        for (info in infoList) {
            val trimmedInfo = info.trim { it <= ' ' }
            if (trimmedInfo.startsWith("Stream #0:")) {
                if (trimmedInfo.contains("Audio:")) {
                    task.audioInfo = AudioInfo.parse(trimmedInfo)
                }
            } else if (trimmedInfo.contains("Duration: ")) {
                val index = trimmedInfo.indexOf("Duration: ")

                // HH:MM:SS.NN
                task.duration = trimmedInfo.substring(index + 10, index + 21)
                try {
                    task.durationMs = TimeParser.toMillis(task.duration)
                } catch (e: NumberFormatException) {
                }
            }
        }

        AppLogger.setKey(
            "parse_info",
            "codec=${task.audioInfo?.codec ?: "none"}, " +
                    "sampleRate=${task.audioInfo?.sampleRate ?: "none"}, " +
                    "bitrate=${task.audioInfo?.bitrate ?: "none"}, " +
                    "duration=${task.duration}"
        )

        return 0
    }

    fun releaseService() {
        // Only unbinds while bound, so a second call does nothing.
        if (serviceBound) {
            serviceBound = false
            serviceConnector!!.unbind()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Non-OK results are ignored. Code 1 is the file picker, whose result starts a job load;
        // code 4 is the approval requested by the worker, which queues currentTask again, and
        // since it equals currentTask it converts without waiting.
        super.onActivityResult(requestCode, resultCode, intent)
        AppLogger.log("onActivityResult")
        if (resultCode != RESULT_OK) return

        if (requestCode == 1) {
            if (intent == null) {
                showWarning(R.string.select_video)
                return
            }
            try {
                AppLogger.setKey(
                    "intent",
                    "dat=" + intent.data + ", type=" + intent.type + ", action=" + intent.action
                )
            } catch (ex1: Exception) {
            }
            ConvertJob.startWorker(this, intent, taskListener)
        } else if (requestCode == 4) {
            // access granted, try the task again
            val t = currentTask
            if (t != null) enqueueTask(t)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Keep converting in the background
        if (state == stateConverting) {
            // During a conversion back only moves the task to the background, so the worker keeps
            // running.
            moveTaskToBack(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.toolbar, menu)
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_input -> requestInputPermissions()
            R.id.btn_output -> showOutputNameDialog()
            R.id.btn_play -> currentTask?.let {
                playAudio(it.output)
            }

            R.id.btn_info -> showInfoDialog()
            R.id.btn_codec -> showCodecDialog()
            // The convert button has three roles: in editing it sets converting, which ends the
            // worker's wait; while converting it cancels FFmpeg; otherwise it queues the current
            // job again.
            R.id.btn_convert -> {
                AppLogger.log("click_convert")
                if (state == stateEditing) {
                    setState(stateConverting)
                } else if (state == stateConverting) {
                    convertWorker?.cancel()
                } else {
                    currentTask?.let {
                        enqueueTask(it)
                    }
                }

                AppLogger.log("click_convert")
            }

            R.id.btn_delete -> currentTask?.let {
                deleteFileAsync(it.output)
            }

            R.id.btn_bitrate -> showBitrateDialog()
            R.id.btn_trim -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.w_warning)
                builder.setMessage(R.string.launch_external_app)
                builder.setPositiveButton(R.string.whichViewApplicationLabel) { di, _ ->
                    // Send the file to the trimmer application
                    val trimmerApp = AppConfig.trimmerPackage
                    // The package comes from AppConfig.trimmerPackage, and the job's URI, if any,
                    // goes as ClipData.
                    launchApp(this, trimmerApp, Intent.ACTION_SEND, "video/*", currentTask?.uri)
                    di.dismiss()
                }

                builder.setNegativeButton(R.string.w_cancel) { dialog, _ ->
                    dialog.dismiss()
                }

                builder.create().show()
                AppLogger.log("click_trim")
            }
        }
    }

    class TaskCompletionRunnable(
            private val task: ConvertJob,
            private val prefix: String,
            private val activity: MainActivity
    ) : Runnable {

        override fun run() {
            task.progress = 100

            val desc = StringBuilder("$prefix: ")
            // ffmpeg's return code: 0 means completed, 255 means canceled, and any other value
            // means failed.
            desc.append(activity.getString(when (task.returnCode) {
                Config.RETURN_CODE_SUCCESS -> R.string.w_completed
                Config.RETURN_CODE_CANCEL -> R.string.w_canceled
                else -> R.string.w_failed
            }))

            // The error message is appended only for a non-zero code, but it is cleared in every
            // case. For example, prefix "a.mp3" with code 3 and message "x" gives
            // "a.mp3: <failed text> (x)".
            task.errorMessage?.let {
                if (task.returnCode != Config.RETURN_CODE_SUCCESS) desc.append(" ($it)")
                task.errorMessage = null
            }
            task.statusText = desc.toString()

            activity.refreshTaskUi(task)

            // Stop notification
            activity.mainService!!.stopNotification()
        }
    }

    /**
     * Hides the wait overlay once its delay has passed.
     */
    class HideViewRunnable(private val layout: LinearLayout) : Runnable {
        override fun run() {
            layout.visibility = View.GONE
        }
    }

    /**
     * Forwards each ad event to AppLogger with the network name and the type text from
     * getTypeString.
     */
    class MainActivityLogger : AdEventListener() {
        override fun onEvent(network: AdManager.AdNetwork?, type: Int, sub: String?, data: Any?) {
            AppLogger.logAdEvent(network!!.name, getTypeString(type), sub, data?.toString())
        }
    }

    /**
     * ReLinker listener that reports into the activity: success runs onLibrariesLoaded, and
     * failure logs and shows the reinstall dialog.
     */
    class FfmpegLinkCallback(private val activity: MainActivity) : ReLinker.LoadListener {
        override fun failure(t: Throwable) {
            activity.logLinkFailure("link_fail_ffmpeg", t)
        }

        override fun success() {
            activity.onLibrariesLoaded()
        }
    }

    /**
     * Sets the shared IntRef to 1 when invoked.
     */
    private class MarkShownAction(private val state: Ref.IntRef) : () -> Unit {
        override fun invoke() {
            state.element = 1
        }
    }

    /**
     * Disables the editing buttons, leaving the panels visible, and enables only the input button;
     * used where an action needs a job and none is shown.
     */
    private class EnableInputAction(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            activity.setControlsEnabled(enabled = false, bitrateEnabled = false)
            activity.btnInput.isEnabled = true
        }
    }
}
