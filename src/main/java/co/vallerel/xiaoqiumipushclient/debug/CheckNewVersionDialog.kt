/*
 * Bottom-sheet debug dialog that lets a user pick a distribution flavor, edit the update-check
 * URL, and download and install a new build. Views are bound in onCreate, which must run before
 * show() touches them. The view model supplies the URL, download progress and last-update date
 * through LiveData observed by the dialog, and onStart asks it to refresh. The chosen flavor is
 * stored under the key cnv_flavor and restored when the dialog is created. The download button
 * passes the flavor to the view model, whose callback receives null on failure or a file that is
 * handed to AppUpgradeManager.
 */
package co.vallerel.xiaoqiumipushclient.debug

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.vallerel.common.GlideApp
import co.vallerel.common.MethodBean
import co.vallerel.xiaoqiumipushclient.R
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.vallerel.utils.AppUpgradeManager
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.internal.CustomAdapt
import me.jessyan.autosize.utils.AutoSizeUtils
import org.greenrobot.eventbus.EventBus

/**
 * 检查新版本
 */
class CheckNewVersionDialog(private val activityContext: Context) :
    BottomSheetDialog(activityContext, R.style.Theme_Material3_DayNight_BottomSheetDialog) {

    /**
     * Created on first access and registered on the default EventBus at that moment, so events
     * reach it only after something touches viewModel.
     */
    private val viewModel by lazy { DebugUpdateViewModel().also { EventBus.getDefault().register(it) } }

    private lateinit var tvFlavorDesc: TextView
    private lateinit var tvLastUpdateDate: TextView
    private lateinit var tvDownload: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var edtUrl: EditText
    private lateinit var tvVersion: TextView
    lateinit var downloadProgress: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_debug_dialog_update)

        val ivLogo = this.findViewById<ImageView>(R.id.iv_logo)!!
        GlideApp.with(ivLogo).load(R.drawable.res_vallerel_logo)
            .centerCropRounded(AutoSizeUtils.dp2px(this.context, 12.toFloat())).into(ivLogo)

        edtUrl = findViewById(R.id.edt_url)!!
        // A send, done, search or go action, or an Enter key-down from a hardware keyboard,
        // submits the trimmed text; the listener returns true for every action, so the editor's
        // default handling never runs.
        edtUrl.setOnEditorActionListener { textView, i, keyEvent ->
            if (
                i == EditorInfo.IME_ACTION_SEND ||
                i == EditorInfo.IME_ACTION_DONE ||
                i == EditorInfo.IME_ACTION_SEARCH ||
                i == EditorInfo.IME_ACTION_GO ||
                (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode &&
                        KeyEvent.ACTION_DOWN == keyEvent.action)
            ) {
                viewModel.updateCheckUrl(textView.text.toString().trim())
                MethodBean.hideKeyboardForce(edtUrl, this.context)
            }
            return@setOnEditorActionListener true
        }
        // Shows the current URL at once; the observer below also rewrites the field whenever the
        // view model updates it.
        edtUrl.setText(viewModel.checkUrl.value)

        tvVersion = findViewById(R.id.tv_version)!!
        tvVersion.text = "v11.7.6 ".plus("应用商店版")

        downloadProgress = findViewById(R.id.download_progress)!!

        tvFlavorDesc = findViewById(R.id.tv_flavor_descriptions)!!
        tvLastUpdateDate = findViewById(R.id.tv_last_update_date)!!
        tvDownload = findViewById<TextView>(R.id.tv_download)!!.also {
            it.setOnClickListener { _ ->
                val flavor = when (radioGroup.checkedRadioButtonId) {
                    R.id.tv_store -> "store"
                    R.id.tv_xiaomi -> "xiaomi"
                    R.id.tv_meizu -> "meizu"
                    else -> "official"
                }
                // Reset and reveal the bar before starting, so a previous download's value isn't
                // shown.
                downloadProgress.progress = 0
                downloadProgress.show()
                viewModel.downloadNewVersion(flavor) {
                    downloadProgress.hide()
                    // A null result means the download failed; the bar is already hidden on both
                    // paths.
                    if (it == null) {
                        Toast.makeText(context, "下载失败，请稍后再试", Toast.LENGTH_LONG).show()
                        return@downloadNewVersion
                    } else {
                        ToastUtils.showLong("下载完成，正在安装")
                        // The sheet is closed before installation starts; the success toast
                        // appears only when upgrade returns true.
                        dismiss()
                        val result = AppUpgradeManager.upgrade(
                            activityContext as Activity,
                            it.path
                        )
                        if (result) {
                            ToastUtils.showLong("安装成功")
                        }
                    }
                }
            }
        }

        viewModel.checkUrl.observe(this) {
            edtUrl.setText(it)
        }
        viewModel.progressLiveData.observe(this) {
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                downloadProgress.setProgress(it, true)
            } else {
                downloadProgress.progress = it
            }
        }
        viewModel.updateDateLiveData.observe(this) {
            tvLastUpdateDate.text = it
        }

        radioGroup = findViewById(R.id.rg_flavor)!!
        // Persists each new selection so the next dialog restores it, then refreshes the
        // description.
        radioGroup.setOnCheckedChangeListener { _, id ->
            mmkv.encode(
                "cnv_flavor", when (id) {
                    R.id.tv_store -> "store"
                    R.id.tv_xiaomi -> "xiaomi"
                    R.id.tv_meizu -> "meizu"
                    else -> "official"
                }
            )
            updateFlavorDescriptions()
        }

        radioGroup.check(
            when (mmkv.decodeString("cnv_flavor", "official")) {
                "store" -> R.id.tv_store
                "xiaomi" -> R.id.tv_xiaomi
                "meizu" -> R.id.tv_meizu
                else -> R.id.tv_official
            }
        )
        // If the restored button was already checked, check() fires no change callback, so the
        // description is filled here as well.
        updateFlavorDescriptions()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, so reopening the dialog refreshes the check state and the date.
        viewModel.checkInitial()
        viewModel.checkLastUpdateDate()
    }

    override fun show() {
        // On the first show, super.show() triggers onCreate, which initializes edtUrl before it is
        // used here.
        super.show()
        edtUrl.clearFocus()
        // Rescales density so that 375dp spans the activity's screen width; activityContext must
        // be an AppCompatActivity or this cast throws.
        AutoSize.autoConvertDensityOfCustomAdapt(
            activityContext as AppCompatActivity,
            object : CustomAdapt {
                override fun isBaseOnWidth(): Boolean {
                    return true
                }

                override fun getSizeInDp(): Float {
                    return 375.toFloat()
                }
            })
    }

    private fun View.show() {
        this.visibility = View.VISIBLE
    }

    internal fun View.hide() {
        this.visibility = View.GONE
    }

    /**
     * Any id outside the four buttons clears the text.
     */
    private fun updateFlavorDescriptions() {
        val tvDesc = when (radioGroup.checkedRadioButtonId) {
            R.id.tv_store -> "应用商店版:\n不包含 版本更新检查 和 “运动保险” 入口。"
            R.id.tv_xiaomi -> "小米应用商店版:\n不包含 版本更新检查 和 “运动保险” 入口，" +
                    " APP 打包配置的目标安卓系统 Api 为 34 (Android 14)。"
            R.id.tv_meizu -> "魅族应用商店版:\n不包含 版本更新检查 和 “运动保险” 入口，" +
                    "安装包体积更小，只能安装在支持运行 64 位程序的手机上。"
            R.id.tv_official -> "官网版:\n包含所有功能。"
            else -> ""
        }
        tvFlavorDesc.text = tvDesc
    }
}
