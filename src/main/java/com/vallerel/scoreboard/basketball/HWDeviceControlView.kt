/*
 * Acts as a placeholder View that inflates the basketball device control panel. When attached, it
 * replaces itself in its parent with that panel, at the same index and with its own layout params,
 * while itself measuring to zero and drawing nothing. A single click listener, attached while the
 * panel's containers are configured, turns button taps into calls on observer and the listener
 * interfaces. Ball-control, connection and pause state are held in properties whose setters or
 * setPause update the matching checked buttons. A lazily built settings dialog and a reused
 * time-control dialog both read the separate-control flag from MMKV. The time-control dialog
 * writes that flag and reports changes to timeControlSettingChangedListener.
 */
package com.vallerel.scoreboard.basketball

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import co.vallerel.common.MethodBean
import co.vallerel.common.StyleNumbers

import com.tencent.mmkv.MMKV
import com.vallerel.commonmodle.R
import com.vallerel.scoreboard.ScoreboardSettingDialog
import com.vallerel.view.CommonOptionsDialog
import com.vallerel.view.ProgressCheckTextView

/**
 * Supplies the dp sizes used for the button margins and padding in applyControlButtonStyle.
 */
private val style = StyleNumbers.I()

class HWDeviceControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.AppTheme
) : View(context, attrs, defStyleAttr, defStyleRes) {

    // The panel is inflated without a parent. It only gets layout params when onAttachedToWindow
    // adds it in this view's place.
    private val rootLayout: View
    // A single instance is shared by every configured panel child and by tvConfirm, and it
    // dispatches on the clicked view's id.
    private val onClickListener: OnClickListener
    // Set only on the button with id tv_ring, which gets a touch listener from
    // applyControlButtonStyle.
    private val ringBtnLongPressListener: OnTouchListener

    private val llBallControl: LinearLayout
    private val llBottomOptions: LinearLayout

    private val tvPauseLeft: ProgressCheckTextView
    private val tvPauseRight: ProgressCheckTextView
    private val tvPauseOfficial: ProgressCheckTextView

    private val tvBallControlLeft: CheckedTextView
    private val tvBallControlRight: CheckedTextView
    private val tvConnectionState: CheckedTextView
    private val tvConfirm: TextView

    var observer: DeviceControlObserver? = null
    var onPauseListener: OnPauseListener? = null
    var onChangeScoreListener: OnChangeScoreListener? = null
    var onBallControlListener: OnBallControlListener? = null
    var timeControlSettingChangedListener: TimeControlSettingChangedListener? = null

    // 1 marks the left side, 2 marks the right side, and any other value clears both. The setter
    // only updates the check marks. onBallControlListener is called from the click handler, not
    // from here.
    var ballControlType: Int = 0
        set(value) {
            field = value
            when (value) {
                1 -> {
                    tvBallControlLeft.isChecked = true
                    tvBallControlRight.isChecked = false
                }
                2 -> {
                    tvBallControlLeft.isChecked = false
                    tvBallControlRight.isChecked = true
                }
                else -> {
                    tvBallControlLeft.isChecked = false
                    tvBallControlRight.isChecked = false
                }
            }
        }

    var connected: Boolean = false
        set(value) {
            field = value
            tvConnectionState.isChecked = value
            // The label switches between the connected and disconnected text. The newline splits
            // each label over two lines.
            tvConnectionState.text = if (field) "断开\n连接" else "搜索\n设备"
        }

    // Changed only through setPause. It holds the last code passed there, including codes other
    // than 1, 2 and 12.
    var pauseType = 0
        private set

    // Built on first use by setShowAIDelaySetting or setShowSettingPanel.
    private val settingDialog: ScoreboardSettingDialog by lazy {
        return@lazy ScoreboardSettingDialog(context, 1, false).apply {
            setItemProvider(object : ScoreboardSettingDialog.SettingItemProvider(1) {
                override fun buildItems(): MutableList<ScoreboardSettingDialog.Model> {
                    val models = mutableListOf<ScoreboardSettingDialog.Model>()
                    // The flag is read each time the items are built, so the first item shows the
                    // most recently stored choice.
                    val separateControl =
                        MMKV.defaultMMKV().decodeBool("bs_dev_time_separate_control", false)
                    models += ScoreboardSettingDialog.Model(
                        100,
                        if (separateControl) R.string.res_separate_control else R.string.res_sync_control,
                        if (separateControl) R.drawable.res_ic_play_time_checked else R.drawable.res_ic_play_time
                    )
                    // The AI delay entry is added only while enableAIDelay is true.
                    if (enableAIDelay) {
                        models += ScoreboardSettingDialog.Model(
                            9,
                            R.string.res_choose_ai_delay,
                            R.drawable.res_ic_ai_delay
                        )
                    }
                    return models
                }
            })
            // The settings dialog is closed before the time-control dialog opens, so only one of
            // them is visible.
            setOnTimeControlModeClickListener { dialog ->
                dialog.dismiss()
                showTimeSettingConfigDialog()
            }
            setOnChooseAIDelayListener { dialog ->
                dialog.dismiss()
                observer?.onAIDelayButtonClicked()
            }
        }
    }

    private var timeControlSettingDialog: CommonOptionsDialog<Boolean>? = null

    init {
        // Only in the layout editor preview, the style numbers are initialised from this context
        // before the children are styled.
        if (isInEditMode) {
            StyleNumbers.I().initNumbers(context)
        }
        onClickListener = OnClickListener { v ->
            when (v.id) {
                R.id.tv_exchange -> observer?.onExchangeButtonClicked()
                R.id.tv_init -> observer?.onInitialButtonClicked()
                R.id.tv_change_time -> observer?.onChangeTimeClicked()
                R.id.tv_connect_ble -> observer?.onConnectButtonClicked()
                R.id.tv_confirm -> observer?.onConfirmClickListener()
                // The checked state read here, before any toggle, decides the new value: unchecked
                // gives 1, otherwise 0, and the setter then unchecks the opposite side.
                R.id.ctv_ball_control_left -> {
                    ballControlType = if (!tvBallControlLeft.isChecked) 1 else 0
                    onBallControlListener?.onBallControlClicked(ballControlType)
                }
                R.id.ctv_ball_control_right -> {
                    ballControlType = if (!tvBallControlRight.isChecked) 2 else 0
                    onBallControlListener?.onBallControlClicked(ballControlType)
                }
                // The codes 1, 2 and 12 match those setPause understands. A tap only reports the
                // request, and the buttons change only when the caller passes the code back to
                // setPause.
                R.id.ctv_pause_left -> onPauseListener?.onPauseChanged(1)
                R.id.ctv_pause_right -> onPauseListener?.onPauseChanged(2)
                R.id.ctv_pause_official -> onPauseListener?.onPauseChanged(12)
                R.id.tv_sync -> observer?.onSyncButtonClicked()
                // Opens the time-control dialog and closes the settings dialog if it is showing.
                R.id.tv_time_control_setting -> {
                    showTimeSettingConfigDialog()
                    setShowSettingPanel(false)
                }
                R.id.tv_other_settings -> setShowSettingPanel(true)
                // The score delta is the button's tag parsed as an Int. A tag that is missing or
                // not numeric makes the click throw. Left-side buttons pass true.
                R.id.tv_left_add_1, R.id.tv_left_add_2, R.id.tv_left_add_3 -> {
                    onChangeScoreListener?.onChangeScore(v.tag.toString().toInt(), true)
                }
                R.id.tv_right_add_1, R.id.tv_right_add_2, R.id.tv_right_add_3 -> {
                    onChangeScoreListener?.onChangeScore(v.tag.toString().toInt(), false)
                }
                // Rollback sends its tag with false, the same side flag as the right-side score
                // buttons.
                R.id.tv_rollback -> {
                    onChangeScoreListener?.onChangeScore(v.tag.toString().toInt(), false)
                }
            }
        }
        // RingBtnLongPressListener receives this view.
        ringBtnLongPressListener = RingBtnLongPressListener(this)
        // The placeholder never paints, because the visible panel is a separate view.
        setWillNotDraw(true)
        rootLayout =
            LayoutInflater.from(context).inflate(R.layout.res_layout_ble_device_ctrl, null, false)

        llBottomOptions = rootLayout.findViewById(R.id.ll_options)
        llBallControl = rootLayout.findViewById(R.id.ll_ball_control)
        tvBallControlLeft = rootLayout.findViewById(R.id.ctv_ball_control_left)
        tvBallControlRight = rootLayout.findViewById(R.id.ctv_ball_control_right)
        tvPauseLeft = rootLayout.findViewById(R.id.ctv_pause_left)
        tvPauseRight = rootLayout.findViewById(R.id.ctv_pause_right)
        tvPauseOfficial = rootLayout.findViewById(R.id.ctv_pause_official)
        tvConnectionState = rootLayout.findViewById(R.id.tv_connect_ble)
        tvConfirm = rootLayout.findViewById(R.id.tv_confirm)

        // tvConfirm gets the shared listener directly, because configChild reaches only the direct
        // children of the four containers below.
        tvConfirm.setOnClickListener(onClickListener)

        // Each call wires and styles only the direct children of the given container, not deeper
        // descendants.
        configChild(rootLayout.findViewById(R.id.ll_score_control))
        configChild(rootLayout.findViewById(R.id.ll_ball_control))
        configChild(rootLayout.findViewById(R.id.ll_options))
        configChild(rootLayout.findViewById(R.id.ll_other_settings))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The swap happens only when the parent is a ViewGroup. The panel takes this view's index
        // so sibling order is unchanged.
        if (parent is ViewGroup) {
            (parent as ViewGroup).apply {
                // The params are captured before removal. When they are null, the panel is added
                // with the parent's default params.
                val lp = this@HWDeviceControlView.layoutParams
                val index = indexOfChild(this@HWDeviceControlView)
                removeViewInLayout(this@HWDeviceControlView)
                if (this@HWDeviceControlView.layoutParams == null) {
                    addView(rootLayout, index)
                } else {
                    addView(rootLayout, index, lp)
                }
            }
        }
    }

    // Removes the panel from the parent only if this view still has a ViewGroup parent at that
    // point.
    override fun onDetachedFromWindow() {
        if (parent is ViewGroup) {
            (parent as ViewGroup).removeViewInLayout(rootLayout)
        }
        super.onDetachedFromWindow()
    }

    // Reports a size of 0 for both dimensions, so the placeholder takes no space.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(0, widthMeasureSpec),
            MeasureSpec.makeMeasureSpec(0, heightMeasureSpec)
        )
    }

    // Left empty, so no children are drawn by this view.
    override fun dispatchDraw(canvas: Canvas) {

    }

    /**
     * The inflated control panel that takes this view's place once attached; screens that drive
     * the panel through DeviceControlViewHolder bind to it.
     */
    val controlLayout: View
        get() = rootLayout

    // Calling this builds the settings dialog if it does not exist yet.
    fun setShowAIDelaySetting(show: Boolean) {
        settingDialog.setEnableAIDelay(show)
    }

    // The two modes are exclusive. Showing the confirm button hides the ball-control row and the
    // bottom options, and hiding it brings them back.
    fun setShowConfirmButton(show: Boolean) {
        tvConfirm.visibility = if (show) View.VISIBLE else View.GONE
        llBallControl.visibility = if (show) View.GONE else View.VISIBLE
        llBottomOptions.visibility = if (show) View.GONE else View.VISIBLE
    }

    fun setShowSettingPanel(show: Boolean) {
        if (show) {
            settingDialog.show()
        } else {
            settingDialog.dismiss()
        }
    }

    // Resets progress and clears the check on the two pause buttons that were not chosen, then
    // checks the chosen one and gives it a progress. Any code other than 1, 2 or 12 clears all
    // three. For example, setPause(2, 3f, 10f) resets left and official and calls setProgress(10f,
    // 3f) on the right button.
    fun setPause(pauseType: Int, progress: Float = 0f, max: Float = 0f) {
        this.pauseType = pauseType
        val pausedView = when (pauseType) {
            1 -> {
                tvPauseRight.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseOfficial.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseLeft
            }
            2 -> {
                tvPauseLeft.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseOfficial.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseRight
            }
            12 -> {
                tvPauseLeft.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseRight.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseOfficial
            }
            else -> {
                tvPauseLeft.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseRight.apply {
                    setProgress(0f)
                    isChecked = false
                }
                tvPauseOfficial.apply {
                    setProgress(0f)
                    isChecked = false
                }
                null
            }
        }
        pausedView?.apply {
            // The argument order here is max first, then progress.
            setProgress(max, progress)
            isChecked = true
        }
    }

    // Every direct child gets the shared click listener. TextView children are then styled by
    // applyControlButtonStyle, which can give the tv_ring button a touch listener as well.
    private fun configChild(parent: ViewGroup) {
        val childCount = parent.childCount
        var child: View
        for (i in 0 until childCount) {
            child = parent.getChildAt(i)
            child.setOnClickListener(onClickListener)
            if (child is TextView) {
                applyControlButtonStyle(child)
            }
        }
    }

    // The stored flag is read on every call. The dialog is built only once and reused, and
    // setSelected marks the current choice before showing it. The two items carry false for joint
    // control and true for separate control.
    internal fun showTimeSettingConfigDialog() {
        val isSeparate = MMKV.defaultMMKV().decodeBool("bs_dev_time_separate_control", false)

        if (timeControlSettingDialog == null) {
            timeControlSettingDialog = CommonOptionsDialog<Boolean>(context).apply {
                setTitle("比赛、进攻计时器控制设置")
                setSelectedItemColor(Color.RED)
                setCancelButtonColor(Color.RED)
                addItem(
                    CommonOptionsDialog.buildItem(
                        false,
                        "同时控制",
                        false
                    )
                ).addItem(
                    CommonOptionsDialog.buildItem(
                        true,
                        "分开控制",
                        false
                    )
                ).setOnItemClickListener { item, _ ->
                    MMKV.defaultMMKV().encode(
                        "bs_dev_time_separate_control",
                        item.data
                    )
                    // The choice is written to MMKV before the listener runs, so a listener that
                    // reads MMKV sees the new value.
                    timeControlSettingChangedListener?.onTimeControlSettingChanged(item.data)
                    // By the time an item can be clicked, the dialog field has been assigned, so
                    // the dialog closes after each choice.
                    timeControlSettingDialog!!.dismiss()
                }
            }
        }
        timeControlSettingDialog!!.setSelected(isSeparate)
        timeControlSettingDialog!!.show()
    }

    // Sizes, margins, padding, text size and typeface depend on the button's id, and otherwise on
    // its container. Padding defaults to DP_2.
    private fun applyControlButtonStyle(button: TextView) {
        // 控制按钮与文字间距
        var padding = style.DP_2
        val textSize: Float
        when (button.id) {
            // The ball-control buttons are 46 dp with DP_4 padding and 12-size text. A
            // side-specific icon, bounded to 15 by 8 dp, is placed above the text.
            R.id.ctv_ball_control_left, R.id.ctv_ball_control_right -> {
                MethodBean.setMargin(
                    button,
                    style.DP_46,
                    style.DP_46,
                    0,
                    0,
                    0,
                    0,
                    true
                )
                padding = style.DP_4
                textSize = 12f
                ContextCompat.getDrawable(
                    button.context,
                    if (button.id == R.id.ctv_ball_control_left)
                        R.drawable.res_ic_ble_ball_control_left
                    else
                        R.drawable.res_ic_ble_ball_control_right
                )?.apply out@{
                    setBounds(0, 0, style.DP_15, style.DP_8)
                    button.setCompoundDrawables(null, this, null, null)
                }
            }
            // The pause buttons are 46 dp with the default padding and 11-size text.
            R.id.ctv_pause_left, R.id.ctv_pause_right, R.id.ctv_pause_official -> {
                MethodBean.setMargin(
                    button,
                    style.DP_46,
                    style.DP_46,
                    0,
                    0,
                    0,
                    0,
                    true
                )
                textSize = 11f
            }
            else -> {
                // Buttons in the score container are 43 dp and bold, except rollback, with 13-size
                // text. Buttons elsewhere are 42 dp with the default typeface and 11-size text.
                if ((button.parent as ViewGroup).id == R.id.ll_score_control) {
                    if (button.id != R.id.tv_rollback) button.typeface = Typeface.DEFAULT_BOLD
                    MethodBean.setMargin(
                        button,
                        style.DP_43,
                        style.DP_43,
                        style.DP_4,
                        0,
                        style.DP_4,
                        0,
                        true
                    )
                    textSize = 13f
                } else {
                    button.typeface = Typeface.DEFAULT
                    MethodBean.setMargin(
                        button,
                        style.DP_42,
                        style.DP_42,
                        style.DP_4,
                        0,
                        style.DP_4,
                        0,
                        true
                    )
                    textSize = 11f
                }
            }
        }

        // tv_ring is driven by the touch listener. Every other button gets the shared click
        // listener again.
        if (button.id == R.id.tv_ring) {
            button.setOnTouchListener(ringBtnLongPressListener)
        } else {
            button.setOnClickListener(onClickListener)
        }
        button.setPadding(padding, padding, padding, padding)
        // Applied last, after the when has assigned textSize on every branch.
        MethodBean.setTextViewSize(button, textSize)
    }
}
