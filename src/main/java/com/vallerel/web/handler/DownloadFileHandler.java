/*
 * Carries out H5 file requests chosen by the action code. For actions 1 and 2, requestHandle shows
 * a loading dialog, asks the page for the match-table data through callbackToH5 and arms a
 * 60-second timeout. When handle later receives that data, saveMatchTable parses it and passes it
 * to WebFileDownloader, which shares or saves the result. Actions 11 and 21 print the current web
 * page to a PDF, then share it or copy it into public storage. The main-thread Handler, the
 * timeout runnable and the two autoCanceled flags link these steps, so data arriving after the
 * timeout is dropped.
 */
package com.vallerel.web.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.print.PdfView;
import android.print.PrintAttributes;

import cn.sharesdk.framework.Platform;

import co.vallerel.common.utils.LogUtils;
import co.vallerel.common.widget.Releasable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.album.notification.DownloadNotificationDisplay;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.model.DownloadFileData;
import com.obrevex.storage.FileManager;
import com.obrevex.storage.StorageConfig;

import java.io.File;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * h5下载文件的操作入口
 */

public class DownloadFileHandler extends BaseCallbackHandler
        implements Releasable {

    /**
     * These are page layout modes: MODE_16 selects a custom A3 media size in exportPdf, and
     * MODE_12 or any other value uses ISO A3.
     */
    public static final int MODE_12 = 12;
    public static final int MODE_16 = 16;
    /**
     * This is how long the loading dialog may wait for the page's data before
     * autoCancelLoadingRunner fires: 60 * 1000 = 60000 ms.
     */
    private static final long timeOut = 60 * 1000L;
    /**
     * Selects the flow in handle and requestHandle: 1 shares a match table, 2 saves one, 11 shares
     * a PDF and 21 saves a PDF; any other value does nothing in either method.
     */
    private int action;
    private int mode = MODE_12;
    private WebFileDownloader webFileDownloader;
    /**
     * Set when the timeout fires and cleared by requestHandle; while it is set, saveMatchTable
     * ignores incoming data.
     */
    private boolean autoCanceled = false;

    /**
     * Bound to the main looper so the timeout runnable runs on the UI thread; release removes
     * every pending callback from it.
     */
    private Handler mH = new Handler(Looper.getMainLooper());
    private Runnable autoCancelLoadingRunner = new Runnable() {
        @Override
        public void run() {
            // The flag is set first so that data arriving late is discarded by saveMatchTable;
            // then the dialog is dismissed and the downloader is told to cancel.
            autoCanceled = true;
            hideLoadingDialog();
            if (webFileDownloader != null) {
                webFileDownloader.canceledOfTimeout();
            }
            ToastUtils.showLong("文件下载超时，请稍后再试");
        }
    };

    public DownloadFileHandler(IXqmWebView xqmWebView, int action) {
        super(xqmWebView);
        this.action = action;
    }

    @Override
    public void forActivityResult(int requestCode, int resultCode, Intent data) {
        super.forActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void handle(String content) {
        super.handle(content);
        // Actions 1 and 2 treat content as the downloaded file's JSON, while 11 and 21 treat it as
        // the base name of the PDF to export.
        switch (action) {
            case 1:
            case 2:
                saveMatchTable(content);
                break;
            case 11:
            case 21:
                exportPdf(content, action);
                break;
        }
    }

    @Override
    public void release() {
        // Dropping every pending message stops the timeout from toasting after the handler is
        // released.
        mH.removeCallbacksAndMessages(null);
        if (webFileDownloader != null) {
            webFileDownloader.release();
        }
    }

    public void requestHandle(String content) {
        // The downloader flag is only reset when a downloader already exists; the handler flag is
        // always reset.
        if (webFileDownloader != null) {
            webFileDownloader.resetAutoCanceledFlag();
        }
        autoCanceled = false;
        if (action == 2) {
            // Removing the timeout before posting it keeps only one pending when requests repeat;
            // the page is asked for data under "reportdownload".
            mH.removeCallbacks(autoCancelLoadingRunner);
            showLoadingDialog(null);
            xqmWebView.callbackToH5("reportdownload", null, null);
            mH.postDelayed(autoCancelLoadingRunner, timeOut);
        } else if (action == 1) {
            mH.removeCallbacks(autoCancelLoadingRunner);
            showLoadingDialog(null);
            // This is the same flow as action 2, but the page is asked under "reportShare".
            xqmWebView.callbackToH5("reportShare", null, null);
            mH.postDelayed(autoCancelLoadingRunner, timeOut);
        } else if (action == 11 || action == 21) {
            // Without this, Java string concatenation in exportPdf would produce a file name
            // beginning with "null".
            if (null == content) {
                content = "";
            }
            handle(content);
        }
    }

    private void saveMatchTable(String content) {
        DownloadFileData data = null;
        try {
            // Malformed JSON is logged and leaves data null, which leads to the format-error toast
            // below.
            data = JSON.parseObject(content, DownloadFileData.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("H5DownloadFile", content);
        }
        if (null == data) {
            showToast("保存失败，数据格式有误");
            return;
        }
        // The downloader is created on the first data and then reused, so its own cancel flag
        // carries over until requestHandle resets it.
        if (webFileDownloader == null) {
            webFileDownloader = new WebFileDownloader();
        }
        // Data arriving after the timeout returns quietly, because the runnable has already hidden
        // the dialog and shown its toast.
        if (webFileDownloader.isAutoCanceled() || autoCanceled) {
            return;
        }
        // Data has arrived, so the pending timeout is cancelled, and the dialog is shown for the
        // download itself.
        mH.removeCallbacks(autoCancelLoadingRunner);
        showLoadingDialog(null);
        final DownloadFileData downloadFileData = data;
        webFileDownloader.start(downloadFileData, action, new WebFileDownloader.Callback() {

            @Override
            public void onMatchTableSucceed(File matchTableFile) {
                hideLoadingDialog();
                // The field action is read when the callback runs rather than when the download
                // starts. Action 1 opens the share dialog with the file's MIME type; any other
                // action only reports whether the file exists.
                if (action == 1) {
                    try {
                        XqmShareHelper.config()
                                .params(getShareParam(downloadFileData.getFilename(), matchTableFile))
                                .getShareDialog(
                                        xqmWebView.getContext(),
                                        ShareItemCollections.matchTableShareItems())
                                .setSysShareMimeType(downloadFileData.getMimeType())
                                .show();
                    } catch (Exception e) {

                    }

                } else {
                    if (null == matchTableFile || !matchTableFile.exists()) {
                        showToast("保存失败");
                    } else {
                        showToast("保存成功");
                    }
                }
            }

            @Override
            public void onMatchTableFailed(String msg) {
                hideLoadingDialog();
                showToast(msg);
            }
        });
    }

    //导出pdf文件并分享或保存
    private void exportPdf(final String fileName, final int actionType) {
        //输出文件的文件名后缀字符串
        final String nameSuffix = "比赛记录表.pdf";
        //mode非法时使用默认值
        if (mode != MODE_12 && mode != MODE_16) {
            mode = MODE_12;
        }
        // With MODE_16 the id is "XQM_A3" and the size is 11690 by 18240 thousandths of an inch;
        // with MODE_12 the framework's ISO_A3 is used and medId goes unused.
        final String medId = mode == MODE_16 ? "XQM_A3" : "ISO_A3";
        //纸张大小描述
        PrintAttributes.MediaSize mediaSize = mode == MODE_16 ? new PrintAttributes.MediaSize(
                medId, "android",
                11690, 18240) : PrintAttributes.MediaSize.ISO_A3;
        //显示加载窗
        showLoadingDialog("正在导出PDF，请稍后...");
        //准备文件参数、地址
        File destFile = new File(StorageConfig.INSTANCE.externalCache().pathForMimeType("application/pdf"), fileName + nameSuffix);
        // A file named by the suffix alone has the PDF cache directory as its parent. Checking
        // destFile against that directory rejects a fileName such as "../x", whose canonical path
        // falls outside it.
        File destDir = new File(StorageConfig.INSTANCE.externalCache().pathForMimeType("application/pdf"), nameSuffix).getParentFile();
        // The dialog shown above is hidden before returning, so a rejected name never leaves it
        // open.
        if (destDir == null || !isInsideDir(destDir, destFile)) {
            hideLoadingDialog();
            showToast("保存失败");
            return;
        }

        //把网页打印成pdf文件，完成后回调生成的文件路径
        PdfView.createWebPrintJob(xqmWebView.getActivity(),
                xqmWebView.getWebView(), destFile.getParentFile(), destFile.getName(), mediaSize, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String path) {
                        //隐藏加载窗
                        hideLoadingDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            File pdfFile = new File(path);
                            // Action 11 shares the cache file directly. Action 21 copies its bytes
                            // into public storage through FileManager and then deletes the cache
                            // copy.
                            if (actionType == 11) {
                                //调用分享
                                XqmShareHelper.config()
                                        .params(getShareParam(pdfFile.getName(), pdfFile))
                                        .getShareDialog(xqmWebView.getContext(), ShareItemCollections.matchTableShareItems())
                                        .setSysShareMimeType("application/pdf")
                                        .show();
                            } else if (actionType == 21) {
                                File outFile = null;
                                try {
                                    // If reading or saving throws, outFile stays null and the
                                    // cache file is kept, which leads to the failure toast.
                                    outFile = FileManager.INSTANCE.save(pdfFile.getName(), "application/pdf", FileIOUtils.readFile2BytesByChannel(pdfFile));
                                    pdfFile.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // After a successful save, a notification tagged with the file
                                // name and pointing at the saved path is posted.
                                if (null != outFile && outFile.exists() && outFile.isFile()) {
                                    showToast("保存成功");
                                    DownloadNotificationDisplay.start()
                                            .setTag(outFile.getName())
                                            .setFilePath(outFile.getPath(), "application/pdf")
                                            .setContent(xqmWebView.getContext().getString(com.vallerel.commonmodle.R.string.res_pdf_exported_click_to_view))
                                            .show(xqmWebView.getContext());
                                } else {
                                    showToast("保存失败，请稍后再试");
                                }
                            }
                        } else {
                            showToast("保存失败");
                        }
                        return null;
                    }

                    //System Share
                    private Platform.ShareParams getShareParam(String title, final File pdfFile) {
                        final Platform.ShareParams mShareParams = new Platform.ShareParams();
                        mShareParams.setShareType(8);
                        mShareParams.setFilePath(pdfFile.getPath());
                        mShareParams.setTitle(title);
                        mShareParams.setText("");
                        return mShareParams;
                    }
                });
    }

    /**
     * Changes the flow for later handle and requestHandle calls. A match-table download already
     * running also picks up the new value when its success callback fires.
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Builds share parameters for a match-table file from its path and a title taken from the
     * downloaded file name.
     */
    private Platform.ShareParams getShareParam(String title, final File pdfFile) {
        final Platform.ShareParams mShareParams = new Platform.ShareParams();
        mShareParams.setShareType(8);
        mShareParams.setFilePath(pdfFile.getPath());
        mShareParams.setTitle(title);
        mShareParams.setText("");
        return mShareParams;
    }

    /**
     * The mode is read only when exportPdf runs, which replaces any value other than MODE_12 or
     * MODE_16 with MODE_12.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Adding the separator
     * stops a sibling such as base "/c/pdf2" from matching "/c/pdf". An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
