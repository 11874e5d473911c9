/*
 * Completes, submits and post-processes a declaration-voucher request for a single insured person.
 * dataCompletion checks the header and body, matches the voucher entry to a configured policy and
 * plan, and resolves that plan into goods details. It then fetches the policy for the person; if
 * the policy does not list them, it builds a nested "groupCorrect" request and runs it to add them
 * before the voucher call. The plan code travels from the lookup to the group-correction builder
 * in the entry's tmpGoodsCode field. execute forwards the request to coreInsureApi, and
 * beforeReturn replaces the returned voucher URL with the value from aesEncryptVoucherUrl.
 */
package com.cyrezo.ralbero.apis.business.app.insureapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.lang.UUID;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.impl.EPolicyDownServiceImpl;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.BaseApisParamUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.utils.DataCompletionUtil;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderHeader;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DeclarationVoucherRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.DeclarationVoucherRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GoodDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceServiceRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.VoucherInformationDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiDeclarationVoucher;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiDeclarationVoucherService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationMainService;
import com.cyrezo.ralbero.apis.constants.ApisCommonConstantsEnum;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ThirdpDeclarationVoucherHandler implements BusinessHandler {

    private Logger log = LoggerFactory.getLogger(ThirdpDeclarationVoucherHandler.class);

    @Autowired
    CoreInsureApi coreInsureApi;
    @Autowired
    private DataCompletionUtil dataCompletionUtil;
    @Autowired
    private ApisPfpRationMainService apisPfpRationMainService;
    @Autowired
    private EPolicyDownServiceImpl ePolicyDownService;
    @Autowired
    private ApisBusiDeclarationVoucherService apisBusiDeclarationVoucherService;
    @Autowired
    private ApisBusinessService apisBusinessService;

    /**
     * Pairs each required VoucherInformationDTO field name with its Chinese display label;
     * checkFieldThrowExp receives it together with ERR_C10664 to validate the voucher entry.
     */
    private static HashMap<String, String> voucherInfoPropMap = new HashMap<String, String>() {{
        put("insuredName", "客户名称");
        put("identifyType", "证件类型");
        put("identifyNumber", "证件号码");
        put("birthday", "出生日期");
        put("relation", "人员性质");
        put("isHardArea", "是否艰苦地区");
        put("startDate", "生效起始日期");
        put("endDate", "生效终止日期");
    }};

    // 人员性质 -> 与主被保人关系
    private static Map<String, String> insuredRelationMap = new HashMap<String, String>() {{
        // A person-nature code that is not a key here maps to null, and dataCompletePlanInsureInfo
        // then sets a null relationToInsured.
        put("1", "1");
        put("2", "4");
        put("3", "2");
    }};

    private static final String APIS_SYMBOL = "Apis";
    /**
     * Prefixed to the caller's business key for the nested group correction, so businessKey "B1"
     * becomes "HW_G002_B1" as both header key and order number.
     */
    private static final String APIS_GROUP_CORRECT_SYMBOL = "HW_G002_";
    /**
     * Field name passed to verificationRequest to select the declaration-voucher part of the
     * request.
     */
    private static final String DECLARATION_VOUCHERREQUEST = "declarationVoucherRequest";
    /**
     * Fixed change description written into the main of every group-correction request.
     */
    private static final String DEFAULT_CHANGE_DESC = "示例公司申报凭证：批增人员信息。";

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisBusinessException {
        BaseApisParamUtil.verificationRequest(request, DECLARATION_VOUCHERREQUEST);
        // Each missing header field raises ERR_C10008 with "##" replaced by the field's name, such
        // as "channelCode". The same pattern is used below for missing body lists.
        if (ObjectUtil.isEmpty(request.getHeader())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "header"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }
        if (ObjectUtil.isEmpty(request.getHeader().getChannelCode())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "channelCode"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }
        if (ObjectUtil.isEmpty(request.getHeader().getUserCode())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "userCode"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }
        if (ObjectUtil.isEmpty(request.getHeader().getBusinessKey())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "businessKey"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }

        DeclarationVoucherRequest dvRequest = request.getDeclarationVoucherRequest();

        DeclarationVoucherRequestDTO dvRequestBody = dvRequest.getRequestBody();

        if (ObjectUtil.isEmpty(dvRequestBody.getApplicantInformation())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "applicantInformation"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }
        if (ObjectUtil.isEmpty(dvRequestBody.getVoucherInformation())) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10008.getValue().replaceFirst("##", "voucherInformation"),
                    ChannelErrorCodeEnum.ERR_C10008.getKey()
            );
        }
        // Together with the emptiness checks above, this leaves exactly one applicant and exactly
        // one voucher entry, so the loops below run once.
        if (dvRequestBody.getApplicantInformation().size() > 1) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10013.getValue().replaceFirst("##", "applicantInformation"),
                    ChannelErrorCodeEnum.ERR_C10013.getKey()
            );
        }
        if (dvRequestBody.getVoucherInformation().size() > 1) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10013.getValue().replaceFirst("##", "voucherInformation"),
                    ChannelErrorCodeEnum.ERR_C10013.getKey()
            );
        }

        // Fails with ERR_C10664 based on the labelled fields in voucherInfoPropMap.
        for (VoucherInformationDTO voucherInformationDTO : dvRequestBody.getVoucherInformation()) {
            BaseApisParamUtil.checkFieldThrowExp(voucherInformationDTO, voucherInfoPropMap, ChannelErrorCodeEnum.ERR_C10664);
        }

        // Groups voucher entries by the policy number found for them, so each policy gets at most
        // one group-correction request.
        Map<String, List<VoucherInformationDTO>> addInsuredMap = new HashMap<>();

        List<InsuredDTO> insuredDTOList = new ArrayList<>();

        // Distinct plan codes in first-seen order; the contains check keeps duplicates out.
        List<String> rationCodes = new ArrayList<>();
        for (VoucherInformationDTO voucherInformationDTO : dvRequestBody.getVoucherInformation()) {
            List<ApisBusiDeclarationVoucher> policyPlanList = getDeclarationVoucherInfoList(voucherInformationDTO);
            if (ObjectUtil.isNotEmpty(policyPlanList)) {
                // Only the first matching configuration row is used, so if several rows match, the
                // others are ignored.
                ApisBusiDeclarationVoucher apisBusiDeclarationVoucher = policyPlanList.get(0);
                // A matched row that lacks a policy number or plan code fails with the same
                // ERR_C10665 as no match at all.
                if (ObjectUtil.isEmpty(apisBusiDeclarationVoucher.getPolicyNo()) || ObjectUtil.isEmpty(apisBusiDeclarationVoucher.getPlanCode())) {
                    throw new ApisBusinessException(
                            ChannelErrorCodeEnum.ERR_C10665.getValue(),
                            ChannelErrorCodeEnum.ERR_C10665.getKey()
                    );
                }
                if (!rationCodes.contains(apisBusiDeclarationVoucher.getPlanCode())) {
                    rationCodes.add(apisBusiDeclarationVoucher.getPlanCode());
                }

                // 被保人
                InsuredDTO insuredDTO = InsuredDTO.builder()
                        .identifyNumber(voucherInformationDTO.getIdentifyNumber())
                        .identifyType(voucherInformationDTO.getIdentifyType())
                        .insuredName(voucherInformationDTO.getInsuredName())
                        .insuredEname(voucherInformationDTO.getInsuredEname())
                        .build();
                insuredDTOList.add(insuredDTO);

                // Carries the plan code to dataCompletePlanInsureInfo, which files the person
                // under that plan; it is cleared again after the policy check below.
                voucherInformationDTO.setTmpGoodsCode(apisBusiDeclarationVoucher.getPlanCode());
                // 参保人批增
                List<VoucherInformationDTO> voucherList = addInsuredMap.get(apisBusiDeclarationVoucher.getPolicyNo());
                if (null == voucherList) {
                    voucherList = new ArrayList<>();
                    addInsuredMap.put(apisBusiDeclarationVoucher.getPolicyNo(), voucherList);
                }
                voucherList.add(voucherInformationDTO);
            } else {
                throw new ApisBusinessException(
                        ChannelErrorCodeEnum.ERR_C10665.getValue(),
                        ChannelErrorCodeEnum.ERR_C10665.getKey()
                );
            }
        }
        // Replaces any insured list the caller sent with the one built from the matched entries.
        dvRequestBody.setInsuredList(insuredDTOList);

        List<ApisPfpRationMain> apisPfpRationMainList = apisPfpRationMainService.findRationInfoByRationCodes(rationCodes);
        // When no plan is found at all, the error lists every requested code, for example "[P1]".
        if (ObjectUtil.isEmpty(apisPfpRationMainList)) {
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10656.getValue().replaceFirst("##", Arrays.toString(rationCodes.toArray())),
                    ChannelErrorCodeEnum.ERR_C10656.getKey()
            );
        }

        // Collects plan codes with no ration row as "P1,P2,", which becomes "[P1,P2]" once the
        // trailing comma is cut.
        String errorPlanCodes = "";
        List<GoodDTO> goodsList = new ArrayList<>();
        for (String rationCode : rationCodes) {
            // The first row with the matching ration code supplies the goods: its product fields
            // become planCode and planName, and its ration fields become goodsCode and goodsName.
            List<ApisPfpRationMain> apisPfpRationMains = apisPfpRationMainList.stream().filter(rationMain -> rationCode.equals(rationMain.getRationCode())).collect(Collectors.toList());
            if (ObjectUtil.isEmpty(apisPfpRationMains)) {
                errorPlanCodes += rationCode + ",";
                continue;
            }
            // 计划
            GoodDTO goodDTO = GoodDTO.builder()
                    .planCode(apisPfpRationMains.get(0).getProductCode())
                    .planName(apisPfpRationMains.get(0).getProductName())
                    .planType(apisPfpRationMains.get(0).getRationType())
                    .goodsCode(apisPfpRationMains.get(0).getRationCode())
                    .goodsName(apisPfpRationMains.get(0).getRationName())
                    .build();
            goodsList.add(goodDTO);
        }
        if (ObjectUtil.isNotEmpty(errorPlanCodes)) {
            errorPlanCodes = "[" + errorPlanCodes.substring(0, errorPlanCodes.length() - 1) + "]";
            throw new ApisBusinessException(
                    ChannelErrorCodeEnum.ERR_C10656.getValue().replaceFirst("##", errorPlanCodes),
                    ChannelErrorCodeEnum.ERR_C10656.getKey()
            );
        }
        dvRequestBody.setGoodsList(goodsList);

        // Every voucher entry either joins this map or throws, so the map is non-empty here.
        if (ObjectUtil.isNotEmpty(addInsuredMap)) {
            // Joins the policy numbers with commas; the trailing comma is cut after the loop, so
            // "P100," becomes "P100". With several keys, the order follows HashMap iteration.
            String policyNoStr = "";
            for (Map.Entry<String, List<VoucherInformationDTO>> entry : addInsuredMap.entrySet()) {
                String policyNo = entry.getKey();
                policyNoStr += policyNo + ",";

                // 参保人
                List<VoucherInformationDTO> voucherList = entry.getValue();

                // 逐个查询参保人是否已在当前保单中，不在的加入批增请求
                boolean isAnyInsureNotInPolicy = false;
                // Created only when the first person missing from the policy is found, so a policy
                // that already lists everyone triggers no group correction.
                StanderRequest groupCorrectRequest = null;
                for (VoucherInformationDTO voucherDTO : voucherList) {
                    // Fetches the policy detail for this person's name and identity number;
                    // isInsureNotExistInPolicy then reads its item list.
                    PolicyDTO policyDTO = dataCompletionUtil.getPolicyDetailByInsureds(request, policyNo, voucherDTO.getInsuredName(), voucherDTO.getIdentifyNumber(), null, false);
                    if (isInsureNotExistInPolicy(policyDTO)) {
                        // Head and main are built once per policy from the first missing person's
                        // policy detail; the head must be built first because it creates the main
                        // that dataCompleteQuotePriceMain fills.
                        if (!isAnyInsureNotInPolicy) {
                            groupCorrectRequest = StanderRequest.builder().build();
                            dataCompleteGroupCorrectReqHead(
                                    groupCorrectRequest,
                                    request.getHeader().getChannelCode(),
                                    request.getHeader().getUserCode(),
                                    APIS_GROUP_CORRECT_SYMBOL + request.getHeader().getBusinessKey());
                            dataCompleteQuotePriceMain(groupCorrectRequest, policyDTO, APIS_GROUP_CORRECT_SYMBOL + request.getHeader().getBusinessKey());
                            isAnyInsureNotInPolicy = true;
                        }

                        // Each missing person is added to the plan named by their tmpGoodsCode
                        // within the same request.
                        dataCompletePlanInsureInfo(groupCorrectRequest, policyDTO,
                                dvRequestBody.getApplicantInformation().get(0), voucherDTO);
                    }
                    // Cleared for every entry, whether or not it was added, so the temporary plan
                    // code does not stay on the outgoing request.
                    voucherDTO.setTmpGoodsCode(null);
                }

                if (isAnyInsureNotInPolicy) {
                    // 团险批改
                    String userCode = request.getHeader().getUserCode();
                    try {
                        TimeInterval timer = DateUtil.timer();
                        apisBusinessService.execute("groupCorrect", groupCorrectRequest);
                        request.getHeader().setUserCode(userCode);

                        // unLock is called on the nested request on every path: success, business
                        // error and other exception.
                        dataCompletionUtil.unLock(groupCorrectRequest);
                        log.warn("申请凭证，调用团险批改总用时, {}", timer.intervalRestart());
                    } catch (ApisBusinessException ae) {
                        // Business errors are rethrown as ERR_C10666 with the message "<ERR_C10666
                        // text>-<original message>".
                        log.warn("申请凭证批增被保人出错信息：{}-{}", ae.getErrorCode(), ae.getMessage());
                        request.getHeader().setUserCode(userCode);
                        dataCompletionUtil.unLock(groupCorrectRequest);
                        StringBuilder sb = new StringBuilder();
                        sb.append(ChannelErrorCodeEnum.ERR_C10666.getValue()).append("-");
                        sb.append(ae.getMessage());
                        throw new ApisBusinessException(sb.toString(), ChannelErrorCodeEnum.ERR_C10666.getKey());
                    } catch (Exception e) {
                        // Any other exception is rethrown unchanged after restoring the header and
                        // unlocking.
                        request.getHeader().setUserCode(userCode);
                        dataCompletionUtil.unLock(groupCorrectRequest);
                        throw e;
                    }
                }
            }
            policyNoStr = policyNoStr.substring(0, policyNoStr.length() - 1);
            dvRequestBody.setPolicyNo(policyNoStr);
        }
        // Replaces any request head the caller sent with a freshly initialised one.
        request.getDeclarationVoucherRequest().setRequestHead(RequestHeadDTO.initRequestHead());
        // A blank systemSource defaults to "Apis"; a value sent by the caller is kept.
        if (StrUtil.isBlank(dvRequestBody.getSystemSource())) {
            dvRequestBody.setSystemSource(APIS_SYMBOL);
        }
        return request;
    }

    /**
     * Finds active voucher configuration rows whose person type equals the entry's relation and
     * whose period covers the entry's start date (start_date <= startDate <= end_date). The
     * hard-area flag is matched only for non-personal relations. The entry's endDate takes no part
     * in the match.
     */
    private List<ApisBusiDeclarationVoucher> getDeclarationVoucherInfoList(VoucherInformationDTO voucherInformationDTO) {
        QueryWrapper<ApisBusiDeclarationVoucher> queryWrapper = new QueryWrapper<>();

        queryWrapper.eq("plan_person_type", voucherInformationDTO.getRelation());
        // 艰苦地区判断
        if (!ApisCommonConstantsEnum.ASSURED_INSURER_RELATION_PERSONAL.getKey().equals(voucherInformationDTO.getRelation())) {
            queryWrapper.eq("plan_risk_info", voucherInformationDTO.getIsHardArea());
        }
        queryWrapper.eq("deleted", ApisBusiDeclarationVoucher.DELETE_FLAG_FALSE);
        // 日期判断
        queryWrapper.le("start_date", voucherInformationDTO.getStartDate());
        queryWrapper.ge("end_date", voucherInformationDTO.getStartDate());

        List<ApisBusiDeclarationVoucher> retList = apisBusiDeclarationVoucherService.list(queryWrapper);

        return retList;
    }

    /**
     * 判断查询到的保单中是否没有该参保人信息
     */
    private boolean isInsureNotExistInPolicy(PolicyDTO policyDTO) {
        boolean isInsureNotExistInPolicy = true;
        if (ObjectUtil.isNotEmpty(policyDTO.getCoverage().getItemList())) {
            for (ItemMainDTO itemMainDTO : policyDTO.getCoverage().getItemList()) {
                if (ObjectUtil.isNotEmpty(itemMainDTO.getInsuredIdvList())) {
                    return false;
                }
            }
        }
        return isInsureNotExistInPolicy;
    }

    /**
     * Requires dataCompleteGroupCorrectReqHead to have run first, because it creates the main that
     * this method fills. The policy number and period come from the fetched policy, while issue
     * flag and operate code are fixed.
     */
    private void dataCompleteQuotePriceMain(StanderRequest request, PolicyDTO policyDTO, String businessKey) {
        MainDTO mainDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain();
        mainDTO.setOrderNo(businessKey);
        // 保单号
        mainDTO.setPolicyNo(policyDTO.getMain().getPolicyNo());
        mainDTO.setIssueFlag("Y");
        mainDTO.setStartDate(policyDTO.getMain().getStartDate());
        mainDTO.setEndDate(policyDTO.getMain().getEndDate());
        mainDTO.setOperateCode("JXX9048");
        mainDTO.setChangeDesc(DEFAULT_CHANGE_DESC);
    }

    /**
     * The new person takes the policy's start and end dates rather than the voucher's, and fixed
     * benefit, operator and insured-type codes. Their insuredId is "Apis" followed by the 32 hex
     * digits of a dash-free UUID.
     */
    private void dataCompletePlanInsureInfo(StanderRequest request, PolicyDTO policyDTO,
                                            AppliClientDTO appliClientDTO, VoucherInformationDTO voucherInformationDTO) {
        InsuredIdvDTO insuredIdvDTO = InsuredIdvDTO.builder()
                .insuredName(voucherInformationDTO.getInsuredName())
                .insuredEname(voucherInformationDTO.getInsuredEname())
                .startDate(policyDTO.getMain().getStartDate())
                .endDate(policyDTO.getMain().getEndDate())
                .identifyType(voucherInformationDTO.getIdentifyType())
                .identifyNumber(voucherInformationDTO.getIdentifyNumber())
                .birthday(voucherInformationDTO.getBirthday())
                .mobile(voucherInformationDTO.getMobile())
                .email(voucherInformationDTO.getEmail())
                .sex(voucherInformationDTO.getSex())
                .benefitModeCode("1")
                .benefitOrder("4")
                .operatorType("A")
                .insuredId(APIS_SYMBOL + UUID.fastUUID().toString().replaceAll("-", ""))
                .insuredType("1")
                .build();

        // 如果非员工本人，关系人信息，填全
        if (!ApisCommonConstantsEnum.ASSURED_INSURER_RELATION_PERSONAL.getKey().equals(voucherInformationDTO.getRelation())) {
            // For a non-personal relation, the applicant becomes the main insured, and the
            // relation code is translated through insuredRelationMap, for example "2" to "4".
            insuredIdvDTO.setMainInsuredName(appliClientDTO.getInsuredName());
            insuredIdvDTO.setMainInsuredIdNumber(appliClientDTO.getIdentifyNumber());
            insuredIdvDTO.setMainInsuredIdType(appliClientDTO.getIdentifyType());
            insuredIdvDTO.setRelationToInsured(insuredRelationMap.get(voucherInformationDTO.getRelation()));
        }

        // 查找某个方案有没有对应的计划
        List<GroupPlanDTO> groupPlanDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        List<GroupPlanDTO> goodsCodeInsList = groupPlanDTOList.stream().filter(dto ->
                voucherInformationDTO.getTmpGoodsCode().equals(dto.getPlanCode())
        ).collect(Collectors.toList());
        GroupPlanDTO groupPlanDTO = null;
        if (ObjectUtil.isEmpty(goodsCodeInsList)) {
            groupPlanDTO = GroupPlanDTO.builder()
                    .planCode(voucherInformationDTO.getTmpGoodsCode())
                    .insuredIdvList(new ArrayList<>()).build();
            groupPlanDTOList.add(groupPlanDTO);
        } else {
            groupPlanDTO = goodsCodeInsList.get(0);
        }

        List<InsuredIdvDTO> insuredIdvDTOList = groupPlanDTO.getInsuredIdvList();
        insuredIdvDTOList.add(insuredIdvDTO);
    }

    /**
     * Builds the nested request skeleton: a groupCorrect header plus an empty main and a mutable
     * plan list, which the later builders fill in place.
     */
    private void dataCompleteGroupCorrectReqHead(StanderRequest request, String channelCode, String userCode, String businessKey) {
        StanderHeader header = StanderHeader.builder()
                .bussinessType("groupCorrect")
                .channelCode(channelCode)
                .userCode(userCode)
                .businessKey(businessKey)
                .build();

        MainDTO mainDTO = MainDTO.builder().build();
        List<GroupPlanDTO> planList = new ArrayList<>();
        QuotePriceDTO quotePriceDTO = QuotePriceDTO.builder()
                .main(mainDTO)
                .planList(planList).build();
        QuotePriceServiceRequestDTO requestBody = QuotePriceServiceRequestDTO.builder()
                .quotePrice(quotePriceDTO).build();

        QuotePriceServiceRequest quotePriceServiceRequest = QuotePriceServiceRequest.builder()
                .requestBody(requestBody).build();
        request.setHeader(header);
        request.setQuotePriceServiceRequest(quotePriceServiceRequest);
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // Sends the completed request to the core insurance API and returns its response
        // unchanged.
        return coreInsureApi.declarationVoucher(request);
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) throws ApisBusinessException {
        // A null response or a missing declarationVoucherResponse fails with ERR_N00002.
        if (response == null || response.getDeclarationVoucherResponse() == null) {
            throw new ApisBusinessException(ErrorNullValueCodeEnum.ERR_N00002.getValue(), ErrorNullValueCodeEnum.ERR_N00002.getKey());
        }

        // 加密处理
        if (ObjectUtil.isNotEmpty(response.getDeclarationVoucherResponse().getResponseBody())) {
            response.getDeclarationVoucherResponse().getResponseBody().setVoucherUrl(
                    ePolicyDownService.aesEncryptVoucherUrl(
                            response.getDeclarationVoucherResponse().getResponseBody().getVoucherNo(),
                            response.getDeclarationVoucherResponse().getResponseBody().getVoucherUrl()
                    )
            );
        }
        return response;
    }
}
