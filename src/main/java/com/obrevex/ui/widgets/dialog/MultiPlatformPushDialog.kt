/*
 * Shows a full-screen dimmed picker for choosing where to push, and can mark each choice with a
 * result icon. initView wires the rows. The Douyin row is shown only when
 * CommonUtil.checkAppInstalled accepts PLATFORM_DOUYIN. Clicking a row reports its platform
 * constant to the listener and then dismisses the dialog. updatePushState can be called later to
 * set the state icon beside a row. The listener can be registered before or after initView,
 * because each click reads the field at the moment it fires.
 */
package com.obrevex.ui.widgets.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import co.vallerel.common.widget.BaseLifeCycleDialog

import com.vallerel.commonmodle.R
import com.vallerel.utils.CommonUtil

class MultiPlatformPushDialog(context: Context) : BaseLifeCycleDialog(context, R.style.CustomDimDialogStyle) {

    interface OnPlatformSelectedListener {
        fun onPlatformSelected(platform: Int)
    }

    /**
     * This stays null until setOnPlatformSelectedListener is called. A click before then still
     * dismisses the dialog but reports nothing.
     */
    private var onPlatformSelectedListener: OnPlatformSelectedListener? = null

    override fun getLayoutResource() = R.layout.res_dialog_multi_platform_push

    override fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getHeight() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun initView() {
        super.initView()
        val douyinLayout = findViewById<LinearLayout>(R.id.ll_douyin)
        if (CommonUtil.checkAppInstalled(context, PLATFORM_DOUYIN)) {
            douyinLayout.visibility = View.VISIBLE
            douyinLayout.setOnClickListener {
                onPlatformSelectedListener?.onPlatformSelected(PLATFORM_DOUYIN)
                this.dismiss()
            }
        } else {
            douyinLayout.visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.ll_other).setOnClickListener {
            onPlatformSelectedListener?.onPlatformSelected(PLATFORM_OTHER)
            this.dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * Picks the state icon for the platform, and leaves everything unchanged for an unknown
     * platform value. Status 2 shows the success drawable, status 3 shows the error drawable, and
     * any other status hides the icon. For example, updatePushState(PLATFORM_OTHER, 3) shows the
     * error image on the other row.
     */
    fun updatePushState(platform: Int, status: Int) {
        val stateImageView = when (platform) {
            PLATFORM_DOUYIN -> findViewById<ImageView>(R.id.iv_douyin_state)
            PLATFORM_OTHER -> findViewById<ImageView>(R.id.iv_other_state)
            else -> null
        }
        stateImageView?.apply {
            when (status) {
                2 -> {
                    this.visibility = View.VISIBLE
                    this.setImageResource(R.drawable.res_ic_push_state_success)
                }
                3 -> {
                    this.visibility = View.VISIBLE
                    this.setImageResource(R.drawable.res_ic_push_state_error)
                }
                else -> {
                    this.visibility = View.GONE
                }
            }
        }
    }

    fun setOnPlatformSelectedListener(listener: OnPlatformSelectedListener) {
        this.onPlatformSelectedListener = listener
    }

    companion object {
        const val PLATFORM_DOUYIN = 1  // 抖音
        const val PLATFORM_OTHER = 2   // 其他
    }
}
