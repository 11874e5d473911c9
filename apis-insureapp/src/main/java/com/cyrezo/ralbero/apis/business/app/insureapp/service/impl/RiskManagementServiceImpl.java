/*
 * Posts a JSON body to a risk-control URL on a shared client with 4-second timeouts, parses the
 * reply into the requested type and records the exchange in ApisLog. riskManagementSend differs
 * from a plain pass-through in two ways. First, a reply containing an HTML page triggers a warning
 * email through WarnSendService, and parsing is still attempted afterwards. Second, an IOException
 * from the exchange is swallowed, so the method returns null instead of throwing; other exceptions
 * are wrapped and rethrown. The finally block logs the duration and hands the request and response
 * bytes and the error state to sendLog.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.RiskManagementService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.log.api.ApisLog;
import com.cyrezo.ralbero.coreapi.common.service.impl.HttpRequestServiceImpl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RiskManagementServiceImpl implements RiskManagementService {
    @Autowired
    WarnSendService warnSendService;

    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    private static final Logger logger = LoggerFactory.getLogger(HttpRequestServiceImpl.class);

    /**
     * The short 4-second connect and read timeouts mean a slow service ends in an IOException,
     * which this method turns into a null result.
     */
    static OkHttpClient client = new OkHttpClient.Builder().connectTimeout(4, TimeUnit.SECONDS).readTimeout(4, TimeUnit.SECONDS).build();

    @Override
    public <T> T riskManagementSend(String url, Object body, Class<T> respType) {

        // 开始时间
        Date startDate = new Date();

        // These start empty so sendLog can build strings on every path; errorFlag and errorMessage
        // are set by either catch block.
        byte[] requestBodyBytes = new byte[0];
        byte[] responseBodyBytes = new byte[0];
        Boolean errorFlag = false;
        String errorMessage = null;
        try {
            String bodyStr = JSON.toJSONString(body);
            // 转换body
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyStr);
            requestBodyBytes = bodyStr.getBytes(StandardCharsets.UTF_8);


            // The Connection: close header asks the server to end the connection after this
            // exchange instead of keeping it for reuse.
            Request request = new Request.Builder().url(url).post(requestBody).addHeader("Connection","close").build();

            Call call = client.newCall(request);

            // Only IO failures of the exchange itself are caught here. They are flagged for
            // sendLog but not rethrown, so control goes on to the final return null.
            try {
                Response response = call.execute();
                String responseBodyStr = response.body().string();
                // A reply containing "<html>" is taken as an error page. A random id is logged and
                // put into the email text, so the mail can be matched to this log line; this id is
                // separate from the one sendLog uses.
                if (responseBodyStr.contains("<html>")) {
                    logger.warn("风控接口调用异常，响应：html，response = {}", response.toString());
                    String  uid = UUID.randomUUID().toString().replaceAll("-", "");
                    logger.warn("风控异常UUID为：{}",uid);
                    warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", null,"-2",
                            "风控返回的是一个页面","风控调用异常"+uid);
                }
                // Reached for HTML replies too, so the page text is still kept for the
                // api:call:out log entry.
                responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);
                logger.warn("riskManagementSend调用相应报文：{}", responseBodyStr);
                return JSON.parseObject(responseBodyStr, respType);
            } catch (IOException e) {
                logger.error(e.getLocalizedMessage(), e);
                errorFlag = true;
                errorMessage = e.getMessage();
            }
        } catch (Exception e) {
            // Anything outside the inner catch, JSON parse failures included, ends here and is
            // rethrown wrapped in RuntimeException; this line logs only the url.
            logger.error("=============call api error :{}", url);
            errorFlag = true;
            errorMessage = e.getMessage();
            throw new RuntimeException(e);
        } finally {
            logger.warn("风控接口调用用时:{}", (System.currentTimeMillis() - startDate.getTime()));

            // Runs on all three outcomes, including the swallowed IOException, so the error entry
            // is written before null is returned.
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage);

        }
        // Reached only after the inner catch has handled an IOException.
        return null;

    }

    /**
     * Uses the same three-entry scheme as the other services: the request as api:call:in, the
     * response as api:call:out, and an error entry only when errorFlag is set, all under the
     * request id or a random dashless UUID.
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage) {
        try {
            String uid = null;
            if (ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }

            if (uid == null) {
                uid = UUID.randomUUID().toString().replaceAll("-", "");
            }

            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:in")
                    .setStartTime(startDate)
                    .setLevel("info").sendAndEnd();

            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:out")
                    .setStartTime(new Date())
                    .setLevel("info").sendAndEnd();

            if (errorFlag) {
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error")
                        .setStartTime(new Date())
                        .setLevel("error").sendAndEnd();
            }

        } catch (Exception e) {
            // A logging failure is only reported to the logger and never changes what
            // riskManagementSend returns or throws.
            logger.error("记录日志时出错:" + e.getLocalizedMessage(), e);
        }
    }

}
