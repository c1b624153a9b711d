/*
 * Shows a dialog where the user enters a push address, either as one URL or as a URL plus a
 * separate key. On show, it restores the chosen mode, inputs and task status from the
 * ThirdLiveData held by the OtherPlatformLive singleton. It then listens on that singleton for
 * task state changes to refresh the status text, start time and button label. Clicking the action
 * button validates the input, then either saves it and reports a start, or asks for confirmation
 * and reports a stop. Which of the two happens is decided by isStreaming, which tracks the last
 * task status. Dismissing writes the inputs back to the singleton and replaces its state listener
 * with an empty one.
 */
package com.obrevex.ui.widgets.dialog

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import co.vallerel.common.StyleNumbers
import co.vallerel.common.widget.BaseLifeCycleDialog
import co.vallerel.common.widget.ReminderDialog

import com.vallerel.commonmodle.R
import com.obrevex.constants.ThirdLiveTaskState
import com.obrevex.live.thirdpart.otherplatform.OtherPlatformLive
import com.obrevex.net.data.ThirdLiveData

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Width is fixed by getWidth and height wraps content through getHeight, and setWindowParams
 * applies both.
 */
class PushToOtherPlatformDialog(context: Context) : BaseLifeCycleDialog(context, R.style.CustomDimDialogStyle) {

    // UI组件
    private lateinit var tvUrlOnly: TextView
    private lateinit var tvUrlWithKey: TextView
    private lateinit var etPushUrl: EditText
    private lateinit var etPushKey: EditText
    private lateinit var tvStatus: TextView
    private lateinit var btnAction: TextView
    private lateinit var tvStartTime: TextView

    /**
     * Set from the task status in initInitialState and updateStreamingState; notifyStateChange and
     * handleActionButtonClick read it to choose between stop and start.
     */
    private var isStreaming = false
    // 状态保存变量
    private var savedUrlOnly = ""
    private var savedUrlWithKey = ""
    private var savedKey = ""
    interface OnPushStateChangeListener {
        fun onPushStart(url: String, key: String?)
        fun onPushStop()
    }
    /**
     * When no listener is set, a click still saves the inputs to the singleton but reports
     * nothing.
     */
    private var onPushStateChangeListener: OnPushStateChangeListener? = null


    override fun getLayoutResource(): Int = R.layout.res_dialog_push_to_third_platform

    /**
     * initViews must run before initListeners and initInitialState, because the lateinit views are
     * only assigned there and reading them earlier throws.
     */
    override fun initView() {
        super.initView()
        setWindowParams()
        initViews()
        initListeners()
        initInitialState()
    }

    /**
     * Returns without change when there are no window params; otherwise it assumes the window
     * exists and applies the overridden width, height and gravity.
     */
    override fun setWindowParams() {
        val windowParam = getWindowParam() ?: return
        windowParam.width = width
        windowParam.height = height
        windowParam.gravity = gravity
        window!!.attributes = windowParam
    }

    private fun initListeners() {
        // One listener serves both tabs and the action button, and the "handling" tag ignores any
        // repeat click on the same view for 500 ms. The action button also keeps its own
        // "processing" tag inside handleActionButtonClick.
        val tabClickListener = View.OnClickListener { view ->
            if (view.tag == "handling") return@OnClickListener // 正在处理中直接返回
            view.tag = "handling"

            when (view) {
                tvUrlOnly -> updateKeyVisibility(false)
                tvUrlWithKey -> updateKeyVisibility(true)
                btnAction -> handleActionButtonClick()
            }

            // 延迟重置点击状态
            view.postDelayed({ view.tag = null }, 500)
        }

        tvUrlOnly.setOnClickListener(tabClickListener)
        tvUrlWithKey.setOnClickListener(tabClickListener)
        btnAction.setOnClickListener(tabClickListener)
    }

    /**
     * Registers this dialog on the OtherPlatformLive singleton each time it shows (the screens
     * reuse one dialog), so task state changes refresh the status text, start time and button
     * label while the dialog is in use; dismiss() takes the listener off again.
     */
    override fun onStart() {
        super.onStart()
        OtherPlatformLive.getInstance().setOnTaskStateChangeListener { state ->
            updateState(state)
        }
    }

    private fun initViews() {
        // 关闭按钮
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }

        // 选项卡
        tvUrlOnly = findViewById(R.id.tv_url_only)
        tvUrlWithKey = findViewById(R.id.tv_url_with_key)

        // 输入框
        etPushUrl = findViewById(R.id.et_push_url)
        etPushKey = findViewById(R.id.et_push_key)
        etPushUrl.isSingleLine = false
        etPushUrl.minLines = 3  // 最小显示3行
        etPushUrl.maxLines = 5  // 最大显示5行
// 设置按键key的多行显示
        etPushKey.isSingleLine = false
        etPushKey.minLines = 3  // 最小显示3行
        etPushKey.maxLines = 5  // 最大显示5行

        // 状态显示
        tvStatus = findViewById(R.id.tv_status)

        // 按钮
        btnAction = findViewById(R.id.btn_action)

        // 时间显示
        tvStartTime = findViewById(R.id.tv_start_time)
        // Stays hidden until updateStreamingState finds a start time it can parse.
        tvStartTime.visibility = View.GONE
    }

    override fun getWidth(): Int = StyleNumbers.I().DP_323


    /**
     * Posts to the main looper so it can be called from any thread, and does nothing when there is
     * no context.
     */
    private fun showToast(message: String) {
        context?.let { ctx ->
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun validateInputs(): Boolean {
        if (getPushUrl().trim().isEmpty()) {
            showToast("请输入推流地址")
            return false
        }

        if (tvUrlWithKey.isSelected && getPushKey().trim().isEmpty()) {
            showToast("请输入密钥")
            return false
        }

        val rtmpUrl = if (tvUrlWithKey.isSelected) {
            "${getPushUrl().trim()}/${getPushKey().trim()}"
        } else {
            getPushUrl().trim()
        }

        try {
            val uri = Uri.parse(rtmpUrl)
            if (uri.scheme.isNullOrEmpty() || uri.host.isNullOrEmpty()) {
                showToast("请输入有效的推流地址")
                return false
            }

            val pathSegments = uri.pathSegments
            val streamID = pathSegments.lastOrNull()

            if (streamID.isNullOrEmpty()) {
                showToast("推流地址格式不正确")
                return false
            }
        } catch (e: Exception) {
            showToast("请输入有效的推流地址")
            return false
        }

        return true
    }


    /**
     * On failed validation the tag is cleared at once. In the stop path it is cleared only when a
     * button in the confirmation dialog is pressed. In the start path isStreaming is still false,
     * so the finally block clears it after 1 s.
     */
    private fun handleActionButtonClick() {
        // 防止重复点击
        if (btnAction.tag == "processing") return
        btnAction.tag = "processing"

        try {
            if (!validateInputs()) {
                btnAction.tag = null
                return
            }

            val live = OtherPlatformLive.getInstance()
            if (isStreaming) {
                ReminderDialog.of(context)
                    .setTitle(context.getString(R.string.res_remind))
                    .setContent(context.getString(R.string.res_remind_open_stop_push))
                    .setOnPositiveClickListener { dialog ->
                        dialog.dismiss()
                        notifyStateChange()
                        btnAction.tag = null // 关闭对话框后重置标记
                    }
                    .setOnNegativeClickListener { dialog ->
                        dialog.dismiss()
                        btnAction.tag = null
                    }
                    .show()
            } else {
                // Data is stored before the listener hears about the start, so a listener reading
                // the singleton sees the new address.
                saveStreamData(live)
                notifyStateChange()
            }

        } catch (e: Exception) {
            Log.e("PushDialog", "Handle action failed: ${e.message}")
            showToast("操作失败，请重试")
        } finally {
            // 确保在非推流状态下重置标记
            if (!isStreaming) {
                btnAction.postDelayed({ btnAction.tag = null }, 1000)
            }
        }
    }

    /**
     * Creates the ThirdLiveData if it is missing, then stores the trimmed URL and key, with an
     * empty key in URL-only mode.
     */
    private fun saveStreamData(live: OtherPlatformLive) {
        if (live.dataModel.data == null) {
            live.dataModel.data = ThirdLiveData()
        }

        val streamData = live.dataModel.data as ThirdLiveData

        if (tvUrlWithKey.isSelected) {
            streamData.pushStreamUrl = getPushUrl().trim()
            streamData.pushStreamKey = getPushKey().trim()
        } else {
            streamData.pushStreamUrl = getPushUrl().trim()
            streamData.pushStreamKey = ""
        }

        // The stream ID comes from otherPlatformStreamUrl, not from the address just typed. It is
        // the last non-empty path segment, so a path of "/live/abc/" gives "abc". A null path or a
        // parse error gives "".
        try {
            val uri = android.net.Uri.parse(streamData.otherPlatformStreamUrl)
            val path = uri.path
            val streamId = path?.split("/")?.filter { it.isNotEmpty() }?.lastOrNull() ?: ""
            streamData.pushStreamID = streamId
        } catch (e: Exception) {
            streamData.pushStreamID = ""
        }
    }


    /**
     * Without saved data, the dialog starts in URL-only mode with empty fields. With saved data, a
     * non-empty saved key selects key mode; otherwise URL-only mode is selected. The saved status
     * is then shown, and the current task state is requested from the singleton.
     */
    private fun initInitialState() {
        if (OtherPlatformLive.getInstance().dataModel?.data == null) {
            // 默认显示模式1（只输入地址）
            tvUrlOnly.isSelected = true
            tvUrlWithKey.isSelected = false
            updateKeyVisibility(false)
        } else {
            val data = OtherPlatformLive.getInstance().dataModel.data as? ThirdLiveData
            data?.let {
                val url = it.pushStreamUrl ?: ""
                val key = it.pushStreamKey ?: ""
                Log.e("sdgs","执行这里了")
                if (key.isNotEmpty()) {
                    tvUrlWithKey.isSelected = true
                    tvUrlOnly.isSelected = false
                    etPushUrl.setText(url)
                    etPushKey.setText(key)
                    updateKeyVisibility(true)
                } else {
                    tvUrlOnly.isSelected = true
                    tvUrlWithKey.isSelected = false
                    etPushUrl.setText(url)
                    updateKeyVisibility(false)
                }

                val status = it.status
                // Uses the named constants; updateStreamingState then sets the flag again from its
                // raw state codes.
                isStreaming = status in listOf(ThirdLiveTaskState.STREAMING, ThirdLiveTaskState.STOPPED, ThirdLiveTaskState.CREATING)
                updateStreamingState(status)
            }


        OtherPlatformLive.getInstance().getTaskState()
        }
    }


    /**
     * The selected flags set here decide the mode read by validateInputs, saveStreamData, dismiss
     * and notifyStateChange. The URL box is 36 dp tall when the key box is shown and 72 dp when it
     * is hidden.
     */
    private fun updateKeyVisibility(showKey: Boolean) {
        tvUrlOnly.isSelected = !showKey
        tvUrlWithKey.isSelected = showKey

        etPushKey.visibility = if (showKey) View.VISIBLE else View.GONE

        // 更新"推流密钥"标题的可见性，使其与输入框一致
        findViewById<TextView>(R.id.tv_key_title).visibility =
            if (showKey) View.VISIBLE else View.GONE

        // 修改推流地址输入框高度
        val params = etPushUrl.layoutParams
        params.height = if (showKey) StyleNumbers.I().DP_36 else StyleNumbers.I().DP_72
        etPushUrl.layoutParams = params
        etPushUrl.requestLayout()
    }

    /**
     * Saves whatever is typed, even input that never passed validation, so reopening restores it
     * through initInitialState.
     */
    override fun dismiss() {
        // 在关闭窗口时保存当前状态
        val live = OtherPlatformLive.getInstance()
        if (live.dataModel?.data == null) {
            live.dataModel.data = ThirdLiveData()
        }

        val streamData = live.dataModel.data as ThirdLiveData

        // 保存当前模式的数据
        if (tvUrlWithKey.isSelected) {
            streamData.pushStreamUrl = getPushUrl().trim()
            streamData.pushStreamKey = getPushKey().trim()
        } else {
            streamData.pushStreamUrl = getPushUrl().trim()
            streamData.pushStreamKey = ""
        }

        // 关闭时替换单例上的状态监听，不再持有本对话框
        OtherPlatformLive.getInstance().setOnTaskStateChangeListener { }

        super.dismiss()
    }
    /**
     * Reads isStreaming as it was before the click, so false reports a start and true reports a
     * stop. The start passes the untrimmed URL, plus the key only in key mode and null otherwise.
     */
    private fun notifyStateChange() {
        onPushStateChangeListener?.let { listener ->
            if (!isStreaming) {
                listener.onPushStart(getPushUrl(), if (tvUrlWithKey.isSelected) getPushKey() else null)
            } else {
                listener.onPushStop()
            }
        }
    }

    /**
     * The start time is parsed as "yyyy-MM-dd HH:mm:ss" and shown without seconds. It is hidden
     * for states 0 and 4, when there is no start time, or when parsing fails. The button reads
     * "start" only for 0 and 4 and "stop" for every other state.
     */
    private fun updateStreamingState(state: Int) {
        // 更新状态文本
        val statusText = when (state) {
            ThirdLiveTaskState.UNKNOWN -> "未知"
            ThirdLiveTaskState.CREATING -> "创建中"
            ThirdLiveTaskState.STREAMING -> "进行中"
            ThirdLiveTaskState.STOPPED -> "未在推流中"
            ThirdLiveTaskState.REMOVED -> "已删除"
            else -> "未知"
        }
        tvStatus.text = statusText

        // 获取开始时间
        val live = OtherPlatformLive.getInstance()
        val streamData = live.dataModel.data as? ThirdLiveData
        val startTime = streamData?.startTime

        // 判断当前状态是否为推流中
        isStreaming = state in listOf(2, 3, 1)

        // 状态为0或4，或没有开始时间时隐藏开始时间
        if (state == 0 || state == 4|| startTime.isNullOrEmpty()) {
            tvStartTime.visibility = View.GONE
        } else {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val outputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                val date = inputFormat.parse(startTime)
                tvStartTime.text = "开始时间:${outputFormat.format(date)}"
                tvStartTime.visibility = View.VISIBLE
            } catch (e: Exception) {
                tvStartTime.visibility = View.GONE
            }
        }

        // 更新按钮文本 - 使用固定文本
        btnAction.text = if (state == 0 || state == 4) {
            "开始推流到其他平台"
        } else {
            "停止推流到其他平台"
        }
    }

    // 公共更新状态的方法
    fun updateState(state: Int) {
        updateStreamingState(state)
    }

    // 设置URL
    fun setPushUrl(url: String) {
        // Views are lateinit, so this and setPushKey only work after initView has run.
        etPushUrl.setText(url)
    }

    // 设置Key
    fun setPushKey(key: String) {
        etPushKey.setText(key)
    }

    // 获取URL
    fun getPushUrl(): String = etPushUrl.text.toString()

    // 获取Key
    fun getPushKey(): String = etPushKey.text.toString()

    override fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Replaces any listener set before, so only the last one receives start and stop events.
     */
    fun setOnPushStateChangeListener(listener: OnPushStateChangeListener) {
        onPushStateChangeListener = listener
    }
}
