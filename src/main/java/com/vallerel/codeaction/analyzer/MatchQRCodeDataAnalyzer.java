package com.vallerel.codeaction.analyzer;

import android.net.Uri;
import android.text.TextUtils;

import co.vallerel.common.utils.LogUtils;

import com.hjq.toast.ToastUtils;
import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeActionType;
import com.vallerel.codeaction.QRCodeScanner;

public class MatchQRCodeDataAnalyzer implements QRCodeDataAnalyzer {

    public static MatchQRCodeDataAnalyzer get() {
        return new MatchQRCodeDataAnalyzer();
    }

    @Override
    public void analyze(QRCodeScanner s, String result) {
        // Uri.parse does not validate, so any text reaches parsing and yields a non-null info
        // unless Uri.parse itself returns null or the Uri is opaque.
        Uri content = Uri.parse(result);
        QRCodeActionInfo info = parsing(content);
        if (info != null) {
            LogUtils.e(this.getClass().getName(), info.toString());
            s.sendResult(info);
        } else {
            ToastUtils.show("无法识别此二维码");
            s.resumeScan(true);
        }
    }

    private QRCodeActionInfo parsing(Uri content) {
        // The opaque check must come first, because Uri.getQueryParameter throws
        // UnsupportedOperationException on an opaque URI such as mailto:x.
        if (null == content || content.isOpaque()) {
            return null;
        }
        QRCodeActionInfo info = new QRCodeActionInfo();
        if (content.toString().startsWith("rtmp://")) {
            info.setUrl(content.toString());
            info.setAct(QRCodeActionType.LOCAL_PUSH);
        } else {
            String id = content.getQueryParameter("id");
            info.setId(id);
            String tk = content.getQueryParameter("tk");
            info.setTk(tk);
            String act = content.getQueryParameter("act");
            // Numeric fields fall back to -1 when absent or not all digits. So act=12 gives 12,
            // while act=abc or a missing act gives -1; the minus sign also counts as a non-digit,
            // so act=-3 gives -1.
            info.setAct(TextUtils.isEmpty(act) || !TextUtils.isDigitsOnly(act) ? -1 : Integer.parseInt(act));
            String stype = content.getQueryParameter("stype");
            info.setStype(TextUtils.isEmpty(stype) || !TextUtils.isDigitsOnly(stype) ? -1 : Integer.parseInt(stype));
            String cf = content.getQueryParameter("cf");
            info.setCf(TextUtils.isEmpty(cf) || !TextUtils.isDigitsOnly(cf) ? -1 : Integer.parseInt(cf));
            String url = content.getQueryParameter("url");
            info.setUrl(url);
        }
        return info;
    }
}
