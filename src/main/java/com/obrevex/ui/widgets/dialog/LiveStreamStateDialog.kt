/*
 * Shows the account avatar, name and stream state for a third-party live platform, and lets the
 * user authorize, re-authorize, start or stop the stream there. The operator passed in receives a
 * callback built in init. Each callback event stores the avatar, name or state through setAvatar,
 * setName or setState, then hides the loading dialog. Those setters repaint views only while the
 * dialog is showing, and onStart repaints from the stored values, so updates that arrive while
 * hidden still appear. show requests user info, sometimes after a tips dialog, and release
 * detaches the callback and drops the operator.
 */
package com.obrevex.ui.widgets.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import co.vallerel.common.GlideApp
import co.vallerel.common.MethodBean
import co.vallerel.common.StyleNumbers
import co.vallerel.common.widget.BaseLifeCycleDialog
import co.vallerel.common.widget.CenterLoadingDialog
import co.vallerel.common.widget.ReminderDialog

import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.target.ViewTarget
import com.tencent.mmkv.MMKV
import com.vallerel.commonmodle.R
import com.obrevex.constants.ThirdPartPlatform
import com.obrevex.live.exceptions.XqmLiveException
import com.obrevex.live.thirdpart.XqmThirdLiveOperator
import com.obrevex.live.thirdpart.callbacks.SimpleCallback

/**
 * With a null operator, every click handler below does nothing, and platformName comes from
 * platform code 0.
 */
class LiveStreamStateDialog(context: Context,private var xqmThirdLiveOperator: XqmThirdLiveOperator?=null)
    : BaseLifeCycleDialog(context, R.style.CustomDimDialogStyle) {
    private lateinit var tvTitle: TextView
    private lateinit var tvButton: TextView
    private lateinit var tvState: TextView
    private lateinit var tvName: TextView
    private lateinit var ivAvatar: ImageView
    /**
     * Put into tvName whenever name is blank, including after the authorization is cleared.
     */
    private val defaultName="未登录"
    private var photoUrl: String?=null
    private var name: String=""
    private val loadingDialog by lazy { CenterLoadingDialog(context) }
    private var thirdLiveCallback:SimpleCallback?=null
    /**
     * Holds one of the STATE_ constants and starts as STATE_IDLE. Callbacks change it, and both
     * the button handler and displayState read it.
     */
    private var state=0
    /**
     * Read only in the STATE_FAILED branch of displayState. Every setState call overwrites it, so
     * it becomes null whenever no error is passed.
     */
    private var errMsg: String?=null
    var onThirdLiveStateListener:OnThirdLiveStateListener?=null
    /**
     * Assigned at the end of init, so it is set before initView, onStart or any callback reads it.
     */
    lateinit var platformName:String
    init {
        // Every event hides the loading dialog, which closes the spinner opened by showLoading
        // before the matching operator request.
        thirdLiveCallback=object :SimpleCallback() {
            override fun onThirdLiveInitialed() {
                super.onThirdLiveInitialed()
                hideLoading()
            }

            override fun onThirdLiveAuthed(userNickName: String?, userPhoto: String?) {
                super.onThirdLiveAuthed(userNickName, userPhoto)
                setAvatar(userPhoto)
                setName(userNickName?:"")
                setState(STATE_IDLE)
                hideLoading()

            }

            override fun onThirdLiveAuthCleaned() {
                super.onThirdLiveAuthCleaned()
                setAvatar(null)
                setName("")
                showToast("已清除抖音授权")
                setState(STATE_IDLE)
                hideLoading()
            }

            override fun onThirdLiveUserInfo(userNickName: String?, userPhoto: String?) {
                super.onThirdLiveUserInfo(userNickName, userPhoto)
                setAvatar(userPhoto)
                setName(userNickName?:"")
                // Refreshes the text because the state line depends on isThirdLiveSDKAuthed even
                // when state is unchanged, for example switching from the prompt to authorize to
                // not-live.
                displayState()
                hideLoading()
            }

            override fun onThirdLiveRoomOpened(roomID: String?, matchID: String?, programID: String?, pushUrl: String?) {
                super.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl)
                // A null or blank room id counts as not pushing, so "" or "  " gives STATE_IDLE.
                if(roomID.isNullOrBlank()){
                    setState(STATE_IDLE)
                }else{
                    setState(STATE_PUSHING)
                }
                hideLoading()
            }

            override fun onThirdLiveRoomClosed(roomID: String?) {
                super.onThirdLiveRoomClosed(roomID)
                // Keeps a failure message on screen when the room closes after an error. Only a
                // later successful open or an auth change resets the state.
                if(state!=STATE_FAILED){
                    setState(STATE_IDLE)
                }
                hideLoading()
            }

            override fun onThirdLiveError(error: XqmLiveException?) {
                super.onThirdLiveError(error)
                setState(STATE_FAILED,error?.message)
                hideLoading()
                // Errors bring the dialog up even when hidden. This goes through the overridden
                // show, so it also triggers the tips or user-info request.
                if(!isShowing){
                    show()
                }
            }
        }
        xqmThirdLiveOperator?.setThirdLiveCallback(thirdLiveCallback)
        platformName=ThirdPartPlatform.getName( xqmThirdLiveOperator?.platform?:0)
    }


    override fun getLayoutResource(): Int {
        return R.layout.res_dialog_third_live_stream_state
    }

    override fun initView() {
        super.initView()
        tvTitle=findViewById(R.id.tv_title)
        tvTitle.setPadding(0,StyleNumbers.I().DP_16,0, StyleNumbers.I().DP_16)
        ivAvatar = findViewById(R.id.iv_avatar)
        MethodBean.setMargin(ivAvatar,StyleNumbers.I().DP_56, StyleNumbers.I().DP_56,0,StyleNumbers.I().DP_8,0,0,true)

        // If already authorized, this asks to clear the authorization. Otherwise it starts the
        // login, and the loading stays up until a callback hides it.
        ivAvatar.setOnClickListener {
            if (xqmThirdLiveOperator?.isThirdLiveSDKAuthed() == true) {
                handleThirdPartReAuthClicked()
            }else{
               xqmThirdLiveOperator?.let {
                   showLoading()
                   it.loginThirdPartSdk()
               }
            }
        }
        findViewById<ImageView>(R.id.iv_x).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.iv_switch).apply {
            MethodBean.setMargin(this,StyleNumbers.I().DP_20,StyleNumbers.I().DP_20,0,0,0,0,true)
            // Shifts the switch icon 8dp right and down so it overlaps the avatar corner.
            translationX= StyleNumbers.I().DP_8.toFloat()
            translationY= StyleNumbers.I().DP_8.toFloat()
        }
        tvName=findViewById(R.id.tv_name)
        MethodBean.setTextViewSize_24(tvName)
        MethodBean.setMargin(tvName,0,ViewGroup.LayoutParams.WRAP_CONTENT,0, StyleNumbers.I().DP_8,0,0,true)
        tvState=findViewById(R.id.tv_state)
        MethodBean.setTextViewSize_28(tvState)
        MethodBean.setMargin(tvState,0,ViewGroup.LayoutParams.WRAP_CONTENT,StyleNumbers.I().DP_16, StyleNumbers.I().DP_10,StyleNumbers.I().DP_16,0,true)
        tvButton=findViewById(R.id.tv_btn)
        tvButton.setPadding(StyleNumbers.I().DP_16,StyleNumbers.I().DP_8,StyleNumbers.I().DP_16,StyleNumbers.I().DP_8)
        MethodBean.setTextViewSize_28(tvButton)
        MethodBean.setMargin(tvButton,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0, StyleNumbers.I().DP_16,0,StyleNumbers.I().DP_16,true)
        // Without authorization, any button press starts the login and nothing else. The start and
        // stop branches below need an authorized operator.
        tvButton.setOnClickListener {
            if(xqmThirdLiveOperator?.isThirdLiveSDKAuthed()!=true){
                xqmThirdLiveOperator?.let {
                    showLoading()
                    it.loginThirdPartSdk()
                }
                return@setOnClickListener
            }
            xqmThirdLiveOperator?.let {
                // Stopping needs both the cached state to be pushing and the operator to report
                // the room open. If the operator reports it closed, nothing is requested and the
                // state stays pushing.
                if(state == STATE_PUSHING){
                    if(it.isThirdLiveOpened()==true){
                        showLoading("正在关闭${platformName}直播，请稍候...")
                        it.closeThirdLive()
                    }
                }else{
                    // Starting the third-party stream needs the app's own push to be running. In
                    // the web-view case no loading is shown, and the dialog closes unless the
                    // button text contains the stop-push marker.
                    if(it.isPushing()){
                        if(!it.isWebView()){
                            showLoading("正在开启${platformName}直播，请稍候...")
                        }else if(!tvButton.text.contains("停止推流")){
                            dismiss()
                        }
                        it.requestThirdLive()
                    }else{
                        showToast("请先开始小球迷直播")
                    }
                }
            }
        }
    }

    /**
     * Views are updated here because setAvatar, setName and setState skip the views while the
     * dialog is hidden.
     */
    override fun onStart() {
        super.onStart()
        setWindowParams()
        loadAvatar()
        setDisplayName()
        displayState()
        tvTitle.setText("推流到${platformName}状态")
    }

    override fun getWidth(): Int {
        return StyleNumbers.I().DP_280
    }

    override fun getHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Clearing the callback keeps the operator from calling back into this dialog. After this,
     * every click and show request does nothing.
     */
    override fun release() {
        super.release()
        xqmThirdLiveOperator?.setThirdLiveCallback(null)
        thirdLiveCallback=null
        xqmThirdLiveOperator=null
    }

    override fun show() {
        super.show()
        // Show the tips dialog first unless the user has turned it off
        if(MMKV.defaultMMKV().decodeBool("show3ptips",true)){
            val liveTipsRemindDialog=LiveTipsRemindDialog.ofDouyin(context){
                it.dismiss()
                xqmThirdLiveOperator?.let{
                    // The loading spinner appears only when no name is cached yet, such as on
                    // first open. onThirdLiveUserInfo hides it once the user info arrives.
                    if(name.isBlank()){
                        showLoading("正在准备${platformName}直播模块，请稍候...")
                    }
                    it.loadUserInfo()
                }
            }
            liveTipsRemindDialog.show()
        }else{
            xqmThirdLiveOperator?.let{
                if(name.isBlank()){
                    showLoading("正在准备${platformName}直播模块，请稍候...")
                }
                it.loadUserInfo()
            }

        }


    }

    fun setAvatar(url:String?){
        photoUrl=url
        if(isShowing){
            loadAvatar()
        }
    }
    fun setName(name: String){
        this.name=name
        if(isShowing){
            setDisplayName()
        }
    }
    /**
     * The listener is notified on every call, even when the dialog is hidden or the state is
     * unchanged.
     */
    fun setState(state: Int, err: String?=null){
        this.state=state
        this.errMsg=err
        if(isShowing){
            displayState()
        }
        this.onThirdLiveStateListener?.onThirdLiveStateUpdate(state)
    }

    /**
     * When photoUrl is null the placeholder stays, which is how a cleared authorization shows an
     * empty avatar.
     */
    private fun loadAvatar(): ViewTarget<ImageView, Drawable> {
        val request = GlideApp.with(context).load(photoUrl)
            .placeholder(R.drawable.res_ic_placeholder_anchor_avatar)
            .circleCrop()
        return request.into(ivAvatar)
    }

    private fun setDisplayName(){
        // A blank name, including one that is only whitespace, falls back to defaultName.
        tvName.setText(if(name.isBlank()) defaultName else name)
    }
    private fun displayState(){
        // Idle has two texts: authorized shows not-live with a start button, and unauthorized
        // shows a login prompt with an authorize button. The button handler uses the same check.
        when(state){
            STATE_FAILED->{
                tvState.setText(errMsg?:"")
                tvButton.setText("重新开启${platformName}直播")
            }
            STATE_PUSHING->{
                tvState.setText("${platformName}直播中")
                tvButton.setText("停止${platformName}直播")
            }
            else->{
                if(xqmThirdLiveOperator?.isThirdLiveSDKAuthed()==true){
                    tvState.setText("未直播")
                    tvButton.setText("开启${platformName}直播")

                }else{
                    tvState.setText("请先授权登录${platformName}账号")
                    tvButton.setText("${platformName}账号授权")
                }
            }
        }
    }

    private fun showToast(msg: String){
        ToastUtils.showShort(msg)
    }
    /**
     * Dismissing first lets a new message replace one already on screen, instead of leaving the
     * old text.
     */
    private fun showLoading(msg: String?=null){
        if(loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
       loadingDialog.show(msg)
    }
    private fun hideLoading(){
        loadingDialog.dismiss()
    }

    /**
     * Asks for confirmation before resetting. The reset result comes back through
     * onThirdLiveAuthCleaned, which clears the name and avatar and hides this loading.
     */
    private fun handleThirdPartReAuthClicked() {
        ReminderDialog.of(context)
            .setTitle(context.getString(R.string.res_remind))
            .setContent(context.getString(R.string.res_third_clear_auth_remind))
            .setPositiveButtonText(context.getString(R.string.res_continue))
            .setOnPositiveClickListener {
                it.dismiss()
                showLoading()
                xqmThirdLiveOperator?.resetThirdLiveAuthed()
            }
            .setShowNegativeButton(true).show()
    }

    /**
     * Receives the raw state integer from setState, which matches the private STATE_ values below.
     */
    fun interface OnThirdLiveStateListener{
        fun onThirdLiveStateUpdate(state:Int)
    }

    companion object {
        // Third-party live states
        private const val STATE_IDLE = 0
        private const val STATE_PUSHING = 1
        /**
         * Survives onThirdLiveRoomClosed and changes only through another callback event.
         */
        private const val STATE_FAILED = 2
    }
}
