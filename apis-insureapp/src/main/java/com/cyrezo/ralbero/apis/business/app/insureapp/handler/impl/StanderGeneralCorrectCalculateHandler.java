/*
 * Runs a premium trial calculation for a correction to an existing policy, changing its dates or
 * its applicant and insured data. dataCompletion loads the stored policy by its number and runs
 * the shared pre-processing and format checks. It then checks policy status, gift rules, dates,
 * applicant and insureds. Last, it lays the sent changes over the stored policy and builds a
 * calculate request and a quote request from the result. execute hands the request to
 * StanderCalculateHandler, rounds the returned total and reports its difference from the stored
 * sumPremium. The policyDTO field carries the loaded policy from dataCompletion to execute, so
 * both must run on the same instance in that order.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.IdNumberUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.MediaUploadUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceRulerUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.QuotePriceValidate;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.RedisTemplateUtil;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AssociatePersonsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorPriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicyCalculateServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CalculateResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GeneralCorrectResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.GeneralCorrectResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.mapper.ApisChannelCodeMapper;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationKindMapper;
import com.cyrezo.ralbero.apis.commons.rulesengine.dsl.GeneralRegxs;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreCorrectApi;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Description 普通批改试算接口
 **/
public class StanderGeneralCorrectCalculateHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(StanderGeneralCorrectCalculateHandler.class);
    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    CoreCorrectApi coreCorrectApi;
    /**
     * Used for the policy lookup, request pre-processing and format checks, age calculation,
     * product settings lookup and insured-type resolution.
     */
    @Autowired
    DataCompletionUtil dataCompletionUtil;
    @Autowired
    ApisBusinessService apisBusinessService;
    /**
     * Looked up in checkPolicy to decide whether a gift policy's plan may be corrected.
     */
    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;
    @Autowired
    ApisChannelCodeMapper apisChannelCodeMapper;
    @Autowired
    StanderPolicyValidityCorrectHandler standerPolicyValidityCorrectHandler;
    @Autowired
    ApisChannelCodeService apisChannelCodeService;
    @Autowired
    QuotePriceRulerUtil quotePriceRulerUtil;
    @Autowired
    ApisPfpRationKindMapper apisPfpRationKindMapper;
    @Autowired
    MediaUploadUtil mediaUploadUtil;
    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    /**
     * Supplies the configurable pattern for English names in checkEnName.
     */
    @Autowired
    private RedisTemplateUtil redisTemplateUtil;

    /**
     * Runs the per-type ID number check for applicants whose ID type is neither "01" nor "13".
     */
    @Autowired
    private QuotePriceValidate quotePriceValidate;

    /**
     * execute passes the whole request to this handler. That request includes the calculate and
     * quote requests attached in generalCorrectCalculateCompletion.
     */
    @Autowired
    StanderCalculateHandler standerCalculateHandler;

    /**
     * Holds the stored policy loaded in dataCompletion; execute reads its sumPremium, so
     * dataCompletion must run on the same instance before execute.
     */
    private PolicyDTO policyDTO = null;

    /**
     * Runs the steps in a fixed order: verify, load policy, pre-process, check format, validate,
     * then overlay changes. A request that fails validation therefore never reaches the overlay
     * step that changes the loaded policy.
     */
    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        log.warn("==============批改试算接口开始==================");
        // The endorsePriceServiceRequest part is named for the shared verification before
        // executePolicyDetails and the later steps read from it.
        BaseApisParamUtil.verificationRequest(request,"endorsePriceServiceRequest");
        //获取投保详情
        policyDTO = executePolicyDetails(request);
        // Attaches the loaded policy to the request before the pre-processing and format steps,
        // which receive only the request.
        request.setPolicyDetail(policyDTO);
        log.warn("普通批改试算》保单号：{}",request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());
        //批改请求预处理
        dataCompletionUtil.policyCorrectRequestBeforeProcess(request);
        //校验请求参数
        dataCompletionUtil.validPolicyCorrectRequestFormat(request);
        //入参校验
        validateRequest(request, policyDTO);
        //替换批改数据并组装保费计算请求
        generalCorrectCalculateCompletion(request, policyDTO);
        // Returns the same request object, now carrying the policy detail and both premium
        // requests that execute depends on.
        return request;
    }

    /**
     * Changes policyDTO in place, and it is the same object as the field that execute reads.
     * Building the premium requests from this updated object means the calculation prices the
     * corrected policy rather than the stored one.
     */
    private void generalCorrectCalculateCompletion(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Dates and insured changes are read from the request's main part. Anything it leaves
        // empty keeps the stored value.
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        //起保日期
        if(ObjectUtil.isNotEmpty(main.getStartDate())){
            // Replaced only when sent; validateMain has already ensured that start and end dates
            // arrive together.
            policyDTO.getMain().setStartDate(main.getStartDate());
        }
        //终保日期
        if(ObjectUtil.isNotEmpty(main.getEndDate())){
            policyDTO.getMain().setEndDate(main.getEndDate());
        }
        //被保人信息
        if(ObjectUtil.isNotEmpty(main.getAssociatePersons())){
            List<InsuredIdvDTO> insuredIdvList = main.getAssociatePersons().getInsuredIdvList();
            // Only the first coverage item's insured list is matched and updated; any other items
            // keep their stored insureds.
            List<InsuredIdvDTO> oldInsuredIdvList = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList();
            // A null or empty insured list in the request skips the loop, leaving all stored
            // insureds as they were.
            if(ObjectUtil.isNotEmpty(insuredIdvList)){
                for (InsuredIdvDTO dto : insuredIdvList) {
                    // Finds the stored insured by serial number (null-safe) and by the stored ID
                    // number equal to the original ID number sent in the request; only the first
                    // match is updated.
                    List<InsuredIdvDTO> oldList = oldInsuredIdvList.stream().filter(old -> Objects.equals(old.getSerialNo(), dto.getSerialNo()) && old.getIdentifyNumber().equals(dto.getOrignInsuredIdyNo())).collect(Collectors.toList());
                    if(ObjectUtil.isNotEmpty(oldList)){
                        if(ObjectUtil.isEmpty(dto.getBirthday())){
                            // The else branch also covers an ID-card type sent without a number,
                            // and a request with no type at all. In both cases the stored birthday
                            // is reused.
                            if(ObjectUtil.isNotEmpty(dto.getIdentifyType()) && BusinessConstants.IDCARD_TYPE.contains(dto.getIdentifyType()) && ObjectUtil.isNotEmpty(dto.getIdentifyNumber())){
                                try {
                                    // Characters 6 to 13 of the ID number hold the birth date as
                                    // yyyyMMdd, e.g. "110101199003071234" gives "19900307"; a
                                    // 15-digit number is read in its 18-digit form.
                                    String birthdayStr = IdcardUtil.getBirthByIdCard(dto.getIdentifyNumber());
                                    // The eight-digit birth string is parsed strictly by pattern.
                                    // A value that cannot be parsed raises ParseException, which
                                    // is reported as C10005.
                                    Date birthday = DateUtils.parseDate(birthdayStr, "yyyyMMdd");
                                    dto.setBirthday(birthday);
                                } catch (ParseException e) {
                                    log.warn("被保人【##】出生日转换异常："
                                            .replace("##", dto.getIdentifyNumber()));
                                    // The birthday failure aborts the whole calculation rather
                                    // than falling back to the stored birthday.
                                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),
                                            ChannelErrorCodeEnum.ERR_C10005.getKey());
                                }
                            }else{
                                // For non-ID-card types with no birthday sent, the stored
                                // insured's birthday is kept so the age below can still be
                                // computed.
                                dto.setBirthday(oldList.get(0).getBirthday());
                            }
                        }
                        // Runs after the start date was replaced above, so the age is taken at the
                        // requested start date when one was sent; moving the date replacement
                        // below this line would change the age.
                        dto.setAge(dataCompletionUtil.calculateAge(policyDTO.getMain().getStartDate(),dto.getBirthday()));
                        // Computed after birthday and age are filled in above, so those two are
                        // copied onto the stored insured unless they are still null.
                        String[] ignoreArray = getNullPropertyNames(dto);
                        // Copies only fields the caller actually filled; null or "" fields are
                        // skipped so they never blank out the stored insured's values.
                        BeanUtils.copyProperties(dto,oldList.get(0),ignoreArray);
                    }else{
                        log.warn("保费批改预算，传递的被保人有误，序号为:{}",dto.getSerialNo());
                        // Any sent insured without a stored match stops the calculation. Insureds
                        // earlier in the loop have already been copied onto the stored policy by
                        // then.
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),
                                ChannelErrorCodeEnum.ERR_C10111.getKey());
                    }
                }
            }
        }
        log.warn("批改试算，替换后数据为，{}",JSON.toJSONString(policyDTO));
        //平台参数
        QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder().build();
        // Spring's property copy is shallow: properties with matching names and types share
        // references rather than being cloned. As a result, changes made through quotePriceDTO's
        // nested objects below can reach policyDTO.
        BeanUtils.copyProperties(policyDTO,quotePriceDTO);
        // The plan code always comes from the first coverage item's goods code.
        quotePriceDTO.setPlanCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
        // Lifts the first item's insured list to the coverage level, where the loop below reads
        // it.
        quotePriceDTO.getCoverage().setInsuredIdvList(quotePriceDTO.getCoverage().getItemList().get(0).getInsuredIdvList());
        List<InsuredDTO> insuredDTOList = new ArrayList<>();
        for(InsuredIdvDTO insuredIdvDTO : quotePriceDTO.getCoverage().getInsuredIdvList()){
            InsuredDTO insuredDTO = InsuredDTO.builder().build();
            // Each insured keeps its list position; only properties with the same name and a
            // compatible type are carried over to InsuredDTO.
            BeanUtils.copyProperties(insuredIdvDTO,insuredDTO);
            insuredDTOList.add(insuredDTO);
        }
        // The converted list becomes the quote's insured list, alongside the coverage-level list
        // set above.
        quotePriceDTO.setInsuredList(insuredDTOList);
        BeanUtils.copyProperties(policyDTO,quotePriceDTO.getCoverage().getInsuredIdvList());
        quotePriceDTO.setPlanCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
        //封装请求对象
        PolicyCalculateServiceRequest policyCalculateServiceRequest = PolicyCalculateServiceRequest.builder().build();
        // Each of the two requests gets its own head from initRequestHead.
        policyCalculateServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        PolicyCalculateServiceRequestDTO policyCalculateServiceRequestDTO = PolicyCalculateServiceRequestDTO.builder().build();
        // The same quotePriceDTO object goes into both the calculate request and the quote
        // request, so later changes to it show up in both.
        policyCalculateServiceRequestDTO.setQuotePrice(quotePriceDTO);
        policyCalculateServiceRequest.setRequestBody(policyCalculateServiceRequestDTO);
        // The calculate request is attached first, then the quote request; getInsuredType below
        // needs both.
        request.setPolicyCalculateServiceRequest(policyCalculateServiceRequest);
        QuotePriceServiceRequest quotePriceServiceRequest =  QuotePriceServiceRequest.builder().build();
        quotePriceServiceRequest.setRequestHead(RequestHeadDTO.initRequestHead());
        quotePriceServiceRequest.setRequestBody(QuotePriceServiceRequestDTO.builder().quotePrice(quotePriceDTO).build());
        request.setQuotePriceServiceRequest(quotePriceServiceRequest);
        // Called only after both requests are attached to the request object.
        dataCompletionUtil.getInsuredType(request);
        log.warn("批改试算，保费计算对象属性为：{}",JSON.toJSONString(request.getPolicyCalculateServiceRequest()));
    }

    /**
     * The premium change is computed only from the core calculation's total and the stored
     * policy's sumPremium. The field policyDTO must therefore already be loaded by dataCompletion,
     * or the subtraction cannot run.
     */
    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        StanderResponse response = StanderResponse.builder().build();
        /*调用核心接口进行保费试算*/
        StanderResponse standerResponse = standerCalculateHandler.execute(request);
        // The response body of the delegated calculation holds the new total premium.
        CalculateResponseDTO calculateResponseDTO = standerResponse.getCalculateResponse().getResponseBody();
        //保险计算回值
        BigDecimal totalPremiumCal = null;
        // An empty total leaves totalPremiumCal null, which makes the reported change 0 below.
        if(ObjectUtil.isNotEmpty(calculateResponseDTO.getTotalPremium())){
            // The premium is rounded to 2 places, half up, after passing through double, e.g.
            // 100.125 becomes 100.13.
            totalPremiumCal = new BigDecimal(calculateResponseDTO.getTotalPremium().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
            log.warn("批改后保费为:{}",totalPremiumCal.doubleValue());
        }
        //返回结果拼装
        GeneralCorrectResponse generalCorrectResponse = GeneralCorrectResponse.builder().build();
        GeneralCorrectResponseDTO generalCorrectResponseDTO = GeneralCorrectResponseDTO.builder().build();
        // Change equals new total minus the policy's original sumPremium, e.g. 150.00 - 120.00 =
        // 30.0, and a lower premium gives a negative value. With no total from the core
        // calculation the change is 0.
        generalCorrectResponseDTO.setPremiumChange(ObjectUtil.isEmpty(totalPremiumCal) ?0:totalPremiumCal.subtract(new BigDecimal(policyDTO.getMain().getSumPremium().doubleValue())).doubleValue());
        // The policy number is echoed from the request, not from the stored policy.
        generalCorrectResponseDTO.setPolicyNo(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo());
        generalCorrectResponse.setResponseBody(generalCorrectResponseDTO);
        // The assembled correction response is the only content of the returned response.
        response.setGeneralCorrectReResponse(generalCorrectResponse);
        return response;
    }

    //判断字段是否为空
    public static String[] getNullPropertyNames (Object source) {
        // Reads every bean property through its getter. A property counts as empty only if its
        // value is null or exactly the empty string. For example, an insured with sex "" and email
        // null yields sex and email, while sex " " counts as filled.
        final BeanWrapper src = new BeanWrapperImpl(source);
        PropertyDescriptor[] pds = src.getPropertyDescriptors();

        Set<String> emptyNames = new HashSet<>();
        for(PropertyDescriptor pd : pds) {
            Object srcValue = src.getPropertyValue(pd.getName());
            if (srcValue == null || "".equals(srcValue)) {
                emptyNames.add(pd.getName());
            }
        }
        // The names come from a HashSet, so their order in the returned array is not fixed.
        String[] result = new String[emptyNames.size()];
        return emptyNames.toArray(result);
    }

    /**
     * Returns the response unchanged; no post-processing is done for this correction flow.
     */
    @Override
    public StanderResponse beforeReturn(StanderRequest request,StanderResponse response) throws ApisBusinessException {
        return response;
    }

    /**
     * Loads the stored policy for the sent policy number and maps lookup errors onto this
     * interface's error codes.
     */
    private PolicyDTO executePolicyDetails(StanderRequest request) throws ApisBusinessException {
        // The policy number is required; a missing body, main or policy number all give C10008
        // with the placeholder filled in.
        if(ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody())
                || ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain())
                || ObjectUtil.isEmpty(request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue()
                    .replace("##","【保单号】"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey());
        }
        // Read only after the checks above, so it is never empty here.
        String policyNo = request.getEndorsePriceServiceRequest().getRequestBody().getMain().getPolicyNo();

        PolicyDTO policyDetail = null;
        try {
            // The loaded policy becomes the basis for all later validation and the premium
            // recalculation.
            policyDetail = dataCompletionUtil.getPolicyDetail(request, policyNo,false);
        } catch (ApisBusinessException apisBusinessException) {
            // Error code "0007" from the detail lookup is reported as C10113; any other lookup
            // error is passed on unchanged.
            if("0007".equals(apisBusinessException.getErrorCode())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10113.getValue(),
                        ChannelErrorCodeEnum.ERR_C10113.getKey());
            }else{
                throw  apisBusinessException;
            }
        }
        // The caller stores this object in the policyDTO field and on the request.
        return policyDetail;
    }

    /**
     * Runs policy-level checks first, then the date pairing rule, then applicant and insured
     * checks. A start-date rule for one risk code comes last, so the first failing rule decides
     * the error code returned.
     */
    private void validateRequest(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        // Policy status and gift rules are checked before any field of the request itself.
        checkPolicy(request,policyDTO);
        // Rejects a request that sends only one of start and end date.
        validateMain(request);
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        // With no associate persons in the request, no applicant or insured checks run.
        if(ObjectUtil.isNotEmpty(main.getAssociatePersons())){
            // The applicant's minimum age is checked at the requested start date if one is sent,
            // otherwise at the stored one.
            Date startDate = ObjectUtil.isEmpty(main.getStartDate()) ?policyDTO.getMain().getStartDate():main.getStartDate();
            // startDate is used only for the applicant's minimum-age rule.
            validateAppliClient(main.getAssociatePersons(),policyDTO,startDate);
            String classCode = policyDTO.getMain().getClassCode();//险种
            // Class codes "09" and "07" check insureds against the first coverage item's list; any
            // other class checks against the policy's insured list.
            if("09".equals(classCode) || "07".equals(classCode)){//个险
                validateInsuredIdv(main.getAssociatePersons(),policyDTO);
            }else{
                validateInsured(main.getAssociatePersons(),policyDTO);
            }
        }
        //开始日期校验
        if("P070006".equals(policyDTO.getMain().getRiskCode())
                && ObjectUtil.isNotEmpty(main.getStartDate())){
            // The earliest allowed start is today plus DAY_ADD_NUM days, cut back to midnight. The
            // sent start date must not be before it. For example, with an offset of 1, a start
            // date of today fails and any time from midnight tomorrow passes.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, BusinessConstants.DAY_ADD_NUM);
            if(main.getStartDate().compareTo(DateUtils.truncate(c.getTime(), Calendar.DAY_OF_MONTH)) < 0){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10696.getValue(), ChannelErrorCodeEnum.ERR_C10696.getKey());
            }

        }
    }

    /**
     * Blocks corrections for policies that are not in force and for gift policies whose plan lacks
     * correction permission.
     */
    private void checkPolicy(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        MainDTO main = policyDTO.getMain();
        // Only policies with status "1" can be corrected.
        if(ObjectUtil.isEmpty(main.getPolicyStatus()) || !"1".equals(main.getPolicyStatus())){//保单状态
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10421.getValue(),
                    ChannelErrorCodeEnum.ERR_C10421.getKey());
        }
        // Plan code comes from the first coverage item only.
        String planCode = policyDTO.getCoverage().getItemList().get(0).getGoodsCode();
        // A probe object carries the plan code and config code. The lookup result replaces it, and
        // an empty result means no such config exists.
        ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
        apisChannelConfigs.setRationCode(planCode);
        apisChannelConfigs.setConfigCode("AMOUNT_CORRECT_POWER");
        apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigs);
        // The gift type is logged before the check, whether or not it leads to rejection.
        log.warn("批改赠险类型为：{}",policyDTO.getMain().getGiftType());
        // A gift policy (gift type set and not "0") can be corrected only if the plan has an
        // AMOUNT_CORRECT_POWER channel config.
        if(StringUtils.isNotEmpty(policyDTO.getMain().getGiftType())  && !"0".equals(policyDTO.getMain().getGiftType()) && ObjectUtil.isEmpty(apisChannelConfigs)){//是赠险
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10506.getValue(),
                    ChannelErrorCodeEnum.ERR_C10506.getKey());
        }
    }

    /**
     * Checks each sent insured against its stored counterpart. Where the request leaves a value
     * empty, the stored one stands in. Name, English name, sex, email, ID format and product age
     * limits are checked.
     */
    private void validateInsuredIdv(AssociatePersonsDTO associatePersons, PolicyDTO policyDTO) throws ApisBusinessException {
        if(ObjectUtil.isNotEmpty(associatePersons.getInsuredIdvList())){
            for (InsuredIdvDTO insured : associatePersons.getInsuredIdvList()) {
                List<InsuredIdvDTO> oldInsuredIdvList = policyDTO.getCoverage().getItemList().get(0).getInsuredIdvList();
                // Throws C10111 if fully identified insured data has no stored match. Otherwise it
                // falls back to the first stored insured.
                InsuredIdvDTO oldInsured = getOldInsured(insured, oldInsuredIdvList);
                String riskCode = policyDTO.getMain().getRiskCode();
                // Effective name, number and type prefer the sent value and fall back to the
                // stored one. They are used in sex checks and error messages.
                String name = ObjectUtil.isNotEmpty(insured.getInsuredName()) ? insured.getInsuredName():oldInsured.getInsuredName();
                String identifyNumber = ObjectUtil.isNotEmpty(insured.getIdentifyNumber()) ? insured.getIdentifyNumber():oldInsured.getIdentifyNumber();
                String identifyType = ObjectUtil.isNotEmpty(insured.getIdentifyType()) ? insured.getIdentifyType():oldInsured.getIdentifyType();
                //被保人姓名
                if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(riskCode)
                        && StringUtils.isNotEmpty(insured.getInsuredName())) {
                    // Names are checked only for risk codes in ACCIDENT_HEALTH_RISKCODE. The
                    // effective ID number is passed only to fill the error message.
                    checkInsureName(insured.getInsuredName(),identifyNumber);
                }
                //被保人姓名拼音
                if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(riskCode)
                        && StringUtils.isNotEmpty(insured.getInsuredEname())) {
                    checkEnName(insured.getInsuredEname());
                }
                // The sex check depends on the effective type, so it can run even when the request
                // sends no ID number.
                if(BusinessConstants.IDCARD_TYPE.contains(identifyType)){
                    //被保人性别校验
                    String insuredSex = getValueDefault(insured.getSex(),oldInsured.getSex());
                    // Hutool returns 1 for male and 0 for female; this maps it to "1" or "2", and
                    // the sex sent, or the stored sex, must agree with the ID number.
                    if(ObjectUtil.isNotEmpty(insuredSex) && !insuredSex.equals(String.valueOf(IdcardUtil.getGenderByIdCard(identifyNumber) == 1 ? 1 : 2))){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10617.getValue(),
                                ChannelErrorCodeEnum.ERR_C10617.getKey());
                    }
                }
                //被保人邮箱校验
                if(ObjectUtil.isNotEmpty(insured.getEmail()) && !insured.getEmail().matches(GeneralRegxs.Email)){
                    // Email is checked only when sent; an empty email is allowed.
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
                }
                // Format and age checks run only when a new ID number is sent; its type falls back
                // to the stored insured's type.
                if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber())) {
                    String identityType = "";
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyType())){
                        identityType = insured.getIdentifyType();
                    }else if(ObjectUtil.isNotEmpty(oldInsured.getIdentifyType())){
                        identityType = oldInsured.getIdentifyType();
                    }
                    //被保人证件类型为身份证
                    if (BusinessConstants.IDCARD_TYPE.contains(identityType)) {
                        // A sent number under an ID-card type must match the general ID number
                        // pattern before its birth date is read.
                        boolean matches = insured.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber);
                        if (!matches) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                    .replace("##", insured.getIdentifyNumber()),
                                    ChannelErrorCodeEnum.ERR_C10078.getKey());
                        }
                        // The birth date is taken from the newly sent number, not from the stored
                        // one.
                        String birthdayStr = IdcardUtil.getBirthByIdCard(insured.getIdentifyNumber());
                        int age;
                        try {
                            //被保人年龄校验
                            Date birthday = DateUtils.parseDate(birthdayStr, "yyyyMMdd");
                            // Validation runs before generalCorrectCalculateCompletion, so this
                            // age uses the policy's stored start date, not a start date sent in
                            // this request.
                            age = dataCompletionUtil.calculateAge(policyDTO.getMain().getStartDate(),birthday);
                        } catch (ParseException e) {
                            log.warn("被保人【##】出生日转换异常："
                                    .replace("##", insured.getIdentifyNumber())+ birthdayStr
                            );
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10005.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10005.getKey());
                        }
                        // Product settings for the plan code with "2"; no settings means C10024.
                        ApisPfpRationMain apisPfpRationMainInfo = dataCompletionUtil.getApisPfpRationMainInfo(policyDTO.getCoverage().getItemList().get(0).getGoodsCode(),"2");
                        if(ObjectUtil.isEmpty(apisPfpRationMainInfo)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10024.getValue(), ChannelErrorCodeEnum.ERR_C10024.getKey());
                        }
                        // The age range applies only when both limits are configured, and both
                        // bounds are inclusive, e.g. with 18 and 60 an age of 17 or 61 is
                        // rejected.
                        if(StringUtils.isNotEmpty(apisPfpRationMainInfo.getAgeMin()) && StringUtils.isNotEmpty(apisPfpRationMainInfo.getAgeMax())){
                            //年龄超出产品准入年龄范围
                            if(age < Integer.valueOf(apisPfpRationMainInfo.getAgeMin()) || age > Integer.valueOf(apisPfpRationMainInfo.getAgeMax())){
                                // Both limits are stored as strings and parsed with
                                // Integer.valueOf for the comparison above.
                                String key = ChannelErrorCodeEnum.ERR_C10366.getKey();
                                // Placeholders are filled in order: name, ID number, minimum age,
                                // maximum age.
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10366.getValue()
                                        .replaceFirst("##",name)
                                        .replaceFirst("##", identifyNumber)
                                        .replaceFirst("##",apisPfpRationMainInfo.getAgeMin())
                                        .replaceFirst("##",apisPfpRationMainInfo.getAgeMax()),
                                        key);
                            }
                        }
                    } else {
                        //其他证件号码格式校验
                        if(!insured.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)){
                            // Non-ID-card types use the looser passport and other ID pattern, with
                            // the same error code C10078.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                    .replace("##", insured.getIdentifyNumber()),
                                    ChannelErrorCodeEnum.ERR_C10078.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the default when the value is null or empty.
     */
    private String getValueDefault(String value,String defaultValue){
        // Used to merge a sent value with its stored counterpart before a check.
        return ObjectUtil.isEmpty(value) ? defaultValue : value;
    }

    /**
     * When serial number, original name and original ID number are all sent, the stored insured
     * must match all three or C10111 is thrown; otherwise the first stored insured is used.
     */
    private InsuredDTO getOldInsured(InsuredDTO insured, List<InsuredDTO> oldInsuredList) throws ApisBusinessException {
        InsuredDTO oldInsured = null;
        // All three identifiers must be non-empty to search. If any one is missing, the first
        // stored insured is taken without matching.
        if(ObjectUtil.isNotEmpty(insured.getSerialNo())
                && ObjectUtil.isNotEmpty(insured.getOrignInsuredNam())
                && ObjectUtil.isNotEmpty(insured.getOrignInsuredIdyNo())){
            for (InsuredDTO old: oldInsuredList) {
                if(old.getSerialNo().equals(insured.getSerialNo())
                        && old.getIdentifyNumber().equals(insured.getOrignInsuredIdyNo())
                        && old.getInsuredName().equals(insured.getOrignInsuredNam())){
                    oldInsured = old;
                    // The first stored insured that matches wins; later duplicates are never
                    // considered.
                    break;
                }
            }
            if(ObjectUtil.isEmpty(oldInsured)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),
                        ChannelErrorCodeEnum.ERR_C10111.getKey());
            }
        }else{
            // With partial identification, the first stored insured is the fallback, whichever
            // insured the request meant.
            oldInsured = oldInsuredList.get(0);
        }
        return oldInsured;
    }

    /**
     * Same matching rule as the InsuredDTO variant, applied to the coverage item's insured list.
     */
    private InsuredIdvDTO getOldInsured(InsuredIdvDTO insured, List<InsuredIdvDTO> oldInsuredIdvList) throws ApisBusinessException {
        InsuredIdvDTO oldInsured = null;
        if(ObjectUtil.isNotEmpty(insured.getSerialNo())
                && ObjectUtil.isNotEmpty(insured.getOrignInsuredNam())
                && ObjectUtil.isNotEmpty(insured.getOrignInsuredIdyNo())){
            for (InsuredIdvDTO old: oldInsuredIdvList) {
                // The stored serial number, ID number and name must all equal the sent serial
                // number, original ID number and original name.
                if(old.getSerialNo().equals(insured.getSerialNo())
                        && old.getIdentifyNumber().equals(insured.getOrignInsuredIdyNo())
                        && old.getInsuredName().equals(insured.getOrignInsuredNam())){
                    oldInsured = old;
                    break;
                }
            }
            if(ObjectUtil.isEmpty(oldInsured)){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),
                        ChannelErrorCodeEnum.ERR_C10111.getKey());
            }
        }else{
            // The same first-entry fallback applies when any identifier is missing.
            oldInsured = oldInsuredIdvList.get(0);
        }
        return oldInsured;
    }

    /**
     * Checks only email and ID-number format; no name, sex or age rules are applied here.
     */
    private void validateInsured(AssociatePersonsDTO associatePersons, PolicyDTO policyDTO) throws ApisBusinessException {
        // A null or empty policy-level insured list in the request skips all checks here.
        if(ObjectUtil.isNotEmpty(associatePersons.getInsuredList())){
            List<InsuredDTO> insuredList = associatePersons.getInsuredList();
            for (InsuredDTO insured : insuredList) {
                // Unlike validateInsuredIdv, this matches against the policy's own insured list
                // rather than the first coverage item's list.
                List<InsuredDTO> oldInsuredList = policyDTO.getInsuredList();
                // Called even when only email is sent, so a fully identified insured without a
                // match still fails with C10111.
                InsuredDTO oldInsured = getOldInsured(insured, oldInsuredList);
                //被保人邮箱校验
                if(ObjectUtil.isNotEmpty(insured.getEmail()) && !insured.getEmail().matches(GeneralRegxs.Email)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10144.getValue(), ChannelErrorCodeEnum.ERR_C10144.getKey());
                }
                if (ObjectUtil.isNotEmpty(insured.getIdentifyNumber())) {
                    // The type falls back to the stored insured's type when the request sends
                    // none.
                    String identityType = "";
                    if(ObjectUtil.isNotEmpty(insured.getIdentifyType())){
                        identityType = insured.getIdentifyType();
                    }else if(ObjectUtil.isNotEmpty(oldInsured.getIdentifyType())){
                        identityType = oldInsured.getIdentifyType();
                    }
                    // Chooses between the stricter ID card pattern and the looser other-ID
                    // pattern. Both failures report C10078 with the number filled in.
                    if (BusinessConstants.IDCARD_TYPE.contains(identityType)) {
                        boolean matches = insured.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber);
                        if (!matches) {
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                    .replace("##", insured.getIdentifyNumber()),
                                    ChannelErrorCodeEnum.ERR_C10078.getKey());
                        }
                    } else {
                        if(!insured.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue()
                                    .replace("##", insured.getIdentifyNumber()),
                                    ChannelErrorCodeEnum.ERR_C10078.getKey());
                        }
                    }
                }
            }
        }
    }

    /**
     * Validates the applicant's changes by merging sent and stored values. Format checks run for
     * every risk code. The ID-type, ID validity, birth-date, minimum-age and sex rules run only
     * for risk codes in ACCIDENT_HEALTH_RISKCODE.
     */
    private void validateAppliClient(AssociatePersonsDTO associatePersons,PolicyDTO policyDTO,Date startDate) throws ApisBusinessException {
        if(ObjectUtil.isNotEmpty(associatePersons.getAppliClient())){
            // Only the first applicant in the request is checked, against the first stored
            // applicant.
            AppliClientDTO appliClient = associatePersons.getAppliClient().get(0);
            // The stored applicant list must hold at least one entry for any of these checks to
            // run.
            AppliClientDTO oldAppliClient = policyDTO.getAppliClient().get(0);
            //投保人邮箱校验
            if (ObjectUtil.isNotEmpty(appliClient.getEmail()) && !appliClient.getEmail().matches(GeneralRegxs.Email)) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10132.getValue(), ChannelErrorCodeEnum.ERR_C10132.getKey());
            }
            //投保人证件号校验
            if (ObjectUtil.isNotEmpty(appliClient.getIdentifyNumber())) {
                // The format checks below apply only to a sent ID number; the type falls back to
                // the stored applicant's type.
                String identityType = "";
                if(ObjectUtil.isNotEmpty(appliClient.getIdentifyType())){
                    identityType = appliClient.getIdentifyType();
                }else if(ObjectUtil.isNotEmpty(oldAppliClient.getIdentifyType())){
                    identityType = oldAppliClient.getIdentifyType();
                }
                // Applicant ID failures report C10073, unlike insured failures, which report
                // C10078.
                if (BusinessConstants.IDCARD_TYPE.contains(identityType)) {
                    boolean matches = appliClient.getIdentifyNumber().matches(GeneralRegxs.IdentifyNumber);
                    if (!matches) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue()
                                .replace("##", appliClient.getIdentifyNumber()),
                                ChannelErrorCodeEnum.ERR_C10073.getKey());
                    }
                } else {
                    if(!appliClient.getIdentifyNumber().matches(GeneralRegxs.PassportOtherIdNo)){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue()
                                .replace("##", appliClient.getIdentifyNumber()),
                                ChannelErrorCodeEnum.ERR_C10073.getKey());
                    }
                }
            }
            //投保人姓名校验
            if (Arrays.asList(QuotePriceValidate.ACCIDENT_HEALTH_RISKCODE).contains(policyDTO.getMain().getRiskCode())) {
                // Name rules, like the checks below, apply only to risk codes in
                // ACCIDENT_HEALTH_RISKCODE.
                if (StringUtils.isNotEmpty(appliClient.getInsuredName())) {
                    // The ID number in the error message is the sent one, or the stored one when
                    // none is sent.
                    checkInsureName(appliClient.getInsuredName(),getValueDefault(appliClient.getIdentifyNumber(),oldAppliClient.getIdentifyNumber()));
                }
                //投保人姓名拼音
                if (StringUtils.isNotEmpty(appliClient.getInsuredEname())) {
                    checkEnName(appliClient.getInsuredEname());
                }
                // Each value falls back to the stored applicant when the request leaves it empty,
                // so partial updates are checked as a whole.
                String insuredType = ObjectUtil.isEmpty(appliClient.getInsuredType()) ? policyDTO.getAppliClient().get(0).getInsuredType() : appliClient.getInsuredType();
                String identifyType = ObjectUtil.isEmpty(appliClient.getIdentifyType()) ? policyDTO.getAppliClient().get(0).getIdentifyType() : appliClient.getIdentifyType();
                String identifyNumber = ObjectUtil.isEmpty(appliClient.getIdentifyNumber()) ? policyDTO.getAppliClient().get(0).getIdentifyNumber() : appliClient.getIdentifyNumber();
                Date birthDay = ObjectUtil.isEmpty(appliClient.getBirthday()) ? policyDTO.getAppliClient().get(0).getBirthday() : appliClient.getBirthday();
                String sex = ObjectUtil.isEmpty(appliClient.getSex()) ? policyDTO.getAppliClient().get(0).getSex() : appliClient.getSex();
                // Applicant type "1" needs a personal ID type and type "2" a company ID type.
                if ("1".equals(insuredType) && !Arrays.asList(BusinessConstants.ID_TYPE_PERSONAL).contains(identifyType)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),
                            ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                //投保类型
                if ("2".equals(insuredType) && !Arrays.asList(BusinessConstants.ID_TYPE_COMPANY).contains(identifyType)) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10608.getValue(),
                            ChannelErrorCodeEnum.ERR_C10608.getKey());
                }
                // Types other than "01" and "13" go through the per-type ID validation; those two
                // are checked as mainland ID cards.
                if (!"01".equals(identifyType) && !"13".equals(identifyType)) {
                    // Stays null when the applicant type is neither "1" nor "2", and is passed on
                    // that way.
                    IdNumberUtil.ClientType clientType = null;
                    if ("1".equals(insuredType)) {
                        clientType = IdNumberUtil.ClientType.PERSONAL;
                    } else if ("2".equals(insuredType)) {
                        clientType = IdNumberUtil.ClientType.CLIENT;
                    }
                    // The risk code, holder role, client type, agent code and operate code are
                    // passed with the type and number. The validation rules can therefore depend
                    // on the policy's sales context.
                    quotePriceValidate.validateIdNumberByIdType(identifyType, identifyNumber,
                            policyDTO.getMain().getRiskCode(),
                            IdNumberUtil.PersonnelType.HOLDER,
                            clientType,
                            policyDTO.getSalesList().getAgentCode(), policyDTO.getMain().getOperateCode());
                }else{
                    // A blank effective number skips the validity check.
                    if(StringUtils.isNotBlank(identifyNumber)){
                        // Hutool checks the number's format, date and check digit.
                        boolean validCard = IdcardUtil.isValidCard(identifyNumber);
                        if(!validCard){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue()
                                    .replace("##", identifyNumber),
                                    ChannelErrorCodeEnum.ERR_C10073.getKey());
                        }
                    }
                    // The birth date in the ID number must equal the birthday sent or stored, and
                    // the applicant must be at least MINOR_AGE at the start date.
                    String birthDateStr = IdcardUtil.getBirth(identifyNumber);
                    // With no birthday sent or stored, both the birth-date comparison and the
                    // minimum-age check are skipped.
                    if(ObjectUtil.isNotEmpty(birthDay)){
                        // The birthday is formatted as yyyyMMdd so it can be compared as text with
                        // the birth string taken from the ID number.
                        String birthDayVaild = ralbero.utils.data.DateUtils.dateToStr(birthDay, "yyyyMMdd");
                        if(!birthDateStr.equals(birthDayVaild)){
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10240.getValue()
                                    .replace("##", identifyNumber),
                                    ChannelErrorCodeEnum.ERR_C10240.getKey());
                        }else if (dataCompletionUtil.calculateAge(startDate,birthDay) < BusinessConstants.MINOR_AGE) {
                            // Age is measured at the requested start date, or at the stored one
                            // when none is sent.
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10282.getValue(),
                                    ChannelErrorCodeEnum.ERR_C10282.getKey());
                        }
                    }
                    //投保人性别校验
                    if(!sex.equals(String.valueOf(IdcardUtil.getGenderByIdCard(identifyNumber) == 1 ? 1 : 2)))
                    {
                        // The effective sex must be "1" when Hutool reads the number as male and
                        // "2" otherwise. For example, an 18-digit number whose 17th character is 3
                        // must go with "1".
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10616.getValue(),
                                ChannelErrorCodeEnum.ERR_C10616.getKey());
                    }
                }
            }
        }
    }

    /**
     * Checks an English name against a pattern that can be set in configuration, with a fallback
     * to the default pattern.
     */
    private void checkEnName(String enName) throws ApisBusinessException {
        //姓名拼音校验规则可配置
        String regexEnName = redisTemplateUtil.getApisChannelConfigsByConfigCode("REG_NAME_EN",RedisTemplateUtil.RedisConfigCodePrefix.REG_CONTACT_INFO.code);
        // A blank value or "NoData" means nothing is configured, so the built-in English name
        // pattern is used.
        if (StringUtils.isBlank(regexEnName) ||
                "NoData".equalsIgnoreCase(regexEnName)) {
            regexEnName = GeneralRegxs.Ename;
        }
        // A configured value of exactly "NoCheck" turns the check off.
        boolean isValidEname = StringUtils.isNotBlank(regexEnName)
                && !"NoCheck".equals(regexEnName);

        // The name is trimmed before matching. For example, " Li Ming " is tested as "Li Ming".
        if (StringUtils.isNotEmpty(enName) && isValidEname
                && !enName.trim().matches(regexEnName)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10619
                            .getValue()
                            .replaceFirst("##", enName),
                    ChannelErrorCodeEnum.ERR_C10619.getKey());
        }
    }

    /**
     * Requires a name that, once trimmed and stripped of all spaces, matches the Name pattern. The
     * trimmed name must also be at least 2 characters long.
     */
    public void checkInsureName (String insuredName,String identifyNumber) throws ApisBusinessException {
        //姓名格式及长度校验
        if((StringUtils.isNotEmpty(insuredName)  && !insuredName.trim().replace(" ", "").matches(GeneralRegxs.Name)) || insuredName.trim().length() < 2){
            // The first placeholder takes the name, and every remaining placeholder takes the ID
            // number.
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10134.getValue().replaceFirst("##", insuredName)
                            .replace("##", identifyNumber),
                    ChannelErrorCodeEnum.ERR_C10134.getKey());
        }
    }

    /**
     * Checks the date pairing only; ordering or range of the dates is not checked here.
     */
    private void validateMain(StanderRequest request) throws ApisBusinessException {
        // Reads the same request part that generalCorrectCalculateCompletion later overlays onto
        // the policy.
        MainEndorPriceDTO main = request.getEndorsePriceServiceRequest().getRequestBody().getMain();
        // Start and end dates must be sent together or both omitted; sending only one gives
        // C10203.
        if(ObjectUtil.isNotEmpty(main.getStartDate()) && ObjectUtil.isEmpty(main.getEndDate())
                ||ObjectUtil.isEmpty(main.getStartDate()) && ObjectUtil.isNotEmpty(main.getEndDate())){
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10203.getValue(), ChannelErrorCodeEnum.ERR_C10203.getKey());
        }
    }
}
