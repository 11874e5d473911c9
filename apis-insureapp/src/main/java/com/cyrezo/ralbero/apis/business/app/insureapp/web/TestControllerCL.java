/*
 * Groups ad hoc endpoints that each run one piece of the insurance back end directly: electronic
 * policy and guarantee lookup, an offline-insure message handler, a court push, remote risk
 * checks, email resending, business number generation and the quote data-completion pipeline.
 * Endpoints that take a target URL from the caller pass it through configuredHost first. That
 * check lets the URL through only when it lies on the host of one of the configured property URLs,
 * and otherwise answers 400. Several handlers log at warn level and return the downstream result
 * unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.web;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CallApiService;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.ExecutorUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.jms.LitigationOffLineInsureTopicsListener;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.RiskManagementService;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BusinessUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.EmailCommonUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.LitigationUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.OkHttpUtils;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CommonsExecutorRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskManagemengCheckRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ZYBXRiskManagementRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CommonsValidateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.RiskManagemengCheckResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXAllowanceCheckDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ZYBXCommonsResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiChannelOrderMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@RestController
@Slf4j
public class TestControllerCL {

    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;
    @Autowired
    private ApisBusiChannelOrderMapper apisBusiChannelOrderMapper;
    @Autowired
    private EmailCommonUtil emailCommonUtil;
    @Autowired
    private ApisBusiEmailSendLogMapper emailSendLogMapper;
    @Autowired
    private ApisBusiGuaranteeOffLineOrderLogService apisBusiGuaranteeOffLineOrderLogService;
    @Autowired
    private LitigationUtils litigationUtils;
    @Autowired
    private CallApiService callApiService;
    @Autowired
    private ExecutorUtil executorUtil;
    @Autowired
    private CommonsValidateUtil commonsValidateUtil;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    QuotePriceValidate quotePriceValidate;
    @Autowired
    private RiskManagementService riskManagementService;
    @Autowired
    private LitigationOffLineInsureTopicsListener litigationOffLineInsureTopicsListener;
    @Autowired
    BusinessUtils businessUtils;
    /**
     * Used here only as the allowed host for the down endpoint, not as the address that is
     * fetched.
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;
    /**
     * The four zybx addresses serve together as one allow-list in zybxUrl, and none of them is
     * called directly.
     */
    @Value("${zybxRiskManagement.accidentUrl}")
    private String zybxAccidentUrl;
    @Value("${zybxRiskManagement.supplementaryMedicalCheckUrl}")
    private String zybxSupplementaryMedicalCheckUrl;
    @Value("${zybxRiskManagement.majorDiseaseCheckUrl}")
    private String zybxMajorDiseaseCheckUrl;
    @Value("${zybxRiskManagement.allowanceCheckUrl}")
    private String zybxAllowanceCheckUrl;
    /**
     * Like the zybx addresses, used only to check the host of the caller's URL in riskManagement.
     */
    @Value("${riskManagement.url}")
    private String riskManagementUrl;

    /** The url from the body, if it is on a host (scheme, host, port) of one of the configured addresses; else 400. */
    private static String configuredHost(String url, String... configuredUrls) {
        // Several configured addresses can be passed at once, and a match on any one of them is
        // enough.
        if (OkHttpUtils.isOnHostOf(url, configuredUrls)) {
            return url;
        }
        // Throwing ResponseStatusException makes Spring answer with status 400 and this message;
        // an accepted URL is returned unchanged, so callers use exactly what the client sent.
        throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "url is not on a configured host: " + url);
    }

    /**
     * Every zybx endpoint accepts a URL matching any of the four configured zybx addresses, not
     * only the one its name suggests.
     */
    private String zybxUrl(String url) {
        return configuredHost(url, zybxAccidentUrl, zybxSupplementaryMedicalCheckUrl, zybxMajorDiseaseCheckUrl, zybxAllowanceCheckUrl);
    }

    @GetMapping("/insure/bdbh")
    public Object bdbh(@RequestParam String businessNo, @RequestParam String userCode, @RequestParam String channelCode){
        StanderRequest request = new StanderRequest();
        StanderHeader header = StanderHeader.builder().userCode(userCode).channelCode(channelCode).build();
        request.setHeader(header);
        // Builds a minimal request carrying only the user and channel codes in the header and the
        // business number in the body; the two null arguments to down are passed through as they
        // are.
        EPolicyDownServiceRequest serviceRequest = EPolicyDownServiceRequest.builder().requestBody(EPolicyDownRequestDTO.builder().businessNo(businessNo).build()).build();
        request.setEPolicyDownServiceRequest(serviceRequest);
        WebResponse response = ePolicyDownService.down(request, null, null);
        // The result is cast to a map and its url entry is read, so the download result is
        // expected to hold the policy link under the key url.
        HashMap<String, Object> downResult = (HashMap)response.getResult();
        // The guarantee is found through the channel order whose policy_no equals businessNo and
        // that is not marked deleted; getElectronicGuaranteeUrl receives that order's proposal
        // number, not the policy number.
        QueryWrapper<ApisBusiChannelOrder> orderQueryWrapper = new QueryWrapper<>();
        orderQueryWrapper.eq("policy_no",businessNo);
        orderQueryWrapper.eq("deleted", ApisBusiChannelOrder.DELETE_FLAG_FALSE);
        ApisBusiChannelOrder order = apisBusiChannelOrderMapper.selectOne(orderQueryWrapper);
        // With no matching order, the guarantee entry is stored as null rather than failing the
        // request.
        String bh = order == null ? null : ePolicyDownService.getElectronicGuaranteeUrl(order.getProposalNo());
        HashMap<String, String> map = new HashMap<>();
        map.put("保单",downResult.get("url").toString());
        map.put("保函",bh);
        return map;
    }

    @GetMapping("insure/xxtb")
    public void xxtb(@RequestBody Map<String, String> map){
        // Hands the message field of the body straight to the listener's onMessage, called
        // directly from this request; a missing key passes null.
        litigationOffLineInsureTopicsListener.onMessage(map.get("message"));
    }


    @RequestMapping("insure/pushPolicyToHighCourt")
    public String pushPolicyToHighCourt(String policyNo){
        QueryWrapper<ApisBusiGuaranteeOffLineOrderLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("policy_no",policyNo);
        List<ApisBusiGuaranteeOffLineOrderLog> list = apisBusiGuaranteeOffLineOrderLogService.list(queryWrapper);
        if (ObjectUtil.isNotEmpty(list)) {
            // Only the first log row for the policy is pushed, even if several exist.
            ApisBusiGuaranteeOffLineOrderLog offLineOrder = list.get(0);
            litigationUtils.pushPolicyToHighCourt(offLineOrder);
            // The status is read from the same entity after the push, so the reply reflects what
            // pushPolicyToHighCourt set on it; only the value 1 counts as success, and anything
            // else returns the stored error message.
            if ("1".equals(offLineOrder.getPushStatus())) {
                return "成功";
            }else {
                return "失败:" + offLineOrder.getErrMsg();
            }
        }
        return "没有找到记录";
    }

    @GetMapping("insure/down")
    public String down(@RequestBody Map<String, String> map){
        // The body's url is fetched only if it lies on the host of ePolicyDownUrl, and whatever
        // getBase64EncodeByUrl returns becomes the response body.
        return  OkHttpUtils.getBase64EncodeByUrl(configuredHost(map.get("url"), ePolicyDownUrl));
    }

    @PostMapping("/insure/accident")
    public ZYBXCommonsResponseDTO accident(@RequestBody ZYBXRiskManagementRequestDTO request) {
        log.warn("api: insure/accident,request = {}", request);
        // The URL check runs before callApi, so a rejected URL ends the request with 400 and
        // nothing is called; the whole request DTO, including its url field, goes to callApi with
        // the response class.
        ZYBXCommonsResponseDTO responseDTO = callApiService.callApi(zybxUrl(request.getUrl()), request, ZYBXCommonsResponseDTO.class);
        log.warn("accident接口响应：{}", responseDTO);
        return responseDTO;
    }

    @PostMapping("/insure/supplementaryMedicalCheck")
    public ZYBXCommonsResponseDTO supplementaryMedicalCheck(@RequestBody ZYBXRiskManagementRequestDTO request) {
        log.warn("api: insure/supplementaryMedicalCheck,request = {}", request);
        ZYBXCommonsResponseDTO checkDTO = callApiService.callApi(zybxUrl(request.getUrl()), request, ZYBXCommonsResponseDTO.class);
        log.warn("supplementaryMedicalCheck接口响应：{}", checkDTO);

        return checkDTO;
    }

    @PostMapping("/insure/majorDiseaseCheck")
    public ZYBXCommonsResponseDTO majorDiseaseCheck(@RequestBody ZYBXRiskManagementRequestDTO request) {
        log.warn("api: insure/majorDiseaseCheck,request = {}", request);
        ZYBXCommonsResponseDTO checkDTO = callApiService.callApi(zybxUrl(request.getUrl()), request, ZYBXCommonsResponseDTO.class);
        log.warn("majorDiseaseCheck接口响应：{}", checkDTO);

        return checkDTO;
    }

    @PostMapping("/insure/allowanceCheck")
    public ZYBXCommonsResponseDTO<ZYBXAllowanceCheckDTO> allowanceCheck(@RequestBody ZYBXRiskManagementRequestDTO request) {
        log.warn("api: insure/allowanceCheck,request = {}", request);
        // The class token is the raw ZYBXCommonsResponseDTO, so the ZYBXAllowanceCheckDTO type
        // argument is only a compile-time view; nothing in this line converts the inner data to
        // that type.
        ZYBXCommonsResponseDTO<ZYBXAllowanceCheckDTO> checkDTO = callApiService.callApi(zybxUrl(request.getUrl()), request, ZYBXCommonsResponseDTO.class);
        log.warn("allowanceCheck接口响应： {}", checkDTO);
        return checkDTO;
    }

    @PostMapping("/concurrent")
    public Object concurrent(@RequestBody ZYBXRiskManagementRequestDTO request) {
        // Three identical entries are queued, each holding the same URL and the same request
        // object; len sets how many entries executorUtil.callApi receives.
        List<CommonsExecutorRequestDTO> requestList = new ArrayList<>();
        // 定义并发数量
        int len = 3;
        for (int i = 0; i < len; i++) {
            // zybxUrl runs on every iteration, but the first rejection throws before executorUtil
            // is reached, so a bad URL sends nothing.
            requestList.add(new CommonsExecutorRequestDTO(zybxUrl(request.getUrl()), request, ZYBXCommonsResponseDTO.class));
        }

        // 发起请求
        try {
            return executorUtil.callApi(requestList);
        } catch (ApisBusinessException e) {
            // An ApisBusinessException is logged and answered with an empty string and the normal
            // success status.
            log.error("error: ", e);
        }
        return "";
    }

    @PostMapping("/insure/testLocalhost")
    public String testLocalhost(@RequestBody StanderRequest request){
        // An ApisBusinessException from data completion, as well as one from validation, is
        // reported as a risk-control hit, because both steps share this try block.
        try {
            request = dataCompletion(request);
            commonsValidateUtil.executorValidate(request, true, false, false);
            return "不拦截";
        }catch (ApisBusinessException e){
            log.warn("出单失败：{}",e.getMessage());
            return "命中风控";
        }
    }

    @PostMapping("/testLocalhostPost")
    public CommonsValidateResponseDTO testLocalhostPost(@RequestBody TestLocalhost request){

            // Returns fixed code values with the request's name echoed in the middle field.
            return new CommonsValidateResponseDTO("0000",request.getName(),"12334");

    }

    @GetMapping("insure/sendEmailTask")
    public void sendEmailTask(){
        QueryWrapper<ApisBusiEmailSendLog> emailSendLogQueryWrapper = new QueryWrapper<>();
        emailSendLogQueryWrapper.eq("send_status","0");
        // Picks only unsent rows (send_status 0) created within the last 24 hours; for example, a
        // run at 10:00 takes rows whose create_time is after 10:00 the previous day.
        Calendar cal = Calendar.getInstance();
        // 只查询最近一天的记录
        cal.add(Calendar.DATE, -1);
        emailSendLogQueryWrapper.gt("create_time",cal.getTime());
        List<ApisBusiEmailSendLog> pushLogList = emailSendLogMapper.selectList(emailSendLogQueryWrapper);
        log.warn("需要发送的邮件记录：{}",pushLogList);
        //发送邮件
        pushLogList.forEach(p->{
            boolean success = emailCommonUtil.sendEmail(p.getSubject(), p.getContent(), p.getEmailTo(), p.getEmailCc());
            // A failed send keeps status 0 and is tried again on a later run while it is still
            // inside the one-day window; sendTime is set only on success.
            if (success) {
                p.setSendStatus("1");
                p.setSendTime(new Date());
            }
            // sendStep and lastSendTime advance on every attempt, successful or not, so sendStep
            // counts tries.
            p.setSendStep(p.getSendStep()+1);
            p.setLastSendTime(new Date());
            p.setUpdateTime(new Date());
            // Each row is written back by id right after its own send, so rows handled earlier
            // stay updated if a later send throws.
            emailSendLogMapper.updateById(p);
        });
    }


    @PostMapping("insure/getBusinessNo")
    public String getBusinessNo(@RequestBody Map<String, String> map) throws ApisBusinessException {
        // Elapsed time is measured in milliseconds around the number generation only; missing map
        // keys reach getBusinessNo as null.
        long in = System.currentTimeMillis();
        String comCode = map.get("comCode");
        String riskCode = map.get("riskCode");
        String channelCode = map.get("channelCode");
        String businessNo = businessUtils.getBusinessNo(comCode, riskCode, channelCode);
        long out = System.currentTimeMillis() - in;
        log.warn("生成保单号：{}，耗时：{}",businessNo,out);
        return businessNo;
    }

    /**
     * Runs the quote pipeline in a fixed order: fresh request head, field verification,
     * repeat-request check, data completion, rule validation, insured flag, total premium, then
     * risk data completion. getQuotePriceServiceRequest must be non-null, because its head is
     * replaced before any check runs.
     */
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        TimeInterval timer = DateUtil.timer();
        // The incoming head is overwritten with an initialised one before verification, so any
        // head sent by the caller is discarded.
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        BaseApisParamUtil.verificationRequest(request,"quotePriceServiceRequest");
        dataCompletionUtil.verifyRepeatRequest(request);
        dataCompletionUtil.dataCompletion(request);
        // intervalRestart returns the milliseconds since the previous restart and resets the
        // timer, so each log line shows only the time of its own stage.
        log.warn("数据补全，用时 :{}",timer.intervalRestart());
        quotePriceValidate.validateRquest(request);
        log.warn("出单规则校验，用时 :{}",timer.intervalRestart());
        dataCompletionUtil.settleInsuredFlag(request);
        dataCompletionUtil.calculateTotalPremium(request);
        log.warn("保费计算，用时 :{}",timer.intervalRestart());
        // planList is cleared only after calculateTotalPremium, so any step that reads the plans
        // must run above this line; riskDataCompletion and the caller see it as null.
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setPlanList(null);
        dataCompletionUtil.riskDataCompletion(request);
        return request;
    }


    @PostMapping("/IG_ePolicy/IG_eLink/insure/riskManagement")
    public RiskManagemengCheckResponseDTO riskManagement(@RequestBody RiskManagemengCheckRequestDTO requestDTO) {
        log.warn("riskManagement测试接口入参：{}", JSON.toJSONString(requestDTO));
        // The caller's URL is checked against the host of riskManagementUrl before
        // riskManagementSend receives it together with the full request DTO.
        RiskManagemengCheckResponseDTO responseDTO = riskManagementService.riskManagementSend(configuredHost(requestDTO.getUrl(), riskManagementUrl), requestDTO, RiskManagemengCheckResponseDTO.class);
        log.warn("riskManagement测试接口响应：{}", JSON.toJSONString(responseDTO));
        return responseDTO;
    }
}
