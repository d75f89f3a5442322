/*
 * Exercises FolderChooserDialog from the settings dialog under Robolectric. settings() creates
 * Music with the subfolders "b" and "A", points the out_folder pref at Music, starts the main
 * activity and opens settings from the menu. The helpers click a view and then call
 * Host.pump(100), read the list adapter's labels and the shown path, and open an item by its
 * label. The tests cover listing, moving down and up, creating a folder, switching storage, submit
 * and cancel.
 */
package com.valrolin.mediaconverter

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FolderChooserDialogTest {
    private val music = File(Environment.getExternalStorageDirectory(), "Music")

    /** The settings dialog, opened from the menu, with the default folder [music]. */
    private fun settings(): Dialog {
        File(music, "b").mkdirs()
        File(music, "A").mkdirs()
        // commit writes synchronously, so the value is stored before the activity starts.
        Host.prefs.edit().putString("out_folder", music.path).commit()
        val activity = Host.startMain().get()
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns performClick's result after Host.pump(100) has let posted work run.
     */
    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick().also { Host.pump(100) }

    private fun chooser(settings: Dialog): FolderChooserDialog {
        settings.click(R.id.btnSelect)
        return ShadowDialog.getLatestDialog() as FolderChooserDialog
    }

    private fun FolderChooserDialog.items(): List<String> {
        val adapter = findViewById<ListView>(R.id.folderchooser_list).adapter
        return (0 until adapter.count).map { adapter.getItem(it) as String }
    }

    private fun FolderChooserDialog.open(item: String) {
        // The item is found by label and clicked by position.
        shadowOf(findViewById<ListView>(R.id.folderchooser_list)).performItemClick(items().indexOf(item))
    }

    private fun FolderChooserDialog.shown() = findViewById<TextView>(R.id.folderchooser_text).text.toString()

    @Test
    fun listsOpensGoesUpMakesAFolderAndSelectsIt() {
        val settings = settings()
        val chooser = chooser(settings)
        // The list begins with "/.." for the parent, then the folders with "A" before "b".
        assertEquals(listOf("/..", "/A", "/b"), chooser.items())

        chooser.open("/A")
        assertEquals("$music/A", chooser.shown())
        chooser.open("/..")
        assertEquals(music.path, chooser.shown())

        chooser.click(R.id.folderchooser_folderchooser_new_folder)
        val name = ShadowDialog.getLatestDialog()
        name.findViewById<EditText>(R.id.input_text).setText("New")
        // Confirming the name dialog creates the folder and moves the chooser into it.
        name.click(R.id.btnOK)
        assertEquals("$music/New", chooser.shown())
        assertEquals(true, File(music, "New").isDirectory)

        chooser.click(R.id.folderchooser_submit)
        // Submit stores the shown path in currDir and copies it into the settings dialog's
        // etFolder field.
        assertEquals("$music/New", chooser.currDir)
        assertEquals("$music/New", settings.findViewById<TextView>(R.id.etFolder).text.toString())
    }

    @Test
    fun switchesStorageAndCancelKeepsTheFolder() {
        val settings = settings()
        val card = File(Environment.getExternalStorageDirectory().parentFile, "card").apply { mkdirs() }
        // Robolectric reports one volume; a device with an SD card gives initialize a second one
        AppConfig.storages = arrayOf(AppConfig.storages[0], card.path)
        val chooser = chooser(settings)

        chooser.click(R.id.folderchooser_btn_storage)
        // Picking item 1, the added card volume, moves the chooser to the Music path on that
        // volume.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("$card/Music", chooser.shown())

        chooser.click(R.id.folderchooser_cancel)
        // Cancel leaves currDir empty, and the settings field keeps the original Music path.
        assertEquals("", chooser.currDir)
        assertEquals(music.path, settings.findViewById<TextView>(R.id.etFolder).text.toString())
    }
}
