/*
 * Exercises real-name verification and the anchor (live-room) application reached from the Mine
 * tab, against a local backend seeded with one user. Verification runs through the terms dialog,
 * RenZhengActivity and an SMS code request, then a form submit that checks the fields and the code
 * before handing off to the face or ID-card OCR SDK. Tests show how far a submission got by which
 * API paths the backend saw. The user's authStatus and liveRoomValidStatus fields are set before
 * sign-in to reach the verified, unverified and under-review branches of the Mine rows.
 */
package co.vallerel.xiaoqiumipushclient.my;

import static co.vallerel.xiaoqiumipushclient.AppTestSupport.follow;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.openTab;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.showingDialog;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.shows;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.signIn;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.startBackend;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.visibleTexts;
import static co.vallerel.xiaoqiumipushclient.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import co.vallerel.xiaoqiumipushclient.AppTestSupport;
import co.vallerel.xiaoqiumipushclient.R;
import co.vallerel.xiaoqiumipushclient.home.HomeActivity;

import localbackend.AccountApi;
import localbackend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Real-name verification up to the OCR and face SDKs (whose stand-ins refuse, having no
 * licence) and the anchor application, from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndAnchorTest {

    /**
     * The only phone the backend knows; sign-in, the code request and every lastCode lookup use
     * it.
     */
    private static final String PHONE = "13500135000";

    private Backend backend;
    private Backend.User user;

    @Before
    public void start() {
        backend = startBackend();
        user = backend.addUser(PHONE, "pass1234", "小林");
    }

    @After
    public void stop() {
        AppTestSupport.closeAll();
        backend.stop();
    }

    private HomeActivity mine() {
        HomeActivity home = signIn(PHONE, "pass1234");
        openTab(home, 4);
        return home;
    }

    private static boolean toasted(String text) {
        // Compares with the latest toast only, so a matching toast that was followed by another
        // one no longer counts.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Mine > 实名认证 > agree to the terms dialog > the verification screen, its SMS code requested. */
    private RenZhengActivity openRenZheng() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_renzheng).performClick();
        // Agreeing in the terms dialog is what opens RenZhengActivity.
        showingDialog().findViewById(R.id.tv_ok).performClick();
        RenZhengActivity rz = follow(home, RenZhengActivity.class);
        rz.findViewById(R.id.tv_getcode).performClick();
        // Waits on the backend so callers can read the code with lastCode at once.
        waitUntil("the code sent", () -> backend.lastCode(PHONE) != null);
        return rz;
    }

    private static void fill(RenZhengActivity rz, String name, String idNumber, String code) {
        ((EditText) rz.findViewById(R.id.et_name)).setText(name);
        ((EditText) rz.findViewById(R.id.et_card)).setText(idNumber);
        ((EditText) rz.findViewById(R.id.et_code)).setText(code);
        // All three fields are filled before next is tapped, so an empty string stands for a blank
        // field; the outcome shows as a toast or as backend calls.
        rz.findViewById(R.id.btn_next).performClick();
    }

    private static void grantCamera() {
        // Without this grant the flow stops at the permission check, as the third step of the
        // stop-early test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void nameAndIdNumberReachTheFaceSdkWhichRefusesWithoutALicence() {
        grantCamera();
        RenZhengActivity rz = openRenZheng();
        fill(rz, "林小明", "11010519491231002X", backend.lastCode(PHONE));
        waitUntil("the face SDK's refusal shown", () -> toasted("传入keyLicence不可用"));
        // The code check and face-ID request must have happened but not the final validation; the
        // screen stays open and authStatus stays -1, the unverified value.
        assertTrue(backend.calls.contains("/api/ValidPhoneCode"));
        assertTrue(backend.calls.contains("/api/UserGetFaceID"));
        assertFalse(backend.calls.contains("/api/UserValidation"));
        assertFalse(rz.isFinishing());
        assertEquals(-1, user.authStatus);
    }

    @Test
    public void scanningTheIdCardReachesTheOcrSdkWhichRefuses() {
        RenZhengActivity rz = openRenZheng();
        // The ID-card scan option hides the name and ID fields, so only the SMS code is filled
        // before next.
        rz.findViewById(R.id.ll_type2).performClick();
        assertTrue(shows(rz, "拍摄身份证正反面"));
        assertFalse(rz.findViewById(R.id.et_name).isShown() || rz.findViewById(R.id.et_card).isShown());
        ((EditText) rz.findViewById(R.id.et_code)).setText(backend.lastCode(PHONE));
        rz.findViewById(R.id.btn_next).performClick();
        waitUntil("the OCR SDK's refusal shown", () -> toasted("登录失败：OCR服务不可用，无法校验签名与授权"));
        // The OCR signature is fetched, but the face-ID step is never reached.
        assertTrue(backend.calls.contains("/api/UserOcrSign"));
        assertFalse(backend.calls.contains("/api/UserGetFaceID"));
    }

    @Test
    public void aWrongCodeAWrongIdNumberOrNoCameraStopBeforeTheSdk() {
        RenZhengActivity rz = openRenZheng();
        fill(rz, "林小明", "", backend.lastCode(PHONE));
        // An empty ID number is refused on the client at once; the wrong code below is refused by
        // the server.
        assertEquals("身份证号不能为空", ShadowToast.getTextOfLatestToast());

        fill(rz, "林小明", "11010519491231002X", AccountTest.wrong(backend.lastCode(PHONE)));
        waitUntil("the wrong code refused", () -> toasted("验证码错误"));

        AppTestSupport.pastRepeatGuard();
        fill(rz, "林小明", "11010519491231002X", backend.lastCode(PHONE));
        // The right code without camera permission stops before any face-ID request.
        waitUntil("no camera permission", () -> toasted("操作失败，没有权限"));
        assertFalse(backend.calls.contains("/api/UserGetFaceID"));

        grantCamera();
        AppTestSupport.pastRepeatGuard();
        fill(rz, "林小明", "110105194912310021", backend.lastCode(PHONE));
        // With the camera granted, a number differing from the accepted one only in its last
        // character (002X becomes 0021) is refused for its format.
        waitUntil("the ID number refused", () -> toasted("身份证号格式不正确"));
    }

    @Test
    public void withoutABoundPhoneVerificationAsksToBindOne() {
        user.phone = null;
        HomeActivity home = mine();
        home.findViewById(R.id.ll_renzheng).performClick();
        // Without a bound phone the row shows a toast and opens phone binding instead of the terms
        // dialog.
        assertEquals("请先绑定手机", ShadowToast.getTextOfLatestToast());
        follow(home, BindPhoneActivity.class);
    }

    @Test
    public void aVerifiedUserCanDeleteTheRealNameInfo() {
        // Marks the user verified on the backend, with a name and ID number, before sign-in.
        AccountApi.of(backend).verified(user, "林小明", "11010519491231002X");
        HomeActivity home = mine();
        waitUntil("Mine shows verified", () -> shows(home, "已认证"));
        home.findViewById(R.id.ll_renzheng).performClick();
        assertTrue(visibleTexts(showingDialog().getWindow().getDecorView()).contains("实名认证信息"));
        // The info dialog masks everything but the name's first character and the ID number's last
        // four characters.
        assertTrue(visibleTexts(showingDialog().getWindow().getDecorView()).contains("姓   名：林**  身份证号：**************002X"));
        showingDialog().findViewById(R.id.tv_ok).performClick();
        AppTestSupport.pastRepeatGuard();
        // The info dialog's OK leads to a second dialog, whose OK deletes the verification;
        // afterwards Mine and the backend both show unverified.
        showingDialog().findViewById(R.id.tv_ok).performClick();
        waitUntil("Mine shows not verified", () -> shows(home, "未认证"));
        assertEquals(-1, user.authStatus);
    }

    @Test
    public void aVerifiedUserAppliesToBecomeAnAnchor() {
        // authStatus 1 is the verified value that lets the application form open.
        user.authStatus = 1;
        HomeActivity home = mine();
        waitUntil("Mine shows no live room", () -> shows(home, "未开通"));
        home.findViewById(R.id.ll_request_push).performClick();
        AnchorApplyActivity apply = follow(home, AnchorApplyActivity.class);
        // The form is prefilled with the user's nickname.
        assertEquals("小林", ((EditText) apply.findViewById(R.id.edt_name)).getText().toString());
        ((EditText) apply.findViewById(R.id.edt_explain)).setText("校园篮球联赛直播");
        apply.findViewById(R.id.tv_submit).performClick();
        waitUntil("the application sent", apply::isFinishing);
        // liveRoomValidStatus 1 is the under-review value, the same one the last test seeds.
        assertEquals(1, user.liveRoomValidStatus);
        // The result is handed to home by hand with receiveResult, using the apply screen's
        // intent, result code and data; Mine's review label is checked only after that.
        shadowOf(home).receiveResult(apply.getIntent(), shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        assertTrue(shows(home, "审核中"));
    }

    @Test
    public void anAnchorApplicationNeedsRealNameVerificationFirst() {
        HomeActivity home = mine();
        home.findViewById(R.id.ll_request_push).performClick();
        // With authStatus left as seeded, the apply row shows a dialog asking for verification
        // first.
        assertTrue(visibleTexts(showingDialog().getWindow().getDecorView()).contains("请先完成实名认证"));
    }

    @Test
    public void anApplicationUnderReviewIsNotSentAgain() {
        user.authStatus = 1;
        user.liveRoomValidStatus = 1;
        HomeActivity home = mine();
        waitUntil("Mine shows the review", () -> shows(home, "审核中"));
        home.findViewById(R.id.ll_request_push).performClick();
        assertTrue(visibleTexts(showingDialog().getWindow().getDecorView()).contains("您的主播申请正在审核中，请耐心等待审核结果"));
        // The review dialog appears without a new LiveRoomCreate request.
        assertFalse(backend.calls.contains("/api/LiveRoomCreate"));
    }
}
