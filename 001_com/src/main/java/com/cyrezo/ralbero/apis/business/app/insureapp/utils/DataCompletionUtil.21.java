package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.utils.BaseCodeConvertUtils;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PolicySubmitRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.UndwrtResultDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredPremiumDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.UnderwritingDecisionDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelInterfaceRouter;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelInterfaceRouterService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationPaymentPlan;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpRationPaymentPlanService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.RiskManagementScenesEnum;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisChannelCodeService apisChannelCodeService;

    @Autowired
    BaseCodeConvertUtils baseCodeConvertUtils;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private RiskManagementCheckUtil riskManagementCheckUtil;

    @Autowired
    ApisChannelInterfaceRouterService apisChannelInterfaceRouterService;

    @Autowired
    private FxqCustomerCheckUtil fxqCustomerCheckUtil;

    @Autowired
    private ApisPfpRationPaymentPlanService apisPfpRationPaymentPlanService;

    /*** 组装核保数据 */
    public StanderRequest packagePolicyConfirmRequestData(MainDTO mainDTO, StanderRequest request,String preBusinessNo,String bizType) throws ApisBusinessException {
        PolicySubmitRequestDTO policySubmitRequestDTO = new PolicySubmitRequestDTO();
        policySubmitRequestDTO.setBusinessNo(mainDTO.getProposalNo());
        policySubmitRequestDTO.setJfeeFlag(mainDTO.getJFeeFlag());
        policySubmitRequestDTO.setBusinessType(bizType);
        policySubmitRequestDTO.setPayPlanList(packagePayPlanInfo(request));
        policySubmitRequestDTO.setUnderWriteType("EX");

        // 根据险种代码判断是否内部核保
        String rationCode =  request.getQuotePriceServiceRequest().getRequestBody()
                .getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();

        //查询内部核保配置表，若查询到配置项，设置为内部核保
        ApisChannelConfigs apisChannelConfigsCondition = new ApisChannelConfigs();
        apisChannelConfigsCondition.setRationCode(rationCode);
        apisChannelConfigsCondition.setConfigCode("RULE_UNDERWRITING");
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            policySubmitRequestDTO.setUnderWriteType("IN");
        }

        // 设置支付方式为产品返回的方式
        if(ObjectUtil.isNotEmpty(rationCode) && ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPayPlanList())){
            List<ApisPfpRationPaymentPlan> rationPaymentPlanList = apisPfpRationPaymentPlanService.getApisPfpRationPaymentPlanList(Arrays.asList(rationCode));
            if(ObjectUtil.isNotEmpty(rationPaymentPlanList)){
                policySubmitRequestDTO.setPaymentMethod(rationPaymentPlanList.get(0).getPaymentMethod());
            }
        }

        // 设置核保人信息
        Map userMap = this.getChannelUserInfo(request);
        policySubmitRequestDTO.setUnderWriteCode(request.getHeader().getUserCode());
        policySubmitRequestDTO.setUnderWriteName(this.castToClass(String.class,userMap.get("user_name")));
        if (StringUtils.isNotEmpty(preBusinessNo)) {
            policySubmitRequestDTO.setPreBusinessNo(preBusinessNo);
        }

        // 设置缴费标志
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        if ("1".equals(mainDTO.getJFeeFlag())) {
            if (StringUtils.isNotEmpty(mainDTO.getOutPaymentType())) {
                policySubmitRequestDTO.setPaymentFlag("2");
                policySubmitRequestDTO.setPayResult("S2");
                }else {
                if (ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size() > 1) {
                    policySubmitRequestDTO.setPaymentFlag("4");
                } else {
                    policySubmitRequestDTO.setPaymentFlag("3");
                }
            }
        } else {
            policySubmitRequestDTO.setPaymentFlag("1");
        }

        if (ObjectUtil.isNotEmpty(quotePriceDTO.getImageList()) && quotePriceDTO.getImageList().size()>0) {
            policySubmitRequestDTO.setImageList(quotePriceDTO.getImageList());
        }


        PolicySubmitRequest policySubmitRequest = PolicySubmitRequest.builder().build();
        policySubmitRequest.setRequestHead(request.getQuotePriceServiceRequest().getRequestHead());
        policySubmitRequest.setRequestBody(policySubmitRequestDTO);
        return StanderRequest.builder().header(request.getHeader()).policySubmitRequest(policySubmitRequest).build();
    }

    /**
     * 组装支付数据
     */
    public List<PayPlanDTO> packagePayPlanInfo(StanderRequest request) throws ApisBusinessException{
        QuotePriceDTO quotePriceDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        List<PayPlanDTO> list = new ArrayList<>();
        //如果请求中没有缴费信息，根据投保人信息进行默认组装
        if(ObjectUtil.isEmpty(quotePriceDTO.getPayPlanList())  || quotePriceDTO.getPayPlanList().size() == 0){
            // 获取保司配置的计划提前天数
            int planStartDateRule = getPlanDateAddDays(request);
            // 设置缴费方式为01
            quotePriceDTO.getMain().setPaymentType("01");
            AppliClientDTO appliClientDTO = quotePriceDTO.getAppliClient().get(0);
            PayPlanDTO payPlanDTO = PayPlanDTO.builder().build();
            BeanUtils.copyProperties(appliClientDTO, payPlanDTO);
            payPlanDTO.setInsuredSerialNo(appliClientDTO.getSerialNo());
            payPlanDTO.setPayTimes(1);//期数
            payPlanDTO.setPlanStartDate(DateUtil.offsetDay(new Date(), planStartDateRule));//计划日期开始
            payPlanDTO.setInsuredType("1");//当前是投保人
            payPlanDTO.setPlanDate(DateUtil.offsetDay(quotePriceDTO.getMain().getStartDate(), planStartDateRule));//计划日期
            payPlanDTO.setPlanFee(quotePriceDTO.getMain().getSumPremium());
            payPlanDTO.setNeedPrintInvoice(appliClientDTO.getReqFaPiao());//发票
            payPlanDTO.setInvoiceTitle(appliClientDTO.getInvoiceTitle());//发票抬头
            payPlanDTO.setNeedPostInvoice(appliClientDTO.getReqMail());//是否需要邮寄发票
            payPlanDTO.setPostWay(appliClientDTO.getMailType()); //邮寄方式
            payPlanDTO.setPostAddress(appliClientDTO.getPhAddress()); //邮寄地址

            payPlanDTO.setAccount(quotePriceDTO.getMain().getAccountCode()==null?appliClientDTO.getVatBankAccount():quotePriceDTO.getMain().getAccountCode());

            // 设置支付方式
            if(StringUtils.isNotEmpty(quotePriceDTO.getMain().getOutPaymentType())){
                payPlanDTO.setPaymentType(quotePriceDTO.getMain().getOutPaymentType());
                if(ObjectUtils.isNotEmpty(quotePriceDTO.getMain().getPayInfo())
                        && StringUtils.isNotBlank(quotePriceDTO.getMain().getPayInfo().getTransactionId())){
                    payPlanDTO.setPlatformSerialNumber(quotePriceDTO.getMain().getPayInfo().getTransactionId());
                }else {
                    payPlanDTO.setPlatformSerialNumber(quotePriceDTO.getMain().getAccountCode());
                }
                String paymentMethod = convertCode("paymentMethod_2",payPlanDTO.getPaymentType());

                if(StringUtils.isEmpty(paymentMethod)){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10117.getValue(),ChannelErrorCodeEnum.ERR_C10117.getKey());
                }

                payPlanDTO.setPaymentMethod(paymentMethod);
            }

            list.add(payPlanDTO);
        }else{
            list = quotePriceDTO.getPayPlanList();
        }
        return list;
    }

    /**
     * 获取保司配置的计划提前天数
     */
    public int getPlanDateAddDays(StanderRequest request) {
        String channelCode = request.getHeader().getChannelCode();
        String rationCode = request.getQuotePriceServiceRequest().getRequestBody()
                .getQuotePrice().getCoverage().getItemList().get(0).getGoodsCode();
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("config_code","planDateAddDays");
        queryWrapper.eq("channel_code",channelCode);
        queryWrapper.eq("ration_code",rationCode);

        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper,false);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs) && ObjectUtil.isNotEmpty(apisChannelConfigs.getConfigValue())){
            return Integer.parseInt(apisChannelConfigs.getConfigValue());
        }

        return 0;
    }


    public Map<String,String> getCodeMap(String codeType){
        Map<String,String> map = new HashMap<>(16);
        ApisChannelCode apisChannelCode = new ApisChannelCode();
        apisChannelCode.setCode(codeType);
        apisChannelCode.setDeleted(0);
        apisChannelCode.setValidFlag(true);
        QueryWrapper queryWrapper = new QueryWrapper(apisChannelCode);
        List<ApisChannelCode> list = apisChannelCodeService.list(queryWrapper);
        if(ObjectUtil.isNotEmpty(list)){
            for (ApisChannelCode code : list) {
                map.put(code.getValue(),code.getChannelValue());
            }
        }
        return map;
    }

    /**
     * 自助平台处理渠道信息
     */
    public boolean selfHelpPlatformProcess(StanderRequest request ,PolicyDTO policyDTO) {
        ApisChannelConfigs selfHelpPlatform = this.getConfig(request.getHeader().getUserCode(),"self_help_platform");
        boolean isSelfHelpPlatform = ObjectUtil.isNotEmpty(selfHelpPlatform);
        request.getHeader().setOriginUserCode(request.getHeader().getUserCode());
        if(isSelfHelpPlatform){
            if(policyDTO != null){
                request.getHeader().setChannelCode(policyDTO.getSalesList().getAgentCode());
                request.getHeader().setUserCode(policyDTO.getMain().getOperateCode());
            }else{
                request.getHeader().setUserCode(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOperateCode());
            }
        }

        return isSelfHelpPlatform;
    }

    /**
     * 拼装被保险人保费数据
     * @param request 公共请求
     * @return 被保险人保费列表
     */
    public List<InsuredPremiumDTO> packagedInsuredPremiumList(StanderRequest request) {
        List<InsuredPremiumDTO> list = new ArrayList<>();
        String classCode = request.getQuotePriceServiceRequest().getRequestHead().getClassCode();
        String riskCode = request.getQuotePriceServiceRequest().getRequestHead().getRiskCode();
        if ((!"07".equals(classCode) && !"09".equals(classCode)) || "P070004".equals(riskCode)) {
            return list;
        }
        List<InsuredIdvDTO> insuredIdvDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getInsuredIdvList();
        for (InsuredIdvDTO idvDTO : insuredIdvDTOList) {
            InsuredPremiumDTO insuredPremiumDTO = InsuredPremiumDTO.builder().build();
            insuredPremiumDTO.setSerialNo(StringUtils.isNotEmpty(idvDTO.getInsuredIDCache()) ? idvDTO.getInsuredIDCache() : String.valueOf(idvDTO.getSerialNo()));
            insuredPremiumDTO.setInsuredName(idvDTO.getInsuredName());
            insuredPremiumDTO.setPremium(idvDTO.getPremium());
            insuredPremiumDTO.setPinFlag(idvDTO.getPinFlag());
            if (ObjectUtils.isNotEmpty(idvDTO.getUndwrtResults())) {
                List<UnderwritingDecisionDTO> underwritingDecisionList = new ArrayList<>();
                for (UndwrtResultDTO undwrtResultDTO : idvDTO.getUndwrtResults()) {
                    UnderwritingDecisionDTO underwritingDecisionDTO = UnderwritingDecisionDTO.builder().build();
                    underwritingDecisionDTO.setDiseaseCode(undwrtResultDTO.getDiseaseCode());
                    underwritingDecisionDTO.setDecision(undwrtResultDTO.getUndwrtResult());
                    underwritingDecisionList.add(underwritingDecisionDTO);
                }
                insuredPremiumDTO.setUnderwritingDecisionList(underwritingDecisionList);
            }
            list.add(insuredPremiumDTO);
        }
        return list;
    }

    /*** 风控场景接口数据完善 */
    public void riskDataCompletion(StanderRequest request) throws ApisBusinessException {
        //判断是续保/核保
        String riskManagementScenes;
        if (request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalFlag().equals("1")
                && StringUtils.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo())) {
            riskManagementScenes = RiskManagementScenesEnum.RENEWAL.getCode();
        }else {
            riskManagementScenes = RiskManagementScenesEnum.UNDERWRITING.getCode();
        }
        String policyType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyType();
        //险种为P070008时，投保类型设为01
        try {
            if ("P070008".equals(request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRiskCode())) {
                policyType = "01";
            }
        } catch (NullPointerException e) {
            policyType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getPolicyType();
        }

        riskManagementCheckUtil.riskManagementData(request, null,riskManagementScenes,policyType);
    }


    /**
     * fxq客户数据处理
     */
    public void fxqDataCompletion(StanderRequest request) throws ApisBusinessException {
        fxqCustomerCheckUtil.fxqCustomerData(request, null);
    }

    /**
     * 无标准件渠道用户赋值
     */
    public void completionNoStanderDefaultInfo(StanderRequest request,String bussinessType) throws ApisBusinessException {
        Map userMap = baseCodeConvertUtils.getCodeData("channel:user:"+request.getHeader().getUserCode());
        //如果映射表中没有渠道用户的相关数据，判断为外部渠道
        if(ObjectUtils.isEmpty(userMap) || userMap.size() == 0){
            QueryWrapper<ApisChannelInterfaceRouter> queryWrapper = new QueryWrapper();
            queryWrapper.eq("default_business_type",bussinessType);
            ApisChannelInterfaceRouter router = apisChannelInterfaceRouterService.list(queryWrapper).get(0);
            if(ObjectUtil.isNotEmpty(router)
                    && ObjectUtil.isNotEmpty(router.getDefaultChannelUser())
                    && ObjectUtil.isNotEmpty(router.getDefaultRiskType())
            ){
                request.getHeader().setUserCode(router.getDefaultChannelUser());
                request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getCoverage().getItemList().get(0).setGoodsCode(router.getDefaultProductType());
            }else{
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10017.getValue(),ChannelErrorCodeEnum.ERR_C10017.getKey());
            }
        }

        Map map = this.getChannelUserInfo(request);
        request.getHeader().setChannelCode(map.get("channel_code").toString());
        if(ObjectUtil.isEmpty( request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales())){
            request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().setSales(SalesDTO.builder().build());
        }
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(map.get("channel_code").toString());
    }
    /** 校验续保账号是否可以跨账号续保该渠道保单*/
    public void renewalAcrossAccounts(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {
        QueryWrapper<ApisChannelConfigs> queryWrapperQuery = new QueryWrapper<>();
        queryWrapperQuery.eq("config_code", "self_help_platform");
        queryWrapperQuery.eq("deleted", 0);
        List<ApisChannelConfigs> userAccountList = apisChannelConfigsService.list(queryWrapperQuery);
        Set<String> userCodeList = new HashSet<>();
        for (ApisChannelConfigs userAccount : userAccountList) {
            if(userAccount.getUserCode() != null){
                userCodeList.add(userAccount.getUserCode());
            }
        }
        String userCode = request.getHeader().getUserCode();
        String operateCode = policyDTO.getMain().getOperateCode();
        String[] userArr = userCode.split("_");
        boolean flag = userArr.length > 1 && userArr[1].equals("00");
        //校验是否配置跨渠道续保
        if (!userCodeList.contains(userCode)) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setDeleted(0);
            apisChannelConfigs.setUserCode(userCode);
            apisChannelConfigs.setConfigCode("CrossChannelRenewalConfig");
            QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>(apisChannelConfigs);
            apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);

            if (apisChannelConfigs == null) {
                log.warn("{}该账号没有配置跨渠道续保", userCode);

                ApisChannelUser apisChannelUser = new ApisChannelUser();
                apisChannelUser.setUserCode(operateCode);
                Wrapper<ApisChannelUser> apisChannelUserWrapper = new QueryWrapper<>(apisChannelUser);
                List<ApisChannelUser> channelUserList = apisChannelUserService.list(apisChannelUserWrapper);
                //原操作人员账号是否为渠道用户
                if (ObjectUtils.isNotEmpty(channelUserList) && channelUserList.size() > 0) {
                    //续保账号与原操作账号不一致且均不满足放行条件时拒绝
                    if (!userCode.equals(operateCode) && !userCodeList.contains(operateCode) && !flag) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10487.getValue().replaceFirst("##", userCode).replace("##", operateCode), ChannelErrorCodeEnum.ERR_C10487.getKey());
                    }

                } else {
                    boolean tag = false;
                    String agentCode = policyDTO.getSalesList().getAgentCode();
                    //判断续保渠道和原保单渠道是否是同一个
                    //根据续保账号获取渠道信息
                    ApisChannelUser renewUser = new ApisChannelUser();
                    renewUser.setUserCode(userCode);
                    Wrapper<ApisChannelUser> renewUserWrapper = new QueryWrapper<>(renewUser);
                    List<ApisChannelUser> renewUserList = apisChannelUserService.list(renewUserWrapper);
                    if (ObjectUtils.isNotEmpty(renewUserList)) {
                        //获取续保的渠道号
                        String channelCode = renewUserList.get(0).getChannelCode();
                        if (agentCode.equals(channelCode)) {
                            tag = true;
                        }
                    }

                    if (!tag) {
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10486.getValue(), ChannelErrorCodeEnum.ERR_C10486.getKey());
                    }
                }
            }
        }
    }
}
