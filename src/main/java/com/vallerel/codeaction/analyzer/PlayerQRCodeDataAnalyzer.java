/*
 * Accepts a scan only when it names a player id and a sport type equal to the one given to the
 * constructor, and then sends a result with that id, the sport type and the raw text. Every other
 * outcome, including null input, falls through to a single toast and resumeScan(true).
 */
package com.vallerel.codeaction.analyzer;

import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeScanner;
import com.vallerel.utils.RegexUtil;

/**
 * @description 解析运动员二维码
 */
public class PlayerQRCodeDataAnalyzer implements QRCodeDataAnalyzer {

    private static final String PATTERN_PLAYER_ID = "playerId=[0-9a-zA-Z]+";
    private static final String PATTERN_SPORT_TYPE = "sportType=[0-9]+";
    private int sportType;

    public PlayerQRCodeDataAnalyzer(int sportType) {
        super();
        this.sportType = sportType;
    }

    @Override
    public void analyze(QRCodeScanner scanner, String result) {
        if (null != result) {
            String playerId = RegexUtil.findString(PATTERN_PLAYER_ID, result);
            String type = RegexUtil.findString(PATTERN_SPORT_TYPE, result);

            if (null != playerId && !TextUtils.isEmpty(playerId.trim()) && null != type && !TextUtils.isEmpty(type.trim())) {
                // The key prefixes are stripped from what findString returns. With sportType 3 set
                // in the constructor, finding sportType=3 and playerId=A7 yields stype 3 and id
                // A7, whereas sportType=4 is rejected.
                String st = type.replace("sportType=", "");
                String pid = playerId.replace("playerId=", "");
                if (!TextUtils.isEmpty(st.trim()) && !TextUtils.isEmpty(pid.trim()) && TextUtils.isDigitsOnly(st)) {
                    int sport_type = Integer.parseInt(st);
                    if (sportType == sport_type) {
                        QRCodeActionInfo info = QRCodeActionInfo.builder().stype(sport_type).id(pid).rawContent(result).build();
                        scanner.sendResult(info);
                        return;
                    }
                }
            }
        }

        ToastUtils.show("无法识别此二维码");
        scanner.resumeScan(true);
    }
}
