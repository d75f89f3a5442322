/*
 * Overwrites AppLogger's "activity" key with the simple class name, so only the most recently
 * attached activity appears in exception logs.
 */
package startup.hook

import android.app.Activity
import com.valrolin.mediaconverter.AppLogger

/**
 * Called first in an activity's onCreate: records the activity, so the log and later exception
 * reports name the screen they came from.
 */
object ActivityHook {
    @JvmStatic
    fun attach(activity: Activity) {
        val name = activity.javaClass.simpleName
        AppLogger.setKey("activity", name)
        AppLogger.log("attach $name")
    }
}
