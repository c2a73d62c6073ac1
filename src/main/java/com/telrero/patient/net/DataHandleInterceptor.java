/*
 * Checks each response and posts an HXSingleSign event on the default EventBus when the status is
 * 401. It also posts one when a non-empty 200 body does not parse as a JSON object. URLs that
 * contain a listed path skip the check. The body is read once and rebuilt, so later readers still
 * get it.
 */
package com.telrero.patient.net;

import android.text.TextUtils;

import com.telrero.patient.bean.HXSingleSign;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DataHandleInterceptor implements Interceptor {

  /**
   * Substrings matched with contains against the full URL string.
   */
  private String[] noInterceptorAction = {"/version/checkPatientVersion"
          , "/api/equipmentStatus/logout"
          , "/api/equipmentStatus/logout"
          ,"/api/equipmentStatus/login"};

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String requestAction = request.url().toString();
    Response response = chain.proceed(request);
    ResponseBody body = response.body();
    int code = response.code();
    // Reading the body consumes it, so the response is rebuilt from the saved text before any
    // return.
    String oldResponseBodyStr = body.string();
    MediaType mediaType = response.body().contentType();
    Response newResponse = response.newBuilder()
            .body(ResponseBody.create(mediaType, oldResponseBodyStr))
            .build();
    if (!TextUtils.isEmpty(requestAction)) {
      for (String noEncryptAction : noInterceptorAction) {
        if (TextUtils.isEmpty(noEncryptAction)) {
          continue;
        }
        if (requestAction.contains(noEncryptAction)) {
          return newResponse;
        }
      }
    }
    if(code==401){
      HXSingleSign bean=new HXSingleSign();
      EventBus.getDefault().post(bean);
    }else{
      // Only JSONObject is tried, so a 200 body such as [1,2] also triggers the event.
      if(code==200){
        if(!TextUtils.isEmpty(oldResponseBodyStr)){
          // a 200 body that is not valid JSON is handled like a 401
          try {
            JSONObject json=new JSONObject(oldResponseBodyStr);
          } catch (Exception e) {
            HXSingleSign bean=new HXSingleSign();
            EventBus.getDefault().post(bean);
          }
        }
      }
    }

    return newResponse;

  }
}
