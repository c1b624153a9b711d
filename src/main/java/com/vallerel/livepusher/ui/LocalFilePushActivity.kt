/*
 * Pushes a user-picked local media file to an RTMP address as a live stream and shows a local
 * preview. Pressing Start opens a picker, and the picked path comes back through onActivityResult.
 * startPush then starts a MediaFileSyncReader whose two callbacks turn audio buffers and GL
 * textures into custom frames for the pusher and feed a CustomFrameRender preview. The pushing
 * flag decides whether the button starts this chain or tears it down. onDestroy stops the reader
 * and renderer before stopping and releasing the pusher.
 */
package com.vallerel.livepusher.ui

import android.content.Intent
import android.opengl.EGLContext
import android.os.Bundle
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.luck.picture.lib.basic.PictureSelector
import com.tencent.live2.V2TXLiveDef.*
import com.tencent.live2.V2TXLiveDef.V2TXLiveBufferType.V2TXLiveBufferTypeTexture
import com.tencent.live2.V2TXLiveDef.V2TXLivePixelFormat.V2TXLivePixelFormatTexture2D
import com.tencent.live2.V2TXLivePusher
import com.tencent.live2.V2TXLivePusherObserver
import com.tencent.live2.impl.V2TXLivePusherImpl
import com.vallerel.activity.BaseAutoSizeActivity
import com.vallerel.livepusher.R
import com.vallerel.livepusher.render.CustomFrameRender
import com.vallerel.livepusher.render.MediaFileSyncReader
import com.vallerel.livepusher.struct.VideoFrameGenerator
import com.vallerel.livepusher.utils.DLog
import com.vallerel.pictureselector.XqmPictureSelector
import com.vallerel.utils.RuntimePermission

class LocalFilePushActivity : BaseAutoSizeActivity() {

    private lateinit var contentView: ViewGroup
    private lateinit var btnTogglePush: TextView
    private lateinit var edtPushUrl: EditText
    private val livePushObserver: V2TXLivePusherObserver =
        object : V2TXLivePusherObserver() {
            override fun onStatisticsUpdate(statistics: V2TXLivePusherStatistics) {
                super.onStatisticsUpdate(statistics)
            }

            // Custom video processing is enabled in startPush for 2D textures, so the pusher hands
            // each frame here. Every field is copied from source to destination, so the frame
            // passes through unchanged, and the source frame is also sent to the preview renderer.
            override fun onProcessVideoFrame(
                srcFrame: V2TXLiveVideoFrame,
                dstFrame: V2TXLiveVideoFrame
            ): Int {
                dstFrame.pixelFormat = srcFrame.pixelFormat
                dstFrame.bufferType = srcFrame.bufferType
                dstFrame.texture = srcFrame.texture
                dstFrame.data = srcFrame.data
                dstFrame.buffer = srcFrame.buffer
                dstFrame.width = srcFrame.width
                dstFrame.height = srcFrame.height
                dstFrame.rotation = srcFrame.rotation
                renderer?.update(srcFrame)
                return 0
            }
        }
    private lateinit var mLivePusher: V2TXLivePusher
    /**
     * Set only after startPush gets 0 from the pusher, and cleared in togglePush; it decides
     * whether the button stops the push or opens the picker.
     */
    private var pushing = false
    private var textureView: SurfaceView? = null
    /**
     * The renderer and the reader are both created fresh in each startPush and stopped in
     * togglePush and onDestroy. They stay null until the first file is picked.
     */
    private var renderer: CustomFrameRender? = null
    private var mediaFileSyncReader: MediaFileSyncReader? = null
    /**
     * Local path of the picked file; it stays null when the picker result cannot be turned into a
     * file, and then no push starts.
     */
    private var filePath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenLongLight(true)
        setContentView(R.layout.test_activity_local_file_push)
        contentView = findViewById(R.id.rootView)
        val layoutTopBar = findViewById<ConstraintLayout>(R.id.layout_top_bar)
        val statusBarHeight = style.statusBarHeight
        layoutTopBar.setPadding(0,statusBarHeight,0,0)

        // A grant does nothing further and a denial only shows a toast, so the screen still opens
        // either way.
        RuntimePermission.with(this)
            .operationName(resources.getString(R.string.res_remind))
            .permissions(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.SYSTEM_ALERT_WINDOW"
            )
            .onGranted {}
            .onDenied { showToast("没有权限") }
            .start()

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
        edtPushUrl = findViewById(R.id.livepusher_edt_url)
        edtPushUrl.setText("rtmp://192.168.0.225:1935/live")
        btnTogglePush = findViewById(R.id.toggle_push)
        btnTogglePush.setOnClickListener {
            togglePush()
            // When idle, togglePush only opens the picker, so pushing is still false here and the
            // label stays Start. startPush sets the label to Stop itself once the push really
            // begins.
            btnTogglePush.text = if (pushing) "Stop" else "Start"
        }
        setupPusher()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10101 is the request code set in chooseFile, and the two must match. The selected item's
        // URI string is parsed and converted to a File through UriUtils; a null at any step leaves
        // filePath null.
        if (requestCode == 10101 && RESULT_OK == resultCode) {
            filePath = XqmPictureSelector
                .fetchSingleImageUri(PictureSelector.obtainSelectorList(data))
                ?.toUri()?.toFile()?.path
            if (filePath == null) showToast("文件选择出错！") else startPush()
        }
    }

    private fun setupPusher() {
        // Created once per activity in RTMP mode at 1920x1080 landscape; the observer attached
        // here receives the video-process callbacks.
        mLivePusher = V2TXLivePusherImpl(this, V2TXLiveMode.TXLiveMode_RTMP).apply {
            showDebugView(true)
            setRenderRotation(V2TXLiveRotation.V2TXLiveRotation0)
            setVideoQuality(
                V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080).apply {
                    videoResolutionMode = V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModeLandscape
                }
            )
            setObserver(livePushObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The frame sources are stopped first; the pusher is then stopped, detached from its
        // observer and released.
        mediaFileSyncReader?.stop()
        renderer?.stop()
        mLivePusher.stopPush()
        mLivePusher.setObserver(null)
        mLivePusher.release()
    }

    private fun chooseFile() = XqmPictureSelector.of(this)
        .mimeType(2).enableCompress(false).maxSize(0)
        .requestCode(10101).build().start()

    /**
     * While pushing, this stops the microphone and the push, then the renderer and the reader, and
     * removes the preview SurfaceView. Otherwise it only opens the picker, and the push itself
     * starts later from onActivityResult.
     */
    private fun togglePush() = if (pushing) {
        mLivePusher.stopMicrophone()
        mLivePusher.stopPush()
        renderer?.stop()
        mediaFileSyncReader?.stop()
        textureView?.let { contentView.removeView(it) }
        pushing = false
    } else chooseFile()

    private fun startPush() = run {
        mediaFileSyncReader = MediaFileSyncReader(this, true)
        renderer = CustomFrameRender()
        // The reader starts delivering before startPush is called below. Each audio buffer is
        // forwarded at once with the reader's sample rate, channel count and timestamp.
        mediaFileSyncReader!!.start(filePath, { data: ByteArray, sampleRate: Int, channel: Int, timestamp: Long ->
            val audioFrame = V2TXLiveAudioFrame()
            audioFrame.data = data
            audioFrame.sampleRate = sampleRate
            audioFrame.channel = channel
            audioFrame.timestamp = timestamp
            mLivePusher.sendCustomAudioFrame(audioFrame)
            DLog.i(
                "XqmPusher",
                "Audio sampleRate=${audioFrame.sampleRate}, channel=${audioFrame.channel}, timeStamp=$timestamp, dataSize=${audioFrame.data?.size ?: 0}"
            )
        }, { context: EGLContext, textureId: Int, width: Int, height: Int, timestamp: Long ->
            val frame: V2TXLiveVideoFrame = VideoFrameGenerator.generate(
                context,
                textureId,
                width,
                height
            )
            // A video frame is sent only while isPushing returns 1, and it goes to the preview
            // renderer either way.
            if (mLivePusher.isPushing() == 1) mLivePusher.sendCustomVideoFrame(frame)
            renderer?.update(frame)
        })
        mLivePusher.enableCustomVideoCapture(true)
        mLivePusher.enableCustomAudioCapture(true)
        mLivePusher.enableAudioProcessObserver(true, V2TXLiveAudioFrameObserverFormat().apply {
            channel = 2
            sampleRate = 48000
            // This reads the sampleRate set on the line above, so 48000 / 100 gives 480 samples,
            // or 10 ms of audio per callback. Reversing these two lines would compute it from the
            // field's earlier value.
            samplesPerCall = sampleRate / 100
        })
        // Requests 2D-texture frames, the same format and buffer type that VideoFrameGenerator
        // sets, which onProcessVideoFrame then copies.
        mLivePusher.enableCustomVideoProcess(
            true,
            V2TXLivePixelFormatTexture2D,
            V2TXLiveBufferTypeTexture
        )
        val res = mLivePusher.startPush(edtPushUrl.text.toString())
        // Only 0 counts as success. The preview SurfaceView is built inside startWith and inserted
        // at index 0, so it lies beneath the other children. On failure the reader is stopped
        // again and pushing stays false.
        if (res == 0) {
            pushing = true
            btnTogglePush.text = if (pushing) "Stop" else "Start"
            renderer!!.startWith {
                textureView = SurfaceView(mContext)
                contentView.addView(textureView, 0)
                textureView!!
            }
        } else {
            mediaFileSyncReader?.stop()
            showToast("推流失败")
        }
    }
}
