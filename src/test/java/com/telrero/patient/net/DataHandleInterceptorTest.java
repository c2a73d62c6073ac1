/*
 * Unit tests for DataHandleInterceptor that run it inside an OkHttpClient whose next interceptor
 * builds a made-up response, so no server is contacted. The test object subscribes to EventBus for
 * HXSingleSign and counts each post in signs. It registers before every test and unregisters after
 * it. The cases check which status and body pairs post the event, that the excluded paths never
 * do, and that the caller still reads the body unchanged.
 */
package com.telrero.patient.net;

import static org.junit.Assert.assertEquals;

import com.telrero.patient.bean.HXSingleSign;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The sign-out rule that every request passes: a 401, or a 200 that is not JSON, posts HXSingleSign. */
@RunWith(RobolectricTestRunner.class)
public class DataHandleInterceptorTest {

    /**
     * JUnit creates a new instance for each test, so the count starts at zero every time.
     */
    private int signs;

    @Subscribe
    public void onSign(HXSingleSign sign) {
        signs++;
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // Unregistering stops this instance from counting events posted in later tests.
        EventBus.getDefault().unregister(this);
    }

    /** Runs one call through DataHandleInterceptor against a server answering code and body; returns the body read. */
    private String call(String path, int code, String body) throws Exception {
        // Application interceptors run in the order they are added, so DataHandleInterceptor sees
        // the response the lambda builds; the lambda ends the chain without any network access.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DataHandleInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(code).message("x").body(ResponseBody.create(MediaType.parse("text/plain"), body)).build())
                .build();
        // Port 1 on localhost is never reached because the lambda answers; try-with-resources
        // closes the response.
        try (Response r = client.newCall(new Request.Builder().url("http://127.0.0.1:1" + path).build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void unauthorizedOrNonJsonReplySignsOut() throws Exception {
        assertEquals("denied", call("/patient/getSelfInfo", 401, "denied"));
        assertEquals(1, signs);
        // A 200 with an HTML body also counts, which brings the count to a second event.
        assertEquals("<html>", call("/patient/getSelfInfo", 200, "<html>"));
        assertEquals(2, signs);
    }

    @Test
    public void jsonOrEmptyReplyAndOtherErrorsKeepTheLogin() throws Exception {
        assertEquals("{\"code\":200}", call("/patient/getSelfInfo", 200, "{\"code\":200}"));
        // An empty 200 body and a 500 post nothing.
        call("/patient/getSelfInfo", 200, "");
        call("/patient/getSelfInfo", 500, "oops");
        assertEquals(0, signs);
    }

    @Test
    public void excludedPathsNeverSignOut() throws Exception {
        // These paths post nothing, even for replies that post the event on other paths.
        call("/version/checkPatientVersion", 401, "x");
        call("/api/equipmentStatus/login", 200, "<html>");
        call("/api/equipmentStatus/logout", 401, "x");
        assertEquals(0, signs);
    }
}
