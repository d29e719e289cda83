package com.bridera.epmoney.epmoneyaeps.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bridera.epmoney.epmoneyaeps.R

class DialogAlert(mContext: Context) : Dialog(mContext) {

    private val view: View
    private var tilte = ""
    private var btnOk: Button ?= null
    private var btnCancel: Button ?= null

    init {
        // A transparent window background leaves only the inflated layout visible.
        view = LayoutInflater.from(mContext).inflate(R.layout.epmoney_1568286816_dialog_two_button, null)
        this.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        super.setContentView(view)
    }
    fun setMessage(message: String): DialogAlert {
        val txtMessage = view.findViewById<TextView>(R.id.tvMessage)
        txtMessage.text = message
        return this
    }

    /**
     * Unlike the one-argument form, this also makes tvTitle visible.
     */
    fun setMessage(mTitle: String, message: String): DialogAlert {
        val txtMessage = view.findViewById<TextView>(R.id.tvMessage)
        val title = view.findViewById<TextView>(R.id.tvTitle)

        title.text = mTitle
        txtMessage.text = message
        title.visibility = View.VISIBLE
        return this
    }

    /**
     * Buttons stay hidden until set; a click runs the callback and then closes the dialog. Each
     * setter returns this so calls can be chained.
     */
    fun setPositiveButton(btnText: String, yesClick: View.OnClickListener): DialogAlert {
        btnOk = view.findViewById<Button>(R.id.tvOk)
        btnOk!!.visibility = View.VISIBLE
        btnOk!!.text = btnText
        btnOk!!.setOnClickListener {
            yesClick.onClick(it)
            dismiss()
        }
        return this
    }

    fun setNegativeButton(btnText: String, noClick: View.OnClickListener): DialogAlert {
        btnCancel = view.findViewById<Button>(R.id.tvCancel)
        btnCancel!!.visibility = View.VISIBLE
        btnCancel!!.text = btnText
        btnCancel!!.setOnClickListener {
            noClick.onClick(it)
            dismiss()
        }
        return this
    }


}
