/*
 * The content, title and OK listener are set in init, so the dialog is complete once constructed.
 * The !! fails construction when the layout has no btnOK.
 */
package ui

import android.app.Dialog
import android.content.Context
import android.widget.Button
import com.valrolin.mediaconverter.R

/**
 * A dialog asking for one line of text: a title, the EditText R.id.input_text and an OK button
 * that dismisses it. The caller reads the text in its OnDismissListener.
 */
class TextInputDialog(context: Context, titleId: Int) : Dialog(context) {
    init {
        setContentView(R.layout.text_input_dialog)
        setTitle(titleId)
        findViewById<Button>(R.id.btnOK)!!.setOnClickListener { dismiss() }
    }
}
