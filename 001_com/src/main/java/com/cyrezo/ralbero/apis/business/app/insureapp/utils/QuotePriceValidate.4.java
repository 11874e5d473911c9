package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.service.ApisBusinessService;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimListQueryServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.ClaimQueryInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request.RequestHeadDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.response.ClaimListInfo;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;

import java.math.BigDecimal;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Quote-time checks that reject a request by throwing ApisBusinessException with a channel error
 * code and message.
 */
@Component
public class QuotePriceValidate {

    @Autowired
    private ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusinessService apisBusinessService;

    @Autowired
    private IdNumberUtil idNumberUtil;

    /**
     * 当产品是P070008驾意险时，item_traffic_list要增加校验
     */
    private void validateDrivingAccidentRequest(QuotePriceDTO quotePriceDTO, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        // These checks apply only to product P070008. Every other product passes unchecked.
        if ("P070008".equals(apisPfpRationMain.getProductCode())) {
            // A null or empty traffic list is rejected. Otherwise entries are checked in order and
            // the first missing field is reported.
            if(ObjectUtil.isEmpty(quotePriceDTO.getCoverage().getItemTrafficList())){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "ItemTrafficList"), ChannelErrorCodeEnum.ERR_C10008.getKey());
            }
            for (ItemTrafficDTO trafficDTO : quotePriceDTO.getCoverage().getItemTrafficList()) {
                if (ObjectUtil.isEmpty(trafficDTO.getSerialNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的序号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getInsuredCount())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的投保人数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getLicenseNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车牌号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getFrameNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车架号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getEngineNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的发动机号"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getSeatNo())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的座位数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (StrUtil.isBlank(trafficDTO.getVehicleType())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的车种"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
                if (ObjectUtil.isEmpty(trafficDTO.getRationCount())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##", "驾乘车辆信息的投保份数"), ChannelErrorCodeEnum.ERR_C10008.getKey());
                }
            }
        }
    }

    /**
     * 是否有理赔案件校验
     */
    private void verifyIsHasClaim(StanderRequest request, ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        String renewalPolicyNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getRenewalPolicyNo();

        /**组装理赔查询参数*/
        RequestHeadDTO requestHeadDTO = RequestHeadDTO.builder().build();
        ClaimQueryInfoDTO claimQueryInfoDTO = ClaimQueryInfoDTO.builder().policyNo(renewalPolicyNo).build();
        ClaimListQueryServiceRequest claimListQueryServiceRequest = ClaimListQueryServiceRequest.builder()
                .head(requestHeadDTO)
                .body(claimQueryInfoDTO)
                .build();
        // The claim query is attached to the shared request before any config lookup, so it is set
        // even when neither rule applies. Both execute("claimQuery", request) calls below are
        // given this same request.
        request.setClaimListQueryServiceRequest(claimListQueryServiceRequest);

        //判断关联方案代码是否在RENEWAL_CONTROL_CLAIM_ZYB中配置
        //如果是，规则为：2次以上（含2次）且总金额大于等于3000元，拒绝接单
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("config_code", "RENEWAL_CONTROL_CLAIM_ZYB");
        // The ZYB config is matched on config_value against the relate ration code. getOne expects
        // at most one matching row.
        queryWrapper.eq("config_value", apisPfpRationMain.getRelateRationCode());
        //查询是否配置
        ApisChannelConfigs apisChannelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        if (ObjectUtil.isNotEmpty(apisChannelConfigs)) {
            //调用理赔查询接口
            StanderResponse response = apisBusinessService.execute("claimQuery",request);
            // A missing response, response, body or head skips the claim check, so the quote is
            // accepted rather than rejected.
            if(response==null || response.getClaimListQueryResponse()==null || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null){
                return;
            }
            // An empty claim list never rejects.
            if(response.getClaimListQueryResponse().getBody().getClaimInfoList().size()>0){
                //查询理赔次数
                int claimNum = 0;
                BigDecimal sumRealPayCny = new BigDecimal(0);
                for(ClaimListInfo claimListInfo:response.getClaimListQueryResponse().getBody().getClaimInfoList()){
                    //注销拒赔时间为空，且报案时间不为空时才计入
                    if (ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime())||!ObjectUtil.isNotEmpty(claimListInfo.getClaimTime())){
                        continue;
                    }
                    claimNum =claimNum+1;
                    //BigDecimal支持数值运算，直接将赔付转换为BigDecimal
                    sumRealPayCny = sumRealPayCny.add(new BigDecimal(claimListInfo.getSumRealPayCny() == null ? 0D : claimListInfo.getSumRealPayCny().doubleValue())).setScale(2, BigDecimal.ROUND_HALF_UP);
                }
                // Both limits are inclusive and both must hold. Claims of 1800.00 and 1200.00 give
                // count 2 and sum 3000.00, which is rejected. A single claim of 5000.00 is not.
                if (claimNum >= 2 && sumRealPayCny.doubleValue() >= 3000D){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10361.getValue(),ChannelErrorCodeEnum.ERR_C10361.getKey());
                }
            }
        }else{
            // This rule is used only when no RENEWAL_CONTROL_CLAIM_ZYB row matches, so a ZYB match
            // takes precedence. This lookup is keyed by ration_code rather than by the relate
            // ration code.
            queryWrapper = new QueryWrapper<>();
            queryWrapper.eq("config_code", "RENEWAL_CONTROL_CLAIM");
            queryWrapper.eq("ration_code", apisPfpRationMain.getRationCode());
            //查询是否配置
            ApisChannelConfigs apisChannelConfigs2 = apisChannelConfigsService.getOne(queryWrapper);
            //如果已配置，规则为：续保原保单有过未注销拒赔的理赔记录，拒绝接单
            if (ObjectUtil.isNotEmpty(apisChannelConfigs2)) {
                //调用理赔查询接口
                StanderResponse response = apisBusinessService.execute("claimQuery",request);
                if(response==null || response.getClaimListQueryResponse()==null || response.getClaimListQueryResponse().getBody() == null || response.getClaimListQueryResponse().getHead() == null){
                    return;
                }
                if(response.getClaimListQueryResponse().getBody().getClaimInfoList().size()>0){
                    //查询理赔次数
                    int claimNum = 0;
                    for(ClaimListInfo claimListInfo:response.getClaimListQueryResponse().getBody().getClaimInfoList()){
                        // Unlike the ZYB rule, claims with no claim time still count here. Any
                        // claim that was not cancelled or rejected causes a rejection.
                        if (ObjectUtil.isNotEmpty(claimListInfo.getCanceloRejectTime())) {
                            continue;
                        }
                        claimNum = claimNum+1;
                    }
                    if (claimNum > 0){
                        // The first "##" takes the renewal policy number and every later "##"
                        // takes the ration code.
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10350.getValue().replaceFirst("##",renewalPolicyNo).replace("##",apisPfpRationMain.getRationCode()),ChannelErrorCodeEnum.ERR_C10350.getKey());
                    }
                }
            }
        }
    }

    /**
     * 投保、被保人有效证件校验
     */
    public void validateIdNumberByIdType(String idType,String idCard, String riskCode, IdNumberUtil.PersonnelType personType,IdNumberUtil.ClientType clientType, String channelCode, String userCode) throws ApisBusinessException {
        // The permission check runs before the format check. A disallowed type is reported without
        // the number's format ever being examined.
        if(!idNumberUtil.whetherAllowUsingOtherDocument(idType,riskCode,personType,clientType,channelCode,userCode)){
            String idTypeDesc = BusinessConstants.idTypeDescMap.get(idType);
            // Falls back to the raw type code when the type has no description.
            if(StrUtil.isBlank(idTypeDesc)){
                idTypeDesc = idType;
            }

            // The error code depends on both flags: CLIENT or otherwise, then HOLDER or any other
            // personnel type.
            if (IdNumberUtil.ClientType.CLIENT==clientType){
                if (IdNumberUtil.PersonnelType.HOLDER==personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10646.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10646.getKey());
                }else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10645.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10645.getKey());
                }
            }else {
                if (IdNumberUtil.PersonnelType.HOLDER==personType){
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10636.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10636.getKey());
                }else {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10635.getValue().replaceFirst("##", idTypeDesc), ChannelErrorCodeEnum.ERR_C10635.getKey());
                }
            }
        }
        // This is reached only when the ID type is allowed. The invalid number itself goes into
        // the message.
        if(!idNumberUtil.validateIdNumberByIdType(idType,idCard)){
            if (IdNumberUtil.PersonnelType.HOLDER==personType){
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10073.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10073.getKey());
            }else {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10078.getValue().replaceFirst("##", idCard), ChannelErrorCodeEnum.ERR_C10078.getKey());
            }
        }
    }

}
