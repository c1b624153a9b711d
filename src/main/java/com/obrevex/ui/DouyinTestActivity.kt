/*
 * Test screen whose buttons drive a DouyinLive instance: initialise it, start login auth, log out
 * on long press and close the live. One lazily built callback object handles auth, initial, user
 * info and room state events, and each override only forwards to SimpleCallback's own handler. The
 * DouyinLive is created on the first button press that reads viewModel, so no live call runs
 * before the user acts.
 */
package com.obrevex.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.vallerel.activity.BaseAutoSizeActivity
import com.vallerel.commonmodle.R
import com.obrevex.live.thirdpart.callbacks.SimpleCallback
import com.obrevex.live.thirdpart.douyin.DouyinLive
import com.obrevex.live.exceptions.XqmLiveException

/**
 * 抖音直播测试
 */
class DouyinTestActivity : BaseAutoSizeActivity() {
    private val simpleCallback by lazy {
        object : SimpleCallback() {
            override fun onThirdLiveAuthed(userNickName: String?, userPhoto: String?) {
                super.onThirdLiveAuthed(userNickName, userPhoto)
            }

            override fun onThirdLiveAuthCleaned() {
                super.onThirdLiveAuthCleaned()
            }

            override fun onThirdLiveUserInfo(userNickName: String?, userPhoto: String?) {
                super.onThirdLiveUserInfo(userNickName, userPhoto)
            }

            override fun onThirdLiveInitialed() {
                super.onThirdLiveInitialed()
            }

            override fun onThirdLiveRoomOpened(
                roomID: String?,
                matchID: String?,
                programID: String?,
                pushUrl: String?
            ) {
                super.onThirdLiveRoomOpened(roomID, matchID, programID, pushUrl)
            }

            override fun onThirdLiveRoomClosed(roomID: String?) {
                super.onThirdLiveRoomClosed(roomID)
            }

            override fun onThirdLiveError(error: XqmLiveException?) {
                super.onThirdLiveError(error)
            }
        }
    }
    private val viewModel by lazy {
        DouyinLive().apply {
            // The same callback object is passed to all four setters, so this one instance
            // receives every category of event from this DouyinLive.
            setAuthCallback(simpleCallback)
            setInitialCallback(simpleCallback)
            setGetUserInfoCallback(simpleCallback)
            setRoomStateCallback(simpleCallback)
        }
    }

    private lateinit var tvLog: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.res_test_activity_douyin)
        // tvLog is lateinit, so appendLog throws if it runs before this assignment.
        tvLog = findViewById(R.id.tv_log)

        findViewById<Button>(R.id.btn_init).setOnClickListener {
            viewModel.init()
        }

        findViewById<Button>(R.id.btn_start_login).apply {
            setOnClickListener {
                viewModel.loginAuth()
            }
            // A long press logs out instead of starting login; returning true consumes the event
            // so the click listener does not also fire.
            setOnLongClickListener {
                viewModel.logout()
                true
            }
        }

        findViewById<Button>(R.id.btn_start_push).setOnClickListener {

        }

        findViewById<Button>(R.id.btn_stop_push).setOnClickListener {
            viewModel.closeLive()
        }

        tvLog.text = ""
    }

    private fun appendLog(s: String) {
        tvLog.append(s + "\n")
    }
}
