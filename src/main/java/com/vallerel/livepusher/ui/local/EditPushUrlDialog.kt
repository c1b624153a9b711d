/*
 * A dialog for editing a push URL. show(url) stores the value, with null becoming empty, and
 * onStart copies it into the edit field with the cursor at the end. Tapping OK passes the trimmed
 * text to the registered listener. Tapping cancel dismisses the dialog.
 */
package com.vallerel.livepusher.ui.local

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import co.vallerel.common.MethodBean
import co.vallerel.common.R
import co.vallerel.common.widget.BaseDialog

class EditPushUrlDialog(context: Context) : BaseDialog(context, R.style.CustomDimDialogStyle), View.OnClickListener {

    private var onOkClickListener: OnOkClickListener? = null
    /**
     * Holds the value passed to show until onStart writes it into the field. It is never null.
     */
    private var url: String = ""
    /**
     * Assigned in initView. onStart and onClick read it, so initView must have run before either
     * one, otherwise the lateinit access throws.
     */
    private lateinit var edtUrl: EditText

    override fun getLayoutResource(): Int {
        return com.vallerel.livepusher.R.layout.livepusher_dialog_edit_push_url
    }

    override fun initView() {
        super.initView()
        // The container gets a fixed width and a height that wraps its content.
        MethodBean.setLayoutSize(findViewById<LinearLayout>(R.id.ll_container), DP_270, RelativeLayout.LayoutParams.WRAP_CONTENT)
        findViewById<TextView>(R.id.tv_title).let {
            it.setPadding(0, DP_16, 0, DP_16)
            MethodBean.setTextViewSize_32(it)
        }
        findViewById<TextView>(R.id.tv_cancel).let {
            MethodBean.setLayoutSize(it, DP_89, RelativeLayout.LayoutParams.WRAP_CONTENT)
            MethodBean.setTextViewSize_28(it)
            MethodBean.setMargin(it, DP_27, DP_8, DP_18, DP_10)
            it.setPadding(0, DP_8, 0, DP_8)
            it.setOnClickListener(this)
        }
        findViewById<TextView>(R.id.tv_ok).let {
            MethodBean.setTextViewSize_28(it)
            MethodBean.setLayoutSize(it, DP_89, RelativeLayout.LayoutParams.WRAP_CONTENT)
            MethodBean.setMargin(it, DP_18, DP_8, DP_27, DP_10)
            it.setPadding(0, DP_8, 0, DP_8)
            it.setOnClickListener(this)
        }
        edtUrl = findViewById(com.vallerel.livepusher.R.id.edt_url)
    }

    override fun onStart() {
        super.onStart()
        // Filling the field in onStart rather than in show means every show overwrites whatever
        // was left in the field from an earlier display.
        edtUrl.setText(url)
        // Moves the cursor to the end of the text. A 20-character URL gives selection 20.
        edtUrl.setSelection(url.length)
    }

    /**
     * The default "" and an explicit null both produce an empty field.
     */
    fun show(url: String? = "") {
        this.url = url ?: ""
        super.show()
    }

    override fun onClick(v: View?) {
        // A null view maps to id 0, which matches neither button, so nothing happens.
        val id = v?.id ?: 0
        if (id == com.vallerel.livepusher.R.id.tv_ok) {
            // OK does not dismiss the dialog; closing it is left to the listener. The text is
            // trimmed, so " abc " is passed as "abc". With no listener set, OK does nothing.
            onOkClickListener?.onOKClicked(this, edtUrl.text.toString().trim())
        } else if (id == com.vallerel.livepusher.R.id.tv_cancel) {
            dismiss()
        }
    }

    fun setOnOkClickListener(onOkClickListener: OnOkClickListener?) {
        // Passing null removes the current listener.
        this.onOkClickListener = onOkClickListener
    }

    interface OnOkClickListener {
        fun onOKClicked(dialog: EditPushUrlDialog, url: String)
    }

}
