/*
 * Handles litigation invoice requests: it records an invoice email and a task log, builds a
 * response carrying configured contact details, and fetches policy details from the core insure
 * API. For the email, convertEmailDto turns code fields into descriptions. convertEmailVal then
 * fills each configured template (subject, content, and recipients chosen by invoice type) from
 * that DTO's JSON. emailSend saves an ApisBusiEmailSendLog only when subject, content and To are
 * all present. Every config read goes through getConfig, which logs missing values but does not
 * reject them, so each caller handles null or blank itself.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationInvoiceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationInvoiceEmailDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.litigation.LitigationInvoiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.litigation.LitigationInvoiceResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiEmailSendLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Slf4j
public class LitigationInvoiceUtil {

    /**
     * These are human-readable labels only. They are passed to getConfig so its error log names
     * which configured item is missing.
     */
    private static final String SUBJECT_NAME = "标题模板";
    private static final String CONTENT_NAME = "内容模板";
    private static final String SPECIAL_EMAIL_TO_NAME = "专票收件人";
    private static final String SPECIAL_EMAIL_CC_NAME = "专票抄送人";
    private static final String NORMAL_EMAIL_TO_NAME = "普票收件人";
    private static final String NORMAL_EMAIL_CC_NAME = "普票抄送人";
    private static final String INVOICE_LINKER_NAME = "示例保险联系人姓名";
    private static final String INVOICE_LINKER_PHONE = "示例保险联系人电话";

    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;

    @Autowired
    ApisBusiEmailSendLogService apisBusiEmailSendLogService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    CoreInsureApi coreInsureApi;

    /**
     * emailSend and the task-log save share one transaction that rolls back on any exception, so a
     * failing task-log save also undoes the email log row. The task log is written with status 1
     * whether or not emailSend saved an email row.
     */
    @Transactional(rollbackFor = Exception.class)
    public void sendInvoiceEmail(LitigationInvoiceDTO invoiceDTO) {
        // 发送邮件
        emailSend(invoiceDTO);

        // 记录推送日志
        ApisBusiTaskLog taskLog = new ApisBusiTaskLog();
        taskLog.setPushType(ApisAutoTaskConstantsEnum.LITIGATION_INVOICE_NOTIFY.getValue());
        taskLog.setBusinessKey(invoiceDTO.getPolicyNo());
        taskLog.setPushStatus("1");
        taskLog.setLastPushTime(LocalDateTime.now());
        taskLog.setPushContent(JSON.toJSONString(invoiceDTO));
        apisBusiTaskLogService.saveTaskInfo(taskLog);
    }

    /**
     * 邮件发送逻辑
     * @param invoiceDTO
     * @throws RuntimeException
     */
    private void emailSend(LitigationInvoiceDTO invoiceDTO) throws RuntimeException {

        LitigationInvoiceEmailDTO emailDTO = convertEmailDto(invoiceDTO);

        String subjectTpl = convertEmailVal(emailDTO, "GY_INVOICE_SUBJECT", SUBJECT_NAME);

        String contentTpl = convertEmailVal(emailDTO, "GY_INVOICE_CONTENT", CONTENT_NAME);

        String emailTo = "";
        String emailCc = "";
        // Invoice type 1 reads the special-invoice recipient configs and type 2 the normal ones.
        // Any other type leaves To empty, so no email row is saved.
        if("1".equals(emailDTO.getInvoiceType())) {
            emailTo = convertEmailVal(emailDTO, "GY_INVOICE_SPECIAL_TO", SPECIAL_EMAIL_TO_NAME);
            emailCc = convertEmailVal(emailDTO, "GY_INVOICE_SPECIAL_CC", SPECIAL_EMAIL_CC_NAME);
        } else if ("2".equals(emailDTO.getInvoiceType())) {
            emailTo = convertEmailVal(emailDTO, "GY_INVOICE_NORMAL_TO", NORMAL_EMAIL_TO_NAME);
            emailCc = convertEmailVal(emailDTO, "GY_INVOICE_NORMAL_CC", NORMAL_EMAIL_CC_NAME);
        }

        // Cc may be empty, but subject, content and To must all be non-blank.
        if (StringUtils.isNotBlank(subjectTpl) && StringUtils.isNotBlank(contentTpl) && StringUtils.isNotBlank(emailTo)) {
            ApisBusiEmailSendLog sendLog = new ApisBusiEmailSendLog(subjectTpl, contentTpl, emailTo, emailCc);
            log.warn("高院诉讼开票发送邮件，{}", JSON.toJSONString(sendLog));
            apisBusiEmailSendLogService.save(sendLog);
        }
    }

    /**
     * 对类型字段转名称并组装dto
     * @param invoiceDTO 开票信息
     * @return LitigationInvoiceEmailDTO 邮件内容必要数据
     */
    private LitigationInvoiceEmailDTO convertEmailDto(LitigationInvoiceDTO invoiceDTO) {
        // Copies matching properties, then adds descriptions looked up by code group: GY_FPLX for
        // the invoice type and GY_TTLX for the title type.
        LitigationInvoiceEmailDTO emailDTO = BeanUtil.copyProperties(invoiceDTO, LitigationInvoiceEmailDTO.class);
        String invoiceTypeName = apisChannelCodeService.getValueDescByCode("GY_FPLX", invoiceDTO.getInvoiceType());
        String titleTypeName = apisChannelCodeService.getValueDescByCode("GY_TTLX", invoiceDTO.getTitleType());
        String identifyTypeName;
        // Title type 1 resolves the identify type in the GY_ZJLX group, and any other value
        // resolves it in GY_QYLX.
        if ("1".equals(emailDTO.getTitleType())) {
            identifyTypeName = apisChannelCodeService.getValueDescByCode("GY_ZJLX", invoiceDTO.getIdentifyType());
        } else {
            identifyTypeName = apisChannelCodeService.getValueDescByCode("GY_QYLX", invoiceDTO.getIdentifyType());
        }
        emailDTO.setInvoiceTypeName(invoiceTypeName);
        emailDTO.setTitleTypeName(titleTypeName);
        emailDTO.setIdentifyTypeName(identifyTypeName);

        return emailDTO;
    }

    /**
     * 邮件模板配置获取并进行变量值替换
     * @param emailDTO dto对象
     * @param configCode 配置code
     * @param fieldName code对应字段含义
     * @return 替换值之后的字符串
     */
    private String convertEmailVal(LitigationInvoiceEmailDTO emailDTO, String configCode, String fieldName) {
        // Returns "" rather than null when the config is missing or blank, which suits the
        // isNotBlank checks in emailSend.
        String result = "";
        ApisChannelConfigs config = getConfig(configCode, fieldName);
        if(ObjectUtils.isNotEmpty(config) && StringUtils.isNotBlank(config.getConfigValue())){
            // The DTO is round-tripped through JSON so templateReplace gets a map keyed by its
            // property names, including the resolved type names.
            JSONObject invoiceMap = JSONObject.parseObject(JSON.toJSONString(emailDTO));
            result = EmailCommonUtil.templateReplace(config.getConfigValue(), invoiceMap);
        }
        return result;
    }

    private ApisChannelConfigs getConfig(String configCode, String fieldName) {
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setConfigCode(configCode);
        ApisChannelConfigs channelConfig = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        if (ObjectUtil.isEmpty(channelConfig) || StringUtils.isBlank(channelConfig.getConfigValue())) {
            log.error("未配置高院诉讼险开票{}", fieldName);
        }
        return channelConfig;
    }

    /**
     * Echoes the request's policy number together with the configured contact name and phone. The
     * request must carry a litigation invoice request with a body, or the first line throws a
     * NullPointerException.
     */
    public StanderResponse convertResponse(StanderRequest request) {
        //获取开票数据
        LitigationInvoiceDTO invoiceDTO = request.getLitigationInvoiceRequest().getRequestBody();

        //获取响应参数
        ApisChannelConfigs linkerNameConfig = getConfig("GY_INVOICE_LINKER_NAME", INVOICE_LINKER_NAME);
        ApisChannelConfigs linkerPhoneConfig = getConfig("GY_INVOICE_LINKER_PHONE", INVOICE_LINKER_PHONE);

        // A missing linker config gives a null value. A blank value is passed through as is.
        LitigationInvoiceResponseDTO invoiceResponseDTO = LitigationInvoiceResponseDTO.builder()
                .policyNo(invoiceDTO.getPolicyNo())
                .invoiceLinkerName(linkerNameConfig == null ? null : linkerNameConfig.getConfigValue())
                .invoiceLinkerPhone(linkerPhoneConfig == null ? null : linkerPhoneConfig.getConfigValue())
                .build();

        LitigationInvoiceResponse response = LitigationInvoiceResponse.builder().responseBody(invoiceResponseDTO).build();
        return StanderResponse.builder().litigationInvoiceResponse(response).build();
    }

    /**
     * Queries policy details with operateCode and businessNature2 both set to "all" and a freshly
     * initialised request head.
     */
    public PolicyDTO getPolicyDetail(StanderRequest request, String policyNo){
        //PolicyDetailRequest封装
        PolicyDetailRequestDTO policyDetailRequestDTO = PolicyDetailRequestDTO.builder()
                .policyNo(policyNo)
                .operateCode("all")
                .businessNature2("all")
                .build();
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder()
                .requestBody(policyDetailRequestDTO)
                .requestHead(RequestHeadDTO.initRequestHead())
                .build();
        // Sets the field on the caller's request object, so the query stays attached to it after
        // this method returns.
        request.setPolicyDetailServiceRequest(policyDetailServiceRequest);
        //调用函数
        StanderResponse response = coreInsureApi.policyDetail(request);
        //处理响应结果
        if(response != null
                && response.getPolicyDetailResponse() != null
                && response.getPolicyDetailResponse().getResponseBody() != null ){
            return response.getPolicyDetailResponse().getResponseBody().getPolicy();
        }

        return null;
    }
}
