/*
 * Reads ticket fields from a scanned URI's query parameters into a TicketCodeInfo and sends it to
 * the scanner. Null or opaque input gets a retry toast and resumeScan(true) instead.
 */
package com.vallerel.codeaction.analyzer;

import android.net.Uri;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.vallerel.codeaction.QRCodeActionType;
import com.vallerel.codeaction.QRCodeScanner;
import com.vallerel.codeaction.TicketCodeInfo;
import com.vallerel.utils.StringUtil;

/**
 * @description 二维码数据解析器
 */
public class TicketsQRCodeDataAnalyzer implements QRCodeDataAnalyzer {

    @Override
    public void analyze(QRCodeScanner scanner, String rawContent) {
        if (null != rawContent) {
            Uri uri = Uri.parse(rawContent.replaceAll("#", ""));
            if (uri.isOpaque()) {
                ToastUtils.show("无法识别此二维码，请重试");
                scanner.resumeScan(true);
                return;
            }
            String stypeStr = uri.getQueryParameter("sportType");
            // sportType falls back to -1 when it is missing or not all digits.
            int stype = StringUtil.isNotEmpty(stypeStr) && TextUtils.isDigitsOnly(stypeStr) ? Integer.parseInt(stypeStr) : -1;
            TicketCodeInfo info = new TicketCodeInfo();
            // Every non-null, non-opaque input is sent on as act 32. Missing parameters stay null and are not
            // rejected here.
            info.setAct(QRCodeActionType.TICKET);
            info.setId(uri.getQueryParameter("matchId"));
            info.setCpId(uri.getQueryParameter("cpid"));
            info.setTk(uri.getQueryParameter("secret"));
            info.setCpUid(uri.getQueryParameter("userid"));
            // url and rawContent keep the original text, including any '#'.
            info.setUrl(rawContent);
            info.setRawContent(rawContent);
            info.setStype(stype);

            scanner.sendResult(info);
        } else {
            ToastUtils.show("无法识别此二维码，请重试");
            scanner.resumeScan(true);
        }
    }
}
