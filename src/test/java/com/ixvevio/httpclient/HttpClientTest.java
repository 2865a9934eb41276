/*
 * Checks that HttpClient.enqueue routes each envelope result to the right callback. Four requests
 * run one at a time against StandInServer, and each callback appends one text to events. A session
 * provider appends to the same list, so the order of its expiry notice against the failure
 * callback can be asserted.
 */
package com.ixvevio.httpclient;

import com.ixvevio.studymedicine.StandInServer;
import com.ixvevio.studymedicine.model.VerCodeContent;
import com.ixvevio.studymedicine.network.MedicineApi;
import com.ixvevio.studymedicine.network.MedicineRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The envelope's code picks the callback; code "2" also tells the session provider.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final List<String> events = new ArrayList<>();

    /**
     * Waits at most 200 rounds of 25 ms, about 5 seconds, idling the main looper each round so
     * posted callbacks run; it returns as soon as a new event appears.
     */
    private void run(Call<ResponseBody> call, Class<?> resultClass) throws Exception {
        int before = events.size();
        HttpClient.enqueue(call, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                // Records whether the returned code is empty, so a filled code reads "ok false".
                events.add("ok " + ((VerCodeContent) result).getContent().getCodeNo().isEmpty());
            }

            @Override
            public void onFailure(String code, String msg) {
                events.add("fail " + code + " " + msg);
            }

            @Override
            public void onNetworkAnomaly(String msg) {
                events.add("network");
            }
        }, resultClass);
        for (int i = 0; i < 200 && events.size() == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void envelopeCodesReachTheirCallbacks() throws Exception {
        StandInServer.start();
        HttpManager.getInstance().setSessionProvider(new ApiCallback() {
            @Override
            public void onError(String msg) {
                events.add("error");
            }

            @Override
            public void onSessionExpired(String msg) {
                events.add("expired " + msg);
            }
        });
        MedicineApi api = MedicineRepository.instance.getService();
        HashMap<String, String> form = new HashMap<>();
        form.put("mobile", "13800000009");
        form.put("smsType", "1");
        run(api.sendSmsCode(form), VerCodeContent.class);
        form.put("mobile", "12");
        run(api.sendSmsCode(form), VerCodeContent.class);
        run(api.getMember("999999"), VerCodeContent.class);
        // This client's base address has nothing listening, so the request cannot connect and
        // should reach onNetworkAnomaly.
        run(HttpClient.create("http://127.0.0.1:1/", MedicineApi.class).getMember("1"), VerCodeContent.class);
        assertEquals("ok false", events.get(0));
        assertEquals("fail 1 手机号格式不正确", events.get(1));
        // For code 2 the provider hears first, then the request's own onFailure, both with the
        // same message.
        assertEquals("expired 用户不存在，请重新登录", events.get(2));
        assertEquals("fail 2 用户不存在，请重新登录", events.get(3));
        // The size check also proves that no request produced a second callback.
        assertTrue(events.get(4).equals("network") && events.size() == 5);
    }
}
