/*
 * Runs a general correction of an issued litigation policy in three stages: dataCompletion builds
 * the correction, execute sends it to the core, and beforeReturn records it. dataCompletion takes
 * a lock keyed on the order number and loads the policy through the policy detail handler. It then
 * normalizes the incoming quote data and diffs holders, insureds, respondents, duties and three
 * risk fields against the policy. The result is an endorsement price request whose entries are
 * marked A, C or D. execute quotes that request, fills a confirm request from the returned apply
 * number, uploads media under that number and then confirms. All state passes through the
 * StanderRequest: the policy sits in its endorse service request and the diff in its endorse price
 * request, so execute and beforeReturn read what dataCompletion left there.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyrezo.ralbero.apis.business.app.insureapp.executor.CommonsValidateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.FxqCustomerCheckUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RiskManagementCheckUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AssociatePersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorseServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ImgBatchUploadServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyDetailServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RespondentDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoActionDutyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDetailResponse;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiChannelOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectOrder;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiChannelOrderService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectOrderService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.sql.Timestamp;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * High court online general correction of a litigation policy. dataCompletion diffs the request
 * against the issued policy into an endorsement price request. execute quotes, uploads media and
 * confirms. beforeReturn records the correction order.
 */
public class StanderLitigationGerneralCorrectHandler implements BusinessHandler {
    private Logger log = LoggerFactory.getLogger(StanderLitigationGerneralCorrectHandler.class);

    /**
     * Gives execute its quote call, correctQuotePrice, and its confirm call, correctConfirm.
     */
    @Autowired
    CoreCorrectApi coreCorrectApi;
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    RedisTemplateUtil redisTemplateUtil;
    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;
    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;
    @Autowired
    private CommonsValidateUtil commonsValidateUtil;
    @Autowired
    private ApisBusiChannelOrderService apisBusiChannelOrderService;
    @Autowired
    MediaUploadUtil mediaUploadUtil;
    @Autowired
    private ApisBusiCorrectOrderService apisBusiCorrectOrderService;
    /**
     * getPolicyDetail calls this handler's execute directly, with a request that holds only a
     * policy detail service request, and skips that handler's dataCompletion.
     */
    @Autowired
    StanderPolicyDetailHandler standerPolicyDetailHandler;
    /**
     * Response name passed to verificationResponse when checking the confirm call.
     */
    public static final String POLICY_SUBMIT_RESPONSE = "policySubmitResponse";
    /**
     * Completion can stop with a business exception at several points: the duty owner check in
     * beforeComplete, a locked field in compareFields, or one of the three checks at the end. The
     * diff always runs before those checks, so by then the request already holds both the endorse
     * and the endorse price requests.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        // 初始化requestHead
        request.getQuotePriceServiceRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // This quote body is the source for the diff. beforeComplete edits its respondents, duties
        // and risk info in place, so the diff compares the normalized values and not the raw
        // input.
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        log.warn("高院线上普通批改，担保id为：{}",quotePriceDTO.getMain().getOrderNo());
        // The key is the order number plus a fixed suffix. It is taken before the policy lookup,
        // so every later step of completion runs after it.
        dataCompletionUtil.lockByKey(quotePriceDTO.getMain().getOrderNo()+"_litigationGeneralCorrect");

        // The channel order supplies only the issued policy number. It is looked up by the same
        // order number that the lock key uses.
        ApisBusiChannelOrder apisBusiChannelOrder = apisBusiChannelOrderService.findOneByOrderNo(quotePriceDTO.getMain().getOrderNo());
        PolicyDetailResponse policyDetailResponse = getPolicyDetail(apisBusiChannelOrder.getPolicyNo());
        PolicyDTO policyDTO = policyDetailResponse.getResponseBody().getPolicy();

        // Must be set before gerneralDataComplete, which uses it as operateCode in the endorsement
        // price request.
        request.getHeader().setUserCode("DE200001_01");
        // Later steps (isBh, uploadMedia, dataCorrectConfirmCompletion, beforeReturn) read the
        // issued policy from here.
        request.setEndorseServiceRequest(EndorseServiceRequest.builder().requestBody(EndorseRequestDTO.builder().policyDTO(policyDTO).build()).build());

        //普通批改提炼之前数据赋默认值或转换数据
        beforeComplete(request);
        // 普通批改 提炼正式与快照数据
        log.warn("高院提炼批改项开始");
        // quotePriceDTO and policyDTO are the same objects the request holds. Renumbering of
        // request entries and D marks on policy entries made during the diff therefore stay
        // visible to every later step that reads the request.
        gerneralDataComplete(request,quotePriceDTO,policyDTO);
        log.warn("高院普通批改，{}",policyDTO.getMain().getPolicyNo());
        // 风控校验
        riskManagementCheckUtil.riskManagementData(request,policyDTO, RiskManagementScenesEnum.CORRECT.getCode(), policyDTO.getMain().getPolicyType());
        // 风险清单校验
        fxqCustomerCheckUtil.fxqCustomerData(request,policyDTO);
        // 基础校验
        commonsValidateUtil.executorValidate(request,false,true,true);
        // The caller gets back the same request object, now carrying the endorse request, the
        // endorse price request and the normalized quote data.
        return request;
    }

    /**
     * 普通批改提炼前置需要赋默认值或转换数据
     * @param request
     * @throws ApisBusinessException
     */
    private void beforeComplete(StanderRequest request) throws ApisBusinessException {
        CoverageDTO coverageDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage();
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();

        // Insured completion runs only when insureds were sent. Policy holder completion always
        // runs.
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getInsuredList())) {
            dataCompletionUtil.dataCompletionInsuredDTO(quotePriceDTO);
        }

        dataCompletionUtil.dataCompletionAppliClientDTO(quotePriceDTO);

        // 被诉对象赋顺序号和投被保人类型
        if(ObjectUtil.isNotEmpty(coverageDTO.getRespondents()) && coverageDTO.getRespondents().size() > 0){
            // Respondents are numbered 1, 2, 3… in request order, and these numbers are what duty
            // owners are mapped to. During the diff, respondents not on the policy are renumbered
            // after the policy's highest serial.
            Integer serialNo = 1;
            for (RespondentDTO respondentDTO : coverageDTO.getRespondents()){
                respondentDTO.setSerialNo(serialNo);
                if(StringUtils.isEmpty(respondentDTO.getInsuredType())){
                    respondentDTO.setInsuredType("1");
                }
                serialNo ++;
            }
        }

        // 标的
        if (ObjectUtil.isNotEmpty(coverageDTO.getRiskInfoActionDutyList())){
            // 对标的加顺序号
            int index = 1;
            // Every duty's propertyOwner must equal the insuredId of some respondent. It is
            // rewritten to that respondent's serial number as a string, so an owner matching the
            // second respondent becomes "2". A duty with no match, which includes every duty when
            // there are no respondents, is rejected with ERR_C10694, where "##" is replaced by the
            // owner value.
            for (RiskInfoActionDutyDTO riskInfoActionDutyDTO : coverageDTO.getRiskInfoActionDutyList()){

                riskInfoActionDutyDTO.setSerialNo(index);
                Boolean flag = false;
                for(RespondentDTO respondentDTO : coverageDTO.getRespondents()){
                    // The owner is matched by exact string equality with the respondent's
                    // insuredId. After the rewrite the field holds the respondent serial and no
                    // longer an id, and the diff later maps that serial again.
                    if(riskInfoActionDutyDTO.getPropertyOwner().equals(respondentDTO.getInsuredId())){
                        riskInfoActionDutyDTO.setPropertyOwner(String.valueOf(respondentDTO.getSerialNo()));
                        flag = true;
                        break;
                    }
                }

                if(!flag){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10694.getValue().replace("##",riskInfoActionDutyDTO.getPropertyOwner()), ChannelErrorCodeEnum.ERR_C10694.getKey());
                }

                // 按键名映射转换扩展信息，再复制到标的中为空的字段
                JSONObject jsonObject = transDutyJsonObject(JSONObject.parseObject(riskInfoActionDutyDTO.getExtInfo()),BusinessConstants.LITIGATION_CONSTANTS.KEY_MAP);
                RiskInfoActionDutyDTO copyDto = JSON.parseObject(JSON.toJSONString(jsonObject),RiskInfoActionDutyDTO.class);
                log.warn("高院诉讼险，转换后标的数据为:{}",JSON.toJSONString(copyDto));

                // The ignore list is computed after the serial and owner were written above, so it
                // is built from the duty as it stands at this point.
                String[] ignoreArray = DataCompletionUtil.getNotNullPropertyNames(riskInfoActionDutyDTO);
                BeanUtils.copyProperties(copyDto, riskInfoActionDutyDTO, ignoreArray);

                log.warn("高院诉责险，复制后数据为：{}",JSON.toJSONString(riskInfoActionDutyDTO));

                index++;
            }
        }

        // 保全类型描述转换
        RiskInfoDTO riskInfoDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getRiskInfo();
        // Channel types "9" and "10" get fixed descriptions. For any other type the description is
        // a JSON string whose "ms" value is kept, or an empty string when "ms" is absent.
        if(!"9".equals(riskInfoDTO.getChannelPreservationType()) && !"10".equals(riskInfoDTO.getChannelPreservationType())){
            // A non-empty description is parsed as JSON, so text that is not valid JSON makes
            // fastjson throw. That exception ends completion.
            if(StringUtils.isNotEmpty(riskInfoDTO.getPreservationTypeDesc())){
                JSONObject jsonObject = JSONObject.parseObject(riskInfoDTO.getPreservationTypeDesc());
                riskInfoDTO.setPreservationTypeDesc(ObjectUtil.isNotEmpty(jsonObject.get("ms")) ? jsonObject.get("ms").toString() : "");
            }
        }else if("9".equals(riskInfoDTO.getChannelPreservationType())){
            riskInfoDTO.setPreservationTypeDesc("股权");
        }else if("10".equals(riskInfoDTO.getChannelPreservationType())){
            riskInfoDTO.setPreservationTypeDesc("税务");
        }
    }

    /**
     * 按键名映射转换JSON对象的键，映射中没有的键保持不变
     * @param jsonObject
     * @param keyMap
     * @return
     */
    private JSONObject transDutyJsonObject(JSONObject jsonObject, Map<String, String> keyMap){
        // Keys absent from keyMap are kept as they are. If two source keys map to the same target,
        // whichever is written last wins.
        JSONObject resJson = new JSONObject();
        Set<String> keySet = jsonObject.keySet();
        for(String key : keySet){
            // For example, with keyMap {"a":"b"}, the input {"a":1,"c":2} gives {"b":1,"c":2}.
            String resKey = keyMap.get(key) == null ? key : keyMap.get(key);
            resJson.put(resKey,jsonObject.get(key));
        }
        return resJson;
    }

    /**
     * 提炼数据
     * @param request
     * @param quotePriceDTO
     * @param policyDTO
     * @throws ApisBusinessException
     */
    private void gerneralDataComplete(StanderRequest request,QuotePriceDTO quotePriceDTO,PolicyDTO policyDTO) throws ApisBusinessException {
        // 是否有修改
        boolean tag = false;
        // Diff of incoming data against the issued policy. Each list yields A entries for ids not
        // on the policy, C entries holding only the changed fields plus the original name and id
        // number with the old serial kept, and D entries for policy entries missing from the
        // request. tag records whether anything at all changed.
        List<AppliClientDTO> appliClientList = new ArrayList<>();
        // Each section below reuses maxIndex and insr: maxIndex is recomputed from that section's
        // policy list, and insr is reset to 1 before the section starts.
        int maxIndex = 0;
        int insr = 1;
        // Highest existing serial number, or 0 for an empty list. New entries are numbered after
        // it: existing 1 and 3 with two additions give 4 and 5.
        AppliClientDTO ac = policyDTO.getAppliClient().stream().sorted(Comparator.comparing(AppliClientDTO::getSerialNo).reversed()).findFirst().orElse(null);
        maxIndex = ObjectUtil.isEmpty(ac) ? 0 : ac.getSerialNo();
        // A holder is new when no policy holder has the same insuredId. New holders are the
        // request's own objects, renumbered in place and added as A entries.
        for (AppliClientDTO dto: quotePriceDTO.getAppliClient()) {
            // 遍历传入数据，如果正式数据中不存在，则为新增
            AppliClientDTO beforeDto = policyDTO.getAppliClient().stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                dto.setSerialNo(maxIndex + insr);
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_A);
                appliClientList.add(dto);
                insr ++;
                tag = true;
            }else {
                // 如果都存在，比较该元素是否有可修改字段变动，顺序不修改
                Map<String, List<Object>> applicationMap = compareFields(beforeDto,dto,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NAME,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NEED_NAME);
                // compareFields throws ERR_C10712 when a field in APPLICLIENT_NEED_NAME differs. A
                // changed locked field therefore aborts the whole diff and gives no C entry.
                if (ObjectUtil.isNotEmpty(applicationMap)) {

                    AppliClientDTO appliClientDTO = AppliClientDTO.builder().build();
                    for (Map.Entry<String, List<Object>> entry : applicationMap.entrySet()) {
                        // Index 1 of each entry is the new value, so the C entry carries only the
                        // changed fields.
                        setValueToObject(entry.getKey(),entry.getValue().get(1),appliClientDTO);
                    }
                    // The original name and id number come from the policy entry and not from the
                    // request, so a C entry that changes the name still names the person it
                    // applies to.
                    appliClientDTO.setOrignInsuredNam(beforeDto.getInsuredName());
                    appliClientDTO.setOrignInsuredIdyNo(beforeDto.getIdentifyNumber());
                    appliClientDTO.setOperatorType(BusinessConstants.OPERATOR_TYPE_C);
                    appliClientDTO.setSerialNo(beforeDto.getSerialNo());
                    appliClientList.add(appliClientDTO);
                    tag = true;
                }
            }
        }
        // 遍历正式数据，如果传入数据中不存在，则为删除
        for (AppliClientDTO dto : policyDTO.getAppliClient()){
            AppliClientDTO beforeDto = quotePriceDTO.getAppliClient().stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                // The D entry is the policy's own holder object now marked D. The policy kept in
                // the endorse service request therefore carries the same mark and the copied
                // original fields.
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_D);
                dto.setOrignInsuredNam(dto.getInsuredName());
                dto.setOrignInsuredIdyNo(dto.getIdentifyNumber());
                appliClientList.add(dto);
                tag = true;
            }
        }

        insr = 1;
        List<InsuredDTO> insuredList = new ArrayList<>();
        InsuredDTO is = policyDTO.getInsuredList().stream().sorted(Comparator.comparing(InsuredDTO::getSerialNo).reversed()).findFirst().orElse(null);
        maxIndex = ObjectUtil.isEmpty(is) ? 0 : is.getSerialNo();
        List<InsuredDTO> requestInsuredList = quotePriceDTO.getInsuredList();
        // 遍历传入，判断是否新增被保人,如果没有新增，则判断被保人信息是否有变更
        for (InsuredDTO dto: requestInsuredList == null ? new ArrayList<InsuredDTO>() : requestInsuredList) {
            // 遍历传入数据，如果正式数据中不存在，则为新增
            InsuredDTO beforeDto = policyDTO.getInsuredList().stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                dto.setSerialNo(maxIndex + insr);
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_A);
                insuredList.add(dto);
                insr ++;
                tag = true;
            }else {
                // 如果都存在，比较该元素是否有可修改字段变动，顺序不修改
                Map<String, List<Object>> insuredMap = compareFields(beforeDto,dto,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NAME,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NEED_NAME);
                if (ObjectUtil.isNotEmpty(insuredMap)) {
                    InsuredDTO insuredDTO = InsuredDTO.builder().build();
                    for (Map.Entry<String, List<Object>> entry : insuredMap.entrySet()) {
                        setValueToObject(entry.getKey(),entry.getValue().get(1),insuredDTO);
                    }

                    insuredDTO.setOrignInsuredNam(beforeDto.getInsuredName());
                    insuredDTO.setOrignInsuredIdyNo(beforeDto.getIdentifyNumber());
                    insuredDTO.setOperatorType(BusinessConstants.OPERATOR_TYPE_C);
                    insuredDTO.setSerialNo(beforeDto.getSerialNo());
                    insuredList.add(insuredDTO);
                    tag = true;
                }
            }
        }
        // 遍历正式数据，如果传入数据中不存在，则为删除
        // When no insured list is sent, nothing is marked deleted.
        for (InsuredDTO dto : requestInsuredList == null ? new ArrayList<InsuredDTO>() : policyDTO.getInsuredList()){
            InsuredDTO beforeDto = requestInsuredList.stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_D);
                dto.setOrignInsuredNam(dto.getInsuredName());
                dto.setOrignInsuredIdyNo(dto.getIdentifyNumber());
                insuredList.add(dto);
                tag = true;
            }
        }


        // 被诉人比较
        insr = 1;
        List<RespondentDTO> respondentDTOList = new ArrayList<>();
        // Maps each respondent's serial from beforeComplete to its final serial. Example: the
        // policy has X as 1 and Y as 2, and the request sends Y then Z, numbered 1 and 2. Y
        // matches serial 2, so "1" maps to "2". Z is new, so it gets 2+1=3 and "2" maps to "3". X
        // is missing, so it becomes a D entry. Duties owned by "1" end up with "2", and those
        // owned by "2" with "3".
        Map<String, String> ownerSerialMap = new HashMap<>();
        RespondentDTO rp = policyDTO.getCoverage().getRespondents().stream().sorted(Comparator.comparing(RespondentDTO::getSerialNo).reversed()).findFirst().orElse(null);
        maxIndex = ObjectUtil.isEmpty(rp) ? 0 : rp.getSerialNo();
        for (RespondentDTO dto: quotePriceDTO.getCoverage().getRespondents()) {
            // 遍历传入数据，如果正式数据中不存在，则为新增
            RespondentDTO beforeDto = policyDTO.getCoverage().getRespondents().stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                // The entry is written before the serial is overwritten on the next line, because
                // the map key must be the serial beforeComplete gave this respondent.
                ownerSerialMap.put(String.valueOf(dto.getSerialNo()), String.valueOf(maxIndex + insr));
                dto.setSerialNo(maxIndex + insr);
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_A);
                respondentDTOList.add(dto);
                insr ++;
                tag = true;
            }else {
                // 如果都存在，比较该元素是否有可修改字段变动，顺序不修改
                ownerSerialMap.put(String.valueOf(dto.getSerialNo()), String.valueOf(beforeDto.getSerialNo()));
                Map<String, List<Object>> respondentMap = compareFields(beforeDto,dto,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NAME,BusinessConstants.LITIGATION_CONSTANTS.APPLICLIENT_NEED_NAME);
                if (ObjectUtil.isNotEmpty(respondentMap)) {
                    RespondentDTO respondentDTO = RespondentDTO.builder().build();
                    for (Map.Entry<String, List<Object>> entry : respondentMap.entrySet()) {
                        setValueToObject(entry.getKey(),entry.getValue().get(1),respondentDTO);
                    }
                    respondentDTO.setOrignInsuredName(beforeDto.getInsuredName());
                    respondentDTO.setOrignInsuredIdyNo(beforeDto.getIdentifyNumber());
                    respondentDTO.setOperatorType(BusinessConstants.OPERATOR_TYPE_C);
                    respondentDTO.setSerialNo(beforeDto.getSerialNo());
                    respondentDTOList.add(respondentDTO);
                    tag = true;
                }
            }
        }
        // 遍历正式数据，如果传入数据中不存在，则为删除
        for (RespondentDTO dto : policyDTO.getCoverage().getRespondents()){
            RespondentDTO beforeDto = quotePriceDTO.getCoverage().getRespondents().stream().filter(a -> a.getInsuredId().equals(dto.getInsuredId())).findFirst().orElse(null);
            if (ObjectUtil.isEmpty(beforeDto)){
                dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_D);
                dto.setOrignInsuredName(dto.getInsuredName());
                dto.setOrignInsuredIdyNo(dto.getIdentifyNumber());
                respondentDTOList.add(dto);
                tag = true;
            }
        }

        // 标的所属人改为被诉人最终顺序号
        if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getRiskInfoActionDutyList())){
            for (RiskInfoActionDutyDTO dto : quotePriceDTO.getCoverage().getRiskInfoActionDutyList()){
                // An owner with no entry in the map keeps its value. These request duties are the
                // same objects later added as A duties, so A entries carry the final owner serial.
                dto.setPropertyOwner(ownerSerialMap.getOrDefault(dto.getPropertyOwner(), dto.getPropertyOwner()));
            }
        }
        // 被保标的列表
        insr = 1;
        List<RiskInfoActionDutyDTO> riskInfoActionDutyDtoList = new ArrayList<>();
        // Duties are diffed only when the policy already has duties. Otherwise incoming duties are
        // not reported and the list stays empty. Matching is by propertyType, not by id, so duties
        // sharing a type all match the first one on the policy.
        if (ObjectUtil.isNotEmpty(policyDTO.getCoverage().getRiskInfoActionDutyList())){
            // The list is non-empty inside this branch, so ra is never null here and maxIndex is
            // the policy's highest duty serial.
            RiskInfoActionDutyDTO ra = policyDTO.getCoverage().getRiskInfoActionDutyList().stream().sorted(Comparator.comparing(RiskInfoActionDutyDTO::getSerialNo).reversed()).findFirst().orElse(null);
            maxIndex = ObjectUtil.isEmpty(ra) ? 0 : ra.getSerialNo();
            for (RiskInfoActionDutyDTO  dto: quotePriceDTO.getCoverage().getRiskInfoActionDutyList()) {
                // 遍历传入数据，如果正式数据中不存在，则为新增
                RiskInfoActionDutyDTO beforeDto = policyDTO.getCoverage().getRiskInfoActionDutyList().stream().filter(a -> a.getPropertyType().equals(dto.getPropertyType())).findFirst().orElse(null);
                if (ObjectUtil.isEmpty(beforeDto)){
                    dto.setSerialNo(maxIndex + insr);
                    dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_A);
                    riskInfoActionDutyDtoList.add(dto);
                    insr ++;
                    tag = true;
                }else {
                    // 如果都存在，比较该元素是否有可修改字段变动，顺序不修改
                    Map<String, List<Object>> riskInfoActionMap = compareFieldsByIgnore(beforeDto,dto,BusinessConstants.LITIGATION_CONSTANTS.RISK_DUTY_IGNORE_NAME);
                    if (ObjectUtil.isNotEmpty(riskInfoActionMap)) {
                        RiskInfoActionDutyDTO riskInfoActionDutyDTO = RiskInfoActionDutyDTO.builder().build();
                        for (Map.Entry<String, List<Object>> entry : riskInfoActionMap.entrySet()) {
                            setValueToObject(entry.getKey(),entry.getValue().get(1),riskInfoActionDutyDTO);
                        }
                        // Duty C entries carry only the changed fields and the policy serial, with
                        // no original-value fields. D duties below are the policy's own objects,
                        // marked in place.
                        riskInfoActionDutyDTO.setOperatorType(BusinessConstants.OPERATOR_TYPE_C);
                        riskInfoActionDutyDTO.setSerialNo(beforeDto.getSerialNo());
                        riskInfoActionDutyDtoList.add(riskInfoActionDutyDTO);
                        tag = true;
                    }
                }
            }
            // 遍历正式数据，如果传入数据中不存在，则为删除
            for (RiskInfoActionDutyDTO dto : policyDTO.getCoverage().getRiskInfoActionDutyList()){
                RiskInfoActionDutyDTO beforeDto = quotePriceDTO.getCoverage().getRiskInfoActionDutyList().stream().filter(a -> a.getPropertyType().equals(dto.getPropertyType())).findFirst().orElse(null);
                if (ObjectUtil.isEmpty(beforeDto)){
                    dto.setOperatorType(BusinessConstants.OPERATOR_TYPE_D);
                    riskInfoActionDutyDtoList.add(dto);
                    tag = true;
                }
            }
        }

        // Each of these fields is sent only when it differs from the policy value, otherwise it
        // stays null. An empty value on the policy always counts as a change and sends the
        // incoming value, even if that is empty too.
        String preservationType = null;
        if (ObjectUtil.isEmpty(policyDTO.getRiskInfo().getPreservationType())
                || !policyDTO.getRiskInfo().getPreservationType().equals(quotePriceDTO.getRiskInfo().getPreservationType())){
            preservationType = quotePriceDTO.getRiskInfo().getPreservationType();
            tag = true;
        }

        String preservationTypeDesc = null;
        // The request description compared here is the text beforeComplete produced, the "ms"
        // value or a fixed text, and not the raw channel input.
        if (ObjectUtil.isEmpty(policyDTO.getRiskInfo().getPreservationTypeDesc())
                || !policyDTO.getRiskInfo().getPreservationTypeDesc().equals(quotePriceDTO.getRiskInfo().getPreservationTypeDesc())){
            preservationTypeDesc = quotePriceDTO.getRiskInfo().getPreservationTypeDesc();
            tag = true;
        }

        String caseNo = null;
        if (ObjectUtil.isEmpty(policyDTO.getRiskInfo().getCaseNo())
                || !policyDTO.getRiskInfo().getCaseNo().equals(quotePriceDTO.getRiskInfo().getCaseNo())){
            caseNo = quotePriceDTO.getRiskInfo().getCaseNo();
            tag = true;
        }

        // DateUtil.hour with true gives the 24-hour clock hour, so 14:30 gives 14. The valid date
        // is the later of now and the policy start date.
        Date endorseDate = new Date();
        // 批改申请日期距 0 点的小时数
        int validHour = DateUtil.hour(endorseDate,true);
        // Built even when nothing changed, because execute and beforeReturn read this request.
        // Without changes it carries only the header fields, and no persons, coverage or risk
        // info.
        request.setEndorsePriceServiceRequest(EndorsePriceServiceRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(EndorsePriceRequestDTO.builder().main(MainEndorPriceDTO.builder().policyNo(policyDTO.getMain().getPolicyNo()).reason("变更担保申请").endorseType("06").endorseDate(endorseDate).validDate(endorseDate.compareTo(policyDTO.getMain().getStartDate()) > 0 ? endorseDate : policyDTO.getMain().getStartDate()).operateCode(request.getHeader().getUserCode()).validHour(validHour).build()).build()).build());

        if (!tag){
            return;
        }

        // Once anything has changed, all three lists are attached even if some are empty. For
        // example, a change of case number alone gives empty holder, insured, respondent and duty
        // lists and a risk info with only caseNo set, because the other two fields are equal and
        // stay null.
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setAssociatePersons(AssociatePersonsDTO.builder().appliClient(appliClientList).insuredList(insuredList).respondents(respondentDTOList).build());
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setCoverage(CoverageDTO.builder().riskInfoActionDutyList(riskInfoActionDutyDtoList).build());
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().setRiskInfo(RiskInfoDTO.builder().preservationTypeDesc(preservationTypeDesc).preservationType(preservationType).caseNo(caseNo).build());
        log.warn("高院批改，提炼后数据为，{}", JSON.toJSONString(request.getEndorsePriceServiceRequest()));
    }

    /**
     * 对象赋值工具
     * @param key
     * @param value
     * @param object
     */
    private void setValueToObject(String key,Object value,Object object) {
        // Only fields declared on the object's own class are searched. A field with @JsonProperty
        // matches only by the annotation's value, and any other field only by its Java name. The
        // first match is set and the search stops. A key with no match leaves the object
        // unchanged. Keys arrive as bean property names from the compare methods, and any
        // reflection error is logged and ignored.
        Object returnStr = null;
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                returnStr = field.get(object);
                if (field.getAnnotation(JsonProperty.class) != null) {
                    if(field.getAnnotation(JsonProperty.class) instanceof JsonProperty){
                        JsonProperty annotation = field.getAnnotation(JsonProperty.class);
                        if (annotation != null) {
                            System.out.println(annotation + "");
                            String jsonPropertyValue = annotation.value();
                            // 如果返回的json属性名与传入的相同，set值
                            if (key.equals(jsonPropertyValue)) {
                                field.set(object,value);
                                break;
                            }
                        }
                    }
                }else {
                    String fieldName = field.getName();
                    if (key.equals(fieldName)) {
                        field.set(object,value);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            log.error("高院反射赋值异常，异常信息为：{}",e);
        }
    }

    /**
     * 比较字段值
     * @param before
     * @param after
     * @return
     * @throws ApisBusinessException
     */
    private Map<String, List<Object>> compareFields(Object before, Object after,List<String> compareList,List<String> allList) throws ApisBusinessException {
        // Returns a map from property name to [old, new] for each changed property named in
        // compareList; a differing property named in allList throws ERR_C10712 instead. Properties
        // in neither list are skipped, and a name in both counts as editable because compareList
        // is checked first. Objects of different classes give an empty map. Any other error is
        // logged and null is returned, which the callers' isNotEmpty checks treat as no change.
        try {
            Map<String, List<Object>> map = new HashMap<>();
            if (before.getClass() == after.getClass()) {
                Class clazz = before.getClass();
                // 获取该类中全部字段及其属性方法
                PropertyDescriptor[] pds = Introspector.getBeanInfo(clazz, Object.class).getPropertyDescriptors();
                // 遍历
                for (PropertyDescriptor pd : pds) {
                    // 当前字段名
                    String name = pd.getName();
                    // 当前字段的读方法,即getter方法
                    Method readMethod = pd.getReadMethod();
                    // 在before上调用getter方法获取字段值
                    Object objBefore = readMethod.invoke(before);
                    Object objAfter = readMethod.invoke(after);
                    // Both sides become plain Dates, so a Timestamp and a Date holding the same
                    // millisecond compare as equal.
                    if(objBefore instanceof Timestamp) {
                        objBefore = new Date(((Timestamp)objBefore).getTime());
                    }
                    if(objAfter instanceof Timestamp) {
                        objAfter = new Date(((Timestamp)objAfter).getTime());
                    }
                    if (ObjectUtil.isNotEmpty(compareList) && compareList.contains(name)){
                        if (objBefore == null && objAfter == null) {

                        }else if (objBefore == null && objAfter != null) {
                            log.warn("字段比较不相符，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                            List<Object> list = new ArrayList<>();
                            list.add(objBefore);
                            list.add(objAfter);
                            map.put(name, list);
                        } else{
                            // A value present on the policy but null in the request reaches this
                            // branch: equals fails, so the change is recorded with null as the new
                            // value.
                            if(!objBefore.equals(objAfter)) {
                                log.warn("字段比较不相符，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                                List<Object> list = new ArrayList<>();
                                list.add(objBefore);
                                list.add(objAfter);
                                map.put(name, list);
                            }
                        }
                    } else if (ObjectUtil.isNotEmpty(allList) && allList.contains(name)) {
                        // For a locked field, setting a value the policy lacked or clearing one it
                        // had is rejected; only values that are both null or equal pass.
                        if (objBefore == null && objAfter == null) {

                        }else if (objBefore == null && objAfter != null) {
                            log.error("该字段不允许批改，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10712.getValue(),ChannelErrorCodeEnum.ERR_C10712.getKey());
                        } else{
                            if(!objBefore.equals(objAfter)) {
                                log.error("该字段不允许批改，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10712.getValue(),ChannelErrorCodeEnum.ERR_C10712.getKey());
                            }
                        }
                    }
                }
            }
            return map;
        }catch (ApisBusinessException e){
            throw e;
        } catch (Exception e) {
            log.error("字段比较异常，异常信息为：{}",e);
        }
        return null;
    }

    /**
     * 比较字段值
     * @param before
     * @param after
     * @return
     */
    private Map<String, List<Object>> compareFieldsByIgnore(Object before, Object after,List<String> ignoreList) {
        // Works like compareFields, but every property not in ignoreList is editable and nothing
        // is rejected. When ignoreList is null or empty, the condition below is false for every
        // property, so the result is an empty map. Errors are logged and null is returned.
        try {
            Map<String, List<Object>> map = new HashMap<>();
            if (before.getClass() == after.getClass()) {
                Class clazz = before.getClass();
                // 获取该类中全部字段及其属性方法
                PropertyDescriptor[] pds = Introspector.getBeanInfo(clazz, Object.class).getPropertyDescriptors();
                // 遍历
                for (PropertyDescriptor pd : pds) {
                    // 当前字段名
                    String name = pd.getName();
                    // 当前字段的读方法,即getter方法
                    Method readMethod = pd.getReadMethod();
                    // 在before上调用getter方法获取字段值
                    Object objBefore = readMethod.invoke(before);
                    Object objAfter = readMethod.invoke(after);
                    if(objBefore instanceof Timestamp) {
                        objBefore = new Date(((Timestamp)objBefore).getTime());
                    }
                    if(objAfter instanceof Timestamp) {
                        objAfter = new Date(((Timestamp)objAfter).getTime());
                    }
                    if (ObjectUtil.isNotEmpty(ignoreList) && !ignoreList.contains(name)){
                        if (objBefore == null && objAfter == null) {

                        }else if (objBefore == null && objAfter != null) {
                            log.warn("字段比较不相符，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                            List<Object> list = new ArrayList<>();
                            list.add(objBefore);
                            list.add(objAfter);
                            map.put(name, list);
                        } else{
                            if(!objBefore.equals(objAfter)) {
                                log.warn("字段比较不相符，字段名为，{}。字段值分别为，{}，{}", name, objBefore, objAfter);
                                List<Object> list = new ArrayList<>();
                                list.add(objBefore);
                                list.add(objAfter);
                                map.put(name, list);
                            }
                        }
                    }
                }
            }
            return map;
        } catch (Exception e) {
            log.error("字段比较异常，异常信息为：{}",e);
        }
        return null;
    }

    /**
     * Fetches full policy detail through the policy detail handler with both filters set to "all".
     * The response is checked under the name policyDetailResponse before it is returned.
     */
    public PolicyDetailResponse getPolicyDetail(String policyNo) throws ApisBusinessException {

        PolicyDetailServiceRequest policyDetailServiceRequest = PolicyDetailServiceRequest.builder().build();
        policyDetailServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        policyDetailServiceRequest.setRequestBody(PolicyDetailRequestDTO.builder().policyNo(policyNo)
                .businessNature2("all")
                .operateCode("all").build());
        StanderRequest request = StanderRequest.builder().policyDetailServiceRequest(policyDetailServiceRequest).build();

        // The handler's execute runs without its dataCompletion, so the head and body are fully
        // built here beforehand.
        StanderResponse standerResponse = standerPolicyDetailHandler.execute(request);
        BaseApisParamUtil.verificationResponse(standerResponse, "policyDetailResponse");

        return standerResponse.getPolicyDetailResponse();

    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Relies on dataCompletion having built the endorse and endorse price requests. The steps
        // run in a fixed order: quote, fill the confirm request from the quote, upload media,
        // confirm. If the quote check throws, no upload or confirm is attempted. A confirm that
        // fails comes after the upload has already been sent.
        StanderResponse response = StanderResponse.builder().build();
        // 保全批改
        StanderResponse correctQuotePriceResponse = coreCorrectApi.correctQuotePrice(request);
        // 批改提交同步接口的异常错误处理
        BaseApisParamUtil.verificationResponse(correctQuotePriceResponse, "correctQuotePriceServiceResponse");
        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = correctQuotePriceResponse.getCorrectQuotePriceServiceResponse();
        response.setCorrectQuotePriceServiceResponse(correctQuotePriceServiceResponse);
        // Puts the submit request on the request before the upload and the confirm, so the confirm
        // call gets a request that already holds it.
        dataCorrectConfirmCompletion(request,correctQuotePriceResponse);

        //批改提交成功后，拿到返回申请号，并发起组装上传
        uploadMedia(request, response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo());
        // 保全批改确认
        StanderResponse policySubmitResponse = coreCorrectApi.correctConfirm(request);
        // 确认提交同步接口的异常错误处理
        BaseApisParamUtil.verificationResponse(policySubmitResponse, POLICY_SUBMIT_RESPONSE);

        response.setPolicySubmitResponse(policySubmitResponse.getPolicySubmitResponse());

        return response;
    }

    /**
     *  上传附件
     * @param request
     */
    public void uploadMedia(StanderRequest request,String applyNo) throws ApisBusinessException {
        // The images are linked to the correction apply number and the policy's order number.
        log.warn("本次组装上传业务号为：{}",applyNo);
        // Needs the issued policy that dataCompletion placed in the endorse service request; the
        // order number linked to the media comes from its main data. Any image upload request
        // already on the request is replaced before the upload util receives the whole request.
        MainDTO mainDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO().getMain();
        ImgBatchUploadServiceRequest imgBatchUploadServiceRequest = ImgBatchUploadServiceRequest.builder().build();
        ImgBatchUploadRequestDTO imgBatchUploadRequestDTO = ImgBatchUploadRequestDTO.builder().build();
        imgBatchUploadRequestDTO.setLinkNo(applyNo);
        imgBatchUploadRequestDTO.setOrderNo(mainDTO.getOrderNo());
        imgBatchUploadServiceRequest.setRequestBody(imgBatchUploadRequestDTO);
        request.setImgBatchUploadServiceRequest(imgBatchUploadServiceRequest);
        // 派发至核心的影像上传
        mediaUploadUtil.syncUploadGuaranteeMaterial(request);
    }

    /**
     * Fills the submit request for the confirm call: business type E, with the quote's apply
     * number as the business number.
     */
    private void dataCorrectConfirmCompletion(StanderRequest request,StanderResponse response) throws ApisDataCompletionException {

        CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse = response.getCorrectQuotePriceServiceResponse();
        // 获取【普通批改试算】接口返回的申请号
        MainEndorResponseDTO main = correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain();
        request.getEndorsePriceServiceRequest().getRequestBody().getMain().getManual();
        PolicySubmitRequestDTO policySubmitRequestDTO = PolicySubmitRequestDTO.builder().build();
        policySubmitRequestDTO.setBusinessType("E");
        policySubmitRequestDTO.setBusinessNo(main.getApplyNo());
        // When isBh holds, the underwrite type is EX with the policy operator's code and name.
        // Otherwise it is BH with no underwriter set.
        if (isBh(request)){
            MainDTO mainDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO().getMain();
            policySubmitRequestDTO.setUnderWriteType("EX");
            policySubmitRequestDTO.setUnderWriteCode(mainDTO.getOperateCode());
            policySubmitRequestDTO.setUnderWriteName(mainDTO.getOperateName());
        }else {
            policySubmitRequestDTO.setUnderWriteType("BH");
        }
        policySubmitRequestDTO.setPaymentFlag("3");
        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().requestHead(RequestHeadDTO.initRequestHead()).requestBody(policySubmitRequestDTO).build();
        // A fresh 32-character hex sequence number for every confirm request.
        policySubmitRequest.getRequestHead().setConsumerSeqNo(UUID.fastUUID().toString().replaceAll("-", ""));
        request.setPolicySubmitRequest(policySubmitRequest);
    }

    /**
     * True only when every duty property type is in EX_PROPERTY_TYPE and the sum amount is at most
     * 1000000. So 1000000 qualifies and 1000001 does not. An empty duty list passes the type
     * check.
     */
    private boolean isBh(StanderRequest request){
        // The property types come from the request's duties, after beforeComplete merged their ext
        // info. The sum amount comes from the issued policy and not from the correction.
        PolicyDTO policyDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO();
        boolean flag = true;
        for (RiskInfoActionDutyDTO dto : request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getRiskInfoActionDutyList()){
            if (!BusinessConstants.LITIGATION_CONSTANTS.EX_PROPERTY_TYPE.contains(dto.getPropertyType())){
                flag = false;
                break;
            }
        }
        return policyDTO.getMain().getSumAmount() <= 1000000 && flag;
    }


    /**
     * 之后操作
     * @param request
     * @param response
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {

        // Stores a correction order record. Any failure while building or saving it is logged and
        // swallowed, and the response is returned unchanged.
        try {
            // Status is always "1" and the endorse type "06", the same endorse type that
            // dataCompletion sent in the price request.
            ApisBusiCorrectOrder apisBusiCorrectOrder = new ApisBusiCorrectOrder();
            apisBusiCorrectOrder.setStatus("1");
            MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
            apisBusiCorrectOrder.setPolicyNo(main.getPolicyNo());
            // Uses the same isBh rule as dataCorrectConfirmCompletion, so the stored flag matches
            // the underwrite type sent on confirm.
            apisBusiCorrectOrder.setManual(isBh(request) ? "EX" : "BH");
            apisBusiCorrectOrder.setEndorseType("06");

            // Policy fields are copied only when the endorse service request holds a policy. The
            // channel code comes from the agent code of the policy's sales list.
            if (ObjectUtil.isNotEmpty(request.getEndorseServiceRequest().getRequestBody().getPolicyDTO())){
                PolicyDTO policyDTO = request.getEndorseServiceRequest().getRequestBody().getPolicyDTO();
                apisBusiCorrectOrder.setChannelCode(policyDTO.getSalesList().getAgentCode());
                apisBusiCorrectOrder.setUserCode(policyDTO.getMain().getOperateCode());
                // The request user is the header's originUserCode. The creator set below is the
                // header's userCode, which dataCompletion set to a fixed value.
                apisBusiCorrectOrder.setRequestUser(request.getHeader().getOriginUserCode());
                // Reads the first coverage item, so an empty item list ends up in the catch below
                // and no record is saved.
                apisBusiCorrectOrder.setPlanCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
                apisBusiCorrectOrder.setJfeeFlag(policyDTO.getMain().getJFeeFlag());
                apisBusiCorrectOrder.setPayTimes(policyDTO.getMain().getPayTimes());
                if (ObjectUtil.isNotEmpty(policyDTO.getMain().getSumPremium())){
                    // The premium goes through doubleValue before BigDecimal.valueOf, so it is
                    // stored as the shortest decimal form of that double; 1234.5 is stored as
                    // 1234.5.
                    apisBusiCorrectOrder.setPremium(BigDecimal.valueOf(policyDTO.getMain().getSumPremium().doubleValue()));
                }
            }


            // Apply and endorse numbers are recorded only when the quote response carries an apply
            // number. The endorse number is taken from that response's policy number.
            if (ObjectUtil.isNotEmpty(response) && ObjectUtil.isNotEmpty(response.getCorrectQuotePriceServiceResponse()) && ObjectUtil.isNotEmpty(response.getCorrectQuotePriceServiceResponse().getResponseBody()) && ObjectUtil.isNotEmpty(response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain().getApplyNo())){
                MainEndorResponseDTO mainDto = response.getCorrectQuotePriceServiceResponse().getResponseBody().getEndorseApply().getMain();
                apisBusiCorrectOrder.setApplyNo(mainDto.getApplyNo());
                apisBusiCorrectOrder.setEndorseNo(mainDto.getPolicyNo());
            }

            if (ObjectUtil.isNotEmpty(request.getHeader())){
                apisBusiCorrectOrder.setBusinessKey(request.getHeader().getBusinessKey());
                apisBusiCorrectOrder.setCreator(request.getHeader().getUserCode());
            }
            apisBusiCorrectOrderService.save(apisBusiCorrectOrder);
        }catch (Exception e){
            log.error("高院插入批改日志失败，{}",e);
        }
        return response;
    }
}
