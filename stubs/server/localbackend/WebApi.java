// Stand-in for the app's backend endpoints of the competition area that the app and its H5 pages call
// (the pages through the JS bridge's getData proxy, JSCallServiceUtil), and the mini-program code image of an
// invitation (/MiniProgramCode), for the tests.
package localbackend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

final class WebApi {

    private final Backend b;

    private WebApi(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        WebApi api = new WebApi(b);
        b.endpoint("/CompetitionDetail", r -> r.user == null ? b.notLogin() : api.competitionDetail(r));
        b.http.createContext("/api/MiniProgramCode", api::miniProgramCode);
    }

    /**
     * GET scene, width, page (TeamInviteQRCodeView): a PNG code, width pixels square, that opens page with scene;
     * without a scene or page the envelope's refusal, as JSON.
     */
    private void miniProgramCode(HttpExchange ex) throws IOException {
        b.calls.add(ex.getRequestURI().getPath());
        JSONObject query = Backend.form(String.valueOf(ex.getRequestURI().getRawQuery()));
        String scene = Backend.str(query, "scene");
        String page = Backend.str(query, "page");
        String width = Backend.str(query, "width");
        byte[] answer;
        String type = "image/png";
        if (Backend.empty(scene) || Backend.empty(page)) {
            synchronized (b) {
                answer = JSON.toJSONString(b.refuse("请指定小程序页面和参数")).getBytes(StandardCharsets.UTF_8);
            }
            type = "application/json;charset=utf-8";
        } else {
            int size = Backend.empty(width) ? 430 : Integer.parseInt(width);
            BitMatrix code;
            try {
                code = new QRCodeWriter().encode(page + "?scene=" + scene, BarcodeFormat.QR_CODE, size, size);
            } catch (WriterException e) {
                throw new IOException(e);
            }
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            answer = png.toByteArray();
        }
        Backend.send(ex, 200, type, answer);
    }

    /**
     * CompetitionID (and SportType, when sent, must match): the competition's current season
     * (CompetitionInfoBean.Season); userRole 1 for its owner, 0 for anyone else.
     */
    private JSONObject competitionDetail(Backend.Req r) {
        String id = Backend.str(r.body, "CompetitionID");
        String sport = Backend.str(r.body, "SportType");
        if (Backend.empty(id)) {
            return b.refuse("赛事ID不能为空");
        }
        for (Backend.Competition c : b.competitions) {
            if (c.competitionID.equals(id) && (Backend.empty(sport) || sport.equals(String.valueOf(c.sportType)))) {
                JSONObject season = Backend.seasonJson(c);
                season.put("competitionRules", "");
                season.put("userRole", c.owner == r.user ? 1 : 0);
                return b.ok(season);
            }
        }
        return b.refuse("赛事不存在");
    }
}
