/*
 * Drives LoginActivity through Robolectric against StandInServer. Each test types into the real
 * views and clicks the real buttons, then pumps the main looper until the server's answer has been
 * handled. The helpers are used in a fixed order. requestCode fills in the phone and waits for the
 * presenter's code number. signIn types a code and clicks sign-in. assertAtHome waits for the
 * activity to finish and checks that HomeActivity was started next. setUp starts the server before
 * building the activity, so every test begins with a running server and a set-up login screen.
 */
package com.ixvevio.studymedicine.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixvevio.studymedicine.R;
import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.StudyMedicineApplication;
import com.ixvevio.studymedicine.home.HomeActivity;
import com.ixvevio.studymedicine.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in jobs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so that weChatAuthResponseSignsIn can deliver a new intent to the same running
     * activity, which setup() has already created, started and resumed.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so any request made from the screen has a server
        // to answer it.
        StandInServer.start();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper until the server's answer has done its work. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 200 times with a 25 ms sleep each, about 5 seconds in all. The sleep lets
        // the background reply arrive, and idleMainLooper then runs whatever it posted to the main
        // thread. The loop stops as soon as done returns true.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(done.call());
    }

    private String requestCode(String phone) throws Exception {
        ((TextView) activity.findViewById(R.id.login_phone)).setText(phone);
        activity.findViewById(R.id.btn_ver_code).performClick();
        // A non-null code number on the presenter is the sign that the server answered. The code
        // itself is then read from StandInServer by phone number.
        LoginPresenter presenter = (LoginPresenter) activity.getPresenter();
        await(() -> presenter.getCodeNo() != null);
        return StandInServer.smsCode(phone);
    }

    private void signIn(String code) throws Exception {
        ((TextView) activity.findViewById(R.id.ver_code)).setText(code);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    private void assertAtHome() throws Exception {
        // A successful sign-in leaves by finishing, so the started intent is read from the shadow
        // only after that wait.
        await(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void getCodeStartsTheCountdown() throws Exception {
        // Before anything is typed, both the code button and the sign-in button are disabled.
        assertTrue(!activity.findViewById(R.id.btn_ver_code).isEnabled() && !activity.findViewById(R.id.btn_sign_in).isEnabled());
        assertNotNull(requestCode("13800000001"));
        LoginPresenter presenter = (LoginPresenter) activity.getPresenter();
        String codeNo = presenter.getCodeNo();
        ((TextView) activity.findViewById(R.id.ver_code)).setText("1");
        TextView button = activity.findViewById(R.id.btn_ver_code);
        // After a successful request the code button is disabled and shows a two-digit count from
        // 50 to 59. The regex would fail if the count had already dropped below 50.
        assertTrue(!button.isEnabled() && button.getText().toString().matches("5\\d"));
        // a second request while the countdown runs is not sent
        presenter.requestVerifyCode("13800000001");
        // Gives a second request time to reach the server and its answer time to post back. An
        // unchanged code number shows that none was sent.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(codeNo, presenter.getCodeNo());
    }

    @Test
    public void aFailedCodeRequestIsShownAndCanBeRepeated() throws Exception {
        ((TextView) activity.findViewById(R.id.login_phone)).setText("138");
        activity.findViewById(R.id.btn_ver_code).performClick();
        // "138" brings the phone-format toast. The wait needs both that toast and the code button
        // enabled again. The request that follows, with a full number, shows the button still
        // works after a failure.
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()) && activity.findViewById(R.id.btn_ver_code).isEnabled());
        assertNotNull(requestCode("13800000005"));
    }

    @Test
    public void signInWithTheSentCode() throws Exception {
        signIn(requestCode("13800000002"));
        assertAtHome();
        // The user stored on the application carries the phone number used to sign in.
        assertEquals("13800000002", StudyMedicineApplication.Companion.getInstance().getUser().getContent().getMobile());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String code = requestCode("13800000003");
        // Picks a six-digit code that always differs from the sent one: if the server sent 000000,
        // then 111111 is typed, otherwise 000000.
        signIn("000000".equals(code) ? "111111" : "000000");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the login screen open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void directLoginWithTheStoredUser() throws Exception {
        signIn(requestCode("13800000004"));
        assertAtHome();
        // A second LoginActivity is built after the first sign-in, so direct login here relies on
        // the user kept from that sign-in. The reassigned field makes assertAtHome check the new
        // activity.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_direct_login).performClick();
        assertAtHome();
    }

    @Test
    public void weChatAuthResponseSignsIn() throws Exception {
        // What WeChat sends back to the app after the user agrees
        Bundle bundle = new Bundle();
        // Builds the SendAuth response bundle and sends it through MMessageActV2 to this app's
        // package. The shadow application records the activity this starts.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-code-1";
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The intent recorded from that send is what WXEntryActivity is created with.
        Intent toEntry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, toEntry).create().get();
        // The intent WXEntryActivity starts is handed to the original controller as a new intent.
        // That delivery is what signs in the LoginActivity that is already running.
        controller.newIntent(shadowOf(entry).getNextStartedActivity());
        assertAtHome();
        // The auth code set on the response is what getWxOpenapi returns for the signed-in user.
        assertEquals("wx-auth-code-1", StudyMedicineApplication.Companion.getInstance().getUser().getContent().getWxOpenapi());
    }
}
