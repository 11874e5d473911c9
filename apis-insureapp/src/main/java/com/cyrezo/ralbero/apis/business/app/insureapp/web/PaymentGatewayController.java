/*
 * Exposes HTTP endpoints for a payment gateway flow, plus a set of test helpers. The payment,
 * return-callback, notify-callback, contract-signing, URL-wrapping and execute-payment routes pass
 * their input straight to PaymentServiceImpl and keep no state in this class. The /insure/test
 * routes exercise single pieces: AES helpers encrypt or decrypt the raw request body, Redis routes
 * read code data, delete keys by pattern and hold a 20-second order marker, one route sends a
 * fixed quote message to RocketMQ, and one rebuilds and signs a gateway form and passes the
 * gateway's reply back. The only shared state is kept in Redis and in the injected configuration
 * values.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.crypto.SecureUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.PaymentGatewayUtil;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.JDAZAesUtils;
import com.cyrezo.ralbero.apis.business.app.starter.utils.SDAesUtils;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PaymentGatewayChannelDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.InsuredInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyMessageRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PaymentNotifyToAgentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.PolicyInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.payment.SignContractNotifyRequest;
import com.cyrezo.ralbero.coreapi.common.utils.CodeConvertUtil;
import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class PaymentGatewayController {

    private Logger log = LoggerFactory.getLogger(PaymentGatewayController.class);

    /**
     * The template is raw-typed, so key and value types depend on the serializers configured for
     * the bean; scan and delete below treat keys as String.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private CodeConvertUtil codeConvertUtils;
    @Autowired
    private PaymentServiceImpl paymentService;
    @Autowired
    ApisBusinessService apisBusinessService;
    @Autowired
    RocketMqUtils rocketMqUtils;

    /**
     * This constant is appended to the parameter string before hashing in testPaymentGateway, so
     * the gateway must hold the same value for the signatures to agree.
     */
    @Value("${payment.successPaySignConstant}")
    private String successPaySignConstant;

    @Value("${payment.testGatewayUrl}")
    private String testGatewayUrl;

    /**
     * Four paths (plain, TLS and their test variants) share one handler. The DTO is bound from
     * request parameters, not from a JSON body, and because the method returns void and takes the
     * response, the service is left to write the reply.
     */
    @RequestMapping({"/paymentgateway/payment", "/paymentgateway_tls/payment", "/paymentgateway_tls_test/payment", "/paymentgateway_test/payment"})
    public void paymentGateway(PaymentGatewayChannelDTO channelDTO,
                              HttpServletRequest request,
                              HttpServletResponse response) throws Exception {

        paymentService.paymentGateway(channelDTO, request, response);
    }

    /**
     * payAppNo is bound from the request parameter of that name; when it is absent it arrives as
     * null and is still logged and passed on.
     */
    @RequestMapping(value = {"/paymentgateway/payment/insure/payReturnCallBack"})
    public void payReturnCallBack(String payAppNo, HttpServletRequest request,
                              HttpServletResponse response) throws Exception {
        log.warn("同步回调开始，payAppNo = {}", payAppNo);
        paymentService.payReturnCallBack(payAppNo, request, response);
    }

    /**
     * Unlike the payment entry, this callback reads a JSON body and returns the service's result
     * serialised as the HTTP response.
     */
    @RequestMapping("/paymentgateway/payment/insure/payNotifyCallBack")
    @ResponseBody
    public Object payNotifyCallBack(@RequestBody PaymentNotifyMessageRequestDTO paymentNotifyMessageRequestDTO,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {

        return paymentService.payNotifyCallBack(paymentNotifyMessageRequestDTO, request, response);
    }


    /**
     * The contract-signing notice is bound from JSON, and whatever object the service builds is
     * sent back as the response body.
     */
    @RequestMapping("/paymentgateway/payment/signContractNotify")
    @ResponseBody
    public Object signContractNotify(@RequestBody SignContractNotifyRequest signContractNotifyRequest,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {

        return paymentService.signContractNotify(signContractNotifyRequest, request, response);
    }

    /**
     * Takes the same DTO as paymentGateway, but from a JSON body, and returns the service result
     * instead of writing to the response.
     */
    @RequestMapping("/paymentgateway/payment/insure/wrapPaymentUrl")
    @ResponseBody
    public Object wrapPaymentUrl(@RequestBody PaymentGatewayChannelDTO channelDTO,
                                    HttpServletRequest request,
                                    HttpServletResponse response) {

        return paymentService.wrapPaymentUrl(channelDTO, request, response);
    }

    /**
     * All parameters arrive as one path segment, so the value cannot contain a slash; parsing it
     * is left to the service.
     */
    @RequestMapping(value = {"/IG_ePolicy/IG_eLink/insure/executePayment/{paramsStr}"})
    public void executePayment(@PathVariable String paramsStr,
                                      HttpServletRequest request,
                                      HttpServletResponse response) throws Exception {

        paymentService.executePayment(paramsStr, request, response);
    }

    @RequestMapping(value = {"/insure/paymentGateway/test"})
    public String test2(HttpServletResponse response,
                   HttpServletRequest request) {
        return "";
    }

    @RequestMapping(value = {"/insure/test/return"})
    @ResponseBody
    public String testReturn() {
        log.warn("测试同步返回！");
        return "";
    }

    @RequestMapping(value = {"/insure/test/notify"})
    @ResponseBody
    public String testNotify(HttpServletRequest request, HttpServletResponse response) {
        // Each value in this map is a String array holding every value sent under that name, from
        // both the query string and the form.
        Map map = request.getParameterMap();
        log.warn("接收参数：{}", map.toString());
        log.warn("测试异步返回！");

        return "";
    }

    @RequestMapping(value = {"/insure/test/SDAES"})
    @ResponseBody
    public String sdAES(@RequestParam("type") String type, @RequestParam("aesKey")String aesKey, @RequestParam("dtKey")String dtKey,
                        HttpServletRequest request, HttpServletResponse response) {
        try {
            String result = "非法参数";
            // The raw body is read as UTF-8 text. Type 1 encrypts it, type 2 decrypts it, and any
            // other type returns the fixed message from the line above unchanged.
            String content = IoUtil.read(request.getInputStream(), "UTF-8");
            log.warn("接收参数：type:{}", type);
            log.warn("接收内容：{}", content);
            // The working key is derived from aesKey and dtKey before the type is checked, so a
            // bad key pair fails here even when the type is unknown.
            String seed = SDAesUtils.des3EncodeCbc(aesKey, dtKey);
            if ("2".equals(type)) {
                result = SDAesUtils.decryptBase64(seed, content);
            } else if ("1".equals(type)) {
                result = SDAesUtils.encryptBase64(seed, content);
            }
            return result;
        } catch (Exception e) {
            log.error("sdAES error: ", e);
            // Errors come back as the exception message in a normal response body rather than as
            // an HTTP error status.
            return e.getMessage();
        }
    }

    @RequestMapping(value = {"/insure/test/jdazAes"})
    @ResponseBody
    public String jdazAes(@RequestParam("type") String type, @RequestParam("userCode")String userCode, @RequestParam("publicKey")String publicKey,
                        HttpServletRequest request) {
        try {
            String result = "非法参数";
            String content = IoUtil.read(request.getInputStream(), "UTF-8");
            log.warn("接收参数：type:{} ,userCode:{},publicKey:{}", type, userCode, publicKey);
            log.warn("接收内容：{}", content);
            // Follows the same flow as sdAES but uses JDAZAesUtils, with userCode and publicKey as
            // the key inputs; type 1 encrypts and type 2 decrypts.
            String seed = JDAZAesUtils.des3EncodeCbc(userCode, publicKey);
            if ("1".equals(type)) {
                result = JDAZAesUtils.encryptBase64(seed, content);
            } else if ("2".equals(type)) {
                result = JDAZAesUtils.decryptBase64(seed, content);
            }
            return result;
        } catch (Exception e) {
            log.error("jdazAes error: ", e);
            return e.getMessage();
        }
    }

    @RequestMapping(value = {"/insure/test/code"})
    @ResponseBody
    public Object testCode(@RequestParam(value = "key") String key, HttpServletRequest request, HttpServletResponse response) {
        // The log calls toString on the map, so this handler requires getCodeData to return a
        // non-null map; the map is then returned as JSON.
        Map map = codeConvertUtils.getCodeData(key);
        log.warn("接收redis：{}", map.toString());

        return map;
    }

    @RequestMapping("/insure/test/deleteRedis")
    @ResponseBody
    public Object testDeleteRedis(@RequestParam("key") String key){
        // 只删以 key 开头的数据：key 须以非通配字符开头（如 order:xxx 或 order:*），键用 SCAN 分批取，不用阻塞 Redis 的 KEYS
        Set<String> sets = new HashSet<>();
        // indexOfAny returns -1 when none of * ? [ occurs. So a literal key such as order:123
        // passes, and SCAN then matches only that exact key. order:* passes because its first
        // wildcard sits at index 6. *abc and an empty key are refused, and nothing is deleted.
        if (StringUtils.isNotEmpty(key) && StringUtils.indexOfAny(key, "*?[") != 0) {
            // Try-with-resources closes the cursor when the scan ends. Keys arrive over several
            // SCAN batches, and collecting them in a set drops any key that SCAN returns twice.
            try (Cursor<String> cursor = redisTemplate.scan(ScanOptions.scanOptions().match(key).build())) {
                cursor.forEachRemaining(sets::add);
            }
        }
        // The delete is skipped when nothing matched; otherwise every collected key is removed in
        // one call.
        if (sets.size()>0){
            redisTemplate.delete(sets);
        }

        Iterator<String> it = sets.iterator();
        while (it.hasNext()){
            String s = it.next();
        }
        // The reported size is the number of keys SCAN matched, not the count returned by the
        // delete.
        Map map = new HashMap();
        map.put("message","删除（" + key + "）为前缀的数据成功");
        map.put("size",sets.size());
        return map;
    }

    @RequestMapping("/insure/test/testRedis")
    @ResponseBody
    public Object testRedis(@RequestParam("status") String status){
        Map result =new HashMap();
        // An order hash that exists and has status 02 blocks a new write, and the handler returns
        // that status with a busy message. Any other status, or a missing key, falls through and
        // overwrites the hash.
        if (redisTemplate.hasKey("order:2020004190959001") && "02".equals(redisTemplate.opsForHash().get("order:2020004190959001", "status").toString())) {
            result.put("status",redisTemplate.opsForHash().get("order:2020004190959001", "status").toString());
            result.put("result","前一个订单号【2020004190959001】请求正在处理");
            return result;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orderNo","2020004190959001");
        map.put("status", status);

        HashOperations<String, String, Object> hashOperations = redisTemplate.opsForHash();
        // putAll writes only the orderNo and status fields. The expire on the next line is a
        // separate command, and together they make a 02 marker block repeats for at most 20
        // seconds.
        hashOperations.putAll("order:" + "2020004190959001", map);
        //设置过期时间
        redisTemplate.expire("order:" + "2020004190959001", 20, TimeUnit.SECONDS);
        // The response echoes the map that was just written, not a value read back from Redis.
        result =map;

        return result;
    }

    @RequestMapping("/insure/test/testRocket")
    @ResponseBody
    public WebResponse testRocketMQ() {
        // The response starts as failed with code -1 and becomes success with code 1 only if the
        // send returns without an exception.
        WebResponse webResponse = WebResponse.builder().success(false).code("-1").build();
        try {
            // A fixed quote-price request with header and quotePriceServiceRequest sections serves
            // as the message payload; none of its values come from the incoming request.
            String quotePriceMessage ="\n" +
                    "\n" +
                    "{\n" +
                    "    \"header\":{\n" +
                    "            \"bussinessType\":\"quotePrice\",\n" +
                    "            \"channelCode\":\"BA100465\",\n" +
                    "            \"userCode\":\"BA100465_01\",\n" +
                    "            \"businessKey\":\"a0504f43-de25-453a-beaf-17073d52a7ec\"\n" +
                    "    },\n" +
                    "    \"quotePriceServiceRequest\":{\n" +
                    "        \"requestBody\":{\n" +
                    "            \"quotePrice\":{\n" +
                    "                \"main\":{\n" +
                    "                    \"mainPolicyNo\":\"\",\n" +
                    "                    \"orderNo\":\"SD159296287276758079102-8735\",\n" +
                    "                    \"inputDate\":\"20200624145523\",\n" +
                    "                    \"startDate\":\"20200625000000\",\n" +
                    "                    \"endDate\":\"20210624235959\",\n" +
                    "                    \"outRemark\":\"\",\n" +
                    "                    \"sumPremium\":\"1136.00\",\n" +
                    "                    \"sumQuantity\":\"1\",\n" +
                    "                    \"handlerCode\":\"\",\n" +
                    "                    \"calcType\":\"\",\n" +
                    "                    \"outPaymentType\":\"\",\n" +
                    "                    \"accountCode\":\"\",\n" +
                    "                    \"policyRef\":\"P8611BD2007000200060259\",\n" +
                    "                    \"renewalType\":\"\"\n" +
                    "                },\n" +
                    "                \"renewal\":{\n" +
                    "                    \"autoTransRenewFlag\":\"\",\n" +
                    "                    \"bankName\":\"\",\n" +
                    "                    \"account\":\"\"\n" +
                    "                },\n" +
                    "                \"appliClient\":{\n" +
                    "                        \"insuredType\":\"1\",\n" +
                    "                        \"insuredName\":\"投保人873546\",\n" +
                    "                        \"identifyType\":\"01\",\n" +
                    "                        \"identifyNumber\":\"000000199006220000\",\n" +
                    "                        \"birthday\":\"\",\n" +
                    "                        \"mobile\":\"\",\n" +
                    "                        \"email\":\"\",\n" +
                    "                        \"insuredAddress\":\"\",\n" +
                    "                        \"reqFaPiao\":\"\",\n" +
                    "                        \"reqMail\":\"\",\n" +
                    "                        \"mailType\":\"\",\n" +
                    "                        \"reqElecFaPiao\":\"\",\n" +
                    "                        \"invoiceTitle\":\"\",\n" +
                    "                        \"phAddress\":\"\"\n" +
                    "                 },\n" +
                    "                \"sales\":{\n" +
                    "                    \"agentCode\":\"BA100465\",\n" +
                    "                    \"channelSalesName\":\"\",\n" +
                    "                    \"channelSalesLicenseNo\":\"\",\n" +
                    "                    \"groupNo\":\"\"\n" +
                    "                },\n" +
                    "                \"riskInfo\":{\n" +
                    "                    \"abroadDrive\":\"\",\n" +
                    "                    \"travelLine\":\"\",\n" +
                    "                    \"flightNumber\":\"\",\n" +
                    "                    \"AirlineNo\":\"\",\n" +
                    "                    \"originAirport\":\"\",\n" +
                    "                    \"destAirport\":\"\",\n" +
                    "                    \"flightDate\":\"\",\n" +
                    "                    \"returnFlightDate\":\"\",\n" +
                    "                    \"orgnizationName\":\"\",\n" +
                    "                    \"ReportTime\":\"\",\n" +
                    "                    \"IsInsured\":\"\"\n" +
                    "                },\n" +
                    "                \"fLThyroidDTO\":{\n" +
                    "                    \"serialNumber\":\"\"\n" +
                    "                },\n" +
                    "                \"payPlanList\":[\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":1,\n" +
                    "                                    \"planFee\":3.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":2,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":3,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":4,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":5,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":6,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":7,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":8,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":9,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":10,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":11,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                },\n" +
                    "                            \n" +
                    "                                {\n" +
                    "                                    \"payTimes\":12,\n" +
                    "                                    \"planFee\":103.00\n" +
                    "                                }\n" +
                    "                            \n" +
                    "                ],\n" +
                    "                \"coverage\":{\n" +
                    "                    \"itemList\":[{\n" +
                    "                                   \"goodsCode\":\"JJDAFA(SD)(F3)\"\n" +
                    "                               }],\n" +
                    "                    \"InsuredIdvList\":[\n" +
                    "                            \n" +
                    "                        {\n" +
                    "\n" +
                    "                             \"insuredIDCache\":\"000000195708290000\",\n" +
                    "                             \"applyDate\":\"\",\n" +
                    "                             \"socialSecurityFlag\":\"\",\n" +
                    "                             \"identifyType\":\"01\",\n" +
                    "                             \"identifyNumber\":\"000000195708290000\",\n" +
                    "                             \"email\":\"\",\n" +
                    "                             \"sex\":\"\",\n" +
                    "                             \"benefitModeCode\":\"\",\n" +
                    "                             \"benefitOrder\":\"\",\n" +
                    "                             \"insuredType\":\"20\",\n" +
                    "                             \"insuredName\":\"被保险人8735461\",\n" +
                    "                             \"birthday\":\"19570829000000\",\n" +
                    "                             \"mobile\":\"\",\n" +
                    "                             \"beneficiary\":[\n" +
                    "                                         \n" +
                    "                              ],\n" +
                    "                             \"occupationCode\":\"\",\n" +
                    "                             \"relationToAppnt\":\"03\",\n" +
                    "                             \"insuredAddress\":\"\",\n" +
                    "                             \"resideAddressId\":\"\",\n" +
                    "                             \"uwID\":\"\",\n" +
                    "                             \"linkerName\":\"\",\n" +
                    "                             \"linkerPhone\":\"\",\n" +
                    "                             \"questionAnswers\":[\n" +
                    "                                             \n" +
                    "                             ]\n" +
                    "                        }\n" +
                    "                            \n" +
                    "                    ]\n" +
                    "                }\n" +
                    "            }\n" +
                    "\n" +
                    "        }\n" +
                    "    }\n" +
                    "\n" +
                    "}";
            String destination = "apis-async-quotePrice:quotePrice";
            SendResult sendResult = rocketMqUtils.syncSendQueue(destination,quotePriceMessage);
            // SEND_OK only decides whether the success line is logged; any send that returns
            // without an exception still reaches the success code below.
            if (SendStatus.SEND_OK == sendResult.getSendStatus()) {
                log.warn("消息发送成功！");
            }
            webResponse.setCode("1");
            webResponse.setSuccess(true);

        } catch (Exception e) {
            log.error("error: " , e);
        }
        return webResponse;
    }

    @RequestMapping("/insure/test/testPaymentGateway")
    @CrossOrigin
    @ResponseBody
    public void testPaymentGateway(@RequestBody PaymentGatewayChannelDTO channelDTO,
                              HttpServletRequest request,
                              HttpServletResponse response) {
        // Only these six fields plus the constant are signed. The policy list, order number and
        // the two flags are sent in the form but are not covered by the signature. getTotalPremium
        // must be non-null because toString is called on it.
        Map<String, String> map = new HashMap<>();
        map.put("agencyCode", channelDTO.getAgencyCode());
        map.put("notifyUrl", channelDTO.getNotifyUrl());
        map.put("paymentMethod", channelDTO.getPaymentMethod());
        map.put("policyRef", channelDTO.getPolicyRef());
        map.put("returnUrl", channelDTO.getReturnUrl());
        map.put("totalPremium", channelDTO.getTotalPremium().toString());

        // The signature is the MD5 hex of the link string built from the six fields, followed by
        // successPaySignConstant, and it keeps the lower-case form SecureUtil returns.
        String content = PaymentGatewayUtil.createLinkString(map) + successPaySignConstant;
        String sign = SecureUtil.md5(content);

        String url = testGatewayUrl;
        OkHttpClient client = OkHttpUtils.getSslHttpsClient();
        FormBody.Builder builder = new FormBody.Builder();

        // Nested lists are flattened into indexed field names. For example, the second insured of
        // the first policy is sent as policyList[0].insuredInfos[1].name.
        if (ObjectUtil.isNotEmpty(channelDTO.getPolicyList())) {
            int index = 0;
            for (PolicyInfoDTO dto : channelDTO.getPolicyList()) {
                builder.add("policyList[" + index + "].policyRef", dto.getPolicyRef());
                // Each policy needs a non-null premium, and FormBody.Builder.add throws on a null
                // name or value, so a missing field in any entry stops the request.
                builder.add("policyList[" + index + "].premium", dto.getPremium().toString());
                if (ObjectUtil.isNotEmpty(dto.getInsuredInfos())) {
                    int indexInsur = 0;
                    for (InsuredInfoDTO insuredInfoDTO : dto.getInsuredInfos()) {
                        builder.add("policyList[" + index + "].insuredInfos[" + indexInsur + "].name", insuredInfoDTO.getName());
                        builder.add("policyList[" + index + "].insuredInfos[" + indexInsur + "].identifyType", insuredInfoDTO.getIdentifyType());
                        builder.add("policyList[" + index + "].insuredInfos[" + indexInsur + "].identifyNo", insuredInfoDTO.getIdentifyNo());
                        indexInsur++;
                    }
                }
                index++;
            }
        }

        // The optional fields are added only when they are not blank, so the gateway sees them as
        // absent rather than empty.
        if (StringUtils.isNotBlank(channelDTO.getEndorsePayFlag())) {
            builder.add("endorsePayFlag", channelDTO.getEndorsePayFlag());
        }
        if (StringUtils.isNotBlank(channelDTO.getEntrustPayFlag())) {
            builder.add("entrustPayFlag", channelDTO.getEntrustPayFlag());
        }
        if (StringUtils.isNotBlank(channelDTO.getOrderNo())) {
            builder.add("orderNo", channelDTO.getOrderNo());
        }

        // The signed fields and the sign are appended after any policy entries, since form field
        // order follows the order of the add calls.
        FormBody requestBody =
                builder.add("policyRef", channelDTO.getPolicyRef())
                        .add("agencyCode", channelDTO.getAgencyCode())
                        .add("totalPremium", channelDTO.getTotalPremium().toString())
                        .add("paymentMethod", channelDTO.getPaymentMethod())
                        .add("notifyUrl", channelDTO.getNotifyUrl())
                        .add("returnUrl", channelDTO.getReturnUrl())
                        .add("sign", sign)
                        .build();
        Request req = new Request.Builder().url(url).post(requestBody).build();
        try {
            // execute blocks until the gateway replies. Only an IOException is caught; it is
            // logged and the caller gets an empty body, while other runtime errors propagate.
            Response resp = client.newCall(req).execute();
            String respStr = resp.body().string();
            log.warn(respStr);
            // The gateway's reply is written through unchanged; because the method returns void,
            // this is the only body the caller receives.
            response.getWriter().print(respStr);
            response.getWriter().flush();
        } catch (IOException e) {
            log.error("error: ", e);
        }

    }

    /**
     * The notice is bound from request parameters and only logged as JSON; nothing is sent back to
     * the caller here.
     */
    @RequestMapping("/insure/test/testPaymentAsyncCallback")
    public void testPaymentAsyncCallbackNotify(PaymentNotifyToAgentDTO paymentNotifyToAgentDTO) {
        log.warn("支付异步回调通知结果：{}", JSON.toJSONString(paymentNotifyToAgentDTO));
    }

    /**
     * Binds and logs the return-leg notice exactly the same way as the async test callback above.
     */
    @RequestMapping("/insure/test/testPaymentReturnCallback")
    public void testPaymentReturnCallBack(PaymentNotifyToAgentDTO paymentNotifyToAgentDTO) {
        log.warn("支付异步回调通知结果：{}", JSON.toJSONString(paymentNotifyToAgentDTO));
    }
   
}
