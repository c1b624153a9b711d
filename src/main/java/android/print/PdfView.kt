/*
 * Exports a WebView's content to a PDF file and reports the result through a callback. It checks
 * storage permission on older Android versions, builds A4-by-default print attributes, wraps them
 * in PdfPrint, and passes it the view's print document adapter. The callback receives the created
 * PDF path from PdfPrint, or null.
 */
package android.print

import android.Manifest
import android.app.Activity
import android.os.Build
import android.webkit.WebView
import com.hjq.permissions.XXPermissions
import com.vallerel.commonmodle.R
import java.io.File

object PdfView {

    private const val REQUEST_CODE = 493

    /**
     * 开始 web 打印任务
     * @param activity 上下文
     * @param webView 要打印的网页
     * @param directory 导出文件夹
     * @param fileName 导出到的文件名
     * @param mediaSize 打印到文件的大小
     * @param callback [String?] 生成 pdf 文档的全路径
     */
    @JvmStatic
    fun createWebPrintJob(
        activity: Activity,
        webView: WebView,
        directory: File,
        fileName: String,
        mediaSize: PrintAttributes.MediaSize = PrintAttributes.MediaSize.ISO_A4,
        callback: (String?) -> Unit
    ) {
        // 小于 29 (Android 10) 的都要检查存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !XXPermissions.isGranted(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // Below API 29 without write-storage permission, no print job is started and the
            // callback receives null.
            callback.invoke(null)
            return
        }

        // pdf 文档里显示的文档名称
        val jobName = "${activity.getString(R.string.res_app_name)}Document"
        PrintAttributes.Builder().apply {
            setMediaSize(mediaSize)
            // 600x600 dpi output; the two "pdf" strings are the resolution's id and label.
            setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
            // No margins, so page content can use the whole media size.
            setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        }.run {
            build()
        }.let { printAttributes ->
            PdfPrint(printAttributes = printAttributes)
        }.let { pdfPrint ->
            webView.createPrintDocumentAdapter(jobName).let { printAdapter ->
                pdfPrint.print(printAdapter, directory, fileName) { createdPdf ->
                    callback.invoke(createdPdf)
                }
            }
        }
    }
}
