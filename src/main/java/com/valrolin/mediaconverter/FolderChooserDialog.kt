/*
 * Lets the user browse folders under the storage roots listed in AppConfig.storages, pick one and
 * optionally tick a checkbox, with the result read back from currDir and confirmed after
 * dismissal. configure must run before the dialog is created, since it sets the context, starting
 * folder, labels and comparator that onCreate and loadFolder use. onCreate builds the first
 * listing, and loadFolder rebuilds it on each navigation, new folder or storage switch. Cancelling
 * clears currDir to an empty string to signal that no folder was chosen.
 */
package com.valrolin.mediaconverter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import ui.TextInputDialog
import util.FileUtils.FileComparator
import java.io.File

class FolderChooserDialog : Dialog, AdapterView.OnItemClickListener, View.OnClickListener, DialogInterface.OnCancelListener {
	private lateinit var storageRoots: Array<String>
	private lateinit var storageNames: Array<String>
	/**
	 * Index into storageRoots of the storage holding the starting folder; it is preselected in the
	 * storage picker and updated when another storage is picked.
	 */
	private var selectedStorageIndex = 0
	private var subFolder: String? = null
	private var title: String? = null
	private var checkBoxLabel: String? = null
	private lateinit var checkBox: CheckBox
	/**
	 * Holds the starting folder before the dialog is shown, and after dismissal the submitted
	 * path, or an empty string after cancel.
	 */
	lateinit var currDir: String
	/**
	 * Sets the initial checkbox state; after submit it mirrors the checkbox, and it is false when
	 * there is no checkbox label.
	 */
	private var confirmed = false
	private lateinit var listAdapter: ArrayAdapter<String>
	private lateinit var folderTextView: TextView
	private lateinit var dialogContext: Context

	/**
	 * Built in configure with a case-insensitive string order, so the lists are sorted without
	 * regard to letter case.
	 */
	private lateinit var comparator: FileComparator

	constructor(context: Context, title: String, currDir: String, subFolder: String?) : super(context, R.style.Theme_DialogNoTitle) {
		// No checkbox label is passed, so the checkbox stays hidden and confirmed stays false.
		this.configure(context, title, currDir, subFolder, null, false)
	}

	fun configure(context: Context, title: String, currDir: String, subFolder: String?, checkBoxLabel: String?, confirmed: Boolean) {
		// Replaces the window attributes with fresh ones that dim what lies behind the dialog to
		// half strength.
		window?.run {
			val lp = WindowManager.LayoutParams()
			lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
			lp.dimAmount = 0.5f
			attributes = lp
			setGravity(Gravity.CENTER)
		}
		setContentView(R.layout.folderchooser)

		dialogContext = context
		this.title = title
		// A starting path that is not an existing directory, such as a deleted folder, falls back
		// to AppConfig.baseStorage.
		this.currDir = if (File(currDir).isDirectory) currDir else AppConfig.baseStorage
		this.subFolder = subFolder

		// Initialize storage multi-root support
		initStorageRoots()

		this.checkBoxLabel = checkBoxLabel
		this.confirmed = confirmed

		comparator = FileComparator(String.CASE_INSENSITIVE_ORDER)
	}

	/**
	 * Initialize storage roots from AppConfig.storages.
	 * Finds which storage currDir belongs to, appends subFolder, creates directory if needed.
	 */
	private fun initStorageRoots() {
		val roots = ArrayList<String>()
		val names = ArrayList<String>()

		for (i in AppConfig.storages.indices) {
			var root = AppConfig.storages[i]
			// Track which storage currDir belongs to
			if (currDir.contains(root)) {
				selectedStorageIndex = i
			}
			// Append subfolder
			if (subFolder != null) {
				// Plain concatenation with no separator added, so a subFolder of "/Out" on
				// "/sdcard" gives "/sdcard/Out", while "Out" would give "/sdcardOut".
				root += subFolder
			}
			// Create directory if needed
			try {
				val f = File(root)
				// Clean up if it exists as a file
				if (f.isFile) f.delete()
				if (!f.exists()) f.mkdir()
			} catch (_: Exception) { }
			roots.add(root)

			// Name: internal or external #N
			if (i == 0) {
				names.add(dialogContext.getString(R.string.w_internal_storage))
			} else {
				// External storages are numbered by their index in AppConfig.storages, so the
				// first one is labelled "#1".
				names.add(dialogContext.getString(R.string.w_external_storage) + " #" + i)
			}
		}

		storageRoots = roots.toTypedArray()
		storageNames = names.toTypedArray()

		// Show storage button only if multiple storages
		if (storageRoots.size > 1) {
			val btn = findViewById<Button>(R.id.folderchooser_btn_storage)
			btn.setOnClickListener { view -> showStorageDialog(this, view) }
			btn.visibility = View.VISIBLE
		}
	}

	override fun onCancel(dialog: DialogInterface) {
		// Runs on back press or an outside touch; the empty currDir tells the caller that nothing
		// was chosen.
		this.currDir = ""
		this.confirmed = false
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.folderchooser_folderchooser_new_folder -> {
				showNewFolderDialog()
			}

			R.id.folderchooser_submit -> {
				this.currDir = folderTextView.text.toString()
				// The checkbox is read only when a label was given, because only then does
				// onCreate initialise the lateinit checkBox.
				this.confirmed = if (checkBoxLabel != null) checkBox.isChecked else false
				dismiss()
			}

			R.id.folderchooser_cancel -> {
				// Unlike onCancel, this leaves confirmed unchanged.
				this.currDir = ""
				dismiss()
			}
		}
	}

	/**
	 * Show "create new folder" dialog.
	 */
	private fun showNewFolderDialog() {
		val path = folderTextView.text.toString()
		val folder = File(path)
		// The folder currently shown must be writable before a name for the new folder is asked
		// for.
		if (!folder.canWrite()) {
			val errMsg = dialogContext.getString(R.string.downloader_err_folder_not_writable)
			Toast.makeText(dialogContext, String.format(errMsg, path), Toast.LENGTH_LONG).show()
		} else {
			val dialog = TextInputDialog(dialogContext, R.string.folderchooser_new_folder_title)
			dialog.setOnDismissListener(DialogInterface.OnDismissListener { d -> onNewFolderDismissed(this, d) })
			dialog.show()
		}
	}

	/**
	 * Load a folder into the list view. Used after new folder creation and storage or folder selection.
	 */
	private fun loadFolder(path: String) {
		folderTextView.text = path
		listAdapter.clear()

		// Add .. if we can go up
		val parentPath = File(path).parent
		// AppConfig.isWritable is true for paths under a known storage or where a test file can be
		// created and deleted, so above a storage root the ".." entry usually disappears.
		if (parentPath != null && AppConfig.isWritable(parentPath)) {
			listAdapter.add("/..")
		}

		// Add sub-folders
		val files = File(path).listFiles()
		if (files != null) {
			// Sorts the array in place; files are dropped afterwards, so only directories are
			// listed.
			files.sortWith(comparator)
			for (file in files) {
				if (file.isDirectory) {
					listAdapter.add("/" + file.name)
				}
			}
		}
		listAdapter.notifyDataSetChanged()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val newFolder = findViewById<Button>(R.id.folderchooser_folderchooser_new_folder)
		newFolder.setOnClickListener(this)
		val submit = findViewById<Button>(R.id.folderchooser_submit)
		submit.setOnClickListener(this)
		val cancel = findViewById<Button>(R.id.folderchooser_cancel)
		cancel.setOnClickListener(this)
		setCancelable(true)
		setOnCancelListener(this)

		folderTextView = findViewById(R.id.folderchooser_text)
		val strFoldersName = ArrayList<String>()
		// strFoldersName is the adapter's backing list, so entries added to it directly below show
		// up once the adapter is attached.
		listAdapter = ArrayAdapter(dialogContext, R.layout.folderchooser_list_item, strFoldersName)
		if (title != null) {
			val titleText = findViewById<TextView>(R.id.folderchooser_title)
			titleText.text = title
			titleText.visibility = View.VISIBLE
		}
		if (checkBoxLabel != null) {
			checkBox = findViewById(R.id.folderchooser_cb)
			checkBox.text = checkBoxLabel
			checkBox.visibility = View.VISIBLE
			checkBox.isChecked = confirmed
		}

		val path = File(currDir)
		folderTextView.text = path.absolutePath
		// Add parent dir as ".." if writable
		if (AppConfig.isWritable(path.parent)) {
			listAdapter.add("/..")
		}
		// Add sub-folders
		val files = path.listFiles()
		if (files != null) {
			files.sortWith(comparator)
			for (file in files) {
				if (file.isDirectory) {
					strFoldersName.add("/" + file.name)
				}
			}
		}
		val list = findViewById<ListView>(R.id.folderchooser_list)
		list.adapter = listAdapter
		list.onItemClickListener = this
	}

	override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
		try {
			var selectedFileString = listAdapter.getItem(position)
			if (selectedFileString != null) {
				val currentPath = folderTextView.text.toString()
				val newPath: String
				// Any exception here, including one from the non-null assertion on parent, is only
				// printed and leaves the listing unchanged.
				if (selectedFileString == "/..") {
					selectedFileString = folderTextView.text.toString()
					val parentFolder = File(selectedFileString)
					newPath = parentFolder.parent!!
				} else {
					// Avoids a double slash at the root: "/" and "/data" give "/data", while
					// "/sdcard" and "/Movies" give "/sdcard/Movies".
					newPath = if (currentPath == "/") {
						selectedFileString
					} else {
						currentPath + selectedFileString
					}
				}
				loadFolder(newPath)
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}


	companion object {
		/**
		 * Callback for the new folder input dialog.
		 */
		private fun onNewFolderDismissed(dialog: FolderChooserDialog, d: DialogInterface) {
			val input = (d as TextInputDialog).findViewById<EditText>(R.id.input_text)
			val newFolderName = dialog.folderTextView.text.toString() + "/" + input.text.toString()
			try {
				val newFolder = File(newFolderName)
				if (newFolder.isFile) {
					val errMsg = dialog.dialogContext.getString(R.string.downloader_err_folder_not_writable)
					Toast.makeText(dialog.dialogContext, String.format(errMsg, newFolderName), Toast.LENGTH_LONG).show()
				} else {
					newFolder.mkdir()
					// Success is judged by isDirectory rather than by the result of mkdir, so a
					// folder that already exists under that name is simply opened.
					if (newFolder.isDirectory) {
						dialog.folderTextView.text = newFolderName
						dialog.loadFolder(newFolderName)
					} else {
						val errMsg = dialog.dialogContext.getString(R.string.downloader_err_folder_not_writable)
						Toast.makeText(dialog.dialogContext, String.format(errMsg, newFolderName), Toast.LENGTH_LONG).show()
					}
				}
			} catch (ex: Exception) {
				AppLogger.logException(ex)
				val errMsg = dialog.dialogContext.getString(R.string.downloader_err_folder_not_writable)
				Toast.makeText(dialog.dialogContext, String.format(errMsg, newFolderName), Toast.LENGTH_LONG).show()
			}
		}

		/**
		 * Show storage selection dialog (multi-storage support).
		 */
		private fun showStorageDialog(dialog: FolderChooserDialog, v: View?) {
			val builder = AlertDialog.Builder(dialog.dialogContext)
					.setIcon(R.drawable.mc_icon_small)
					.setTitle(R.string.w_storage)
			val listener = DialogInterface.OnClickListener { di, position -> onStorageSelected(dialog, di, position) }
			// The current storage index is preselected in the single-choice list.
			builder.setSingleChoiceItems(dialog.storageNames as Array<CharSequence>, dialog.selectedStorageIndex, listener)
					.create().show()
		}

		/**
		 * Callback when user selects a storage.
		 */
		private fun onStorageSelected(dialog: FolderChooserDialog, di: DialogInterface, position: Int) {
			// Picking a storage opens its root with subFolder appended, not the folder browsed
			// before.
			dialog.selectedStorageIndex = position
			dialog.loadFolder(dialog.storageRoots[position])
			di.dismiss()
		}
	}
}
