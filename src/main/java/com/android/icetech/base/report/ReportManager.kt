/*
 * Keeps a list of report records in memory. It stores that list in a private SharedPreferences
 * file as Java-serialized bytes encoded to Base64 text, and can also append it as JSON to a text
 * file under the public Downloads directory. initReportManager must run first, because it sets the
 * context and preferences that saving, reading and clearing use. Each saveReportData call adds a
 * record, then stores the whole list again in a coroutine. fetchReportData reverses the encoding,
 * and removeReportData clears both the memory list and the stored key.
 */
package com.android.icetech.base.report

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import com.android.icetech.base.config.AppConfig
import app.util.log.AppLogger
import com.android.ellerix.base.report.entry.ReportEvent
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 *@Description 上报lib-report数据管理类
 */
@SuppressLint("StaticFieldLeak")
object ReportManager {
    private lateinit var sharedPreferences: SharedPreferences
    private const val REPORT_DATA_KEY = "LOCAL_REPORT_DATA"
    private lateinit var appContext: Context
    /**
     * Every save serializes this whole list, so the stored string grows with each record until
     * removeReportData clears it.
     */
    private var reportList: MutableList<ReportEvent.DataBean> = ArrayList()
    @SuppressLint("SdCardPath")
    private var filePath =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + "/ParkingManager/"
    private var fileName = "reportLog.txt"

    /** 初始化上下文和本地存储 */
    fun initReportManager(context: Context) {
        appContext = context
        sharedPreferences = context.getSharedPreferences("REPORT_INFO", Context.MODE_PRIVATE)
        // Stored records load only into an empty list, so calling init a second time does not add
        // them twice.
        if (reportList.isEmpty()) fetchReportData()?.let { reportList.addAll(it) }
    }

    /* 本地保存已经获取到的上报错误数据 */
    private fun saveList(datas: List<ReportEvent.DataBean>) {
        try {
            put(datas)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* 清除本地数据*/
    @SuppressLint("CommitPrefEdits")
    fun removeReportData() {
        if (reportList.size > 0) reportList.clear()
        // Looks up the same REPORT_INFO file that putString writes, so this removes the key from
        // that storage.
        appContext.getSharedPreferences("REPORT_INFO", Context.MODE_PRIVATE).edit().apply {
            remove(REPORT_DATA_KEY)
            apply()
        }
    }

    /**
     * 写入string到SP中
     * @param value String
     */
    private fun putString(value: String?) {
        val editor = sharedPreferences.edit()
        editor.putString(REPORT_DATA_KEY, value)
        editor.apply()
    }

    /**
     * 写入object到SP中
     * @param obj Any?
     */
    private fun put(obj: Any?) {
        // A null value returns early and leaves the previously stored string unchanged.
        if (obj == null) return
        val out = ByteArrayOutputStream()
        val oos = ObjectOutputStream(out)
        oos.writeObject(obj)
        // The bytes become Base64 text because SharedPreferences holds strings; readReportData
        // decodes and deserializes in the reverse order.
        val objectVal = String(Base64.encode(out.toByteArray(), Base64.DEFAULT))
        out.close()
        oos.close()
        putString(objectVal)
    }

    /**
     * 保存上报数据
     * @param data
     */
    @SuppressLint("CommitPrefEdits")
    fun saveReportData(data: ReportEvent.DataBean) {
        reportList.add(data)
        // The record joins the list at once, but storing and file writing happen later on the main
        // dispatcher, so a fetch made right after may not see it yet.
        GlobalScope.launch(Dispatchers.Main) {
            saveList(reportList)
            AppLogger.instance.error("fetch report data", "data = " + Gson().toJson(reportList))
            if (AppConfig.Settings.instance.isSaveToFile() && reportList.size > 0) {
                val jsonData = Gson().toJson(reportList)
                // Each call appends the entire list, so after three saves the file holds lines
                // with one, two, then three records.
                writeTxtToFile(jsonData, filePath, fileName)
            }
        }
    }

    /** Keeps one report record, as [saveReportData] does; the name most screens call. */
    fun put(data: ReportEvent.DataBean) = saveReportData(data)

    private fun writeTxtToFile(strContents: String, filePath: String, fileName: String) {
        makeFilePath(filePath, fileName)
        val strFilePath = filePath + fileName
        // 每次写入文件的尾部
        val strContent = strContents + "\r\n"
        try {
            val file = File(strFilePath)
            if (!file.exists()) {
                file.parentFile!!.mkdirs()
                file.createNewFile()
            }
            // Seeking to the file length makes each write append instead of overwrite, and "rwd"
            // mode writes content synchronously to storage.
            RandomAccessFile(file, "rwd").use { raf ->
                raf.seek(file.length())
                raf.write(strContent.toByteArray())
            }
        } catch (e: Exception) {
        }
    }

    private fun makeFilePath(filePath: String, fileName: String) {
        var file: File? = null
        makeRootDirectory(filePath)
        try {
            file = File(filePath + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun makeRootDirectory(filePath: String) {
        var file: File? = null
        try {
            file = File(filePath)
            if (!file.exists()) {
                // mkdir creates only the last directory level; writeTxtToFile calls mkdirs on the
                // parent when the file is still missing.
                file.mkdir()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 获取本地存储的数据
     * @return List<ReportEvent.DataBean>?
     */
    fun fetchReportData(): List<ReportEvent.DataBean>? {
        var data: List<ReportEvent.DataBean>? = null
        try {
            // Any read, decode or cast failure is caught here and yields null, the same result as
            // having no stored data.
            data = readReportData() as List<ReportEvent.DataBean>?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return data
    }

    /**
     * 读取对象
     * @return
     */
    private fun readReportData(): Any? {
        val productBase64 = readReportString()
        // A missing key returns the default empty string, which gives null without any decoding.
        return if (TextUtils.isEmpty(productBase64)) null else {
            val base64Binary = productBase64!!.toByteArray()
            val buffer = Base64.decode(base64Binary, Base64.DEFAULT)
            val bis = ByteArrayInputStream(buffer)
            val ois = ObjectInputStream(bis)
            val data = ois.readObject()
            bis.close()
            ois.close()
            data
        }
    }

    private fun readReportString(): String? {
        return sharedPreferences.getString(REPORT_DATA_KEY, "")
    }
}
