/*
 * Screens a customer against a remote risk-check service that needs a login token. The token is
 * kept in Redis under the FXQTOKEN code, so it is shared by every instance that uses the same
 * Redis. A check reads the token and logs in only when it is missing. When the reply carries
 * ERROR_CODE, it logs in again and repeats once. Each attempt is timed and logged through ApisLog,
 * and any failure sends a warning mail whose random id is also written to the error log, so the
 * two can be matched.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.service.impl;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.FxqCustomerCheckService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.request.FxqReqDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.FxqLoginResDTO;
import com.cyrezo.ralbero.apis.commons.model.api.fxq.resp.FxqResDTO;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.FxqCustomerScenesEnum;
import com.cyrezo.ralbero.apis.log.api.ApisLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class FxqCustomerCheckServiceImpl implements FxqCustomerCheckService {

    private static Logger log = LoggerFactory.getLogger(FxqCustomerCheckServiceImpl.class);
    /**
     * The login URL, the check URL and the credentials all come from configuration.
     */
    @Value("${fxqCustomer.loginUrl}")
    private String  loginUrl;
    @Value("${fxqCustomer.customerurl}")
    private String  fxqUrl;
    @Value("${fxqCustomer.userName}")
    private String  userName;
    @Value("${fxqCustomer.passWord}")
    private String  passWord;

    @Autowired
    WarnSendService warnSendService;

    public final static String CONTENT_TYPE = "application/x-www-form-urlencoded";
    public final static String CONTENT_TYPE_JSON = "application/json;charset=utf-8";
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One static client serves every call, and its 400-second timeouts bound how long a check or a
     * login can block.
     */
    static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(400, TimeUnit.SECONDS)
            .readTimeout(400, TimeUnit.SECONDS)
            .build();

    /**
     * The raw RedisTemplate holds the shared token; a value that is not a String is treated as if
     * no token were cached.
     */
    @Autowired
    RedisTemplate redisTemplate;

    /**
     * Reads the token from Redis, logging in first if it is absent or blank, then posts the
     * request as JSON with the token in the AUTHORIZATION header. An ERROR_CODE reply triggers a
     * new login, and the whole method runs again once; a second ERROR_CODE reply is returned as
     * is. Any failure sends a warning mail carrying a
     * random id and raises ERR_C10600.
     */
    @Override
    public FxqResDTO checkCustomerRisk(FxqReqDTO fxqReqDTO) throws ApisBusinessException {
        return checkCustomerRisk(fxqReqDTO, true);
    }

    /**
     * retryOnTokenError is true only on the first attempt, which keeps the token-expiry retry to a
     * single extra call.
     */
    private FxqResDTO checkCustomerRisk(FxqReqDTO fxqReqDTO, boolean retryOnTokenError) throws ApisBusinessException {
        Date startDate = new Date();
        byte[] requestBodyBytes = new byte[0];
        byte[] responseBodyBytes = new byte[0];
        Boolean errorFlag = false;
        //错误信息
        String errorMessage = null;
        String token=null;
        Object cachedToken = redisTemplate.opsForValue().get(FxqCustomerScenesEnum.FXQTOKEN.getCode());
        if(cachedToken instanceof String){
            token = (String)cachedToken;
        }
        try {
            //发送登录请求
            if(StringUtils.isBlank(token)){
                // login() returns without storing anything when the reply code is not
                // LOGINGSUCCESS, so after this re-read the token can still be null or blank.
                login();
                cachedToken = redisTemplate.opsForValue().get(FxqCustomerScenesEnum.FXQTOKEN.getCode());
                if(cachedToken instanceof String){
                    token = (String)cachedToken;
                }
            }
            String json = JSON.toJSONString(fxqReqDTO);
            requestBodyBytes = json.getBytes(StandardCharsets.UTF_8);
            RequestBody body = RequestBody.create(JSON_TYPE,json);
            Request request = new Request.Builder()
                    .header("Content-Type",CONTENT_TYPE_JSON)
                    .header("AUTHORIZATION",token)
                    .url(fxqUrl)
                    .post(body)
                    .build();
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                String responseBodyStr = response.body().string();
                responseBodyBytes = responseBodyStr.getBytes(StandardCharsets.UTF_8);
                FxqResDTO resp = JSON.parseObject(responseBodyStr, FxqResDTO.class);
                //token失效时重新登录后再次调用
                if(resp != null && FxqCustomerScenesEnum.ERROR_CODE.getCode().equals(resp.getCode()) && retryOnTokenError){
                    login();
                    // The nested call runs its own finally, so an expired token gives two log
                    // groups: this attempt's group holds the ERROR_CODE reply, and the retry's
                    // group holds the final reply. An ApisBusinessException from the retry is
                    // caught by this attempt's outer catch.
                    return checkCustomerRisk(fxqReqDTO, false);
                }
              return resp;
            } catch (IOException e) {
                log.error(e.getLocalizedMessage(), e);
                String uid = UUID.randomUUID().toString().replaceAll("-", "");
                log.error("反洗钱异常UUID为：{}", uid);
                warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", null, "-1", "反洗钱异常", "反洗钱调用异常" + uid);
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10600.getValue(), ChannelErrorCodeEnum.ERR_C10600.getKey());
            }
        } catch (Exception e) {
            // Reached for login failures, serialisation or Redis errors, and exceptions rethrown
            // from the inner block. Only the URL is logged here, and the cause goes to the log
            // entry through errorMessage.
            log.error("=============call api error :{}", fxqUrl);
            errorFlag = true;
            errorMessage = e.getMessage();
            String uid = UUID.randomUUID().toString().replaceAll("-", "");
            log.error("反洗钱异常UUID为：{}", uid);
            warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", null, "-1", "反洗钱异常", "反洗钱调用异常"+uid);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10600.getValue(), ChannelErrorCodeEnum.ERR_C10600.getKey());
        } finally {
            // The time logged covers the Redis reads, any login, and any nested retry.
            log.warn("调用反洗钱校验传\u2f0a客户是否在制裁名单中接口用时 :{}",System.currentTimeMillis() - startDate.getTime());
            //记录日志
            sendLog(startDate, requestBodyBytes, responseBodyBytes, errorFlag, errorMessage);
        }
    }

    /**
     * 登录获取Token
     */
    @Override
    public void login() throws Exception {
        // Posts the username and password as a form to the login URL. It stores the returned
        // objectData under the FXQTOKEN key only when the reply code is LOGINGSUCCESS. This call
        // sets no expiry, so the cached token is replaced only by a later successful login.
        Date startDate = new Date();
        FormBody formBody = new FormBody.Builder()
                .add("username", userName)
                .add("password", passWord)
                .build();
        try {
            Request request = new Request.Builder()
                    .header("Content-Type",CONTENT_TYPE)
                    .url(loginUrl)
                    .post(formBody)
                    .build();
            Call call = client.newCall(request);
            try {
                Response response = call.execute();
                String responseBodyStr = response.body().string();
                FxqLoginResDTO resp = JSON.parseObject(responseBodyStr, FxqLoginResDTO.class);
                //如果登录成功，则将token存入到redis中
                if(resp != null && FxqCustomerScenesEnum.LOGINGSUCCESS.getCode().equals(resp.getCode())){
                    redisTemplate.opsForValue().set(FxqCustomerScenesEnum.FXQTOKEN.getCode(),resp.getObjectData());
                }
            } catch (IOException e) {
                log.error(e.getLocalizedMessage(), e);
                // IOExceptions are logged with their stack trace here and then rethrown, and the
                // outer catch logs the URL as well.
                throw e;
            }
        } catch (Exception e) {
            log.error("=============call api error :{}", loginUrl);
            throw e;
        } finally {
            log.warn("调用反洗钱登录接口接口，用时 :{}",System.currentTimeMillis()-startDate.getTime());
        }
    }

    /**
     * 记录日志
     *
     * @param startDate         开始请求时间
     * @param requestBodyBytes  入参字节数组
     * @param responseBodyBytes 出参字节数组
     * @param errorFlag         是否报错
     * @param errorMessage      错误信息
     */
    private void sendLog(Date startDate, byte[] requestBodyBytes, byte[] responseBodyBytes, Boolean errorFlag, String errorMessage) {
        try {
            String uid = null;
            //日志开始位置
            if (ApisLog.getRequest() != null) {
                uid = ApisLog.getRequest().toString();
            }
            //不是请求过来的
            if (uid == null) {
                // Falls back to a random UUID without dashes when no incoming request id is
                // present, so the in, out and error entries still share one id.
                uid = UUID.randomUUID().toString().replaceAll("-", "");
            }
            ApisLog.create(uid)
                    .setContent(new String(requestBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:in")
                    .setStartTime(startDate)
                    .setLevel("info")
                    .sendAndEnd();
            ApisLog.create(uid)
                    .setContent(new String(responseBodyBytes, "utf-8"))
                    .setBusinessNode("api:call:out")
                    .setStartTime(new Date())
                    .setLevel("info")
                    .sendAndEnd();
            //判断是否异常 报错增加异常日志
            if (errorFlag) {
                // The error entry is written only when the check failed; on success only the in
                // and out entries are written.
                ApisLog.create(uid)
                        .setContent(errorMessage)
                        .setBusinessNode("api:call:error")
                        .setStartTime(new Date())
                        .setLevel("error")
                        .sendAndEnd();
            }
        } catch (Exception e) {
            log.error("记录日志时出错:{}", e.getLocalizedMessage(), e);
        }
    }


}
