package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl.StanderPolicyDetailHandler;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.CoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.LitigationCoreGuaranteeApi;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.PaymentServiceImpl;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.entity.WebResponse;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoActionDutyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.EPolicyDownServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageNodeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageQueryDownResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageRequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemBaseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown.ImageSystemMetaDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BaseResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BbxrDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.BdxxDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.CPayUrlDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.CcxsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.DsrDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationChangeGuaOfflineDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationFileDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOffLinePolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOfflineSurrenderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineGerneralRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineSurrenderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationOnlineSurrenderUWRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPaymentUrlRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationPolicyDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUpdateClerkRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwGeneralRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.LitigationUwResultMsgDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.SqclDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.UploadFileDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiTaskLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiTaskLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.constant.ModelConstants;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.commons.service.msg.service.ApisMsgMqlogsService;
import com.cyrezo.ralbero.apis.commons.utils.ImageUtils;
import com.cyrezo.ralbero.apis.constants.ApisAutoTaskConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.common.utils.LitigationSignUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * 诉讼相关工具
 */
@Component
public class LitigationUtils {

    private static Logger log = LoggerFactory.getLogger(LitigationUtils.class);

    /**
     * Image-system query URL used by getFileDownUrl on every call, and by getImageNodes only when
     * the consumer-password encryption flag is off.
     */
    @Value("${apis.coreapi.serv.imgQueryDown.url}")
    private String coreApiImgQueryDownUrl;
    /**
     * Base address for the policy PDF. getUploadFiles appends "?bussNo=" and the proposal number
     * to it.
     */
    @Value("${ePolicy.down.url}")
    private String ePolicyDownUrl;
    @Autowired
    ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    ApisBusiGuaranteeOffLineOrderLogService apisBusiGuaranteeOffLineOrderLogService;
    @Autowired
    ApisBusiGuaranteeUnderwriteResultLogService apisBusiGuaranteeUnderwriteResultLogService;
    /**
     * Runs the policy detail query behind getPolicyDetail, which feeds both the offline policy
     * push and the offline correction push.
     */
    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;
    /**
     * Client for most high court endpoints. Plans outside defaultPlanCode use
     * litigationCoreGuaranteeApi instead, but only in pushUwResultAndPayUrl.
     */
    @Autowired
    CoreGuaranteeApi coreGuaranteeApi;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    EPolicyDownServiceImpl ePolicyDownService;
    /**
     * Used only by beforeRequestProcess to obtain the pay link that is sent with a passed
     * underwriting result.
     */
    @Autowired
    PaymentServiceImpl paymentService;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    /**
     * Called only from pushUwResultAndPayUrl, and unlike coreGuaranteeApi it also receives the
     * channel order.
     */
    @Autowired
    LitigationCoreGuaranteeApi litigationCoreGuaranteeApi;
    @Autowired
    private EmailCommonUtil emailCommonUtil;
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    /**
     * Holds the task rows that every push path reads or writes. Rows are matched by business_key
     * plus push_type in handlerTaskLog.
     */
    @Autowired
    ApisBusiTaskLogService apisBusiTaskLogService;
    @Autowired
    ApisMsgMqlogsService apisMsgMqlogsService;
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    @Autowired
    private ImageUtils imageUtils;
    /**
     * Used by getImageNodes in place of coreApiImgQueryDownUrl when imageUtils reports that the
     * consumer password is encrypted.
     */
    @Value("${apis.coreapi.serv.imgQueryDown.newUrl}")
    private String coreApiImgQueryDownNewUrl;
    /**
     * Used only in packagedBdxx to build the electronic policy link for the offline correction
     * push.
     */
    @Autowired
    private CfDrugsUtil cfDrugsUtil;

    /**
     * Plans in this list go through coreGuaranteeApi and the applet check. All other plans go
     * through litigationCoreGuaranteeApi.
     */
    private static List<String> defaultPlanCode = Arrays.asList(BusinessConstants.HIGH_COURT_RATION_CODE);
    /**
     * Config code that appletFlag looks up to decide whether a passed underwriting result for a
     * default plan is pushed without pay URLs.
     */
    private static String OPEN_APPLET_FLAG = "OPEN_APPLET_FLAG";

    /**
     * 推送保单投保信息到高院
     * @param offLineOrder
     */
    public void pushPolicyToHighCourt(ApisBusiGuaranteeOffLineOrderLog offLineOrder) {
        // pushStatus stays "0" when the push returns no response at all. Only an error response or
        // an exception gives "4".
        String errMsg = "";
        String pushStatus = "0";
        // Every step of lookup, assembly and push shares one try, so any failure, including a file
        // download that comes back too small, ends in the catch below.
        try {
            // The detail is fetched by policy number, not proposal number, so the offline order
            // must already carry an issued policy number.
            PolicyDetailResponse policyDetailResponse = this.getPolicyDetail(offLineOrder.getPolicyNo());
            // Assembly downloads both the policy and the guarantee files synchronously, so this
            // call can take as long as two HTTP downloads.
            LitigationOffLinePolicyDTO litigationOffLinePolicyDTO = settlePolicyInfo(policyDetailResponse);
            BaseResponse baseResponse = coreGuaranteeApi.pushPolicyToHighCourt(litigationOffLinePolicyDTO);
            // A null or empty response skips both branches, which leaves pushStatus at "0" and
            // errMsg at "".
            if (ObjectUtil.isNotEmpty(baseResponse)) {
                // The code is compared as a string, so a null code or any value other than "200"
                // counts as a rejection.
                if ("200".equals(baseResponse.getCode())) {
                    pushStatus = "1";
                    //记录成功推送日志
                    emailCommonUtil.saveLitigationBdbhEmailSendLog(offLineOrder.getPolicyNo());
                } else {
                    pushStatus = "4";
                    // The court's own message is stored on the order, and through
                    // updateOffLineOrder it is also copied into the task log.
                    errMsg = baseResponse.getMsg();
                }
            }
        } catch (Exception e) {
            pushStatus = "4";
            // Exceptions without a message, such as the bare Exception thrown by getByteData,
            // store a null errMsg here.
            errMsg = e.getMessage();
            log.error("线下投保推送高院出错: ", e);
        } finally {
            // The finally block always records the attempt, so the push step advances even when
            // policy lookup or assembly throws.
            updateOffLineOrder(offLineOrder, pushStatus, errMsg);
        }
    }

    /**
     * 更新订单、任务表
     * @param offLineOrder
     * @param pushStatus
     * @param errMsg
     */
    private void updateOffLineOrder(ApisBusiGuaranteeOffLineOrderLog offLineOrder, String pushStatus, String errMsg) {
        // The message is overwritten on every attempt, so a later success with errMsg "" clears
        // the text left by an earlier failure.
        offLineOrder.setErrMsg(errMsg);
        // The step is advanced on every attempt and compared with the maximum in handlerTaskLog.
        offLineOrder.setPushStep(offLineOrder.getPushStep() + 1);
        // The step has already been bumped by this point, so the copy taken below carries the new
        // step and the new status together.
        offLineOrder.setPushStatus(pushStatus);
        offLineOrder.setLastPushTime(LocalDateTime.now());
        // The order row is saved before the task log is touched. Since handlerTaskLog swallows its
        // own errors, the order's step and status are kept even when the task write fails.
        apisBusiGuaranteeOffLineOrderLogService.updateById(offLineOrder);
        ApisBusiTaskLog paramLog = new ApisBusiTaskLog();
        // The status, step and error message copied here are what handlerTaskLog inspects. The
        // business key is then set to the policy number.
        BeanUtil.copyProperties(offLineOrder, paramLog);
        // Using the policy number as the key means all attempts for one policy share a single task
        // row with this push type.
        paramLog.setBusinessKey(offLineOrder.getPolicyNo());
        // Push type and business key together identify the row that handlerTaskLog looks up, so
        // they must stay consistent across attempts.
        paramLog.setPushType(ApisAutoTaskConstantsEnum.OFFLINE_POLICY_TO_GY.getValue());
        // The offline limit is passed on so that handlerTaskLog can create a task row once a
        // failing order reaches it.
        handlerTaskLog(paramLog, BusinessConstants.LITIGATION_CONSTANTS.OFF_LINE_POLICY_MAX_PUSH_TIME);
    }

    /**
     * 投保信息组装
     * @param policyDetailResponse
     * @return
     */
    private LitigationOffLinePolicyDTO settlePolicyInfo(PolicyDetailResponse policyDetailResponse) throws Exception {
        //加载校验数据字典数据
        Map<String, String> zjlxMap = dataCompletionUtil.getCodeMap("GY_ZJLX");
        // Both dictionaries go to both party builders: the zjlx map converts individual identity
        // types and the qylx map converts enterprise identity types.
        Map<String, String> qylxMap = dataCompletionUtil.getCodeMap("GY_QYLX");

        // The DTO is filled in a fixed order, case, applicants, respondents, files, and the file
        // downloads come last so that a dictionary or court-code failure stops assembly before any
        // HTTP call.
        LitigationOffLinePolicyDTO litigationOffLinePolicyDTO = new LitigationOffLinePolicyDTO();
        // Main is read here only to supply the proposal and policy numbers for the two file
        // downloads.
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        //案件信息
        litigationOffLinePolicyDTO.setPolicy(packagedPolicy(policyDetailResponse));

        //参保人信息
        litigationOffLinePolicyDTO.setBbxrList(packagedAppliClient(policyDetailResponse, qylxMap, zjlxMap));

        //被申请人信息
        litigationOffLinePolicyDTO.setBsqrList(packagedRespondents(policyDetailResponse, qylxMap, zjlxMap));

        //保单/保函
        litigationOffLinePolicyDTO.setUploadFiles(getUploadFiles(mainDTO));

        // The same dictionary maps are reused for applicants and respondents, so each dictionary
        // is fetched once per assembly.
        return litigationOffLinePolicyDTO;
    }

    /**
     * Builds the case record sent as policy in the offline policy push and as jbxx in the offline
     * correction push, mapping risk fields through several code dictionaries and failing when no
     * court code can be found.
     */
    public LitigationPolicyDto packagedPolicy(PolicyDetailResponse policyDetailResponse) throws ApisBusinessException {
        //加载校验数据字典数据
        Map<String, String> preservationTypeMap = dataCompletionUtil.getCodeMap("preservationType2");
        Map<String, String> caseTypeMap = dataCompletionUtil.getCodeMap("caseType");
        Map<String, String> noLitigationPeriodMap = dataCompletionUtil.getCodeMap("noLitigationPeriod");
        // Main supplies the policy number, input date, order number and premium, while risk info
        // supplies the case details.
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        RiskInfoDTO riskInfoDTO = policyDetailResponse.getResponseBody().getPolicy().getRiskInfo();
        //案件信息
        LitigationPolicyDto policy = new LitigationPolicyDto();
        // bdh carries the policy number, which also appears as bdh on file, bdxx and surrender
        // messages elsewhere in this class.
        policy.setBdh(mainDTO.getPolicyNo());
        // The input date is sent as the submission time, and the same input date becomes
        // createtime on each party built for the offline policy push.
        policy.setTjsj(mainDTO.getInputDate());
        String otherCode="9999";
        // The court code is used directly unless it is empty or the "9999" other code. In those
        // cases the court name is mapped back through the HighCourtCode dictionary.
        if(StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourtCode())&&!otherCode.equals(riskInfoDTO.getAcceptanceCourtCode())){
            // For example, a court code of "A12" is sent as is, while "9999" or an empty code
            // falls through to the name lookup below.
            policy.setFybm(riskInfoDTO.getAcceptanceCourtCode());
        }else if (StringUtils.isNotEmpty(riskInfoDTO.getAcceptanceCourt())) {
            //取数据映射关系
            policy.setFybm(dataCompletionUtil.reversalCode("HighCourtCode", riskInfoDTO.getAcceptanceCourt()));
        }
        // Neither source gave a code, so assembly stops with C10017 and the caller records a
        // failed push.
        if (StringUtils.isEmpty(policy.getFybm())) {
            log.warn("线下投保信息组装异常：受理法院不能为空！");
            // The error text is the C10017 value followed by a fixed suffix, and the C10017 key is
            // passed separately as the code.
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue() + ":受理法院不能为空", ChannelErrorCodeEnum.ERR_C10017.getKey());
        }
        // The guarantee amount is copied straight from the action amount, with no conversion or
        // default.
        policy.setSqdbje(riskInfoDTO.getActionAmount());
        policy.setAh(riskInfoDTO.getCaseNo());
        // The cause text comes from getActionTypeDesc, which may run a database query, so every
        // assembly can hit the channel code table.
        policy.setAy(getActionTypeDesc(riskInfoDTO));
        //诉前/起诉 默认为诉前
        policy.setBqlb("1".equals(riskInfoDTO.getStageOfAction())?"2":"1");
        //保全类型 默认为财产
        String preservationType2 = ObjectUtil.isEmpty(preservationTypeMap.get(riskInfoDTO.getPreservationType2()))?"1":preservationTypeMap.get(riskInfoDTO.getPreservationType2());
        // Example: a preservation type that is absent from the dictionary, or maps to an empty
        // value, is sent as "1".
        policy.setBqlx(preservationType2);
        //案件类型 默认为空
        String caseType = ObjectUtil.isEmpty(caseTypeMap.get(riskInfoDTO.getCasesType()))?"":caseTypeMap.get(riskInfoDTO.getCasesType());
        // An unmapped case type is sent as an empty string rather than being left null.
        policy.setAjlx(caseType);
        //非诉期间 默认为255
        String noLitigationPeriod = ObjectUtil.isEmpty(noLitigationPeriodMap.get(riskInfoDTO.getNoLitigationPeriod()))?"255":noLitigationPeriodMap.get(riskInfoDTO.getNoLitigationPeriod());
        // An unmapped non-litigation period is sent as "255".
        policy.setFsqj(noLitigationPeriod);
        //保险公司
        policy.setBxgs("JD");
        // The order number is sent as dbid, the same identifier used as dbid by the correction,
        // surrender and underwriting pushes.
        policy.setDbid(mainDTO.getOrderNo());
        //担保费用
        policy.setDbfy(mainDTO.getSumPremium());
        // Fields without a source stay null, since the DTO starts out empty apart from what is set
        // above.
        return policy;
    }

    /**
     * Produces the cause text for the case record, either from the free-text field or from the
     * ActionType dictionary row whose channel_value matches the action type.
     */
    public String getActionTypeDesc(RiskInfoDTO riskInfoDTO) {
        // The empty string is what comes back when a dictionary lookup finds no row.
        String actionTypeDesc = "";
        //案由描述
        String otherActionType = "9";
        // Action type "9" sends the free-text description. Any other value is looked up in the
        // ActionType dictionary, and a miss yields an empty string.
        if (otherActionType.equals(riskInfoDTO.getActionType())) {
            // This may be null when type "9" arrives without a description, since no default is
            // applied on this branch.
            actionTypeDesc = riskInfoDTO.getActionTypeDesc();
        } else {
            QueryWrapper<ApisChannelCode> queryWrapper = new QueryWrapper<>();
            // Only undeleted, valid rows with code ActionType whose channel_value equals the
            // incoming action type can match.
            queryWrapper.eq("deleted", ApisChannelCode.DELETE_FLAG_FALSE);
            queryWrapper.eq("channel_value", riskInfoDTO.getActionType());
            queryWrapper.eq("valid_flag", CommonConstant.ValidStatus.VALID_YES);
            queryWrapper.eq("code", "ActionType");
            // getOne with its default setting throws when more than one valid row matches.
            ApisChannelCode code = apisChannelCodeService.getOne(queryWrapper);
            if (ObjectUtil.isNotEmpty(code)) {
                // The row's value column becomes the description sent as ay.
                actionTypeDesc = code.getValue();
            }
        }
        return actionTypeDesc;
    }

    /**
     * 参保人信息
     * @param policyDetailResponse
     * @param qylxMap
     * @param zjlxMap
     * @return
     */
    public List<BbxrDTO> packagedAppliClient(PolicyDetailResponse policyDetailResponse, Map<String, String> qylxMap, Map<String, String> zjlxMap) {
        // The input date is read once and given to every applicant as createtime.
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        // One BbxrDTO is produced per applicant in list order, and an empty list gives an empty
        // result.
        List<AppliClientDTO> appliClientDTOList = policyDetailResponse.getResponseBody().getPolicy().getAppliClient();
        List<BbxrDTO> bbxrDTOList = new ArrayList<>();
        for (AppliClientDTO appliClientDTO : appliClientDTOList) {
            BbxrDTO bbxrDTO = new BbxrDTO();
            bbxrDTO.setCreatetime(mainDTO.getInputDate());
            // The insured type is copied as is, and the branch below depends on it being exactly
            // "1".
            bbxrDTO.setPersonType(appliClientDTO.getInsuredType());
            // Only person type "1" fills the individual fields. Any other value, including null,
            // is treated as an enterprise.
            if ("1".equals(bbxrDTO.getPersonType())) {
                bbxrDTO.setXm(appliClientDTO.getInsuredName());
                // The plain identity number is sent as well as its SHA-256 hash set further down.
                bbxrDTO.setZjh(appliClientDTO.getIdentifyNumber());
                // An identity type absent from the dictionary is sent as "255".
                String zjlx = ObjectUtil.isNotEmpty(zjlxMap.get(appliClientDTO.getIdentifyType())) ? zjlxMap.get(appliClientDTO.getIdentifyType()) : "255";
                bbxrDTO.setZjlx(zjlx);
            } else {
                bbxrDTO.setQymc(appliClientDTO.getInsuredName());
                // For enterprises the identity number is sent as the organisation code, with its
                // type mapped through the qylx dictionary.
                bbxrDTO.setQyzzjgdm(appliClientDTO.getIdentifyNumber());
                String zjlx = ObjectUtil.isNotEmpty(qylxMap.get(appliClientDTO.getIdentifyType())) ? qylxMap.get(appliClientDTO.getIdentifyType()) : "255";
                // An enterprise identity type missing from the qylx dictionary is likewise sent as
                // "255".
                bbxrDTO.setQyzzjgdmlx(zjlx);
            }
            //参保人
            bbxrDTO.setSf("1");
            //证件号码sha256加密
            bbxrDTO.setZjhmsha256(LitigationSignUtil.encodeSha256(appliClientDTO.getIdentifyNumber()));
            // Each entry carries sf "1", which marks it as an applicant in the high court payload.
            bbxrDTOList.add(bbxrDTO);
        }
        return bbxrDTOList;
    }

    /**
     * 被申请人信息
     * @param policyDetailResponse
     * @param qylxMap
     * @param zjlxMap
     * @return
     */
    public List<BbxrDTO> packagedRespondents(PolicyDetailResponse policyDetailResponse, Map<String, String> qylxMap, Map<String, String> zjlxMap) {
        // The same mapping as packagedAppliClient, but it walks the coverage respondents and tags
        // each entry with sf "3".
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        // Respondents are read from the coverage part of the policy rather than from the applicant
        // list.
        List<RespondentDTO> respondentDTOList = policyDetailResponse.getResponseBody().getPolicy().getCoverage().getRespondents();
        List<BbxrDTO> bsqrList = new ArrayList<>();
        for (RespondentDTO respondentDTO : respondentDTOList) {
            BbxrDTO bbxrDTO = new BbxrDTO();
            bbxrDTO.setCreatetime(mainDTO.getInputDate());
            // As with applicants, only type "1" is treated as an individual, and every other value
            // goes down the enterprise branch.
            bbxrDTO.setPersonType(respondentDTO.getInsuredType());
            if ("1".equals(bbxrDTO.getPersonType())) {
                bbxrDTO.setXm(respondentDTO.getInsuredName());
                bbxrDTO.setZjh(respondentDTO.getIdentifyNumber());
                // An individual identity type absent from the zjlx dictionary is sent as "255".
                String zjlx = ObjectUtil.isNotEmpty(zjlxMap.get(respondentDTO.getIdentifyType())) ? zjlxMap.get(respondentDTO.getIdentifyType()) : "255";
                bbxrDTO.setZjlx(zjlx);
            } else {
                bbxrDTO.setQymc(respondentDTO.getInsuredName());
                bbxrDTO.setQyzzjgdm(respondentDTO.getIdentifyNumber());
                // An enterprise identity type absent from the qylx dictionary is sent as "255".
                String zjlx = ObjectUtil.isNotEmpty(qylxMap.get(respondentDTO.getIdentifyType())) ? qylxMap.get(respondentDTO.getIdentifyType()) : "255";
                bbxrDTO.setQyzzjgdmlx(zjlx);
            }
            //被申请人
            bbxrDTO.setSf("3");
            //证件号码sha256加密
            bbxrDTO.setZjhmsha256(LitigationSignUtil.encodeSha256(respondentDTO.getIdentifyNumber()));
            // Entries keep the order of the respondent list in the policy detail.
            bsqrList.add(bbxrDTO);
        }
        return bsqrList;
    }

    /**
     * 获取上传文件信息
     * @param mainDTO
     * @return
     */
    private List<UploadFileDTO> getUploadFiles(MainDTO mainDTO) throws Exception {
        // The list is built up to hold the policy file first and the guarantee file second.
        List<UploadFileDTO> uploadFiles = new ArrayList<>();

        // The policy file is fetched by proposal number from the configured download URL. The
        // guarantee file link comes from the download service.
        String policyFileUrl = ePolicyDownUrl + "?bussNo=" + mainDTO.getProposalNo();
        log.warn("线下投保获取保单文件:{}",policyFileUrl);
        // packagedPolicyFile either returns a filled DTO or throws, so a failed or undersized
        // download stops the whole assembly rather than dropping a single file.
        UploadFileDTO uploadFileDTO = packagedPolicyFile(mainDTO, "BD", policyFileUrl);
        if(ObjectUtil.isNotEmpty(uploadFileDTO)){
            uploadFiles.add(uploadFileDTO);
        }

        // The guarantee link is obtained from the download service by proposal number, not built
        // from a configured URL.
        String guaranteeFileUrl = ePolicyDownService.getPolicyDownUrl(mainDTO.getProposalNo());
        log.warn("线下投保获取保涵文件:{}",guaranteeFileUrl);
        // The "BH" type marks this upload as the guarantee, as opposed to "BD" for the policy.
        UploadFileDTO guaranteeUploadFileDTO = packagedPolicyFile(mainDTO, "BH", guaranteeFileUrl);
        if(ObjectUtil.isNotEmpty(guaranteeUploadFileDTO)){
            uploadFiles.add(guaranteeUploadFileDTO);
        }

        // Because both downloads must succeed, a returned list always holds exactly two files.
        return uploadFiles;
    }

    /**
     * 组装保单文件信息
     * @param mainDTO
     * @return
     */
    public UploadFileDTO packagedPolicyFile(MainDTO mainDTO, String fileType, String downUrl) throws Exception {
        //下载文件地址
        UploadFileDTO policyFile = new UploadFileDTO();
        // The file descriptor is linked to the policy number, whichever document it describes.
        LitigationFileDto file = new LitigationFileDto();
        file.setBdh(mainDTO.getPolicyNo());
        //“BD”保单，“BH”保函
        file.setLx(fileType);
        policyFile.setFile(file);
        // The raw bytes are embedded in the DTO, so both documents are held in memory until the
        // push completes.
        policyFile.setFileData(getByteData(downUrl));
        return policyFile;
    }

    /**
     * Downloads a URL with a blocking GET and returns the whole body, rejecting anything shorter
     * than 500 bytes.
     */
    public byte[] getByteData(String downUrl) throws Exception {
        // The client comes from OkHttpUtils, whereas getFileDownUrl and getImageNodes build a new
        // OkHttpClient on each call.
        OkHttpClient okHttpClient = OkHttpUtils.getInstance();
        Request request = new Request.Builder().url(downUrl).get().build();
        Response okResponse = okHttpClient.newCall(request).execute();
        // The whole body is read into one array, so memory use grows with the size of the file.
        byte[] bytes = okResponse.body().bytes();
        // Wrapping the array in a stream lets FileTypeUtil read the header while the array itself
        // stays available to be returned.
        InputStream inputStream = new ByteArrayInputStream(bytes);
        // The detected type is only logged; the bytes are returned whatever the type.
        String type = FileTypeUtil.getType(inputStream);
        log.warn("线下投保-下载文件类型:{}", type);
        //文件大小校验
        if(bytes.length<500){
            throw new Exception();
        }
        return bytes;
    }

    /**
     * 拼装影像系统请求报文(获取pdf文件地址)
     * @param mainDTO
     * @return
     */
    public ImageQueryDownRequest packagedImageQueryDownRequest(MainDTO mainDTO) {
        //消息头
        ImageQueryDownRequest request = new ImageQueryDownRequest();
        // A new head is built for each call, with no state shared between requests.
        ImageRequestHeadDTO headDto = new ImageRequestHeadDTO();
        // A fresh sequence number is generated for every request.
        headDto.setSeqNo(UUID.randomUUID().toString());
        // The request time is stamped when the message is built, not when it is sent.
        headDto.setRequestTime(new Date());
        // http管道消费者须与影像系统账号一致
        headDto.setConsumerID("0000000000");
        headDto.setConsumerPwd("CONSUMER_PWD_PLACEHOLDER");

        ImageQueryDownRequestDTO requestDto = new ImageQueryDownRequestDTO();

        ImageSystemBaseDTO baseData = new ImageSystemBaseDTO();
        // 接口类型为【http.inner】
        baseData.setComCode(mainDTO.getComCode());
        // This request takes its company and operator from the policy, whereas getImageNodes sends
        // fixed base data.
        baseData.setNetType("http.inner");
        baseData.setOperator(mainDTO.getOperateCode());
        baseData.setOperatorName(mainDTO.getOperateName());
        // 调用接口的操作方角色
        baseData.setOperatorRole("UWA_T01");

        // App code UW and class code UWA match what getImageNodes sends, so the two requests
        // differ only in business number, node and base data.
        ImageSystemMetaDTO metaData = new ImageSystemMetaDTO();
        metaData.setAppCode("UW");
        metaData.setClassCode("UWA");
        // The policy number is the business key for this lookup.
        metaData.setBusinessNo(mainDTO.getPolicyNo());
        List<String> nodeCodes = new ArrayList<>();
        // This request asks for the A06 node by policy number. getImageNodes asks for the A99 node
        // by proposal number.
        nodeCodes.add("|UWA_A|UWA_A06|");
        metaData.setNodeCodes(nodeCodes);

        requestDto.setBaseData(baseData);
        requestDto.setMetaData(metaData);

        //接口实体
        request.setRequestHead(headDto);
        // Head and body are combined into a single message that getFileDownUrl serialises as JSON.
        request.setRequestBody(requestDto);
        return request;
    }

    /**
     * 影像系统返回pdf地址
     * @param request
     * @return
     * @throws IOException
     */
    public String getFileDownUrl(ImageQueryDownRequest request) throws IOException {
        // Returns the first image node's URL from the image system, or an empty string when the
        // response has no usable node.
        String returnUrl = "";
        // A fresh client per call means no connection pool is reused between lookups.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The whole request, head included, is serialised with fastjson and sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(request));
        // The plain URL is always used here, whatever the encryption flag, unlike the URL choice
        // in getImageNodes.
        Request okRequest = new Request.Builder().url(coreApiImgQueryDownUrl).post(requestBody).build();
        Response okResponse = okHttpClient.newCall(okRequest).execute();
        String responseStr = okResponse.body().string();
        // The body is parsed straight into ImageQueryDownResponse, and only its response body part
        // is examined.
        ImageQueryDownResponse imageQueryDownResponse = JSON.parseObject(responseStr, ImageQueryDownResponse.class);
        ImageQueryDownResponseDTO imageQueryDownResponseDTO = imageQueryDownResponse.getResponseBody();
        // Only the first image node's URL is used. With no body or nodes, an empty string is
        // returned.
        if (imageQueryDownResponseDTO != null && imageQueryDownResponseDTO.getImageNodes() != null && !imageQueryDownResponseDTO.getImageNodes().isEmpty() && imageQueryDownResponseDTO.getImageNodes().get(0) != null) {
            returnUrl = imageQueryDownResponseDTO.getImageNodes().get(0).getImgUrl();
        } else {
            returnUrl = "";
        }
        return returnUrl;
    }

    /**
     * Loads the full policy detail for a policy number through the standard handler and returns
     * the inner policy detail response.
     */
    private PolicyDetailResponse getPolicyDetail(String policyNo) throws ApisBusinessException {
        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        // Each lookup gets a freshly initialised request head.
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        // "all" is passed for both filters so the lookup is not narrowed by business nature or
        // operator.
        policyDetailServiceRequest.setRequestBody(PolicyDetailRequestDTO.builder().policyNo(policyNo).businessNature2("all").operateCode("all").build());
        StanderRequest request = StanderRequest.builder().policyDetailServiceRequest(policyDetailServiceRequest).build();
        // The handler runs synchronously, so callers wait for the core query.
        StanderResponse standerResponse = standerPolicyDetailHandler.execute(request);
        // The standard response is checked under the policyDetailResponse field name before that
        // part is returned, so a failed lookup surfaces as ApisBusinessException.
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");
        return standerResponse.getPolicyDetailResponse();
    }
    /**
     * 推送核保结果和缴费链接到高院
     * @param result
     */
    public void pushUwResultAndPayUrl(ApisBusiGuaranteeUnderwriteResultLog result) {
        // errMsg stays "" on success, so a successful attempt clears any earlier error message on
        // the result row.
        String errMsg = "";
        try {
            //数据组装
            LitigationUwRequest requestDTO = beforeRequestProcess(result);
            //获取投保订单
            ApisBusiChannelOrder order = getOrder(result.getProposalNo());
            BaseResponse baseResponse;
            //核保通过 推送
            if ("1".equals(requestDTO.getNShjg())) {
                //判断险种
                if(defaultPlanCode.contains(order.getPlanCode())){
                    //判断是否默认走小程序
                    if(appletFlag()){
                        log.warn("推送线下投保到高院>>投保单号：{}", result.getProposalNo());
                        // On the applet path the pay link fetched in beforeRequestProcess is
                        // discarded and only the result is sent.
                        requestDTO.setCPayUrls(null);
                        baseResponse = coreGuaranteeApi.pushUwResult(requestDTO);
                    }else {
                        log.warn("推送线下投保到高院>>投保单号：{}", result.getProposalNo());
                        // With the applet flag off, default plans send the result together with
                        // the pay URLs built earlier.
                        baseResponse = coreGuaranteeApi.pushUwResultAndPayUrl(requestDTO);
                    }
                }else {
                    log.warn("推送线下投保到高院>>投保单号：{}", result.getProposalNo());
                    // Non-default plans always receive the pay URLs through the litigation API,
                    // whatever the applet flag says.
                    baseResponse = litigationCoreGuaranteeApi.pushUwResultAndPayUrl(requestDTO, order);
                }
            } else {
                //核保不通过 仅推送结果
                //判断险种
                if(defaultPlanCode.contains(order.getPlanCode())){
                    log.warn("推送线下投保到高院>>投保单号：{}", result.getProposalNo());
                    // A non-passed result carries no pay URLs, since beforeRequestProcess only
                    // adds them for flag "1".
                    baseResponse = coreGuaranteeApi.pushUwResult(requestDTO);
                }else {
                    log.warn("推送线下投保到高院>>投保单号：{}", result.getProposalNo());
                    baseResponse = litigationCoreGuaranteeApi.pushUwResult(requestDTO, order);
                }
            }
            // Any response other than a non-empty one with code "200" is stored as push status
            // "4".
            if (!ObjectUtil.isNotEmpty(baseResponse) || !"200".equals(baseResponse.getCode())) {
                result.setPushStatus("4");
                // A null response is recorded with a fixed message, while a rejection keeps the
                // court's own message.
                errMsg = ObjectUtil.isNotEmpty(baseResponse) ? baseResponse.getMsg() : "高院接口无返回";
            } else {
                // Unlike the offline push, status is set on the result object here, and
                // updateUwResult only adds the step, time and message.
                result.setPushStatus("1");
            }
        } catch (Exception e) {
            result.setPushStatus("4");
            errMsg = e.getMessage();
            log.error("高院推送核保结果和缴费链接出错: ", e);
        } finally {
            // Whatever the outcome, the result log and task log are updated, so every attempt
            // advances the push step.
            updateUwResult(result, errMsg);
        }
    }

    /**
     * 获取投保订单
     * @param proposalNo
     * @return
     * @throws ApisBusinessException
     */
    private ApisBusiChannelOrder getOrder(String proposalNo) throws ApisBusinessException {
        // Returns null both for an empty proposal number and when no order matches, so callers
        // must cope with a null order.
        ApisBusiChannelOrder order = null;
        if (ObjectUtil.isNotEmpty(proposalNo)) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("proposal_no", proposalNo);
            // getOne with its default setting throws when more than one order shares the proposal
            // number.
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        } else {
            log.error("诉讼险审核消息推送失败-》投保单号为空。");
        }
        return order;
    }

    /**
     * 更新订单、任务表
     * @param result
     * @param errMsg
     */
    private void updateUwResult(ApisBusiGuaranteeUnderwriteResultLog result, String errMsg) {
        // The caller has already set the push status, so this method only adds the message, the
        // step and the timestamp.
        result.setErrMsg(errMsg);
        result.setPushStep(result.getPushStep() + 1);
        result.setLastPushTime(LocalDateTime.now());
        // The result row is saved before the task log is written, so its step is kept even if
        // handlerTaskLog fails.
        apisBusiGuaranteeUnderwriteResultLogService.updateById(result);
        ApisBusiTaskLog paramLog = new ApisBusiTaskLog();
        // The copy carries push status, step and error message, which are the fields
        // handlerTaskLog reads.
        BeanUtil.copyProperties(result, paramLog);
        //以投保单号作为业务键
        paramLog.setBusinessKey(result.getProposalNo());
        // This push type keeps underwrite-result task rows apart from offline-policy rows that may
        // share a business key.
        paramLog.setPushType(ApisAutoTaskConstantsEnum.UWRESULT_PAYURL_TO_GY.getValue());
        // The underwriting path has its own limit, passed on here for handlerTaskLog's insert
        // decision.
        handlerTaskLog(paramLog, BusinessConstants.LITIGATION_CONSTANTS.UW_PAYURL_BD_BH_MAX_PUSH_TIME);
    }

    /**
     * 保存任务日志
     * @param paramLog
     */
    public void handlerTaskLog(ApisBusiTaskLog paramLog, Integer maxPushTime) {
        log.warn("paramLog:{}", paramLog.toString());
        // Any failure while writing the task log is logged and swallowed. The callers run this
        // from their finally blocks, so an error here cannot hide the push outcome they have
        // already stored.
        try {
            boolean insertFlag = false;
            // Success alone is enough to write a task row, whatever step the order has reached.
            if ("1".equals(paramLog.getPushStatus())) {
                //推送成功，存入任务表
                insertFlag = true;
            }
            // A task row is created only on success or when the order's push step equals the
            // maximum passed in. A failed attempt below the maximum just updates a row that
            // already exists, so an order that keeps failing has no task row until its step
            // reaches the limit.
            if (!"1".equals(paramLog.getPushStatus()) && maxPushTime == paramLog.getPushStep()) {
                //推送达到最大次数，存入任务表
                insertFlag = true;
            }
            // The row is found by business key and push type, the same pair the callers set before
            // calling this method.
            QueryWrapper queryWrapper = new QueryWrapper();
            queryWrapper.eq("business_key",paramLog.getBusinessKey());
            queryWrapper.eq("push_type",paramLog.getPushType());
            // getOne with its default setting throws when more than one row matches, and that
            // exception is caught and logged below.
            ApisBusiTaskLog taskLog=(ApisBusiTaskLog)apisBusiTaskLogService.getOne(queryWrapper);
            if (insertFlag) {
                // When a row already exists, its own step is advanced by one rather than copied
                // from the order. The task row's step therefore counts its own writes and need not
                // match the order's step.
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    // Example with a limit of 3: failures at steps 1 and 2 write nothing, the
                    // failure at step 3 inserts a row at step 1, and a later success updates it to
                    // step 2.
                    taskLog.setPushStatus(paramLog.getPushStatus());
                    taskLog.setPushStep(taskLog.getPushStep() + 1);
                    taskLog.setErrMsg(paramLog.getErrMsg());
                    taskLog.setLastPushTime(LocalDateTime.now());
                    apisBusiTaskLogService.updateById(taskLog);
                }else {
                    // The new row copies every field of paramLog, including business key, push
                    // type, status and message, before its step is reset.
                    ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
                    //将对象属性copy到另一个对象
                    BeanUtil.copyProperties(paramLog, apisBusiTaskLog);
                    // A new task row always starts at step 1, whatever step the order has reached.
                    apisBusiTaskLog.setPushStep(1);
                    apisBusiTaskLog.setLastPushTime(LocalDateTime.now());
                    apisBusiTaskLogService.save(apisBusiTaskLog);
                }
            } else {
                // No row plus no insert condition means this attempt leaves no trace in the task
                // table.
                if (ObjectUtil.isNotEmpty(taskLog)) {
                    taskLog.setPushStatus(paramLog.getPushStatus());
                    taskLog.setPushStep(taskLog.getPushStep() + 1);
                    taskLog.setErrMsg(paramLog.getErrMsg());
                    taskLog.setLastPushTime(LocalDateTime.now());
                    log.warn("paramLog update2:{}", taskLog.toString());
                    // The update replaces status and message with those of the latest attempt, so
                    // earlier messages are lost.
                    apisBusiTaskLogService.updateById(taskLog);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so the caller never learns that the task row was not
            // written.
            log.error("保存任务日志表出错：", e);
        }
    }

    /**
     * 数据预处理
     * @param result
     * @return
     */
    private LitigationUwRequest beforeRequestProcess(ApisBusiGuaranteeUnderwriteResultLog result) {
        // The request starts empty and is filled from the result log. The pay URLs are added only
        // on the passed branch.
        LitigationUwRequest requestDTO = LitigationUwRequest.builder().build();
        // The order number is sent as cDbid, matching the dbid used by the other high court
        // pushes.
        requestDTO.setCDbid(result.getOrderNo());
        requestDTO.setNShjg(result.getUnderwriteFlag());
        // The underwriting opinion is copied as is and may be null for a passed result.
        requestDTO.setCShyj(result.getUnderwriteMsg());
        // The local date-time is read in the server's default time zone when it is converted to a
        // Date.
        requestDTO.setDtShsj(Date.from(result.getUnderwriteTime().atZone(ZoneId.systemDefault()).toInstant()));
        // A pay link is requested only for a passed result ("1"). Otherwise the request carries no
        // pay URLs.
        if ("1".equals(result.getUnderwriteFlag())) {
            //调用支付链接接口
            //接口串参
            LitigationPaymentUrlDTO litigationPaymentUrlDTO = LitigationPaymentUrlDTO.builder().orderNo(result.getOrderNo()).cPoint("2").build();
            // An empty standard header is enough for the payment service call, which receives the
            // order number in the body.
            StanderRequest standerRequest = StanderRequest.builder().header(StanderHeader.builder().build()).build();
            LitigationPaymentUrlRequest litigationPaymentUrlRequest = LitigationPaymentUrlRequest.builder()
                    .requestHead(RequestHeadDTO.initRequestHead())
                    .requestBody(litigationPaymentUrlDTO).build();
            standerRequest.setLitigationPaymentUrlRequest(litigationPaymentUrlRequest);
            // The payment service is called synchronously, so a slow payment system delays the
            // whole push.
            WebResponse webResponse = paymentService.wrapPaymentUrl(standerRequest);
            // A result that is not a HashMap throws ClassCastException, which
            // pushUwResultAndPayUrl records as status "4".
            HashMap<String, Object> resultMap = (HashMap<String, Object>)webResponse.getResult();
            // Each map value is used only when it has the expected type. A missing key or a value
            // of another type leaves that field null.
            CPayUrlDTO cPayUrlDTO = CPayUrlDTO.builder().cPoint(resultMap.get("cPoint") instanceof String?(String)resultMap.get("cPoint"):null)
                    .expiry(resultMap.get("expire") instanceof Date?(Date)resultMap.get("expire"):null)
                    .cPayUrl(resultMap.get("payUrl") instanceof String?(String)resultMap.get("payUrl"):null).build();
            // Exactly one pay URL entry is sent, built from the cPoint, expire and payUrl keys of
            // the payment result.
            List<CPayUrlDTO> payUrlList = new ArrayList<>();
            payUrlList.add(cPayUrlDTO);
            requestDTO.setCPayUrls(payUrlList);
        }
        return requestDTO;
    }

    /**
     * True only when a non-deleted OPEN_APPLET_FLAG config with value "1" exists. A config with
     * any other value counts as off.
     */
    public boolean appletFlag() {
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode(OPEN_APPLET_FLAG);
        apisChannelConfigsCondition.setConfigValue("1");
        apisChannelConfigsCondition.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        // The condition carries code, value and the undeleted flag, and any matching config turns
        // the flag on.
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 更新线上信息（业务员信息）
     * @param dbid
     */
    @Async("scheduleTaskNotifyExecutor")
    public void updateClerk(String dbid) throws ApisBusinessException {
        // Runs on the scheduleTaskNotifyExecutor pool when called through the Spring proxy, so the
        // declared exception does not reach the caller in that case.
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        // Only the undeleted GY_CLERK_INFO config is looked up. Its two columns supply the clerk's
        // name and phone.
        apisChannelConfigsCondition.setConfigCode("GY_CLERK_INFO");
        apisChannelConfigsCondition.setDeleted(ApisChannelConfigs.DELETE_FLAG_FALSE);
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        // The config's valueType is sent as the clerk name and its configValue as the clerk phone.
        LitigationUpdateClerkRequest request = LitigationUpdateClerkRequest.builder().
                dbid(dbid).clerkName(apisChannelConfigs.getValueType()).
                clerkPhone(apisChannelConfigs.getConfigValue()).
                build();
        // Outcomes are only logged, with no retry and no task row written.
        BaseResponse response = coreGuaranteeApi.litigationUpdateClerk(request);
        //处理response
        if(ObjectUtil.isNotEmpty(response)&&!"200".equals(response.getCode())){
            // A rejection logs the dbid with the court's message so that it can be traced
            // afterwards.
            log.error("更新业务员信息,dbid:{}错误信息：{}",dbid,response.getMsg());
        }else if(ObjectUtil.isEmpty(response)){
            log.error("更新业务员信息接口无返回,dbid:{}",dbid);
        }
    }


    /**
     * 推送核保结果到高院
     * @param dbid
     * @param underwriteFlag
     * @param msg
     * @param uwDate
     */

    public void pushUwResultGy(String dbid, String underwriteFlag, String msg, Date uwDate) {
        // The pause and the push share one try, so an interrupted sleep skips the push entirely.
        try {
            // The ten-second pause blocks the calling thread before the push. An interrupt during
            // the sleep lands in the generic catch.
            Thread.sleep(10000L);
            log.warn("高院审核推送延迟10S推送");
            LitigationUwGeneralRequest requestDTO = LitigationUwGeneralRequest.builder().build();
            // This method takes the dbid and result directly, while generalUwResultNotify builds
            // the same request from a message and an order.
            requestDTO.setDbid(dbid);
            requestDTO.setShjg(underwriteFlag);
            // The message is sent as btgyy whether the result passed or not.
            requestDTO.setBtgyy(msg);
            requestDTO.setShsj(uwDate);
            // This is the same endpoint that generalUwResultNotify calls, but no task row is
            // written here.
            BaseResponse baseResponse = coreGuaranteeApi.pushOnlineUwGeneralCorrect(requestDTO);
            if(ObjectUtil.isNotEmpty(baseResponse)){
                if("200".equals(baseResponse.getCode())){
                    log.warn("高院推送审核意见成功");
                }else {
                    log.error("高院推送审核意见失败");
                }
            }else {
                log.error("高院推送审核意见失败, 返回为空");
            }
        } catch (ApisBusinessException e) {
            // Business and other exceptions end the same way: logged, with nothing recorded for
            // retry.
            log.error("高院审核推送失败，{}", e);
        }catch (Exception e){
            log.error("高院审核推送失败，{}", e);
        }
    }

    /**
     * 原路退保通知
     * @param msg
     * @param message
     */
    public void pushPolicySurrender(LitigationUwResultMsgDTO msg, String message) {
        log.warn("高院退保转换实例,{}", JSON.toJSONString(msg));
        // The MQ log is saved first so the database assigns its id. That id is then linked to the
        // task row as RelatedId.
        ApisMsgMqlogs apisMsgMqlogs = new ApisMsgMqlogs();
        // The MQ log stores the raw message text, not the parsed DTO that is written to the task
        // row.
        apisMsgMqlogs.setCreateTime(DateUtil.date());
        apisMsgMqlogs.setMessage(message);
        apisMsgMqlogs.setTopic("apisTopic");
        apisMsgMqlogs.setConsumerGroup("fccbApisUndwResult");
        // The log starts as "0" and is changed to "1" in the finally block only if building or
        // saving the task row throws.
        apisMsgMqlogs.setErrorFlag("0");
        // If this first save throws, the exception leaves the method before any task row is
        // attempted.
        apisMsgMqlogsService.save(apisMsgMqlogs);
        String flag = "0";

        try {
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // The task row starts at step 0 with status "0". pushContentToLitigation advances the
            // step and sets "2" when it claims the row.
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            // The batch application number is the business key, so each surrender application has
            // its own task row.
            apisBusiTaskLog.setBusinessKey(msg.getApplyNo());
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.LITIGATION_NOTIFY_CALLBACK.getValue());
            // 推送业务对象
            apisBusiTaskLog.setPushContent(JSON.toJSONString(msg));
            apisBusiTaskLog.setRelatedId(apisMsgMqlogs.getId());
            ApisChannelConfigs channelConfig=new ApisChannelConfigs();
            //查询目标地址和创建人
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.LITIGATION_NOTIFY_CALLBACK.getValue()+"_url");
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            // Without that config the row is still saved, just with no target URL or creator.
            if(ObjectUtil.isNotEmpty(channelConfig)&&ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
                //目标地址
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // Saving the task row is the only step here that decides between flag "0" and flag "1"
            // on the MQ log.
            apisBusiTaskLogService.save(apisBusiTaskLog);
        }catch (Exception e){
            flag = "1";
            log.warn("高院退保需求推送异常，异常信息为:{}", e.getMessage());
        }finally {
            // The error flag is written only when the first save produced an id. Flag "1" records
            // that building or saving the task row failed.
            if(ObjectUtil.isNotEmpty(apisMsgMqlogs.getId())){
                apisMsgMqlogs.setErrorFlag(flag);
                apisMsgMqlogs.setReleaseTime(LocalDateTime.now());
                // The release time marks when this message finished being turned into a task row.
                apisMsgMqlogsService.updateById(apisMsgMqlogs);
            }

        }
    }

    /**
     * 通用异步调用推送 记录(原路退保)
     * @param busiTaskLog
     */
    public void pushContentToLitigation(ApisBusiTaskLog busiTaskLog) {
        // A null task row returns before anything is written.
        if(ObjectUtil.isEmpty(busiTaskLog)){
            return;
        }

        boolean isUpdSuccess = false;
        try {
            // Status "2" is written and checked before the push is sent. If that update reports
            // false, nothing is pushed and no further update is made, so a row that could not be
            // marked is left as it was.
            busiTaskLog.setPushStatus("2");
            // The step is advanced before the push, so it counts claims of this row and not only
            // completed pushes.
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            // updateById reports false when no row was updated, for example when the row has no
            // id.
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if(isUpdSuccess){
                // Parsing the content and looking up the correction orders happen outside the
                // inner try of this call. Exceptions from them reach the catch below and are
                // recorded as status "4".
                Boolean flag =  pushPolicySurrenderToLitigation(busiTaskLog.getPushContent());
                // Status "1" or "4" is set only in memory here and written by the final update
                // below.
                busiTaskLog.setPushStatus(flag ? "1" : "4");
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            // The message is cut to the first PUSH_ERR_MSG_LIMIT characters; a null or shorter
            // message is stored as it is.
            busiTaskLog.setErrMsg((ObjectUtil.isNotEmpty(e.getMessage()) && (e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT)) ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }

        // The final write happens only when the "2" marker was stored. This holds even after an
        // exception, so the "4" status reaches the row.
        if(isUpdSuccess){
            // When the claim did not persist, the in-memory status and step changes are not
            // written.
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Pushes a surrender result to the high court and returns true only when every call it makes
     * returns code "200".
     */
    private Boolean pushPolicySurrenderToLitigation(String content) {
        Boolean flag = true;
        LitigationUwResultMsgDTO dto = null;
        // Content that does not parse into a DTO makes the next lines throw outside the try, and
        // that exception is handled by the caller.
        dto = JSON.parseObject(content, LitigationUwResultMsgDTO.class);
        log.warn("高院退保推送，本次推送转换实例为：{}", JSON.toJSONString(dto));
        // SimpleDateFormat is not thread-safe, so new formatters are built on every call rather
        // than shared.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder() ;
        // Only correction orders for this application with status "1" are looked up, and they
        // decide the online or offline route.
        apisBusiCorrectOrder.setApplyNo(dto.getApplyNo());
        apisBusiCorrectOrder.setStatus("1");
        List<ApisBusiCorrectOrder> correctList = apisBusiCorrectOrderService.getApisBusiCorrectOrderList(apisBusiCorrectOrder);

        //根据保单号获取投保订单
        ApisBusiChannelOrder order = apisBusiChannelOrderService.findOneByPolicyNo(dto.getPolicyNo());
        // An unknown policy number returns false before any push is attempted.
        if (ObjectUtil.isEmpty(order)) {
            log.error("高院退保推送失败，保单不存在，保单号为：{}", dto.getPolicyNo());
            // The offline route does not use the order, yet it is still required here before any
            // push.
            return false;
        }

        // Inside this try, a non-numeric underwrite flag, a null date or refund, or a null
        // response throws and becomes a false result.
        try {
            // A correction order with this apply number and status "1" marks the surrender as
            // online. With none, it goes down the offline path. Only the first match's business
            // key is sent as tbbh.
            if (ObjectUtil.isNotEmpty(correctList)) {
                // The online route sends tbbh from the first matching correction order, and the
                // two calls must both succeed.
                log.warn("高院退保，本次推送为线上单，批单申请号为:{}", dto.getApplyNo());
                //推送线上退保审核结论
                LitigationOnlineSurrenderUWRequest litigationOnlineSurrenderUwRequest = LitigationOnlineSurrenderUWRequest.builder()
                        .tbbh(correctList.get(0).getBusinessKey())
                        .dbid(order.getOrderNo())
                        .bdh(dto.getPolicyNo())
                        .shjg(Integer.valueOf(dto.getUnderwriteFlag()))
                        .btgyy(dto.getUnderwritemsg())
                        .shrq(dateTimeFormat.format(dto.getUnderWriteEndDate()))
                        .yjtbje(dto.getActualRefPremium().multiply(new BigDecimal(BusinessConstants.LITIGATION_CONSTANTS.MUTIPLY_UNIT)).longValue())
                        .sfqetb(Integer.valueOf("1")).build();
                // The online path makes two calls in sequence. If the conclusion call succeeds but
                // the surrender call fails, the method returns false. A retry then sends the
                // conclusion again before the surrender.
                BaseResponse baseResponse = coreGuaranteeApi.pushUwOnlineSurrender(litigationOnlineSurrenderUwRequest);
                // A null response throws at getCode and lands in the catch, so it also yields
                // false.
                if (!"200".equals(baseResponse.getCode())) {
                    log.error("诉讼险退保保消息推送>>请求担保系统异常:{}", baseResponse.getMsg());
                    return false;
                }
                //推送线上退保
                LitigationOnlineSurrenderRequest litigationOnlineSurrenderRequest = LitigationOnlineSurrenderRequest.builder()
                        .tbbh(correctList.get(0).getBusinessKey()).dbid(order.getOrderNo()).bdh(dto.getPolicyNo())
                        .tbje(dto.getActualRefPremium().multiply(new BigDecimal(BusinessConstants.LITIGATION_CONSTANTS.MUTIPLY_UNIT)).longValue())
                        .tbclsj(dateTimeFormat.format(dto.getUnderWriteEndDate()))
                        .yjdzsj("尊敬的客户，您的退保申请已提交，审核无误后我司将在3-7个工作日内完成退费，请留意查收")
                        .build();
                // The refund amount is scaled by MUTIPLY_UNIT and cut with longValue, so a product
                // of 1234.5 is sent as 1234.
                baseResponse = coreGuaranteeApi.pushOnlineSurrender(litigationOnlineSurrenderRequest);
                if(!"200".equals(baseResponse.getCode())){
                    log.error("诉讼险退保消息推送>>请求担保系统异常:{}", baseResponse.getMsg());
                    return false;
                }
            }else {
                // The offline route is a single call carrying the policy number, the result, the
                // fixed contact fields and the refund amount.
                log.warn("高院退保，本次推送为线下批改单，批单申请号为:{}", dto.getApplyNo());
                //线下推送
                LitigationOfflineSurrenderRequest litigationOfflineSurrenderRequest = LitigationOfflineSurrenderRequest.builder()
                        .bdh(dto.getPolicyNo()).shjg(Integer.valueOf(dto.getUnderwriteFlag()))
                        .shr("示例公司诉讼业务专线").shrlxfs("0000-00000000").shrq(dateTimeFormat.format(dto.getUnderWriteEndDate()))
                        .tbje(dto.getActualRefPremium().multiply(new BigDecimal(BusinessConstants.LITIGATION_CONSTANTS.MUTIPLY_UNIT)).longValue())
                        .sfqetb(Integer.valueOf("1")).tbclsj(dateTimeFormat.format(dto.getUnderWriteEndDate()))
                        .yjdzsj("尊敬的客户，您的退保申请已提交，审核无误后我司将在3-7个工作日内完成退费，请留意查收")
                        .build();
                // No dbid or tbbh is sent on this route, unlike the online route.
                BaseResponse baseResponse = coreGuaranteeApi.pushOfflineSurrender(litigationOfflineSurrenderRequest);

                if(!"200".equals(baseResponse.getCode())){
                    log.error("诉讼险退保保消息推送>>请求担保系统异常:{}", baseResponse.getMsg());
                    return false;
                }
            }
        }catch (Exception e){
            // flag becomes false only here. Every other failure returns false directly.
            flag = false;
            log.warn("高院退保需求推送异常，异常信息为:{}", e.getMessage());
        }
        return flag;
    }

    /**
     * 保存批改通知异步回调任务
     */
    public void saveGeneralCorrectTask(LitigationUwResultMsgDTO msg) {
        // Mirrors the task part of pushPolicySurrender for online corrections, but writes no MQ
        // log, so the row has no RelatedId.
        log.warn("高院退保转换实例,{}", JSON.toJSONString(msg));
        String flag = "0";
        try {
            ApisBusiTaskLog apisBusiTaskLog = new ApisBusiTaskLog();
            // The row starts at step 0 with status "0", and pushOnlineGeneralTask later advances
            // the step and sets "2" when it claims the row.
            apisBusiTaskLog.setPushStep(0);
            apisBusiTaskLog.setPushStatus("0");
            apisBusiTaskLog.setBusinessKey(msg.getApplyNo());
            // The ON_LINE_GENERAL_CORRECT_TO_GY value keeps these rows apart from the surrender
            // rows that share the same apply number key.
            apisBusiTaskLog.setPushType(ApisAutoTaskConstantsEnum.ON_LINE_GENERAL_CORRECT_TO_GY.getValue());
            // 推送业务对象
            apisBusiTaskLog.setPushContent(JSON.toJSONString(msg));
            ApisChannelConfigs channelConfig=new ApisChannelConfigs();
            //查询目标地址和创建人
            channelConfig.setConfigCode(ApisAutoTaskConstantsEnum.ON_LINE_GENERAL_CORRECT_TO_GY.getValue()+"_url");
            // The target URL and creator come from the "_url" config for this push type when it
            // exists.
            channelConfig = apisChannelConfigsService.getChannelConfig(channelConfig);
            if(ObjectUtil.isNotEmpty(channelConfig)&&ObjectUtil.isNotEmpty(channelConfig.getConfigValue())){
                //目标地址
                apisBusiTaskLog.setPushTargetUrl(channelConfig.getConfigValue());
                apisBusiTaskLog.setCreator(channelConfig.getUserCode());
            }
            // A failed save is only logged, so the caller cannot tell whether a task row exists.
            apisBusiTaskLogService.save(apisBusiTaskLog);
        }catch (Exception e){
            flag = "1";
            log.warn("高院推送批改异常，异常信息为:{}", e.getMessage());
        }
    }

    /**
     *线下批改推送高院
     * @param msg
     */
    public void pushGeneralCorrect(LitigationUwResultMsgDTO msg, ApisBusiTaskLog taskLog) {
        // A passed-in row has its step advanced, while a new row starts at step 1 with status "0".
        if(ObjectUtil.isNotEmpty(taskLog)){
            taskLog.setPushStep(taskLog.getPushStep()+1);
        }else {
            taskLog = new ApisBusiTaskLog();
            taskLog.setBusinessKey(msg.getApplyNo());
            taskLog.setPushStatus("0");
            taskLog.setPushStep(1);
            taskLog.setPushType(ApisAutoTaskConstantsEnum.OFF_LINE_GENERAL_CORRECT_TO_GY.getKey());
        }
        // The push time is stamped before the lookup, so even the early returns below save an
        // updated time.
        taskLog.setLastPushTime(LocalDateTime.now());

        //根据保单号查询保单详细信息
        try {
            // The retry task (Task.pushGeneralCorrectToGy) passes no message: the policy number is in the stored push.
            PolicyDetailResponse policyDetailResponse = this.getPolicyDetail(msg != null ? msg.getPolicyNo()
                    : JSON.parseObject(taskLog.getPushContent()).getJSONObject("bdxx").getString("bdh"));
            //查询失败返回空
            if(ObjectUtil.isEmpty(policyDetailResponse)
                    || CommonConstant.FccbResponseCode.FAIL.equals(policyDetailResponse.getResponseHead().getStatus())
                    ||ObjectUtil.isEmpty(policyDetailResponse.getResponseBody())){
                // A return inside the try still runs the finally block, so the row is saved with
                // its new step while its status stays as it was.
                return;
            }
            //判断保单类型
            if(!"DE200001_01".equals(policyDetailResponse.getResponseBody().getPolicy().getMain().getOperateCode())){
                // Only policies whose operate code equals this one fixed value are pushed. All
                // others return here and are still saved unchanged in status.
                return;
            }

            //数据组装
            LitigationChangeGuaOfflineDTO offlineDto = settleChangeGuaOfflineInfo(policyDetailResponse);
            // The assembled DTO replaces the stored content, so a later retry finds the policy
            // number under bdxx.bdh as the lookup above expects.
            taskLog.setPushContent(JSON.toJSONString(offlineDto));
            //执行推送
            BaseResponse baseResponse = coreGuaranteeApi.pushOfflineGeneralCorrect(offlineDto);
            // A null response leaves the status as it was, while the row is still saved.
            if(ObjectUtil.isNotEmpty(baseResponse)){
                if("200".equals(baseResponse.getCode())){
                    taskLog.setPushStatus("1");
                }else {
                    taskLog.setPushStatus("4");
                }
                // The whole response is stored as JSON in the error message, for successes as well
                // as rejections.
                taskLog.setErrMsg(JSON.toJSONString(baseResponse));
            }
        }catch (Exception e){
            log.error("线下批改同步给高院出错,业务号：{},{}", taskLog.getBusinessKey(), e);
            taskLog.setPushStatus("4");
            // The localized message of the exception is stored, which may be null for exceptions
            // created without one.
            taskLog.setErrMsg(e.getLocalizedMessage());
        } finally {
            // saveOrUpdate inserts a row without an id and updates one that has an id, so new and
            // retried tasks go through the same call.
            apisBusiTaskLogService.saveOrUpdate(taskLog);
        }
    }


    /**
     * 线上批改通知
     * @param msg
     * @return
     */
    public void generalUwResultNotify(LitigationUwResultMsgDTO msg, ApisBusiTaskLog taskLog){
        ApisBusiChannelOrder order = null;
        // Everything up to the push shares one try, so a missing message key thrown by
        // getUwResultOrder ends as status "4".
        try {
            //查询订单信息
            order = getUwResultOrder(msg);

            //订单为空直接返回
            if(ObjectUtil.isEmpty(order)){
                log.error("高院批改核保通知。找不到该订单，投保单号为{}，保单号为{}",msg.getProposalNo(),msg.getPolicyNo());
                // This return skips filling in the task log, but the finally block still saves it
                // as it was passed in.
                return;
            }

            //判断批单号为空直接返回
            if(ObjectUtil.isEmpty(msg.getApplyNo())){
                log.error("高院批改核保通知。批单号不能为空，保单号为{}",order.getPolicyNo());
                // The apply number becomes the business key, so without it no task row can be
                // keyed and the push is skipped.
                return;
            }

            // A task log with a business key counts as a retry and only has its step advanced.
            // Without one, it is filled in as a new step-1 row.
            if(ObjectUtil.isNotEmpty(taskLog.getBusinessKey())){
                // A task row that already has a business key is treated as a retry, and its stored
                // content and type are kept.
                taskLog.setPushStep(taskLog.getPushStep()+1);
            }else {
                taskLog.setBusinessKey(msg.getApplyNo());
                taskLog.setPushContent(JSON.toJSONString(msg));
                taskLog.setPushStatus("0");
                taskLog.setPushStep(1);
                // New rows get the ON_LINE_UW_GENERAL_CORRECT_TO_GY push type so that retries can
                // find them.
                taskLog.setPushType(ApisAutoTaskConstantsEnum.ON_LINE_UW_GENERAL_CORRECT_TO_GY.getValue());
            }
            taskLog.setLastPushTime(LocalDateTime.now());
            //数据预处理
            LitigationUwGeneralRequest requestDTO = beforeUwRequestProcess(msg, order);
            //推送高院
            BaseResponse baseResponse = coreGuaranteeApi.pushOnlineUwGeneralCorrect(requestDTO);
            // As in pushGeneralCorrect, a null response leaves the status unchanged, while the row
            // is still saved.
            if(ObjectUtil.isNotEmpty(baseResponse)){
                if("200".equals(baseResponse.getCode())){
                    taskLog.setPushStatus("1");
                }else {
                    taskLog.setPushStatus("4");
                }
                // The whole response is stored as JSON, as in pushGeneralCorrect.
                taskLog.setErrMsg(JSON.toJSONString(baseResponse));
            }
        }catch (Exception e){
            log.error("高院线上批改核保异常，{}", e);
            // Failures are stored with the localized message and are not cut to a length limit,
            // unlike the task-driven pushes.
            taskLog.setPushStatus("4");
            taskLog.setErrMsg(e.getLocalizedMessage());
        }finally {
            apisBusiTaskLogService.saveOrUpdate(taskLog);
        }
    }

    /**
     * 异步回调通用推送 记录（线上核保通知）
     * @param busiTaskLog
     */
    public void pushOnlineGeneralTask(ApisBusiTaskLog busiTaskLog) {
        // A null row returns before anything is written.
        if(ObjectUtil.isEmpty(busiTaskLog)){
            return;
        }

        boolean isUpdSuccess = false;
        try {
            // This follows the same claim-then-push order as pushContentToLitigation. Status "2"
            // is written first, and the push runs only when that update succeeds.
            busiTaskLog.setPushStatus("2");
            // As in pushContentToLitigation, the step counts claims, so it grows even when the
            // push then fails.
            busiTaskLog.setPushStep(busiTaskLog.getPushStep() + 1);
            busiTaskLog.setLastPushTime(LocalDateTime.now());
            isUpdSuccess = apisBusiTaskLogService.updateById(busiTaskLog);

            if(isUpdSuccess){
                // Stored content that cannot be parsed throws here and is recorded as status "4".
                LitigationUwResultMsgDTO dto = JSON.parseObject(busiTaskLog.getPushContent(), LitigationUwResultMsgDTO.class);
                // The notify call returns false for a missing order, missing links or a rejected
                // push. Only a return of true gives "1".
                Boolean flag =  pushOnlineGeneralResultNotify(dto);
                busiTaskLog.setPushStatus(flag ? "1" : "4");
            }
        } catch (Exception e) {
            busiTaskLog.setPushStatus("4");
            // The message is cut to the first PUSH_ERR_MSG_LIMIT characters, and a null or shorter
            // message is stored unchanged.
            busiTaskLog.setErrMsg((ObjectUtil.isNotEmpty(e.getMessage()) && (e.getMessage().length() > ModelConstants.PUSH_ERR_MSG_LIMIT)) ? e.getMessage().substring(0, ModelConstants.PUSH_ERR_MSG_LIMIT) : e.getMessage());
            log.error("异步回调通知 error:", e);
        }

        if(isUpdSuccess){
            // The final write happens only when the claim update succeeded, even after an
            // exception.
            apisBusiTaskLogService.updateById(busiTaskLog);
        }
    }

    /**
     * Sends the online correction notice with fresh policy and guarantee links and returns false
     * on any failure.
     */
    private Boolean pushOnlineGeneralResultNotify(LitigationUwResultMsgDTO dto) {
        Boolean flag = true;
        log.warn("高院线上批改推送，本次推送转换实例为：{}", JSON.toJSONString(dto));
        // A new formatter is built on each call rather than being shared.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        //根据保单号获取投保订单
        ApisBusiChannelOrder order = apisBusiChannelOrderService.findOneByPolicyNo(dto.getPolicyNo());
        if (ObjectUtil.isEmpty(order)) {
            log.error("高院线上批改推送，保单不存在，保单号为：{}", dto.getPolicyNo());
            return false;
        }

        try {
            log.warn("高院线上批改推送，保单号为:{}", dto.getPolicyNo());
            //推送线上批改
            LitigationOnlineGerneralRequest litigationOnlineGerneralRequest = LitigationOnlineGerneralRequest.builder()
                    .bdh(dto.getPolicyNo())
                    .dbid(order.getOrderNo())
                    .hdsj(dateTimeFormat.format(new Date()))
                    .bdUrl(getBdurl(order))
                    .bhUrl(getBhUrl(order))
                    .build();
            // getBdurl and getBhUrl run while the request is being built, so if either throws
            // nothing is sent and false is returned.
            BaseResponse baseResponse = coreGuaranteeApi.pushOnlineGeneralCorrect(litigationOnlineGerneralRequest);
            // hdsj is the time of this push, not the underwrite time.
            if("200".equals(baseResponse.getCode())){
                return flag;
            }else {
                // Any code other than "200" is logged with the court's message and reported as
                // false.
                log.error("诉讼险退保保消息推送>>请求担保系统异常:{}", baseResponse.getMsg());
                return false;
            }
        } catch (ApisBusinessException e){
            // Business exceptions from the link lookups are logged at error level, and other
            // exceptions at warn level.
            flag = false;
            log.error("高院线上批改推送异常，异常为{}", e.getMessage());
            return flag;
        } catch (Exception e) {
            flag = false;
            log.warn("高院线上批改推送异常，异常信息为:{}", e.getMessage());
            return flag;
        }
    }

    /**
     * Obtains the electronic policy download link by calling the download service with the order's
     * policy number.
     */
    private String getBdurl(ApisBusiChannelOrder order) throws ApisBusinessException {
        //根据保单号获取保单链接
        StanderRequest standerRequest = new StanderRequest();
        // The order's agent code is sent as the channel code for the download call.
        standerRequest.setHeader(StanderHeader.builder().channelCode(order.getAgentCode()).build());
        standerRequest.setEPolicyDownServiceRequest(EPolicyDownServiceRequest.builder()
                .requestBody(EPolicyDownRequestDTO.builder()
                        .businessNo(order.getPolicyNo())
                        .certificateNo("").build()).build());
        // The two extra arguments are passed as null. Only the result map of the response is used.
        WebResponse webResponse = ePolicyDownService.down(standerRequest, null, null);
        log.warn("高院调用保单下载返回url接口响应报文: {}", webResponse);
        Object downResult = webResponse.getResult();
        Map<String, String> result = null;
        // Only a HashMap result is accepted. Any other result type, or none, raises N14004.
        if (downResult instanceof HashMap) {
            result = (HashMap<String, String>) downResult;
        }
        if (result == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14004.getValue(), ErrorNullValueCodeEnum.ERR_N14004.getKey());
        }

        // A map without a "url" key returns null rather than throwing.
        return result.get("url");
    }

    /**
     * Obtains the electronic guarantee link by proposal number and throws N14005 when it is empty.
     */
    private String getBhUrl(ApisBusiChannelOrder order) throws ApisBusinessException {
        //根据投保单号获取保函链接
        String cbh = ePolicyDownService.getElectronicGuaranteeUrl(order.getProposalNo());
        log.warn("拿回的保函url：{}", cbh);
        //为空不处理并抛出异常
        if (StringUtils.isEmpty(cbh)) {
            // The key passed with N14005 is prefixed with "IgnoreError", and the message is the
            // N14005 value.
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N14005.getValue(), "IgnoreError"+ErrorNullValueCodeEnum.ERR_N14005.getKey());
        }
        return cbh;
    }

    /**
     * 预处理对象信息
     * @param msg
     * @return
     */
    private LitigationUwGeneralRequest beforeUwRequestProcess(LitigationUwResultMsgDTO msg,ApisBusiChannelOrder order) {
        LitigationUwGeneralRequest requestDTO = LitigationUwGeneralRequest.builder().build();

        // The dbid comes from the order, not from the message.
        requestDTO.setDbid(order.getOrderNo());
        requestDTO.setShjg(msg.getUnderwriteFlag());
        // The underwriting message is sent as btgyy whether the result passed or not.
        requestDTO.setBtgyy(msg.getUnderwritemsg());
        // When the underwrite time is empty, the underwrite end date is sent instead.
        requestDTO.setShsj(ObjectUtil.isEmpty(msg.getUnderwriteTime())?msg.getUnderWriteEndDate():msg.getUnderwriteTime());

        // Only dbid, result, message and time are set on the request.
        return requestDTO;
    }

    /**
     * 获取核保结果对应的订单
     * @param msg
     * @return
     */
    private ApisBusiChannelOrder getUwResultOrder(LitigationUwResultMsgDTO msg)  throws ApisBusinessException{
        // Stays null when the lookup matches nothing, and generalUwResultNotify handles that case
        // by returning early.
        ApisBusiChannelOrder order = null;
        // The policy number takes priority over the proposal number. When both are empty, C10005
        // is thrown rather than a null order being returned.
        if (ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getPolicyNo())) {
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("policy_no", msg.getPolicyNo());
            // getOne with its default setting throws when more than one order shares the policy
            // number.
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        }else if(ObjectUtil.isNotEmpty(msg) && ObjectUtil.isNotEmpty(msg.getProposalNo())){
            QueryWrapper<ApisBusiChannelOrder> queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("proposal_no", msg.getProposalNo());
            // The proposal number is used only when the policy number is empty, for example before
            // a policy has been issued.
            order = apisBusiChannelOrderService.getOne(queryWrapper);
        } else {
            log.error("诉讼险审核消息推送失败-》保单号为空。");
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(), ChannelErrorCodeEnum.ERR_C10005.getKey());
        }
        return order;
    }

    /**
     * 数据组装(线下批改推送)
     * @param policyDetailResponse
     * @return
     */
    private LitigationChangeGuaOfflineDTO settleChangeGuaOfflineInfo(PolicyDetailResponse policyDetailResponse) throws ApisBusinessException {
        //加载校验数据字典数据
        Map<String, String> zjlxMap = dataCompletionUtil.getCodeMap("GY_ZJLX");
        // Both dictionaries are loaded once and shared by the respondent and applicant builders
        // below.
        Map<String, String> qylxMap = dataCompletionUtil.getCodeMap("GY_QYLX");

        // The builders run in order, and any exception, including the missing-court error from
        // packagedPolicy, stops the correction push.
        LitigationChangeGuaOfflineDTO changeGuaOfflineDto = new LitigationChangeGuaOfflineDTO();
        //案件信息
        changeGuaOfflineDto.setJbxx(packagedPolicy(policyDetailResponse));

        //当事人信息
        changeGuaOfflineDto.setDsrList(packagedBsqr(policyDetailResponse, qylxMap, zjlxMap));

        //申请人信息
        changeGuaOfflineDto.setSqrList(packagedSqr(policyDetailResponse, qylxMap, zjlxMap));

        //财产险信息
        changeGuaOfflineDto.setCcxsList(packagedCcxsList(policyDetailResponse));

        //申请材料
        changeGuaOfflineDto.setSqclList(packagedSqclList(policyDetailResponse));

        //电子保单保函信息
        changeGuaOfflineDto.setBdxx(packagedBdxx(policyDetailResponse));

        // The DTO is serialised into the task content by pushGeneralCorrect, so its field names
        // decide what a retry can read back.
        return changeGuaOfflineDto;
    }

    /**
     * 电子保单保函（线下批改推送高院）
     * @param policyDetailResponse
     * @return
     */

    private BdxxDTO packagedBdxx(PolicyDetailResponse policyDetailResponse) {
        // Main provides the proposal number for the guarantee link and the policy number for the
        // policy link.
        MainDTO main = policyDetailResponse.getResponseBody().getPolicy().getMain();
        //保函链接
        String bhUrl = ePolicyDownService.getElectronicGuaranteeUrl(main.getProposalNo());
        //保单链接
        String bdUrl = cfDrugsUtil.getPolicyDownUrl(StanderRequest.builder().header(StanderHeader.builder().channelCode("SSP_USER").build()).build(), main.getPolicyNo());

        // bdh here is the field that pushGeneralCorrect reads back from the stored content on a
        // retry.
        return BdxxDTO.builder().bdh(main.getPolicyNo())
                .bhUrl(bhUrl).bdUrl(bdUrl)
                .build();
    }

    /**
     * 申请材料(线下批改推送高院)
     * @param policyDetailResponse
     * @return
     */
    private List<SqclDTO> packagedSqclList(PolicyDetailResponse policyDetailResponse) {
        // The list stays empty when the image system returns nothing, and the push still goes
        // ahead.
        List<SqclDTO> sqclList = new ArrayList<>();
        // The proposal number is the key used by the image lookup.
        String proposalNo = policyDetailResponse.getResponseBody().getPolicy().getMain().getProposalNo();
        // The first insured's id is used as the material id for every image.
        InsuredDTO insured = policyDetailResponse.getResponseBody().getPolicy().getInsuredList().get(0);
        //影像中心图片信息
        List<ImageNodeDTO> imageNodes = getImageNodes(proposalNo);
        //影像中心返回则进行拼装
        for (ImageNodeDTO imageNode : imageNodes) {
            SqclDTO sqclDto = new SqclDTO();
            sqclDto.setSqclid(insured.getInsuredId());
            sqclDto.setDbclmc(imageNode.getFileName());
            // Each internal image URL is turned into an external download link by the download
            // service, using the file name.
            sqclDto.setFileUrl(ePolicyDownService.getOuterNetDownUrl(imageNode.getImgUrl(), imageNode.getFileName()));
            //材料类型
            sqclDto.setDbcllx("5");
            // Every material carries the order number as its dbId, like the other parts of the
            // correction payload.
            sqclDto.setDbId(policyDetailResponse.getResponseBody().getPolicy().getMain().getOrderNo());

            sqclList.add(sqclDto);
        }
        return sqclList;
    }

    /**
     * 获取核保通过的影像信息（线下批改推送高院）
     * @param proposalNo
     * @return
     */
    private List<ImageNodeDTO> getImageNodes(String proposalNo) {
        // An empty list is the result for no nodes, a missing body or any exception.
        List<ImageNodeDTO> imageNodes = new ArrayList<>();
        try {
            ImageQueryDownRequest request = new ImageQueryDownRequest();
            // The flag decides both how the head is built and which URL is called below.
            boolean encFlag = imageUtils.imgConsumerPwdEncFlag();
            ImageRequestHeadDTO headDto = imageUtils.initImageRequestHead(encFlag);
            ImageQueryDownRequestDTO requestDto = new ImageQueryDownRequestDTO();
            ImageSystemBaseDTO baseData = new ImageSystemBaseDTO();
            // This request uses fixed base data rather than the operator on the policy, unlike
            // packagedImageQueryDownRequest.
            baseData.setComCode("000000");
            baseData.setNetType("http.inner");
            baseData.setOperator("test001");
            baseData.setOperatorName("承保测试人员");
            baseData.setOperatorRole("UWA_T01");
            ImageSystemMetaDTO metaData = new ImageSystemMetaDTO();
            metaData.setAppCode("UW");
            metaData.setClassCode("UWA");
            // The lookup is keyed by proposal number, whereas packagedImageQueryDownRequest uses
            // the policy number.
            metaData.setBusinessNo(proposalNo);
            List<String> nodeCodes = new ArrayList<>();
            nodeCodes.add("|UWA_A|UWA_A99|");
            metaData.setNodeCodes(nodeCodes);
            requestDto.setBaseData(baseData);
            requestDto.setMetaData(metaData);
            //接口实体
            request.setRequestHead(headDto);
            request.setRequestBody(requestDto);
            // The encryption flag chooses both the request head and the URL, so the two must stay
            // paired.
            String url = encFlag ? coreApiImgQueryDownNewUrl : coreApiImgQueryDownUrl;
            // A new client is created on every call.
            OkHttpClient okHttpClient = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(request));
            Request okRequest = new Request.Builder().url(url).post(requestBody).build();
            Response okResponse = okHttpClient.newCall(okRequest).execute();
            String responseStr = okResponse.body().string();
            // The full response is logged at warn level before it is parsed.
            log.warn("影像系统3.1接口响应报文：{}", responseStr);
            ImageQueryDownResponse imageQueryDownResponse = JSON.parseObject(responseStr, ImageQueryDownResponse.class);
            ImageQueryDownResponseDTO imageQueryDownResponseDTO = imageQueryDownResponse.getResponseBody();
            if (ObjectUtil.isNotEmpty(imageQueryDownResponseDTO)) {
                if (ObjectUtil.isNotEmpty(imageQueryDownResponseDTO.getImageNodes())) {
                    // All nodes are returned, not only the first as in getFileDownUrl.
                    imageNodes = imageQueryDownResponseDTO.getImageNodes();
                }
            }
        } catch (Exception e) {
            // The exception is appended to the message as a string, so no stack trace is logged.
            log.error("影像系统3.1接口异常:" + e);
        }
        return imageNodes;
    }

    /**
     * 财产险信息(线下批改推送高院)
     * @param policyDetailResponse
     * @return
     */
    private List<CcxsDTO> packagedCcxsList(PolicyDetailResponse policyDetailResponse) {
        //加载校验数据字典数据
        Map<String, String> preservationTypeMap = dataCompletionUtil.getCodeMap("preservationType");

        // One property entry is built per action duty, in list order.
        List<CcxsDTO> ccxsList = new ArrayList<>();

        // Main supplies only the order number used as dbid for every property entry.
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        //财产信息
        List<RiskInfoActionDutyDTO> riskInfoActionDutyList = policyDetailResponse.getResponseBody().getPolicy().getCoverage().getRiskInfoActionDutyList();
        //被申请人
        List<RespondentDTO> respondentList = policyDetailResponse.getResponseBody().getPolicy().getCoverage().getRespondents();
        // The map is built from the respondents before the loop over duties, so an owner lookup
        // can find any respondent.
        Map<String, String> propertyOwnerMap = new HashMap<>();
        // Owners are keyed by the respondent's serial number as a string. A duty's propertyOwner
        // must match that text, or its owner is sent as "".
        for (RespondentDTO respondent : respondentList) {
            //财产所有人
            propertyOwnerMap.put(respondent.getSerialNo().toString(), respondent.getInsuredId());
        }
        // An empty duty list gives an empty property list, and the push still goes ahead.
        for (RiskInfoActionDutyDTO riskInfoActionDutyDto : riskInfoActionDutyList) {
            CcxsDTO ccxs = new CcxsDTO();
            ccxs.setDbid(mainDTO.getOrderNo());
            //财产类型
            String preservationType = ObjectUtil.isNotEmpty(preservationTypeMap.get(riskInfoActionDutyDto.getPropertyType())) ? preservationTypeMap.get(riskInfoActionDutyDto.getPropertyType()) : "255";
            // The mapped code, or "255" when unmapped, decides which extInfo fields are written in
            // the branches below.
            ccxs.setCclx(preservationType);
            //财产所有人Id
            String owner = ObjectUtil.isNotEmpty(propertyOwnerMap.get(riskInfoActionDutyDto.getPropertyOwner())) ? propertyOwnerMap.get(riskInfoActionDutyDto.getPropertyOwner()) : "";
            // Example: a duty whose owner is "2" gets the insured id of the respondent with serial
            // number 2, or "" when none has it.
            ccxs.setCcsyr(owner);
            //财产价值
            ccxs.setCcjz(riskInfoActionDutyDto.getPropertyValue());
            //附加信息
            JSONObject jsonObject = new JSONObject();
            //现金
            if (ApisCommonConstantsEnum.PROPERTY_CASH.getKey().equals(preservationType)) {
                jsonObject.put("se", riskInfoActionDutyDto.getAmount());
                // The currency name is turned into a numeric code, and an unknown name gives "".
                jsonObject.put("bz", conversionCurrency(riskInfoActionDutyDto.getCurrency()));
            } else if (ApisCommonConstantsEnum.PROPERTY_HOUSE.getKey().equals(preservationType)) {
                //房屋
                jsonObject.put("fwzlwz", riskInfoActionDutyDto.getHouseLocation());
                // House entries carry the location and the property certificate number.
                jsonObject.put("fczh", riskInfoActionDutyDto.getHousePropertyNo());
            } else if (ApisCommonConstantsEnum.PROPERTY_BANK_DEPOSITS.getKey().equals(preservationType)) {
                //银行存款
                jsonObject.put("khyhmc", riskInfoActionDutyDto.getBankName());
                jsonObject.put("yhzh", riskInfoActionDutyDto.getBankAccount());
                jsonObject.put("se", riskInfoActionDutyDto.getAmount());
                // Bank deposits carry the bank, the account, the amount and the currency code.
                jsonObject.put("bz", conversionCurrency(riskInfoActionDutyDto.getCurrency()));
            } else if (ApisCommonConstantsEnum.PROPERTY_VEHICLE.getKey().equals(preservationType)) {
                //车辆信息
                jsonObject.put("clpp", riskInfoActionDutyDto.getVehicleBrand());
                jsonObject.put("cllx", riskInfoActionDutyDto.getVehicleType());
                // Vehicles carry brand, type and licence number.
                jsonObject.put("cph", riskInfoActionDutyDto.getLicenseNo());
            } else if (ApisCommonConstantsEnum.PROPERTY_LAND.getKey().equals(preservationType)) {
                //土地证
                jsonObject.put("dzhqs", riskInfoActionDutyDto.getAddressOrOwnership());
                jsonObject.put("mj", riskInfoActionDutyDto.getArea());
                jsonObject.put("dw", riskInfoActionDutyDto.getUnit());
                // Land entries carry the address or ownership, the area, the unit and the title
                // certificate number.
                jsonObject.put("cqzh", riskInfoActionDutyDto.getTitleCertificateNo());
            } else if (ApisCommonConstantsEnum.PROPERTY_STOCK.getKey().equals(preservationType)) {
                //股票
                jsonObject.put("gpmc", riskInfoActionDutyDto.getStockName());
                jsonObject.put("gpdm", riskInfoActionDutyDto.getStockCode());
                // Stocks carry name, code and number of shares.
                jsonObject.put("cgsl", riskInfoActionDutyDto.getStockCount());
            } else if (ApisCommonConstantsEnum.PROPERTY_FUND.getKey().equals(preservationType)) {
                //基金
                jsonObject.put("jjmc", riskInfoActionDutyDto.getFundName());
                jsonObject.put("jjsl", riskInfoActionDutyDto.getFundCount());
            } else if (ApisCommonConstantsEnum.PROPERTY_BOND.getKey().equals(preservationType)) {
                //债券
                jsonObject.put("zqmc", riskInfoActionDutyDto.getBondName());
                // Bonds carry name and face value.
                jsonObject.put("zqmz", riskInfoActionDutyDto.getBondFaceValue());
            } else if (ApisCommonConstantsEnum.PROPERTY_EQUITY.getKey().equals(preservationType)) {
                //股权
                jsonObject.put("cggsmc", riskInfoActionDutyDto.getHoldingCompanyName());
                // Equity entries carry the holding company name and the investment proportion.
                jsonObject.put("czbl", riskInfoActionDutyDto.getInvestmentPropotion());
            } else {
                //其他
                jsonObject.put("ms", riskInfoActionDutyDto.getDescription());
            }
            // fastjson leaves null values out by default, so fields missing on the duty do not
            // appear in extInfo.
            ccxs.setExtInfo(JSON.toJSONString(jsonObject));
            ccxsList.add(ccxs);
        }
        return ccxsList;
    }

    /**
     * Builds the respondent party list of the correction payload, each entry tagged with sf "3"
     * and the order number as dbid.
     */
    public List<DsrDTO> packagedBsqr(PolicyDetailResponse policyDetailResponse, Map<String, String> qylxMap, Map<String, String> zjlxMap) {
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        List<RespondentDTO> respondentDTOList = policyDetailResponse.getResponseBody().getPolicy().getCoverage().getRespondents();
        List<DsrDTO> dsrList = new ArrayList<>();
        for (RespondentDTO respondentDTO : respondentDTOList) {
            DsrDTO dsr = new DsrDTO();
            // pid is the respondent's insured id, the same id that packagedCcxsList uses as the
            // property owner.
            dsr.setPid(respondentDTO.getInsuredId());
            dsr.setDbid(mainDTO.getOrderNo());
            dsr.setPersonType(respondentDTO.getInsuredType());
            // Only person type "1" is sent as an individual with sex, birth date, age, email and
            // mobile. Enterprises get the legal representative, contact phone and address instead.
            if ("1".equals(dsr.getPersonType())) {
                dsr.setXm(respondentDTO.getInsuredName());
                dsr.setZjh(respondentDTO.getIdentifyNumber());
                //性别
                dsr.setXb(respondentDTO.getSex());
                // The birth date is formatted as yyyy-MM-dd and only when present, otherwise csrq
                // stays null.
                if (ObjectUtil.isNotEmpty(respondentDTO.getBirthday())) {
                    //出生日期
                    dsr.setCsrq(DateUtil.format(respondentDTO.getBirthday(), "yyyy-MM-dd"));
                }
                if (ObjectUtil.isNotEmpty(respondentDTO.getAge())) {
                    //年龄
                    dsr.setNl(respondentDTO.getAge().toString());
                }
                //邮箱
                dsr.setYx(respondentDTO.getEmail());
                //手机号码
                dsr.setSjhm(respondentDTO.getMobile());
                // An individual identity type missing from the zjlx dictionary is sent as "255".
                String idType = ObjectUtil.isNotEmpty(zjlxMap.get(respondentDTO.getIdentifyType())) ? zjlxMap.get(respondentDTO.getIdentifyType()) : "255";
                dsr.setZjlx(idType);
            } else {
                dsr.setQymc(respondentDTO.getInsuredName());
                dsr.setQyzzjgdm(respondentDTO.getIdentifyNumber());
                String idType = ObjectUtil.isNotEmpty(qylxMap.get(respondentDTO.getIdentifyType())) ? qylxMap.get(respondentDTO.getIdentifyType()) : "255";
                dsr.setQyzzjgdmlx(idType);
                //企业法人
                dsr.setQyfr(respondentDTO.getCorporationName());
                //联系人联系方式
                dsr.setSjhm(respondentDTO.getContactPhone());
                //单位地址
                dsr.setDwdz(respondentDTO.getInsuredAddress());
            }
            // sf "3" marks these entries as respondents.
            dsr.setSf("3");
            dsrList.add(dsr);
        }
        return dsrList;
    }

    /**
     * Builds the applicant list of the correction payload from the policy's insured list, tagged
     * with sf "1".
     */
    public List<DsrDTO> packagedSqr(PolicyDetailResponse policyDetailResponse, Map<String, String> qylxMap, Map<String, String> zjlxMap) {
        MainDTO mainDTO = policyDetailResponse.getResponseBody().getPolicy().getMain();
        List<InsuredDTO> insuredList = policyDetailResponse.getResponseBody().getPolicy().getInsuredList();
        List<DsrDTO> dsrList = new ArrayList<>();
        for (InsuredDTO insured : insuredList) {
            DsrDTO dsr = new DsrDTO();
            // pid is the insured id, the same id packagedSqclList uses as the material id for the
            // first insured.
            dsr.setPid(insured.getInsuredId());
            dsr.setDbid(mainDTO.getOrderNo());
            dsr.setPersonType(insured.getInsuredType());
            if ("1".equals(dsr.getPersonType())) {
                dsr.setXm(insured.getInsuredName());
                dsr.setZjh(insured.getIdentifyNumber());
                //性别
                dsr.setXb(insured.getSex());
                if (ObjectUtil.isNotEmpty(insured.getBirthday())) {
                    //出生日期
                    dsr.setCsrq(DateUtil.format(insured.getBirthday(), "yyyy-MM-dd"));
                }
                if (ObjectUtil.isNotEmpty(insured.getAge())) {
                    //年龄
                    dsr.setNl(insured.getAge().toString());
                }
                //邮箱
                dsr.setYx(insured.getEmail());
                //手机号码
                dsr.setSjhm(insured.getMobile());
                // An individual identity type missing from the zjlx dictionary is sent as "255".
                String zjlx = ObjectUtil.isNotEmpty(zjlxMap.get(insured.getIdentifyType())) ? zjlxMap.get(insured.getIdentifyType()) : "255";
                dsr.setZjlx(zjlx);
                // Unlike respondents, insured individuals also send their address as jcjzd.
                dsr.setJcjzd(insured.getInsuredAddress());
            } else {
                dsr.setQymc(insured.getInsuredName());
                dsr.setQyzzjgdm(insured.getIdentifyNumber());
                // An enterprise identity type missing from the qylx dictionary is sent as "255".
                String zjlx = ObjectUtil.isNotEmpty(qylxMap.get(insured.getIdentifyType())) ? qylxMap.get(insured.getIdentifyType()) : "255";
                dsr.setQyzzjgdmlx(zjlx);
                //企业法人
                dsr.setQyfr(insured.getCorporationName());
                //联系人联系方式
                dsr.setSjhm(insured.getContactPhone());
                //单位地址
                dsr.setDwdz(insured.getInsuredAddress());
            }
            // Applicants are sent with sf "1", as in packagedAppliClient; respondents get "3".
            dsr.setSf("1");
            // Entries keep the order of the insured list.
            dsrList.add(dsr);
        }
        return dsrList;
    }

    //币种转换
    public String conversionCurrency(String paramCurrency) {
        // Only these five currency names are recognised, giving "1" to "5". Any other name, or
        // null, yields "".
        Map<String, String> currencyMap = new HashMap<>();
        // The map is rebuilt on each call and nothing is shared between calls.
        currencyMap.put("人民币", "1");
        currencyMap.put("港币", "2");
        currencyMap.put("美元", "3");
        currencyMap.put("英镑", "4");
        currencyMap.put("欧元", "5");
        // Example: "美元" gives "3", while an unlisted name such as "日元" gives "".
        if (ObjectUtil.isNotEmpty(currencyMap.get(paramCurrency)) && currencyMap.get(paramCurrency) instanceof String) {
            return currencyMap.get(paramCurrency).toString();
        } else {
            return "";
        }
    }

}
