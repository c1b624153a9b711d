/*
 * Serves one web-view action code, either asking the H5 page for file data or exporting the page
 * itself as a PDF. For actions 2 (save) and 1 (share), requestHandle shows a loading dialog, sends
 * the page a callback event and arms a 60-second main-thread timeout. handle then passes the JSON
 * payload to a lazily created MatchTableDownloader and shows the result as a toast or a share
 * dialog. For 11 and 21, requestHandle goes straight to handle, which prints the WebView to a PDF
 * through PdfView and then shares it or copies it to Downloads. The handler's autoCanceled flag
 * and the downloader's own flag block saving after a timeout until the next requestHandle clears
 * them.
 */
package com.vallerel.web.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.print.PdfView;
import android.print.PrintAttributes;
import android.print.PrintManager;

import cn.sharesdk.framework.Platform;

import co.vallerel.cache.FileCache;
import co.vallerel.common.utils.FileUtils;
import co.vallerel.common.widget.Releasable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.vallerel.utils.StringUtil;
import com.vallerel.view.share.ShareItemCollections;
import com.vallerel.view.share.XqmShareHelper;
import com.vallerel.web.IXqmWebView;
import com.vallerel.web.model.MatchTableData;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MatchTableHandler extends BaseCallbackHandler implements Releasable {
    /**
     * Selects the PDF page size in exportPdf: 12 uses ISO A3, and 16 uses a taller custom size.
     */
    public final static int MODE_12 = 12;
    public final static int MODE_16 = 16;

    private int mode = MODE_12;
    private MatchTableDownloader matchTableDownloader;

    private static final long timeOut=60000L;
    /**
     * Set by the timeout runner and cleared in requestHandle; while it is true, saveMatchTable
     * does nothing.
     */
    private boolean autoCanceled = false;
    private int action;

    /**
     * Main-looper handler, so the timeout can touch the loading dialog and show toasts.
     */
    private Handler mH = new Handler(Looper.getMainLooper());
    /**
     * On timeout it hides the dialog, sets the downloader's flag through canceledOfTimeout and
     * shows a toast.
     */
    private Runnable autoCancelLoadingRunner = new Runnable() {
        @Override
        public void run() {
            autoCanceled = true;
            hideLoadingDialog();
            if(matchTableDownloader!=null){
                matchTableDownloader.canceledOfTimeout();
            }
            ToastUtils.showLong("文件下载超时，请稍后再试");
        }
    };

    public MatchTableHandler(IXqmWebView view, int action) {
        super(view);
        this.action = action;
    }

    @Override
    public void forActivityResult(int a, int b, Intent data){
        super.forActivityResult(a, b, data);
    }

    @Override
    public void handle(String data) {
        super.handle(data);
        // Action values other than 1, 2, 11 and 21 get only the base class handling.
        switch (action){
            // 2: 保存到本地, 1: 分享
            case 2:
            case 1:
                saveMatchTable(data);
                break;
            // 11: 导出PDF并分享, 21: 导出PDF并保存到本地
            case 11:
            case 21:
                exportPdf(data, action);
                break;
        }
    }

    @Override
    public void release() {
        // Passing null removes every pending runnable on this handler, including the loading
        // timeout.
        mH.removeCallbacksAndMessages(null);
        if(matchTableDownloader!=null){
            matchTableDownloader.release();
        }
    }

    public void requestHandle(String data){
        // Both flags are reset before each new request; the downloader flag only when a
        // downloader already exists.
        autoCanceled = false;
        if(matchTableDownloader!=null){
            matchTableDownloader.resetAutoCanceledFlag();
        }
        // Actions 2 and 1 differ only in the event name sent to the page, "reportdownload" or
        // "reportShare".
        if(action == 2){
            mH.removeCallbacks(autoCancelLoadingRunner);
            showLoadingDialog(null);
            xqmWebView.callbackToH5("reportdownload", null, null);
            mH.postDelayed(autoCancelLoadingRunner, timeOut);
        }else if(action == 1){
            mH.removeCallbacks(autoCancelLoadingRunner);
            showLoadingDialog(null);
            xqmWebView.callbackToH5("reportShare", null, null);
            mH.postDelayed(autoCancelLoadingRunner, timeOut);
        }else if(action == 21 || action == 11){
            // For the PDF actions data is used as the file-name prefix, so null becomes an empty
            // prefix.
            data=data==null? "" : data;
            handle(data);
        }
    }

    /**
     * 保存或者分享比赛记录表
     */

    private void saveMatchTable(String data){
        // The downloader is created once and reused, so its flags carry over between requests
        // until they are reset.
        MatchTableData matchTableData = JSON.parseObject(data, MatchTableData.class);
        if(matchTableDownloader==null){
            matchTableDownloader = new MatchTableDownloader();
        }
        // A timeout from either this handler or the downloader since the last requestHandle means
        // the payload is ignored.
        if(matchTableDownloader.isAutoCanceled() || autoCanceled){
            return;
        }
        // The handler's timeout is removed here because the downloader starts its own 60-second
        // timer.
        mH.removeCallbacks(autoCancelLoadingRunner);
        matchTableDownloader.start(matchTableData, action, new MatchTableDownloader.Callback() {
            @Override
            public void onMatchTableSucceed(File file) {
                hideLoadingDialog();
                // Action 1 opens the share dialog with the payload's mime type, and any exception
                // while building the dialog is swallowed.
                if(action == 1){
                    try{
                        XqmShareHelper.config()
                            .params(getShareParam(matchTableData.getFilename(), file))
                            .getShareDialog(xqmWebView.getContext(), ShareItemCollections.matchTableShareItems())
                            .setSysShareMimeType(matchTableData.getMimeType())
                            .show();
                    }catch (Exception ex){
                    }
                }else{
                    // For action 2, file is the directory or file returned by the downloader, and
                    // only its existence is checked.
                    if(file!=null && file.exists()){
                        showToast("保存成功");
                    }else{
                        showToast("保存失败");
                    }
                }
            }

            @Override
            public void onMatchTableFailed(String throwable) {
                // The downloader's message is shown to the user as it was given.
                hideLoadingDialog();
                showToast(throwable);
            }
        });
    }

    @Deprecated
    private void exportPdfBySys(String fileName){
        // Sends the page through the system PrintManager at A4 size, 600x600 dpi and no margins,
        // with a file name built from fileName.
        PrintAttributes attr = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        showLoadingDialog("正在导出PDF，请稍后...");

        File pdfFile = new File(FileCache.EXTERNAL_SELF_DOC_DIR, fileName+"比赛记录表.pdf");
        PrintManager printManager = (PrintManager) xqmWebView.getContext().getSystemService(Context.PRINT_SERVICE);
        printManager.print("xqmpdf", xqmWebView.getWebView().createPrintDocumentAdapter(pdfFile.getName()), attr);
    }

    private void exportPdf(String fileName, final int actionType){
        PrintAttributes.MediaSize mediaSize = null;
        // Any mode other than 12 or 16 is reset to 12 before use.
        if(mode!=MODE_12 && mode!=MODE_16){
            mode=MODE_12;
        }
        String name = mode == MODE_16? "XQM_A3":"ISO_A3";
        // MediaSize takes its size in thousandths of an inch, so MODE_16 gives 11.69 by 18.24
        // inches, as wide as ISO A3 (11.69 by 16.54) but taller.
        mediaSize = mode == MODE_16? new PrintAttributes.MediaSize(name, "android", 11690, 18240):PrintAttributes.MediaSize.ISO_A3;

        showLoadingDialog("正在导出PDF，请稍后...");
        // Wrapping the name in File(...).getName() strips directory parts, so "x/y" becomes
        // "y比赛记录表.pdf" inside the document directory.
        File pdfFile = new File(FileCache.EXTERNAL_SELF_DOC_DIR, new File(fileName+"比赛记录表.pdf").getName());
        PdfView.createWebPrintJob(xqmWebView.getActivity(), xqmWebView.getWebView(), pdfFile.getParentFile(), pdfFile.getName(), mediaSize, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String path) {
                hideLoadingDialog();
                // An empty path from the print job counts as failure and shows "保存失败".
                if(StringUtil.isNotEmpty(path)){
                    File file = new File(path);
                    if(actionType==11){
                        XqmShareHelper.config()
                                .params(getShareParam(file.getName(), file))
                                .getShareDialog(xqmWebView.getContext(), ShareItemCollections.matchTableShareItems())
                                .setSysShareMimeType("application/pdf")
                                .show();
                    }else if(actionType==21){
                        String mimeType="application/pdf";
                        // Action 21 copies the PDF to Downloads, and only an existing regular file
                        // counts as saved.
                        File newFile = FileUtils.save2DownloadFolder(file, mimeType);
                        if(newFile!=null && newFile.exists() && newFile.isFile()){
                            showToast("保存成功");
                        }else{
                            showToast("保存失败，请稍后再试");
                        }
                        // The temporary PDF is deleted whether or not the copy succeeded.
                        file.delete();
                    }
                }else{
                    showToast("保存失败");
                }
                return null;
            }

            // This copy belongs to the anonymous class, so the unqualified call in invoke resolves
            // to it rather than to the outer method.
            private Platform.ShareParams getShareParam(String filename, File file){
                Platform.ShareParams shareParams = new Platform.ShareParams();
                shareParams.setShareType(Platform.SHARE_FILE);
                shareParams.setFilePath(file.getPath());
                shareParams.setTitle(filename);
                shareParams.setText("");
                return shareParams;
            }
        });
    }

    /**
     * Builds file-share parameters from the file path, with the filename as title and empty text;
     * saveMatchTable uses it for action 1.
     */
    private Platform.ShareParams getShareParam(String filename, File file){
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_FILE);
        shareParams.setFilePath(file.getPath());
        shareParams.setTitle(filename);
        shareParams.setText("");
        return shareParams;
    }

    /**
     * Changes which branch requestHandle and handle take, and saveMatchTable passes this value to
     * the downloader as its action type.
     */
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Any value is accepted here, and exportPdf falls back to MODE_12 for unknown ones.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
