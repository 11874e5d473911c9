/*
 * Looks up channel configuration rows through ApisChannelConfigsService and returns one field of a
 * match, such as a channel code, user code, callback URL or flag value, for a product code,
 * contract number or order number. Each lookup builds a condition from a fixed config code plus
 * the caller's key. It returns a field of the first row found, or null when nothing matches.
 * Lookups by product code for MX_REQUEST_RISK_AGENCY go through getChannelConfig with an entity
 * condition; the others use MyBatis-Plus QueryWrapper lists. The contract-based lookups first
 * resolve a product code through the insured voucher service and, when one is found, also require
 * value_type to equal it.
 */
package com.cyrezo.ralbero.apis.xxljob.executor.common.utils;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxAddInsuredVoucher;
import com.cyrezo.ralbero.apis.commons.model.analysis.service.ApisBusiMxAddInsuredVoucherService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 渠道配置工具类
 */
@Component
public class ChannelUserConfigUtil {

    private static final Logger log = LoggerFactory.getLogger(ChannelUserConfigUtil.class);

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiMxAddInsuredVoucherService apisBusiMxAddInsuredVoucherService;

    /**
     * Matches config code MX_REQUEST_RISK_AGENCY with ration code equal to productCode. When the
     * service returns an empty result, it logs a warning and returns null. It uses the same
     * condition as getUserCode; only the returned field differs.
     */
    public String getChannelCode(String productCode){
        ApisChannelConfigs apisChannelConfigsCondition=new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("MX_REQUEST_RISK_AGENCY");
        apisChannelConfigsCondition.setRationCode(productCode);
        ApisChannelConfigs apisChannelConfigs =  apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
           return apisChannelConfigs.getChannelCode();
        }else {
            log.warn("组织镝信获取不到账号配置");
            return null;
        }
    }
    /**
     * Reads one config value by its key and passes the service's result through unchanged, with no
     * null handling here.
     */
    public String getChannelName(){
       return apisChannelConfigsService.getConfigValue("MX_THIRDP_CLAIM_REGIST_CHANNEL_NAME");
    }

    /**
     * Uses the same condition as getChannelCode but returns the user code. ClaimMediaUploadUtil
     * uses this result as the operator user code in its image upload request head.
     */
    public String getUserCode(String productCode){
        ApisChannelConfigs apisChannelConfigsCondition=new ApisChannelConfigs();
        apisChannelConfigsCondition.setConfigCode("MX_REQUEST_RISK_AGENCY");
        apisChannelConfigsCondition.setRationCode(productCode);
        ApisChannelConfigs apisChannelConfigs =  apisChannelConfigsService.getChannelConfig(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            return apisChannelConfigs.getUserCode();
        }else {
            log.warn("组织镝信获取不到账号配置");
            return null;
        }
    }

    /**
     * The contract number is matched against config_value, not ration_code. No deleted filter is
     * applied here, and when several rows match, the first one in list order is returned.
     */
    public ApisChannelConfigs getYqRequestUserByContractNo(String contractNo){
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition=new QueryWrapper<>();
        apisChannelConfigsCondition.eq("config_code","MX_YQ_REQUEST_RISK_AGENCY");
        apisChannelConfigsCondition.eq("config_value",contractNo);
        List<ApisChannelConfigs> apisChannelConfigList=apisChannelConfigsService.list(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigList)){
            return apisChannelConfigList.get(0);
        }
        return null;
    }

    /**
     * Delegates the query to getYqRequestUserByContractNo and only adds the warning log and the
     * null result when no row is found.
     */
    public String getYqChannelCode(String contractNo){
        ApisChannelConfigs configs=getYqRequestUserByContractNo(contractNo);
        if(ObjectUtil.isNotEmpty(configs)){
            return configs.getChannelCode();
        }else {
            log.warn("组织镝信获取不到药企渠道号配置");
            return null;
        }
    }

    /**
     * The product code is resolved first. When it is blank, the value_type condition is left out
     * and any non-deleted row for the contract qualifies. Example: for contract C1 whose voucher
     * has product P9, only rows with value_type P9 match; with no voucher, any non-deleted C1 row
     * under this config code matches, and the first row's config_value is returned.
     */
    public String getYqCallbackUrlByContractNo(String contractNo,String policyNo,String mxPolicyNo){
        String mxProductCode=getYqProductCodeByInsureInfo(contractNo,policyNo,mxPolicyNo);
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition=new QueryWrapper<>();
        apisChannelConfigsCondition.eq("config_code","YQ_GET_CALLBACK_URL_BY_CONT_NO");
        apisChannelConfigsCondition.eq("ration_code",contractNo);
        apisChannelConfigsCondition.eq("deleted",ApisChannelConfigs.DELETE_FLAG_FALSE);
        if(StrUtil.isNotBlank(mxProductCode)){
            apisChannelConfigsCondition.eq("value_type",mxProductCode);
        }
        List<ApisChannelConfigs> apisChannelConfigList=apisChannelConfigsService.list(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigList)){
            return apisChannelConfigList.get(0).getConfigValue();
        }
        return null;
    }

    /**
     * 根据投保信息查询电子凭证，返回其productCode
     */
    public String getYqProductCodeByInsureInfo(String contractNo,String policyNo,String mxPolicyNo){
        // Stays null when contractNo is blank or no voucher is found, and callers take null as "no
        // product filter".
        String mxProductCode=null;
        if(StrUtil.isNotBlank(contractNo)){
            //查询电子凭证
            ApisBusiMxAddInsuredVoucher apisBusiMxAddInsuredVoucher = apisBusiMxAddInsuredVoucherService.getToCheckClaimRegistYq(contractNo,policyNo,mxPolicyNo);
            if(ObjectUtil.isNotEmpty(apisBusiMxAddInsuredVoucher)){
                mxProductCode=apisBusiMxAddInsuredVoucher.getProductCode();
            }
        }
        return mxProductCode;
    }

    /**
     * Builds exactly the same query as getYqCallbackUrlByContractNo, under the same config code
     * and the same optional value_type filter, but returns the first row's channel code instead of
     * its config value.
     */
    public String getClaimProjectCodeByContractNo(String contractNo,String policyNo,String mxPolicyNo){
        String mxProductCode=getYqProductCodeByInsureInfo(contractNo,policyNo,mxPolicyNo);
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition=new QueryWrapper<>();
        apisChannelConfigsCondition.eq("config_code","YQ_GET_CALLBACK_URL_BY_CONT_NO");
        apisChannelConfigsCondition.eq("ration_code",contractNo);
        apisChannelConfigsCondition.eq("deleted",ApisChannelConfigs.DELETE_FLAG_FALSE);
        if(StrUtil.isNotBlank(mxProductCode)){
            apisChannelConfigsCondition.eq("value_type",mxProductCode);
        }
        List<ApisChannelConfigs> apisChannelConfigList=apisChannelConfigsService.list(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigList)){
            return apisChannelConfigList.get(0).getChannelCode();
        }
        return null;
    }

    /**
     * The product code is optional: when it is blank, the config_value condition is dropped, so
     * any non-deleted MX_NEW_YKF_FLAG_CONFIG row with the given valueType matches. valueType is
     * added as a condition unconditionally.
     */
    public ApisChannelConfigs getNewYkfFlagConfig(String mxProductCode,String valueType){
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition=new QueryWrapper<>();
        apisChannelConfigsCondition.eq("config_code","MX_NEW_YKF_FLAG_CONFIG");
        if(StrUtil.isNotBlank(mxProductCode)){
            apisChannelConfigsCondition.eq("config_value",mxProductCode);
        }
        apisChannelConfigsCondition.eq("value_type",valueType);
        apisChannelConfigsCondition.eq("deleted",ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> apisChannelConfigList=apisChannelConfigsService.list(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigList)){
            return apisChannelConfigList.get(0);
        }
        return null;
    }

    //判断订单对应产品是否配置为新药快客户类别1
    public boolean isNewYkfOfCategory1(String orderNo){
        // A blank product code for the order returns false without a config query. Otherwise the
        // result is true only when a non-deleted flag row has config_value equal to that code and
        // value_type "1".
        String mxProductCode=apisBusiMxAddInsuredVoucherService.getMxProductCodeByOrderNo(orderNo,"YKF");
        if(StrUtil.isBlank(mxProductCode)){
            return false;
        }
        ApisChannelConfigs apisChannelConfigs=getNewYkfFlagConfig(mxProductCode,"1");
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            return true;
        }
        return false;
    }

    public String getNewYkfFlagConfig(){
        // Passing null drops the product filter. The value returned is the config_value of the
        // first value_type "1" row, the same column the other overload compares product codes
        // against.
        ApisChannelConfigs apisChannelConfigs=getNewYkfFlagConfig(null,"1");
        if(ObjectUtil.isNotEmpty(apisChannelConfigs)){
            return apisChannelConfigs.getConfigValue();
        }else {
            return null;
        }
    }

    /**
     * Unlike getUserCode, this queries the list directly with deleted equal to DELETE_FLAG_FALSE,
     * so rows flagged as deleted are skipped; the first remaining row's user code is returned.
     */
    public String getNewYkfUserCode(String productCode){
        QueryWrapper<ApisChannelConfigs> apisChannelConfigsCondition=new QueryWrapper<>();
        apisChannelConfigsCondition.eq("config_code","MX_REQUEST_RISK_AGENCY");
        apisChannelConfigsCondition.eq("ration_code",productCode);
        apisChannelConfigsCondition.eq("deleted",ApisChannelConfigs.DELETE_FLAG_FALSE);
        List<ApisChannelConfigs> apisChannelConfigsList = apisChannelConfigsService.list(apisChannelConfigsCondition);
        if(ObjectUtil.isNotEmpty(apisChannelConfigsList)){
            return apisChannelConfigsList.get(0).getUserCode();
        }
        return null;
    }

}
