/*
 * Validates an insured policy, quotes and confirms an endorsement that moves it to a new goods
 * code with health and exam results attached, uploads the exam report image, publishes the task
 * data on RocketMQ, and mails a status summary. verifPolicy puts a policy-detail query on a
 * StanderRequest, scopes it through dataCompletion, and returns the policy body. examinatEndor
 * then edits that body's coverage and hands the same request on to examinatEndorSubmit. The
 * confirm step needs the apply number that only the quote response carries, so the quote must run
 * first. sendEmail counts the task log rows by status code, and getSendPerson and saveEmailSendLog
 * turn the counts into a queued email row.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ClaimMediaCommitResult;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExaminatInformationRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExaminatInformationRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.ResponseHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiAsyncOrderMqLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPhyexamTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPhyexamTaskLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiAsyncOrderMqLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPhyexamTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelConfigsMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorBisCodeEnum;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiProperties;
import com.cyrezo.ralbero.coreapi.common.configs.CoreApiServProperties;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import com.cyrezo.ralbero.coreapi.h5img.MediaUploadApi;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import com.sylarix.image.client.dto.ImgBatchUploadMetaDTO;
import com.sylarix.image.client.dto.ImgBatchUploadRequestDTO;
import com.sylarix.image.client.dto.ImgBusiDTO;
import com.ralbero.starter.rocketmq.utils.RocketMqUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import java.util.Base64;

/**
 * Spring singleton that only calls other beans; it keeps no per-call state, and each method takes
 * what it needs as arguments.
 */
@Component
public class ExaminatInfomationUtil {

    private Logger log = LoggerFactory.getLogger(ExaminatInfomationUtil.class);

    @Autowired
    CoreApiProperties coreApiProperties;

    @Autowired
    CoreDtoConverterFactory coreDtoConverterFactory;

    @Autowired
    ApisBusiReqmsgLogService apisBusiReqmsgLogService;

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    MediaUploadApi mediaUploadApi;

    @Autowired
    CoreCorrectApi coreCorrectApi;

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    DataCompletionUtil dataCompletionUtil;

    @Autowired
    ApisBusiPhyexamTaskLogMapper apisBusiPhyexamTaskLogMapper;

    @Autowired
    ApisBusiPhyexamTaskLogService apisBusiPhyexamTaskLogService;

    @Autowired
    private ApisChannelUserService apisChannelUserService;

    @Autowired
    private RocketMqUtils rocketMqUtils;

    @Autowired
    ApisBusiAsyncOrderMqLogService apisBusiAsyncOrderMqLogService;

    @Autowired
    private ApisBusiEmailSendLogMapper emailSendLogMapper;

    @Autowired
    private ApisChannelConfigsMapper apisChannelConfigsMapper;

    /**
     * Compared with the policy status in verifPolicy, and also used as a task-log status code in
     * sendEmail, where such a row counts only toward the exam total.
     */
    public static final String POLICY_STATUS = "1";
    // 升级首期
    public static final String UP_GRADE = "2";
    // 录入体检结论和健康告知
    public static final String HEALTH_EXAMINAT_INFOMATION = "3";
    // 处理结束，成功
    public static final String HEALTH_EXAMINAT_COMPLETE = "4";
    // 处理结束，有直接终止条件，无需重试和补发
    public static final String HEALTH_EXAMINAT_FAIL = "5";
    // 上传影像失败
    public static final String HEALTH_EXAMINAT_UPLOAD_IMG_FAIL = "6";
    // mq消息发送失败
    public static final String HEALTH_EXAMINAT_MQ_FAIL = "7";
    /**
     * Read from the email.isTest property; only the exact value "Y" adds the test suffix to the
     * email subject in sendEmail.
     */
    @Value("${email.isTest}")
    private String isTest;

    /**
     * Endorsement type, sub type and reason codes that examinatEndor places on every quote
     * request.
     */
    public static final String ENDORSE_TYPE = "06";
    public static final String ENDORSE_TYPE_SUB = "03";
    public static final String ENDORSE_REASON = "01";
    /**
     * Business type that makes syncUpload file the image under the policy image types; any other
     * value files it under the endorsement types.
     */
    public static final String BUSS_TYPE_P = "P";
    /**
     * Underwriting type sent on every endorsement confirm request.
     */
    private static String UNDER_WRITE_EX = "EX";
    /**
     * Config code of channel config rows that give a user full policy-query scope in
     * dataCompletion.
     */
    private static final String POLICY_QUERY_RANGE = "policy_query_range";
    /**
     * Destination string passed as-is to RocketMqUtils.syncSendQueue by sendMessage.
     */
    private static final String POLICY_MODIFT_TOPICES = "apis-async-policy-modify:modify";
    /**
     * Config code whose rows list the summary email's recipients, split by value type in
     * getSendPerson.
     */
    private static final String CONFIG_CODE = "heal_email_send";
    /**
     * The words startDate and endDate here are placeholders that sendEmail replaces with the
     * formatted window bounds.
     */
    private static final String EMAIL_TITLE = "防癌险升级百万医疗 JOB 执行结果(startDate - endDate)";

    /**
     * 健康告知发送MQ消息
     */
    public void sendMessage(ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog) throws ApisBusinessException {
        // Copies the health information, exam report, result, report URL and policy number from
        // the task log into a request with a new request head, then sends it synchronously. Any
        // failure is reported to the caller as ERR_C10006, whether it comes from serialising,
        // sending, or a status other than SEND_OK.
        try {
            // 1.封装发送MQ数据
            ExaminatInformationRequest examinatInformationRequest = ExaminatInformationRequest.builder()
                        .requestHead(RequestHeadDTO.initRequestHead())
                        .requestBody(ExaminatInformationRequestDTO.builder()
                                .healthInformation(apisBusiPhyexamTaskLog.getHealthInformation())
                                .phyExamReport(apisBusiPhyexamTaskLog.getPhyexamReport())
                                .phyExamResult(apisBusiPhyexamTaskLog.getPhyexamResult())
                                .policyNo(apisBusiPhyexamTaskLog.getPolicyNo())
                                .phyExamReportUrl(apisBusiPhyexamTaskLog.getPhyexamReporturl())
                                .build()).build();
                // 2.将发送MQ消息转换成json格式报文
                String message = JSON.toJSONString(examinatInformationRequest);
                // Logged at warn level, so the full message is recorded even when info logging is
                // off.
                log.warn("防癌险升级百万医疗保单修改MQ消息：{}", message);
                // 3.发送MQ消息
                SendResult sendResult = rocketMqUtils.syncSendQueue(POLICY_MODIFT_TOPICES, message);
                // A send status other than SEND_OK is thrown here and then caught by the outer
                // catch, which rethrows it with the same message and code.
                if (SendStatus.SEND_OK != sendResult.getSendStatus()) {
                    throw new ApisBusinessException("异步保单修改消息发送失败", ChannelErrorCodeEnum.ERR_C10006.getKey());
                }
                log.warn("防癌险升级百万医疗保单修改MQ消息发送成功，保单号：{}！", apisBusiPhyexamTaskLog.getPolicyNo());
                // Runs only after a confirmed send. Its own errors are swallowed inside
                // saveSuccessMQLog, so a failed log write never turns a successful send into an
                // error.
                saveSuccessMQLog(message, apisBusiPhyexamTaskLog.getPolicyNo(), apisBusiPhyexamTaskLog.getCreator());
        } catch (Exception e) {
            // Logs the original cause, because the rethrown exception below does not carry it.
            log.error("异步保单修改消息发送失败", e);
            throw new ApisBusinessException("异步保单修改消息发送失败", ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * 升级健康告知批单试算
     */
    public String examinatEndor(String policyNo, String userCode, PolicyDetailResponseDTO policyDetailResponseDTO, ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog)
            throws ApisBusinessException {
        // Both dates start at the current time: startTime for timing the quote call, and validDate
        // as the default effective date.
        Date startTime = new Date();
        Date validDate = new Date();
        // 旧商品编码
        String beforeGoodsCode = policyDetailResponseDTO.getPolicy().getCoverage().getItemList().get(0).getGoodsCode();
        // 新商品编码
        String afterGoodsCode = dataCompletionUtil.reversalCode("GoodsCode", beforeGoodsCode);
        // A blank mapping means the current goods code has no upgrade target. The reason goes on
        // the task log's remark and null is returned without calling the core system, so callers
        // must treat null as "not upgraded".
        if (StringUtils.isBlank(afterGoodsCode)) {
            apisBusiPhyexamTaskLog.setRemark("计划不支持升级！");
            return null;
        }
        // 生效日期
        if (policyDetailResponseDTO.getPolicy().getMain().getStartDate().getTime() >= validDate.getTime()) {
            validDate = policyDetailResponseDTO.getPolicy().getMain().getStartDate();
        }
        // The coverage is the caller's own object inside policyDetailResponseDTO, so the results
        // set below change that object too. Only the first item's first insured gets them.
        CoverageDTO coverageDTO = policyDetailResponseDTO.getPolicy().getCoverage();
        UndwrtResultDTO undwrtResultDTO = UndwrtResultDTO.builder()
                .healthInformation(apisBusiPhyexamTaskLog.getHealthInformation())
                .phyExamReport(apisBusiPhyexamTaskLog.getPhyexamReport())
                .phyExamResult(apisBusiPhyexamTaskLog.getPhyexamResult()).build();
        // A single underwriting result built from the task log's health information, exam report
        // and exam result.
        List<UndwrtResultDTO> undwrtResultDTOs = new ArrayList<>();
        undwrtResultDTOs.add(undwrtResultDTO);
        coverageDTO.getItemList().get(0).getInsuredIdvList().get(0).setUndwrtResults(undwrtResultDTOs);
        // 封装接口参数
        MainEndorPriceDTO mainEndorPriceDTO = MainEndorPriceDTO.builder()
                .policyNo(policyNo)
                .endorseType(ENDORSE_TYPE)
                .subEndorType(ENDORSE_TYPE_SUB)
                .endorseDate(new Date())
                .validDate(validDate)
                .coverage(coverageDTO)
                .beforeGoodsCode(beforeGoodsCode)
                .operateCode(userCode)
                .afterGoodsCode(afterGoodsCode)
                .sumPremiumChg(new BigDecimal(0))
                .reason(ENDORSE_REASON).build();
        // This request object is reused by examinatEndorSubmit, which adds the confirm request to
        // it.
        EndorsePriceRequestDTO endorsePriceRequestDTO = EndorsePriceRequestDTO.builder().main(mainEndorPriceDTO).build();
        EndorsePriceServiceRequest endorsePriceServiceRequest = EndorsePriceServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(endorsePriceRequestDTO).build();
        StanderRequest request = StanderRequest.builder().endorsePriceServiceRequest(endorsePriceServiceRequest).build();
        StanderResponse response = coreCorrectApi.correctQuotePrice(request);
        // Elapsed milliseconds of the quote call, measured from the startTime taken at method
        // entry.
        log.warn("防癌险升级百万医疗job>>>批单试算接口用时：{}", System.currentTimeMillis() - startTime.getTime());
        // A missing quote response is reported as ERR_B00002. Nothing has been confirmed at this
        // point.
        if (ObjectUtil.isEmpty(response.getCorrectQuotePriceServiceResponse())) {
            log.error("批改试算接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(),
                    ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // 保单试算接口返回拦截
        ResponseHeadDTO head = response.getCorrectQuotePriceServiceResponse().getResponseHead();
        // Status 0 in the response head means the core system rejected the quote, and its own
        // message and code are passed through. A missing head counts as success.
        if (ObjectUtil.isNotEmpty(head)) {
            int status = head.getStatus();
            if (0 == status) {
                throw new ApisBusinessException(head.getAppMessage(), head.getAppCode());
            }
        }
        // 执行批改确认
        this.examinatEndorSubmit(request, response, policyDetailResponseDTO.getPolicy().getMain().getJFeeFlag());
        // Returns the endorsement apply number from the quote response; the confirm response is
        // not read for it.
        return response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo();
    }
    /**
     * 升级健康告知批单确认
     */
    public void examinatEndorSubmit(StanderRequest request, StanderResponse response, String jfeeFlag) throws ApisBusinessException {
        // Assigning response below only replaces the local reference, so the caller's quote
        // response is unchanged.
        Date submitStartTime = new Date();
        PolicySubmitRequest policyConfirmRequest = new PolicySubmitRequest();
        PolicySubmitRequestDTO policyConfirmRequestDTO = new PolicySubmitRequestDTO();
        // Confirm body: jfee flag from the policy, payment flag "1", underwriting type EX, and
        // business type "E" with the apply number from the quote as business number.
        policyConfirmRequestDTO.setJfeeFlag(jfeeFlag);
        policyConfirmRequestDTO.setPaymentFlag("1");
        policyConfirmRequestDTO.setUnderWriteType(UNDER_WRITE_EX);
        policyConfirmRequestDTO
                .setBusinessNo(response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
        policyConfirmRequestDTO.setBusinessType("E");
        policyConfirmRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        policyConfirmRequest.setRequestBody(policyConfirmRequestDTO);
        // The confirm request rides on the same StanderRequest that still holds the quote request.
        request.setPolicySubmitRequest(policyConfirmRequest);
        response = coreCorrectApi.correctConfirm(request);
        log.warn("防癌险升级百万医疗job>>>批单确认接口用时：{}", System.currentTimeMillis() - submitStartTime.getTime());
        // Same checks as the quote: an empty confirm response raises ERR_B00002, and a head with
        // status 0 raises the core system's own message and code.
        if (ObjectUtil.isEmpty(response.getPolicySubmitResponse())) {
            log.error("批单确认接口返回为空！");
            throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B00002.getValue(),
                    ErrorBisCodeEnum.ERR_B00002.getKey());
        }
        // 保单确认接口返回拦截
        ResponseHeadDTO head = response.getPolicySubmitResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(head)) {
            int status = head.getStatus();
            if (0 == status) {
                throw new ApisBusinessException(head.getAppMessage(), head.getAppCode());
            }
        }
    }

    /**
     * 升级健康告知调用新影像回传系统
     */
    public void syncUpload(String picUrl, String businessNo, String userCode, String businessType) throws ApisBusinessException {
        // Needs a "batchUploadFile" service entry in the core API properties; its user, password
        // and URL are read from it below.
        Optional<CoreApiServProperties> properties = coreApiProperties.getServProperties("batchUploadFile");
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = new ImgBatchUploadRequestDTO();
        // 公共报文head构建
        com.sylarix.image.client.dto.RequestHeadDTO requestHeadDTO = new com.sylarix.image.client.dto.RequestHeadDTO();
        // A random UUID with its dashes removed gives a 32-character sequence number for each
        // upload.
        requestHeadDTO.setSeqNo(UUID.randomUUID().toString().replace("-", ""));
        requestHeadDTO.setRequestTime(new Date());
        // Operator company, user code and user name are all the fixed value "apis".
        requestHeadDTO.setOptComCode("apis");
        requestHeadDTO.setOptUserCode("apis");
        requestHeadDTO.setOptUserName("apis");
        // 接入账号取自配置
        requestHeadDTO.setConsumerID(properties.get().getUser());
        requestHeadDTO.setConsumerPWD(properties.get().getUserPwd());
        imgBatchUploadRequestDTO.setHeadDto(requestHeadDTO);
        // 公共报文body构建
        ImgBusiDTO imgBusiDTO = new ImgBusiDTO();
        // Every upload is filed under app code UW and class code UWA, keyed by the given business
        // number.
        imgBusiDTO.setAppCode("UW");
        imgBusiDTO.setClassCode("UWA");
        imgBusiDTO.setBusinessNo(businessNo);
        imgBusiDTO.setBusiComCode("apis");
        imgBatchUploadRequestDTO.setBusiDto(imgBusiDTO);
        // 业务字段
        List<ImgBatchUploadMetaDTO> imgBatchUploadMetaDTOS = null;
        // Both branches download the report and wrap it in one meta entry; they differ only in the
        // image type codes and names.
        if(BUSS_TYPE_P.equals(businessType)){
            imgBatchUploadMetaDTOS = compensateImgBatchUploadMeta(picUrl);
        } else{
            imgBatchUploadMetaDTOS = compensateImgBatchUploadMetaEndor(picUrl);
        }
        // Reached only if a builder returns null. A failed download throws from netImageToBase64
        // instead of arriving here.
        if(imgBatchUploadMetaDTOS == null){
            log.warn("体检报告下载失败！");
            return;
        }
        imgBatchUploadRequestDTO.setUploadMetas(imgBatchUploadMetaDTOS);
        // businessNo is also the order number on the reqmsg log row written after a successful
        // upload.
        imgBatchUpload(imgBatchUploadRequestDTO, properties.get().getUrl(), businessNo, userCode);
    }

    /**
     * Downloads the report at picUrl and wraps it as the only entry in a new list, under the
     * policy image type codes. The file extension comes from the response content type, for
     * example "image/jpeg" gives "被保人体检报告.jpeg".
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMeta(String picUrl) throws ApisBusinessException {
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
        Map<String, String> map = netImageToBase64(picUrl);
        imgBatchUploadMetaDTO.setBase64FileContent(map.get("base64"));
        imgBatchUploadMetaDTO.setFileOrgName("被保人体检报告." + map.get("imageType"));
        imgBatchUploadMetaDTO.setImgType("|UWA_A|UWA_A99|");
        imgBatchUploadMetaDTO.setImgTypeName("|投保资料|其他投保资料|");
        uploadMetaDTOList.add(imgBatchUploadMetaDTO);
        return uploadMetaDTOList;
    }

    /**
     * Same download and naming as compensateImgBatchUploadMeta, but filed under the endorsement
     * image type codes.
     */
    public List<ImgBatchUploadMetaDTO> compensateImgBatchUploadMetaEndor(String picUrl) throws ApisBusinessException {
        List<ImgBatchUploadMetaDTO> uploadMetaDTOList = new ArrayList<>();
        ImgBatchUploadMetaDTO imgBatchUploadMetaDTO = new ImgBatchUploadMetaDTO();
        Map<String, String> map = netImageToBase64(picUrl);
        imgBatchUploadMetaDTO.setBase64FileContent(map.get("base64"));
        imgBatchUploadMetaDTO.setFileOrgName("被保人体检报告." + map.get("imageType"));
        imgBatchUploadMetaDTO.setImgType("|UWA_E|UWA_E02|");
        imgBatchUploadMetaDTO.setImgTypeName("|批改资料|批改资料|");
        uploadMetaDTOList.add(imgBatchUploadMetaDTO);
        return uploadMetaDTOList;
    }

    /**
     * Success needs a non-empty result with a head whose status is zero or more. A negative
     * status, a missing head or a missing result all end in ERR_B80002, and only a negative status
     * has its error message logged.
     */
    private void imgBatchUpload(ImgBatchUploadRequestDTO imgBatchUploadRequestDTO, String url, String orderNo,
            String userCode) throws ApisBusinessException {
        ClaimMediaCommitResult responseDTO = mediaUploadApi.batchUpload(url,
                imgBatchUploadRequestDTO, null);
        if (!ObjectUtil.isEmpty(responseDTO)) {
            if (!ObjectUtil.isEmpty(responseDTO.getHeadDto())) {
                if (responseDTO.getHeadDto().getStatus() < 0) {
                    log.warn("上传防癌险升级百万医疗影像系统调用失败：{}", responseDTO.getHeadDto().getErrorMessage());
                    throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(),
                            ErrorBisCodeEnum.ERR_B80002.getKey());
                } else {
                    // The response is logged and stored only on success; failed responses are not
                    // written to the reqmsg log.
                    log.warn("上传防癌险升级百万医疗影像系统调用成功，响应报文:{}", responseDTO.toString());
                    // 保存返回信息到报文记录表
                    insertImgBatchUploadLog(userCode, orderNo, responseDTO);
                    return;
                }
            }
        }
        throw new ApisBusinessException(ErrorBisCodeEnum.ERR_B80002.getValue(),
                ErrorBisCodeEnum.ERR_B80002.getKey());
    }

    /**
     * Serialises the upload result with the JSON converter and saves it as a reqmsg log row of
     * type "2" under the API code examinatImgBatchUpload.
     */
    public void insertImgBatchUploadLog(String userCode, String orderNo, ClaimMediaCommitResult responseDTO)
            throws ApisBusinessException {
        // Errors are logged and swallowed, so a failed log write never fails an upload that
        // already succeeded.
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api = "examinatImgBatchUpload";
            String bodyStr = converter.toPacketStr(responseDTO);
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setLogType("2");
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setCreator(userCode);
            apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
        } catch (Exception e) {
            log.error("记录防癌险升级百万医疗影像上传报文时出错，订单号：{}", orderNo, e);
        }
    }

    /**
     * Downloads the resource at imageUrl with a GET request and returns a map with two keys:
     * "imageType" holds the subtype of the first Content-Type value, and "base64" holds the body
     * Base64-encoded.
     */
    public static Map<String, String> netImageToBase64(String imageUrl) throws ApisBusinessException {
        Map<String, String> map = new HashMap<>();
        // 将网络图片进行Base64位编码
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            // 创建URL
            URL url = new URL(imageUrl);
            // The body is copied 1024 bytes at a time into the in-memory stream, so the whole
            // image is held in memory before encoding.
            byte[] by = new byte[1024];
            // 创建链接
            URLConnection urlConnection = url.openConnection();
            HttpURLConnection conn = null;
            if (urlConnection instanceof HttpURLConnection) {
                conn = (HttpURLConnection) urlConnection;
            }
            conn.setRequestMethod("GET");
            // Connect and read each give up after 5000 ms; a timeout surfaces as an IOException.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try {
                // The subtype is the text after the first "/", so "image/png" gives "png". If the
                // header is missing, get returns null, the call fails, and the generic catch turns
                // it into ERR_C10698.
                map.put("imageType", conn.getHeaderFields().get("Content-Type").get(0).split("/")[1]);
                try (InputStream inputStream = conn.getInputStream()) {
                    int len = -1;
                    while ((len = inputStream.read(by)) != -1) {
                        data.write(by, 0, len);
                    }
                }
            } finally {
                // Disconnect runs in finally, so it also runs when reading the header or the body
                // throws.
                conn.disconnect();
            }
        } catch (IOException e) {
            // IOExceptions from opening, connecting or reading become ERR_C10479 with the cause's
            // message. An exception thrown here is not caught by the next catch clause.
            throw new ApisDataCompletionException("图片转base64失败：" + e.getMessage(), ChannelErrorCodeEnum.ERR_C10479.getKey());
        } catch (Exception e) {
            // Any other failure from the try body becomes ERR_C10698 without the original message.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10698.getValue(), ChannelErrorCodeEnum.ERR_C10698.getKey());
        }
        // 对字节数组进行Base64位编码，并返回
        map.put("base64", Base64.getEncoder().encodeToString(data.toByteArray()));
        return map;
    }

    /**
     * 校验保单是否有效
     */
    public PolicyDetailResponseDTO verifPolicy(StanderRequest request, String policyNo, String userCode) throws ApisBusinessException {
        // 查询保单详情
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder().policyNo(policyNo).build();
        // The detail request must be on the request before dataCompletion runs, because that
        // method reads and rewrites its body's operate code and business nature.
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .requestHead(RequestHeadDTO.initRequestHead())
                .requestBody(policyDetailRequestDTO).build();
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        this.dataCompletion(request, userCode);
        StanderResponse response = coreInsureApi.policyDetail(request);
        // 保单详情返回值校验
        if (ObjectUtils.isEmpty(response.getPolicyDetailResponse())) {
            throw ApisDataCompletionException.builder().errorCode("ERR_N00001").message("不存在此保单").build();
        }
        // 保单详情接口返回拦截
        ResponseHeadDTO head = response.getPolicyDetailResponse().getResponseHead();
        if (ObjectUtil.isNotEmpty(head)) {
            int status = head.getStatus();
            if (0 == status) {
                throw new ApisBusinessException(head.getAppMessage(), head.getAppCode());
            }
        }
        // 校验保单信息
        PolicyDetailResponseDTO body = response.getPolicyDetailResponse().getResponseBody();
        if (!POLICY_STATUS.equals(body.getPolicy().getMain().getPolicyStatus())) {
            throw ApisDataCompletionException.builder().errorCode("ERR_N00001").message("不是有效保单").build();
        }
        // Returns the response body. examinatEndor later changes this body's coverage in place.
        return body;
    }

    /**
     * 保单详情数据补齐
     */
    public StanderRequest dataCompletion(StanderRequest request, String userCode) throws ApisBusinessException {
        // 校验用户代码
        if (StringUtils.isEmpty(userCode)) {
            // An empty user code fails here, before any database or core call.
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10145.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10145.getValue())
                    .build();
        }
        // All non-deleted policy_query_range rows are loaded. Their non-null user codes form a set
        // of operate codes that get full scope.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<ApisChannelConfigs>();
        queryWrapper.eq("config_code", POLICY_QUERY_RANGE);
        queryWrapper.eq("deleted", ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> userAccountList = apisChannelConfigsService.list(queryWrapper);
        Set<String> userCodeList = new HashSet<>();
        for (ApisChannelConfigs userAccount : userAccountList) {
            if (userAccount.getUserCode() != null) {
                userCodeList.add(userAccount.getUserCode());
            }
        }
        String operateCode = request.getPolicyDetailServiceRequest().getRequestBody().getOperateCode();
        // An operate code already on the request that matches one of those users sets both operate
        // code and business nature to "all".
        if (userCodeList.contains(operateCode)) {
            request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
            request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
        } else {
            // 查询该用户是否配置了保单查询范围
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setUserCode(userCode);
            apisChannelConfigs.setConfigCode(POLICY_QUERY_RANGE);
            // Otherwise, a policy_query_range config found for userCode through getChannelConfig
            // also gives full scope.
            ApisChannelConfigs channelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
            if (channelConfigs != null) {
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode("all");
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2("all");
            } else {
                // 校验用户权限
                String[] userArr = userCode.split("_");
                if (userArr.length > 1 && "00".equals(userArr[1])) {
                    userCode = "all";
                }
                request.getPolicyDetailServiceRequest().getRequestBody().setOperateCode(userCode);
                ApisChannelUser apisChannelUser = new ApisChannelUser();
                // The channel user is looked up by the header's user code, not the userCode
                // parameter, and the first match supplies the channel code.
                apisChannelUser.setUserCode(request.getHeader().getUserCode());
                Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<ApisChannelUser>(apisChannelUser);
                List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
                // If no channel user is found, the call fails with ERR_C10174, and the operate
                // code set above stays on the request.
                if (!ObjectUtils.isNotEmpty(channelUserList) || channelUserList.size() <= 0) {
                    throw ApisDataCompletionException.builder()
                            .errorCode(ChannelErrorCodeEnum.ERR_C10174.getKey())
                            .message(ChannelErrorCodeEnum.ERR_C10174.getValue())
                            .build();
                }
                // The channel code is written to both the query body and the request header.
                request.getPolicyDetailServiceRequest().getRequestBody().setBusinessNature2(channelUserList.get(0).getChannelCode());
                request.getHeader().setChannelCode(channelUserList.get(0).getChannelCode());
            }
        }
        // Returns the same request object it was given, now changed.
        return request;
    }

    /**
     * Finds the task log for the policy number in the request's examinat-information body. Because
     * it uses selectOne, each policy number is expected to have at most one task log row.
     */
    public ApisBusiPhyexamTaskLog queryTasklLog(StanderRequest request) {
        QueryWrapper<ApisBusiPhyexamTaskLog> queryWrapper = new QueryWrapper<>();
        ExaminatInformationRequestDTO examinatInformationRequestDTO = request.getExaminatInformationRequest().getRequestBody();
        queryWrapper.eq("policy_no", examinatInformationRequestDTO.getPolicyNo());
        return apisBusiPhyexamTaskLogMapper.selectOne(queryWrapper);
    }

    /**
     * 保存mq成功日志
     *
     * @param requestContent 请求报文
     * @param policyNo       保单号
     * @param userCode       用户代码
     */
    private void saveSuccessMQLog(String requestContent, String policyNo, String userCode) throws ApisBusinessException {
        // Writes a SEND_OK async-order MQ log row, using the policy number as both policy and
        // order number and the task log creator as creator. Any error is logged and swallowed.
        try {
            String status = ApisBusiAsyncOrderMqLog.MESSAGE_STATUS_SEND_OK;
            ApisBusiAsyncOrderMqLog apisBusiAsyncOrderMqLog = new ApisBusiAsyncOrderMqLog();
            // 记录当前用户代码
            apisBusiAsyncOrderMqLog.setCreator(userCode);
            apisBusiAsyncOrderMqLog.setPolicyNo(policyNo);
            apisBusiAsyncOrderMqLog.setOrderNo(policyNo);
            apisBusiAsyncOrderMqLog.setStatus(status);
            apisBusiAsyncOrderMqLog.setRequestContent(requestContent);
            apisBusiAsyncOrderMqLog.setResponseContent("发送成功");
            apisBusiAsyncOrderMqLogService.save(apisBusiAsyncOrderMqLog);
        } catch (Exception e) {
            log.error("记录异步保单修改消息异常", e);
        }
    }

    /**
     * Summarises task log rows whose create_time falls between the two bounds, both included, and
     * queues an email. An empty window queues nothing.
     */
    public void sendEmail(LocalDateTime startDate, LocalDateTime endDate) {
        log.warn("防癌险体检结论和健康报告处理结果邮件通知任务开始");
        QueryWrapper<ApisBusiPhyexamTaskLog> queryWrapper = new QueryWrapper<>();
        queryWrapper.between("create_time", startDate, endDate);
        Integer sumCountHeal = 0;
        Integer sumCountExam = 0;
        Integer sumCount = 0;
        Integer sumCountSucee = 0;
        Integer sumCountFail = 0;
        Integer sumCountImage = 0;
        Integer sumCountEndor = 0;
        Integer sumCountMq = 0;
        // A null or empty result returns here, before recipients are loaded.
        List<ApisBusiPhyexamTaskLog> apisBusiPhyexamTaskLogs = apisBusiPhyexamTaskLogService.list(queryWrapper);
        if (apisBusiPhyexamTaskLogs == null || apisBusiPhyexamTaskLogs.size() == 0) {
            return;
        }
        // Each status code adds to several counters. For example, status "6" adds one to exam,
        // health, pushed, failed and image-failure; status "1" adds only to exam, and status "2"
        // only to health. Codes 4 to 7 each add one to the pushed total, which equals success plus
        // the three failure kinds.
        for (ApisBusiPhyexamTaskLog apisBusiPhyexamTaskLog : apisBusiPhyexamTaskLogs) {
            if (POLICY_STATUS.equals(apisBusiPhyexamTaskLog.getStatus())) sumCountExam++;
            if (UP_GRADE.equals(apisBusiPhyexamTaskLog.getStatus())) sumCountHeal++;
            if (HEALTH_EXAMINAT_INFOMATION.equals(apisBusiPhyexamTaskLog.getStatus())) {sumCountExam++;sumCountHeal++;}
            if (HEALTH_EXAMINAT_COMPLETE.equals(apisBusiPhyexamTaskLog.getStatus())) {sumCountExam++;sumCountHeal++;sumCountSucee++;sumCount++;}
            if (HEALTH_EXAMINAT_FAIL.equals(apisBusiPhyexamTaskLog.getStatus())) {sumCountExam++;sumCountHeal++;sumCountFail++;sumCountEndor++;sumCount++;}
            if (HEALTH_EXAMINAT_UPLOAD_IMG_FAIL.equals(apisBusiPhyexamTaskLog.getStatus())) {sumCountExam++;sumCountHeal++;sumCountFail++;sumCountImage++;sumCount++;}
            if (HEALTH_EXAMINAT_MQ_FAIL.equals(apisBusiPhyexamTaskLog.getStatus())) {sumCountExam++;sumCountHeal++;sumCountFail++;sumCountMq++;sumCount++;}
        }
        String content = "健康告知接口昨日总共接收了 sumCountHeal 张保单记录，体检结论接口昨天总共接收了 sumCountExam 张保单记录，Job总共推送了 sumCount 张保单," +
                "成功 sumCountSucee 张,失败 sumCountFail 张," +
                "\n上传影像失败 sumCountImage 张，生成批单失败 sumCountEndor 张，推送mq失败 sumCountMq 张";
        // Placeholders are replaced with regular-expression replaceAll. "sumCount" is a prefix of
        // every other placeholder, so it must be replaced last or it would corrupt them; for
        // example, replacing it first would turn "sumCountMq" into "3Mq".
        content = content.replaceAll("sumCountHeal", sumCountHeal + "");
        content = content.replaceAll("sumCountExam", sumCountExam + "");
        content = content.replaceAll("sumCountSucee", sumCountSucee + "");
        content = content.replaceAll("sumCountFail", sumCountFail + "");
        content = content.replaceAll("sumCountImage", sumCountImage + "");
        content = content.replaceAll("sumCountEndor", sumCountEndor + "");
        content = content.replaceAll("sumCountMq", sumCountMq + "");
        content = content.replaceAll("sumCount", sumCount + "");
        // 查询邮件通知发送人
        List<List<String>> person = getSendPerson();
        try {
            String subject = EMAIL_TITLE;
            // Both bounds use the pattern yyyy-MM-dd HH:mm:ss, for example "2024-01-01 00:00:00".
            subject = subject.replaceAll("startDate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(startDate));
            subject = subject.replaceAll("endDate", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(endDate));
            if (isTest.equals("Y")) {
                subject = subject + "（测试）";
            }
            saveEmailSendLog(subject, content, person.get(0), person.get(1));
            log.warn("防癌险体检结论和健康报告处理结果邮件通知任务结束");
        } catch (ApisBusinessException e) {
            log.error("防癌险体检结论和健康报告处理结果邮件通知添加到邮件发送表异常：", e);
        }
    }

    /**
     * 加载配置文件查询邮件通知发送人
     */
    public List<List<String>> getSendPerson() {
        // Loads every heal_email_send config row and splits their config values by value type. The
        // result always has two lists, "to" then "cc", either of which may be empty; rows of any
        // other value type are ignored.
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsQueryWrapper = new QueryWrapper<>();
        apisChannelConfigsQueryWrapper.eq("config_code", CONFIG_CODE);
        List<ApisChannelConfigs> emailConfigList = apisChannelConfigsMapper.selectList(apisChannelConfigsQueryWrapper);
        // 发送人（to）
        List<String> toList = emailConfigList.stream().filter(f -> f.getValueType().equals("to")).map(ApisChannelConfigs::getConfigValue).collect(Collectors.toList());
        // 抄送人（cc）
        List<String> ccList = emailConfigList.stream().filter(f -> f.getValueType().equals("cc")).map(ApisChannelConfigs::getConfigValue).collect(Collectors.toList());
        List<List<String>> result = new ArrayList<>();
        result.add(toList);
        result.add(ccList);
        return result;
    }

    /**
     * 添加到邮件发送表
     */
    public void saveEmailSendLog(String subject, String content, List<String> emailTo, List<String> emailCc) throws ApisBusinessException {
        // At least one "to" address is needed; an empty or null list raises ERR_C10508 and nothing
        // is inserted. An empty cc list is stored as an empty string.
        if (emailTo == null || emailTo.size() == 0) {
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10508.getValue(),
                    ChannelErrorCodeEnum.ERR_C10508.getKey());
        }
        ApisBusiEmailSendLog apisBusiEmailSendLog = new ApisBusiEmailSendLog(subject,
                content, appendString(emailTo), appendString(emailCc));
        emailSendLogMapper.insert(apisBusiEmailSendLog);
    }

    /**
     * 构造字符串
     */
    public String appendString(List<String> request){
        // Joins the entries with commas and removes the trailing comma, so ["a","b"] gives "a,b"
        // and an empty list gives "".
        String result = "";
        for (String s : request) {
            result = result + s;
            result = result + ",";
        }
        if (StringUtils.isNotEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
