/*
 * One round trip from RetrofitUtils' service to the LocalBackend: a verification-code request
 * built from PageReq passes through the client's interceptors and the backend answers it. The test
 * checks the reply code and that the backend recorded a code for the phone.
 */
package com.telrero.patient.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telrero.patient.AppDriver;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** Every request goes through RetrofitUtils' client and its interceptors (encryption included) and back. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {

    @Test
    public void requestRoundTripsThroughTheInterceptors() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        PageReq req = new PageReq();
        req.setPhone("13700000009");
        req.setMark(0);
        // getRequestBody turns the request object into the body the service method takes, and
        // execute runs the call synchronously.
        Response<BaseBean> response = new RetrofitUtils().getRequestServer()
                .getVerCodeNew(RetrofitUtils.getRequestBody(req)).execute();
        assertEquals(200, response.body().getCode());
        // A stored code for this phone shows that the backend understood the body it received.
        assertNotNull(backend.accounts.lastCode("13700000009"));
    }
}
