package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.constants.BusinessConstants;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemTrafficDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Fills defaults into a quote's MainDTO and redirects renewal-transfer requests to another channel
 * user.
 */
@Component
public class DataCompletionUtil {
    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisChannelUserService apisChannelUserService;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    /**
     * 数据补录
     */
    public List<SaleResponseDTO> dataCompletionMainDTO(QuotePriceDTO quotePriceDTO, StanderRequest request,
                                  ApisPfpRationMain apisPfpRationMain) throws ApisBusinessException {
        MainDTO mainDTO = quotePriceDTO.getMain();
        // Read before the product check so the error branch can log it; requires a non-empty item
        // list whose first element is an ItemMainDTO.
        String planCode = ((ItemMainDTO) quotePriceDTO.getCoverage().getItemList().get(0)).getGoodsCode();//商品代码
        if (ObjectUtils.isNotEmpty(apisPfpRationMain)) {
            ((ItemMainDTO) quotePriceDTO.getCoverage().getItemList().get(0)).setGoodsName(apisPfpRationMain.getRationName());//商品名称
            //险种信息
            if (StringUtils.isEmpty(mainDTO.getRiskCode())) {
                mainDTO.setRiskCode(apisPfpRationMain.getProductCode());//险种代码
                mainDTO.setRiskName(apisPfpRationMain.getProductName());//险种名称
            }
            request.getQuotePriceServiceRequest().getRequestHead().setClassCode(apisPfpRationMain.getClassCode());
            // Uses MainDTO's risk code after the fill above, so the header matches whether the
            // caller sent a risk code or the product supplied it.
            request.getQuotePriceServiceRequest().getRequestHead().setRiskCode(mainDTO.getRiskCode());

            // Only the group customer type gives "02"; an empty or any other type gives "01".
            if (ObjectUtil.isNotEmpty(apisPfpRationMain.getCustomerType()) &&
                    apisPfpRationMain.getCustomerType() == CommonConstant.CustomerTypeCode.GROUP) {
                mainDTO.setPolicyType("02");//投保类型,01-个人投保，02-团体投保
            } else {
                mainDTO.setPolicyType("01");//投保类型
            }
            // Insured count source order: coverage individual list, then top-level insured list,
            // then traffic items. An existing SumQuantity is never replaced. Traffic items add
            // their seat numbers and skip empty ones, e.g. seats 5, empty and 3 give 8. When all
            // three are empty SumQuantity stays as it was.
            if (ObjectUtils.isNotEmpty(quotePriceDTO.getCoverage().getInsuredIdvList()) && quotePriceDTO.getCoverage().getInsuredIdvList().size() > 0) {
                //被保险人数
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity( quotePriceDTO.getCoverage().getInsuredIdvList().size());
                }
            } else if (ObjectUtils.isNotEmpty(quotePriceDTO.getInsuredList()) && quotePriceDTO.getInsuredList().size() > 0) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    mainDTO.setSumQuantity(quotePriceDTO.getInsuredList().size());
                }
            }else if (ObjectUtil.isNotEmpty(quotePriceDTO.getCoverage().getItemTrafficList())) {
                if (ObjectUtil.isEmpty(mainDTO.getSumQuantity())) {
                    int sumQuantity = 0;
                    for (ItemTrafficDTO itemTrafficDTO : quotePriceDTO.getCoverage().getItemTrafficList()) {
                        if(ObjectUtil.isNotEmpty(itemTrafficDTO.getSeatNo())){
                            sumQuantity += itemTrafficDTO.getSeatNo().intValue();
                        }
                    }
                    mainDTO.setSumQuantity( sumQuantity);
                }
            }

            //来源
            if (StringUtils.isEmpty(mainDTO.getBusinessAttrubute())) {
                mainDTO.setBusinessAttribute("Apis");
            } //中资标志
            if (StringUtils.isEmpty(mainDTO.getNationFlag())) {
                mainDTO.setNationFlag("0");
            }
            //争议处理方式
            if (StringUtils.isEmpty(mainDTO.getArgueSolution())) {
                mainDTO.setArgueSolution("1");
            }
            //请求佣金接口
            Map userMap = getChannelUserInfo(request);
            // Handler, center and business nature below come from the first commission response,
            // so this call must come before them and its list must hold at least one element.
            List<SaleResponseDTO> saleResponseDTOList = commissionQuery(quotePriceDTO, apisPfpRationMain, userMap, request);
            SaleResponseDTO saleResponseDTO = saleResponseDTOList.get(0);

            if (StringUtils.isEmpty(mainDTO.getHandlerCode())) {
                mainDTO.setHandlerCode(saleResponseDTO.getBdInfo().getBdCode());//经手人编号(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getHandlerName())) {
                mainDTO.setHandlerName(saleResponseDTO.getBdInfo().getBdName());//经手人姓名(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getCenterCode())) {
                mainDTO.setCenterCode(saleResponseDTO.getBdInfo().getBdProfitCode());//收益归属机构(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getCenterName())) {
                mainDTO.setCenterName(saleResponseDTO.getBdInfo().getBdProfitName());//收益归属机构名称(必填)
            }
            if (StringUtils.isEmpty(mainDTO.getBusinessNature())) {
                String businessNature = convertCode("businessNature", saleResponseDTO.getSubAgentType());
                mainDTO.setBusinessNature(businessNature);//业务性质
            }

            //标准/团单特约
            if (StringUtils.isEmpty(mainDTO.getCalcType())) {
                mainDTO.setCalcType("1");
            }

            //意健险携带亲属标志
            if ("3".equals(mainDTO.getCalcType()) && "01".equals(mainDTO.getPolicyType()) &&
                    Arrays.asList(BusinessConstants.ACCIDENT_HEALTH_RISKCODE).contains(mainDTO.getRiskCode())){
                // Needs PolicyType set above. Since an empty calc type was just defaulted to "1",
                // only callers passing "3" on a personal policy with an accident/health risk code
                // get the family flag.
                mainDTO.setIsSupportFamily("Y");
            }

            if (ObjectUtil.isEmpty(mainDTO.getInputDate())) {
                mainDTO.setInputDate(new Date());
            } else {
                // Both dates become yyyyMMdd integers, whose numeric order matches calendar order.
                // regInputDate is yesterday, so an input date of yesterday or later passes and
                // anything earlier throws ERR_C10637.
                int regInputDate = Integer.parseInt(DateUtil.format(DateUtil.offsetDay(new Date(),-1),"yyyyMMdd"));
                int inputDate = Integer.parseInt(DateUtil.format(mainDTO.getInputDate(),"yyyyMMdd"));
                //录入日期不能早于前一日,已配置issueDate_control的账号跳过此校验
                if(!issueDateControl(request)){
                    // The issueDate_control lookup only happens when the caller supplied an input
                    // date; an empty date is filled with now and never checked.
                    if(inputDate < regInputDate){
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10637.getValue(), ChannelErrorCodeEnum.ERR_C10637.getKey());
                    }
                }
            }
            //续保标识
            if(StringUtils.isEmpty(mainDTO.getRenewalFlag())){
                // No renewal policy number means new business "0". With one, renewal "1" unless
                // the business type is "underwriting", which stays "0".
                if(StringUtils.isEmpty(mainDTO.getRenewalPolicyNo())){
                    mainDTO.setRenewalFlag("0");//0：新保 1：续保
                }else{
                    if(!"underwriting".equals(request.getHeader().getBussinessType())){
                        mainDTO.setRenewalFlag("1");
                    }else{
                        mainDTO.setRenewalFlag("0");
                    }
                }
            }
            // Default coverage hours run from 0 to 24.
            if (ObjectUtils.isEmpty(mainDTO.getStartHour())) {
                mainDTO.setStartHour(0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getEndHour())) {
                mainDTO.setEndHour(24);
            }
            //司法管辖
            if (StringUtils.isEmpty(mainDTO.getJudicalScope())) {
                mainDTO.setJudicalScope("1");
            }
            if (StringUtils.isEmpty(mainDTO.getCurrency())) {
                mainDTO.setCurrency("RMB");
            }
            // Defaults: discount rate 100.0 and discount sum 0.0 when absent.
            if (ObjectUtils.isEmpty(mainDTO.getTotalDiscount())) {
                mainDTO.setTotalDiscount(100.0);
            }
            if (ObjectUtils.isEmpty(mainDTO.getSumDisCount())) {
                mainDTO.setSumDisCount(0.0);
            }

            if (StringUtils.isEmpty(mainDTO.getOperateCode())) {
                mainDTO.setOperateCode(castToClass(String.class, userMap.get("operate_code")));//操作员代码
            }
            if (StringUtils.isEmpty(mainDTO.getOperateName())) {
                mainDTO.setOperateName(castToClass(String.class, userMap.get("user_name")));//操作员名称
            }

            //机构代码赋值,和登录人机构保持一致
            String comCode = castToClass(String.class, userMap.get("com_code"));
            // The login user's com_code wins: an empty ComCode is filled from it and a different
            // one throws ERR_C10711.
            if (StringUtils.isEmpty(mainDTO.getComCode())) {
                mainDTO.setComCode(comCode);
            } else {
                if (!comCode.equals(mainDTO.getComCode())) {
                    throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10711.getValue(), ChannelErrorCodeEnum.ERR_C10711.getKey());
                }
            }
            //出单机构
            if (StringUtils.isEmpty(mainDTO.getMakeCom())) {
                // Set after the com code check, so MakeCom falls back to the verified or filled
                // ComCode.
                mainDTO.setMakeCom(mainDTO.getComCode());
            }

            if (StringUtils.isNotEmpty(mainDTO.getSystemSource())&&"1".equals(mainDTO.getSystemSource())) {
                mainDTO.setBusinessNature2("PP");//系统来源为1的业务性质为PP
            }

            //自助平台的续保单设为见费,其余按渠道配置
            Date startDate = new Date();
            // Relies on RenewalFlag already being defaulted above. Self-help renewals get JFeeFlag
            // and StepFlag "1". Every other case takes configValue and valueType from the
            // channel_jfeeFlag config, and leaves both unchanged when no config exists.
            if(ObjectUtil.isNotEmpty(mainDTO.getRenewalFlag()) && "1".equals(mainDTO.getRenewalFlag())  &&
                    ObjectUtil.isNotEmpty(request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform())
                    && request.getQuotePriceServiceRequest().getRequestBody().getSelfHelpPlatform()){
                mainDTO.setJFeeFlag("1");
                mainDTO.setStepFlag("1");
            }else{
                ApisChannelConfigs channelConfigs = getConfig(request, "channel_jfeeFlag");
                log.warn("获取见费标识，用时 :{}", System.currentTimeMillis()-startDate.getTime());
                if (ObjectUtil.isNotEmpty(channelConfigs)) {
                    mainDTO.setJFeeFlag(channelConfigs.getConfigValue());
                    mainDTO.setStepFlag(channelConfigs.getValueType());
                }
            }

            //赠险出单，设置为非见费
            String giftType = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getGiftType();
            // Gift type is read from the request body's quote price, not from quotePriceDTO. This
            // override must stay after the channel config step, so gift type "2" always ends as
            // JFeeFlag "0" and StepFlag "1".
            if(StringUtils.isNotEmpty(giftType) && giftType.equals("2")){
                log.warn("======示例保险赠险出单，设置为非见费");
                mainDTO.setJFeeFlag("0");
                mainDTO.setStepFlag("1");
            }

            if(StringUtils.isEmpty(mainDTO.getMarineType()) && "06".equals(apisPfpRationMain.getClassCode())){
                mainDTO.setMarineType("13");
            }

            if (ObjectUtil.isEmpty(mainDTO.getClassCode())) {
                mainDTO.setClassCode(apisPfpRationMain.getClassCode());
            }

            //支付宝标识
            long alipayConfigTime = System.currentTimeMillis();
            ApisChannelConfigs alipayConfig =
                    getConfig(request.getHeader().getUserCode(), "alipay_issueDate");
            log.warn("获取支付宝特殊场景标志用时：{}", System.currentTimeMillis() - alipayConfigTime);
            if (ObjectUtil.isNotEmpty(alipayConfig)) {
                mainDTO.setAlipayFlag("1");
            }
            //见费且交费计划有多期的,设置计划缴费类型
            if(StringUtils.isEmpty(mainDTO.getPaymentType())  && "1".equals(mainDTO.getJFeeFlag())){
                // Reached only with an empty payment type and JFeeFlag "1" after the gift
                // override, so gift policies never get a plan pay type; also needs at least two
                // pay plans.
                if(ObjectUtil.isNotEmpty(quotePriceDTO.getPayPlanList()) && quotePriceDTO.getPayPlanList().size()>1){
                    mainDTO.setPlanPayType("01");
                }
            }
            if (StringUtils.isEmpty(mainDTO.getLargeBusiRisk())) {
                //默认关闭大额业务风险提示
                mainDTO.setLargeBusiRisk("0");
            }
            return saleResponseDTOList;
        }else{
            // Reached when no product row was found; the log carries the goods code from the first
            // item.
            log.error("没有找到对应的商品信息，商品代码:{}",planCode);
            throw ApisDataCompletionException.builder()
                    .errorCode(ChannelErrorCodeEnum.ERR_C10024.getKey()).message(ChannelErrorCodeEnum.ERR_C10024.getValue()).build();
        }
    }


    /**
     * 是否已配置,录入日期不能早于当前日期
     *
     **/
    private boolean issueDateControl(StanderRequest request){
        // True when any issueDate_control config exists for the request's user code, regardless of
        // its value.
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",request.getHeader().getUserCode());
        queryWrapper.eq("config_code","issueDate_control");
        ApisChannelConfigs channelConfigs = apisChannelConfigsService.getOne(queryWrapper);
        if(ObjectUtil.isNotEmpty(channelConfigs)){
            return true;
        }
        return false;
    }

    /**
     * 中台续保转单,走续保逻辑
     */
    public boolean getPlatformDesignatedUserConfig(StanderRequest request, PolicyDTO policyDetail) throws ApisBusinessException {
        // Returns true only after the header channel code, user code and sales agent code have all
        // been replaced. The transfer config is matched by the old policy's agent code in its
        // config_value.
        boolean flag = false;//默认不需要替换
        String channelCode = request.getHeader().getChannelCode();
        String oldChannelCode = policyDetail.getSalesList().getAgentCode();


        //查询续保转渠道
        QueryWrapper<ApisChannelConfigs> queryWrapper = new QueryWrapper<>();
        String userCode = request.getHeader().getUserCode();
        queryWrapper.eq("config_value",oldChannelCode);
        queryWrapper.eq("config_code","RenewalTransferChannels");
        queryWrapper.eq("deleted",0);
        ApisChannelConfigs platformUser = apisChannelConfigsService.getOne(queryWrapper);
        // No transfer config: a policy operator that is a known channel user keeps the original
        // flow and returns false.
        if(!ObjectUtil.isNotEmpty(platformUser)){
            log.warn("{}该账号没有配置续保转渠道", channelCode);
            //没有找到配置的渠道,看下支付端账号是否能查询到配置,能查询到就直接返回,走原来的流程
            ApisChannelUser hasUser = apisChannelUserService.getUserByUserCode(policyDetail.getMain().getOperateCode());
            if(ObjectUtil.isNotEmpty(hasUser)){
                //说明有配置,后续直接走之前的流程
                return false;
            }


            //有可能存在这种情况：该账号没有配置续保转,但是支付端走到了渠道,传过来的是渠道代码。如果是这种情况就通过渠道代码查询一次用户配置中是否有渠道配置,如果有,就直接走支付端渠道配置
            //拼装多组userCode
            List<String> list = buildUserCodeList(oldChannelCode);
            // Tries each candidate user code derived from the old agent code; the first
            // non-deleted user wins, and none found returns false with the request unchanged.
            for(String userCodeDto : list){
                QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
                queryUser.eq("user_code",userCodeDto);
                queryUser.eq("deleted",0);
                ApisChannelUser user = apisChannelUserService.getOne(queryUser);
                if(ObjectUtil.isNotEmpty(user)){
                    request.getHeader().setChannelCode(user.getChannelCode());//续保转渠道
                    request.getHeader().setUserCode(user.getUserCode());//续保转账号
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(user.getChannelCode());//替换续保转代理人渠道
                    flag = true;
                    break;
                }
            }
            return flag;
        }
        log.warn("有配置续保转渠道,userCode:{}",userCode);
        //查询续保转账号
        QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
        queryUser.eq("user_code",platformUser.getUserCode());
        queryUser.eq("deleted",0);
        ApisChannelUser user = apisChannelUserService.getOne(queryUser);
        // A transfer config pointing at a missing or deleted user is an error, not a fallback.
        if(!ObjectUtil.isNotEmpty(user)){
            log.warn("{}该账号没有配置渠道规则",platformUser.getUserCode());
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10014.getValue(),
                    ChannelErrorCodeEnum.ERR_C10014.getKey());
        }
        request.getHeader().setChannelCode(user.getChannelCode());//续保转渠道
        request.getHeader().setUserCode(user.getUserCode());//续保转账号
        request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(user.getChannelCode());//替换续保转代理人渠道
        flag = true;
        return flag;
    }


    /**
     * 支付端续保转单(有可能是渠道,有可能是用户),走续保逻辑
     */
    public boolean getPpUserConfig(StanderRequest request, PolicyDTO policyDetail) throws ApisBusinessException {
        // Returns false without touching the request when the old policy's operator is an existing
        // non-deleted user; otherwise uses the same candidate search as the platform variant.
        boolean flag = false;//默认不需要替换
        String channelCode = request.getHeader().getChannelCode();
        String oldChannelCode = policyDetail.getSalesList().getAgentCode();


        QueryWrapper<ApisChannelUser> queryUser = new QueryWrapper<>();
        queryUser.eq("user_code",policyDetail.getMain().getOperateCode());
        queryUser.eq("deleted",0);
        ApisChannelUser user = apisChannelUserService.getOne(queryUser);
        if(!ObjectUtil.isNotEmpty(user)){
            log.warn("{}该账号没有配置", channelCode);

            //说明支付端传过来的是渠道,且该渠道没有配置过,需要使用该渠道配置
            //拼装多组userCode
            List<String> list = buildUserCodeList(oldChannelCode);//根据渠道查出用户
            for(String userCodeDto : list){
                QueryWrapper<ApisChannelUser> queryUser1 = new QueryWrapper<>();
                queryUser1.eq("user_code",userCodeDto);
                queryUser1.eq("deleted",0);
                ApisChannelUser user1 = apisChannelUserService.getOne(queryUser1);
                if(ObjectUtil.isNotEmpty(user1)){
                    request.getHeader().setChannelCode(user1.getChannelCode());//渠道会替换用户配置的
                    request.getHeader().setUserCode(user1.getUserCode());//用户使用用户编码
                    request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getSales().setAgentCode(user1.getChannelCode());//替换续保转代理人渠道
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }
}
