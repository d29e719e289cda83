/*
 * Shows a non-cancelable alert built from one inflated layout. Each setter finds its widget in
 * that layout, fills it in and returns the dialog, so calls can be chained before show().
 */
package com.bridera.epmoney.epmoneylib.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bridera.epmoney.epmoneylib.R

class DialogAlert(mContext: Context) : Dialog(mContext) {

    private var tilte: String = ""
    private var btnOk: Button? = null
    private var btnCancel: Button? = null


    /**
     * Inflated once with no parent. Every setter edits this same tree, which init installs as the
     * content.
     */
    private val view: View = LayoutInflater.from(mContext).inflate(R.layout.epmoney_1568286816_dialog_two_button, null)

    init {
        // The transparent background lets the layout's own shape show. Since the dialog is
        // non-cancelable, only a wired button can close it.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        super.setContentView(view)
    }

    fun setMessage(message: String): DialogAlert {
        val txtMessage = view.findViewById<View>(R.id.tvMessage) as TextView
        txtMessage.text = message
        return this
    }

    /**
     * message with title
     */
    fun setMessage(mTitle: String, message: String): DialogAlert {
        val txtMessage = view.findViewById<View>(R.id.tvMessage) as TextView
        val title = view.findViewById<View>(R.id.tvTitle) as TextView
        title.text = mTitle
        txtMessage.text = message
        // The title is made visible only here. The one-argument overload leaves the title's layout
        // visibility unchanged.
        title.visibility = View.VISIBLE
        return this
    }

    /**
     * set Positive Button listener
     */
    fun setPositiveButton(btnText: String, yesClick: View.OnClickListener): DialogAlert {
        btnOk = view.findViewById<View>(R.id.tvOk) as Button
        btnOk!!.visibility = View.VISIBLE
        btnOk!!.text = btnText
        // The caller's listener runs before dismiss, so the dialog is still showing during that
        // handler.
        btnOk!!.setOnClickListener {
            yesClick.onClick(it)
            dismiss()
        }

        return this
    }

    /**
     * set Negative Button listener
     */
    fun setNegativeButton(btnText: String, noClick: View.OnClickListener): DialogAlert {
        btnCancel = view.findViewById<View>(R.id.tvCancel) as Button
        btnCancel!!.visibility = View.VISIBLE
        btnCancel!!.text = btnText
        btnCancel!!.setOnClickListener {
            noClick.onClick(it)
            dismiss()
        }
        return this
    }
}
