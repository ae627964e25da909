/*
 * Keeps a WebSocket open to receive alarm messages and show them as notifications. Each start
 * command first fetches the current user over HTTP. A reply with code "200" gives the user id,
 * which is joined with the stored token into the socket URI, and the service then opens a new
 * socket or reconnects a closed one. While the socket is up, heartBeatRunnable on mHandler sends a
 * ping every HEARTBEAT_INTERVAL ms and reconnects if the socket has closed. An abnormal close
 * calls reconnectWs, which waits 30 s before reconnecting, and onOpen restarts the heartbeat.
 */
package com.android.icetech.base.notification.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.android.icetech.base.config.AppConfig
import base.config2.GlobalConfig2
import base.notification.NotificationHelper
import com.android.icetech.main.entry.response.FetchCurrentUserResponseDTO
import com.android.icetech.base.socket.JWebSocketClient
import app.net.http.CommonHttp
import app.util.log.AppLogger
import app.util.log.ToastUtils
import com.android.icetech.base.utils.http.exception.ApiException
import com.google.gson.Gson
import java.net.URI
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public class NewsNotificationService : Service() {
    /**
     * Built with no Looper argument, so it uses the thread that creates the service, normally the
     * main thread, and heartbeat runs execute there.
     */
    private val mHandler = Handler()

    /**
     * The only socket, shared by the heartbeat, sendMsg, reconnectWs and the callbacks; null until
     * the first successful user fetch and again after onDestroy.
     */
    private var client: JWebSocketClient? = null

    companion object {
        /**
         * Milliseconds between heartbeat runs, so a ping or a closed-socket check happens about
         * every 3 seconds.
         */
        const val HEARTBEAT_INTERVAL = 3000L
    }

    private var userId = ""
    /**
     * These hold the latest alarm's fields and are overwritten by each alarm; a field the alarm
     * omits or sends as JSON null becomes "".
     */
    private var parkName = ""
    private var parkId = ""
    private var parkCode = ""
    private var channelType = ""
    private var channelCode = ""
    private var channelName = ""
    private var dataCollection = ""


    override fun onBind(intent: Intent?): IBinder {
        return Binder()
    }

    override fun onDestroy() {
        // Removing the heartbeat before closing stops it from finding a null client after teardown
        // and calling initWebSocket again.
        mHandler.removeCallbacks(heartBeatRunnable)
        client?.close()
        client = null
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        AppLogger.instance.debug(
            "fetch start NewsNotificationService ",
            "开启WebSocket服务"
        )
        // Retrofit delivers these callbacks on the main thread on Android, so the toasts and the
        // client checks below run there.
        CommonHttp.getInstance().provideNormalService(true).fetchCurrentUser()
            .enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                    ToastUtils.instance.showToast(
                        this@NewsNotificationService,
                        ApiException.handleException(t, t.hashCode()).toString()
                    )
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    try {
                        AppLogger.instance.debug(
                            "fetch current user",
                            "response = " + Gson().toJson(response.body())
                        )
                        // The body is the raw JSON string; anything that is not a JSON object
                        // throws, and the catch shows a toast built from the HTTP status code.
                        val jsonObject = JSONObject(response.body());
                        if (jsonObject.getString("code") == "200") {
                            val fetchMechineTypeResultBean =
                                Gson().fromJson(response.body(), FetchCurrentUserResponseDTO::class.java);
                            // If data or its id is absent, toString on null gives "null", and that
                            // text ends up in the socket URI.
                            userId = fetchMechineTypeResultBean.data?.id.toString()
                            // No branch matches an existing open client, so a repeated start
                            // leaves a live connection alone.
                            when {
                                client == null -> {
                                    initWebSocket();
                                }
                                !client!!.isOpen -> {
                                    reconnectWs()
                                }
                            }
                        } else {
                            ToastUtils.instance.showToast(
                                this@NewsNotificationService,
                                jsonObject.getString("msg")
                            )
                        }
                    } catch (e: Exception) {
                        ToastUtils.instance.showToast(
                            this@NewsNotificationService,
                            ApiException.handleException(e, response.code()).toString()
                        )
                    }
                }

            })
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 初始化websocket连接
     */
    private fun initWebSocket() {
        // The user id and token are joined by an underscore and appended directly to the
        // configured base URL; for example, id 42 and token abc give base + "42_abc".
        val uri =
            URI.create(GlobalConfig2.getWsURL() + userId + "_" + AppConfig.getParkInfoManagerInstance().getToken())
        client = object : JWebSocketClient(uri) {
            override fun onOpen(handshake: ServerHandshake?) {
                super.onOpen(handshake)
                AppLogger.instance.debug(
                    "fetch",
                    "websocket连接成功"
                )
                // The heartbeat starts with each connection; reconnectWs stops it.
                mHandler.removeCallbacks(heartBeatRunnable)
                mHandler.postDelayed(heartBeatRunnable, HEARTBEAT_INTERVAL)
            }

            override fun onMessage(message: String) {
                super.onMessage(message)
                // A frame whose text is exactly "ping" is ignored; every other frame is parsed as
                // a JSON object that has a cmd field.
                if (message != "ping") {
                    AppLogger.instance.debug(
                        "fetch",
                        "websocket收到消息：" + message
                    )
                    val jsonObject = JSONObject(message);
                    if (jsonObject.getString("cmd") == "alarm") {
                        if (!jsonObject.isNull("data") && jsonObject.has("data")) {
                            // The data value may be a nested object or a JSON-encoded string.
                            // getString returns text in either case, and that text is parsed again
                            // here.
                            var jsonObjectData = JSONObject(jsonObject.getString("data"))
                            // isNull is true both for an absent key and for JSON null, so each
                            // field falls back to "" in either case.
                            parkName = if (!jsonObjectData.isNull("parkName") && jsonObjectData.has("parkName")) {
                                jsonObjectData.getString("parkName")
                            } else {
                                ""
                            }
                            parkId = if (!jsonObjectData.isNull("parkId") && jsonObjectData.has("parkId")) {
                                jsonObjectData.getString("parkId")
                            } else {
                                ""
                            }
                            parkCode = if (!jsonObjectData.isNull("parkCode") && jsonObjectData.has("parkCode")) {
                                jsonObjectData.getString("parkCode")
                            } else {
                                ""
                            }
                            channelType = if (!jsonObjectData.isNull("channelType") && jsonObjectData.has("channelType")) {
                                jsonObjectData.getString("channelType")
                            } else {
                                ""
                            }
                            channelCode = if (!jsonObjectData.isNull("channelCode") && jsonObjectData.has("channelCode")) {
                                jsonObjectData.getString("channelCode")
                            } else {
                                ""
                            }
                            channelName = if (!jsonObjectData.isNull("channelName") && jsonObjectData.has("channelName")) {
                                jsonObjectData.getString("channelName")
                            } else {
                                ""
                            }
                            dataCollection = if (!jsonObjectData.isNull("dataCollection") && jsonObjectData.has("dataCollection")) {
                                jsonObjectData.getString("dataCollection")
                            } else {
                                ""
                            }
                            NotificationHelper.showBrokenNotification(
                                this@NewsNotificationService,
                                parkName,
                                parkId,
                                parkCode, channelType, channelCode, channelName, dataCollection
                            )
                        }
                    }
                }
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
                super.onClose(code, reason, remote)
                // 1000 is the RFC 6455 normal-closure code; any other code, including abnormal
                // drops, schedules the delayed reconnect.
                if (code != 1000) {// 不是正常关闭,重链接
                    reconnectWs()
                }
                AppLogger.instance.debug(
                    "fetch",
                    "websocket断开连接：·code:" + code + "·reason:" + reason + "·remote:" + remote
                )
            }

            override fun onError(ex: Exception) {
                super.onError(ex)
                AppLogger.instance.debug(
                    "fetch",
                    "websocket连接错误：" + ex
                )
            }
        }
        // This has the library check the link itself and drop a connection that stays silent
        // beyond this timeout, separately from the ping heartbeat.
        client?.connectionLostTimeout = 10000
        // connectBlocking waits for the handshake, so it runs on its own thread and leaves the
        // main thread and mHandler free.
        object : Thread() {
            override fun run() {
                try {
                    // 阻塞直到连接完成
                    client?.connectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }

    //   发送消息
    fun sendMsg(msg: String) {
        // With no client, or a socket that is not open, the message is dropped and nothing is
        // queued.
        if (client == null) return
        Log.e("fetch", "^_^Websocket发送的消息：-----------------------------------^_^" + msg)
        if (client!!.isOpen) {
            client!!.send(msg)
        }
    }

    /**
     * Each run checks the socket. If it is closed, reconnectWs is called; if it is not closed, a
     * "ping" is sent; if the client is null, a new one is built. The runnable then reposts itself,
     * so it repeats every HEARTBEAT_INTERVAL until it is removed.
     */
    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {

            if (client != null) {
                if (client!!.isClosed) {
                    Log.e(
                        "心跳包检测websocket连接状态1",
                        "${client!!.isOpen}/"
                    )
                    reconnectWs()
                } else {
                    AppLogger.instance.debug(
                        "fetch",
                        "心跳包检测websocket连接状态2" + "${client!!.isOpen}/"
                    )
                    sendMsg("ping")
                }
            } else { //如果client已为空，重新初始化webSocket
                AppLogger.instance.debug(
                    "fetch",
                    "心跳包检测websocket连接状态重新连接"
                )
                client = null
                initWebSocket()
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL)
        }
    }

    /**
     * 开启重连
     */
    private fun reconnectWs() {
        // This cancels pending heartbeat runs before the wait; onOpen posts the heartbeat again
        // after the reconnect succeeds.
        mHandler.removeCallbacks(heartBeatRunnable)
        object : Thread() {
            override fun run() {
                try {
                    Log.e("开启重连", "")
                    // The 30000 ms wait happens on a worker thread so the main thread is never
                    // blocked; reconnect then reuses the same client object and URI.
                    sleep(30000)
                    client?.reconnect()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }
}
