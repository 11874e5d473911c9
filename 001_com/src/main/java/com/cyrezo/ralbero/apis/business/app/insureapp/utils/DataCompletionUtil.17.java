package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.date.DateUnit;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EndorsePriceServiceRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.CorrectQuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPayLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPayLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfsInsuredType;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpRationClauseKindFactoryMapper;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfsInsuredTypeMapper;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component with checks and data completion for group correction, refund and premium
 * calculation requests. Failed checks are reported by throwing.
 */
@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    ApisPfpRationClauseKindFactoryMapper apisPfpRationClauseKindFactoryMapper;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    ApisBusiCorrectReqMsgLogService apisBusiCorrectReqMsgLogService;
    @Autowired
    ApisBusiPayLogService apisBusiPayLogService;
    @Autowired
    ApisPfsInsuredTypeMapper apisPfsInsuredTypeMapper;

    /**
     * 团单批改，存在被保人id
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException 
     */
    public void verifyInsuredId(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {

        // Existing insureds from all items of the policy, keyed by insured ID. Only the keys are
        // used below.
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        //原始保单被保人列表map
        Map insuredMapHe = new HashMap();
        for (int i = 0; i < itemList.size(); i++) {
            List<InsuredIdvDTO> insuredIdvListHe = itemList.get(i).getInsuredIdvList();
            for(int z=0;z<insuredIdvListHe.size();z++) {
                insuredMapHe.put(insuredIdvListHe.get(z).getInsuredId(), insuredIdvListHe.get(z));
            }
        }
        //请求被保人Id
        for (int i = 0; i < planList.size(); i++) {
            List<InsuredIdvDTO> insuredIdvListQu = planList.get(i).getInsuredIdvList();
            for(int z=0;z<insuredIdvListQu.size();z++) {
                //原保单中是否存在相同的Id
                if(insuredMapHe.containsKey(insuredIdvListQu.get(z).getInsuredId())) {
                    //批增时,不允许重复
                    if("A".equals(insuredIdvListQu.get(z).getOperatorType())){
                        log.error("批改接口>>>>批增(A),原保单中是否存在重复有效的insuredId");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10100.getValue(),ChannelErrorCodeEnum.ERR_C10100.getKey());
                    }
                }else {
                    //批改/批退时,必须存在
                    if("C_D_".contains(insuredIdvListQu.get(z).getOperatorType()+"_")){
                        log.error("批改接口>>>>批改/批退(C/D),原保单中是否存在有效的insuredId");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10111.getValue(),ChannelErrorCodeEnum.ERR_C10111.getKey());
                    }
                }
            }
        }

    }

    /**
     * 批改结果保存日志
     * @param endorsePriceServiceRequest
     * @param correctQuotePriceServiceResponse
     */
    public void saveCorrectLog(EndorsePriceServiceRequest endorsePriceServiceRequest,CorrectQuotePriceServiceResponse correctQuotePriceServiceResponse) {
        // Created outside the try so the finally block can save it in both outcomes.
        ApisBusiCorrectReqMsgLog apisBusiCorrectReqMsgLog = new ApisBusiCorrectReqMsgLog();
        try{
            //保险公司批单号
            String applyNo=correctQuotePriceServiceResponse.getResponseBody().getEndorseApply().getMain().getApplyNo();

            // 删除同一个applyNo的有效log数据
            apisBusiCorrectReqMsgLogService.remove(
                    Wrappers.<ApisBusiCorrectReqMsgLog>lambdaQuery()
                            .eq(ApisBusiCorrectReqMsgLog::getApplyNo, applyNo)
                            .eq(ApisBusiCorrectReqMsgLog::getValidFlag, "1")
            );

            apisBusiCorrectReqMsgLog.setApiCode("groupCorrect");
            apisBusiCorrectReqMsgLog.setLogContent(JSON.toJSONString(correctQuotePriceServiceResponse));
            apisBusiCorrectReqMsgLog.setPolicyNo(endorsePriceServiceRequest.getRequestBody().getMain().getPolicyNo());
            apisBusiCorrectReqMsgLog.setApplyNo(applyNo);
            apisBusiCorrectReqMsgLog.setValidFlag("1");
        }catch(Exception e){
            log.error("团单批改被保人信息>>>两步出单插入log报错",e);
            apisBusiCorrectReqMsgLog.setApiCode("groupCorrect");
            // The exception text is cut to stay under 9000 characters.
            apisBusiCorrectReqMsgLog.setLogContent(StringUtils.substring(e.toString(),1,9000));
            apisBusiCorrectReqMsgLog.setPolicyNo(endorsePriceServiceRequest.getRequestBody().getMain().getPolicyNo());
            apisBusiCorrectReqMsgLog.setRemark("团单批改被保人信息>>>两步出单插入log报错");
            apisBusiCorrectReqMsgLog.setValidFlag("0");

        }finally {
            // Runs whether or not the block above failed, so each call writes one row. If the
            // failure comes after the remove, the earlier valid rows for this applyNo are already
            // deleted when the flag "0" row is saved.
            apisBusiCorrectReqMsgLogService.save(apisBusiCorrectReqMsgLog);
        }


    }

    /**
     * 退保相关规则判断
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    public void checkProceeds(StanderRequest request,PolicyDTO policyDTO) throws ApisBusinessException {
        // Runs first, so its checks can reject the request before the refund checks.
        verifyBackEndor(request,policyDTO);
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();

        String  classCode = policyDTO.getMain().getClassCode();
        String oti="07_09_";

        // The class code plus "_" is looked up in "07_09_", so "07" and "09" get the refund
        // checks. A null class code never matches.
        if(oti.contains(classCode+"_")){
            // An empty refund flag is written back into the request as "N", so later steps also
            // see "N".
            if(org.apache.commons.lang3.StringUtils.isEmpty(main.getReqRefund())){
                main.setReqRefund("N");
            }

            //判断是代收代付还是自主支付代收代付要求查配置表来判断
            List<ApisChannelConfigs> configList = apisChannelConfigsService.lambdaQuery()
                    .eq(BaseEntity::getDeleted,0)
                    .eq(ApisChannelConfigs::getConfigCode,"payee")
                    .eq(ApisChannelConfigs::getUserCode, request.getHeader().getUserCode())
                    .list();
            // Any "payee" config for the user skips all the pay-record checks below.
            if(ObjectUtil.isEmpty(configList) ) {
                ApisBusiPayLog apisBusiPayLogDTO =new ApisBusiPayLog();

                // 根据保单号查出处理中或者支付成功的交易
                QueryWrapper<ApisBusiPayLog> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("business_no",main.getPolicyNo())
                        .in("trade_status","SUCCESS","PROCESSING");
                // getOne expects at most one SUCCESS or PROCESSING pay record per policy number.
                apisBusiPayLogDTO = apisBusiPayLogService.getOne(queryWrapper);

                // Refund requested: without a pay record, only self-help platform requests go on.
                // With a record, the payee, account and bank name must be present unless
                // RefundCost is "Y".
                if(org.apache.commons.lang3.StringUtils.isNotBlank(main.getReqRefund())&& "Y".equals(main.getReqRefund())){
                    if(ObjectUtil.isEmpty(apisBusiPayLogDTO)){
                        if(!request.getEndorseServiceRequest().getRequestBody().getIsSelfHelpPlatform().booleanValue()){
                            log.error("批改接口>>>>客户没有向保险公司缴纳保费，退保时不应由保险公司退还保费(ReqRefund值应该为N),特殊情况请联系保险公司手工退保，请重新确认!");
                            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10192.getValue(),ChannelErrorCodeEnum.ERR_C10192.getKey());
                        }
                    }else{
                        //判断投保人的银行卡账号，银行名称不得为空
                        PayeeDTO payee = main.getPayee();
                        if(!ObjectUtil.isNotEmpty(payee) ||
                                !ObjectUtil.isNotEmpty(payee.getAccount()) ||
                                !ObjectUtil.isNotEmpty(payee.getBankName())){
                            log.error("批改接口>>>>需要保险公司退保费时，投保人银行卡号、银行名称、支行名称不得为空!");
                            if(!"Y".equals(main.getRefundCost())){
                                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10187.getValue(),ChannelErrorCodeEnum.ERR_C10187.getKey());
                            }

                        }
                    }
                }else{
                    // Not asking for a refund while a paid or pending record exists is rejected.
                    if(ObjectUtil.isNotEmpty(apisBusiPayLogDTO)){
                        log.error("批改接口>>>>客户已向保险公司缴纳保费，退保时应退还全部或部分保费(ReqRefund值应该为Y),特殊情况请联系保险公司手工退保，请重新确认!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10188.getValue(),ChannelErrorCodeEnum.ERR_C10188.getKey());
                    }
                }
            }
        }
    }


    /**
     *  验证非分期保单是否允许发起保单生效后退保
     * @param request
     * @param policyDTO
     * @throws ApisDataCompletionException
     */
    private void verifyBackEndor(StanderRequest request,PolicyDTO policyDTO) throws ApisDataCompletionException {
        // Self-help platform requests skip this check entirely. The flag must be non-null, since
        // it is unboxed.
        if (!request.getEndorseServiceRequest().getRequestBody().getIsSelfHelpPlatform().booleanValue()) {

            // 批改日期晚于保单起期时校验
            Date endorseDate = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseDate();
            Date startDate = policyDTO.getMain().getStartDate();
            String userCode = request.getHeader().getUserCode();
            // Loaded even for "kuayueCancle", where it is not used.
            List<ApisChannelConfigs> backendorconfigList = apisChannelConfigsService.lambdaQuery()
                    .eq(BaseEntity::getDeleted,0)
                    .eq(ApisChannelConfigs::getConfigCode, "backendor")
                    .eq(ApisChannelConfigs::getUserCode, userCode)
                    .list();
            List<PayPlanDTO> payPlanList = policyDTO.getPayPlanList();
            // A single pay plan marks a non-instalment policy. An endorsement on or before the
            // start date is never checked here.
            if(null != payPlanList && payPlanList.size() == 1 && endorseDate.getTime() > startDate.getTime()){
                // For this business type the config is ignored, and only an endorsement less than
                // 2 days after the start is allowed.
                if("kuayueCancle".equals(request.getHeader().getBussinessType())){
                    // Counts whole days between the two instants. A start of 00:00 on the 1st and
                    // an endorsement at 00:00 on the 3rd gives 2 and is rejected; 1 day 23 hours
                    // gives 1 and passes.
                    if(DateUtil.between(startDate,endorseDate,DateUnit.DAY,false)>=2){
                        throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10681.getKey()).message(ChannelErrorCodeEnum.ERR_C10681.getValue()).build();
                    }
                }else if(ObjectUtil.isEmpty(backendorconfigList) || backendorconfigList.size() == 0 ){
                    log.error("\n该用户不支持非分期的保单生效后退保！");
                    throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10191.getKey()).message(ChannelErrorCodeEnum.ERR_C10191.getValue()).build();
                }
            }

        }

    }

    /**
     * 根据被保险人年龄匹配被保人类型
     * @param request
     * @throws ApisDataCompletionException 
     */
    public void getInsuredType(StanderRequest request) throws ApisDataCompletionException {
        // The whole request is serialized into the log at warn level on every call.
        log.warn("类型校验{}", JSON.toJSONString(request));
        String planCode = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getPlanCode();
        Date startDate = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getMain().getStartDate();
        List<InsuredDTO> insuredList = request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().getInsuredList();

        List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByRationCode(planCode);
        List<InsuredDTO> insuredListTemp = new ArrayList<>();
        //根据方案配置的insured_type去查询被保险人类型
        List<ApisPfsInsuredType> insuredTypeConfigs = null;
        // When the plan has no configured insured types, the request is left as it is.
        if(null != insuredTypeList && insuredTypeList.size() > 0){
            insuredTypeConfigs = apisPfsInsuredTypeMapper.queryInsuredTypeList(insuredTypeList);
            InsuredDTO insuredDTO = null;
            int age = 0;
            for(int i=0;i<insuredList.size();i++){
                boolean flag = false;
                insuredDTO = insuredList.get(i);
                // If types are configured for the plan but no config rows come back, every insured
                // passes through without a type being set.
                if(ObjectUtil.isNotEmpty(insuredTypeConfigs)){
                    // Age is taken at the policy start date passed in.
                    age = calculateAge(startDate, insuredDTO.getBirthday());
                    for (int j = 0; j < insuredTypeConfigs.size(); j++) {
                        // Both bounds are inclusive and the loop does not stop at the first hit.
                        // With overlapping ranges, the last matching config sets the type.
                        if(age >= insuredTypeConfigs.get(j).getAgeFrom().intValue() && age <= insuredTypeConfigs.get(j).getAgeTo().intValue()){
                            insuredDTO.setInsuredType(insuredTypeConfigs.get(j).getInsuredType());
                            flag = true;
                        }
                    }
                    if (!flag) {
                        log.error("\n被保险人【{}】无法匹配对应的被保险人类型，请重新确认!", insuredDTO.getInsuredName());
                        throw new ApisDataCompletionException("被保险人【" + insuredDTO.getInsuredName() + "】无法匹配对应的被保险人类型，请重新确认!", "1194");
                    }
                }
                insuredListTemp.add(insuredDTO);

            }

            // The temporary list holds the same insured objects. It is empty only when the request
            // had no insureds, and then the original list is kept.
            request.getPolicyCalculateServiceRequest().getRequestBody().getQuotePrice().setInsuredList(insuredListTemp.size() > 0 ? insuredListTemp : insuredList);
        }
    }

    /**
     * 校验被保险人类型是否符合ration的规则
     * @param planCode
     * @param insuredList
     * @throws ApisDataCompletionException
     */
    public void verifyInsuredTypeByOti(String planCode,List<InsuredDTO> insuredList) throws ApisDataCompletionException {
        // Nothing is checked when the list is empty or the plan code is blank.
        if(ObjectUtil.isNotEmpty(insuredList) && StringUtils.isNotBlank(planCode)){
            boolean flag = false;
            List<String> insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByOti(planCode);
            InsuredDTO insuredDTO = null;
            for(int i=0;i<insuredList.size();i++){
                insuredDTO = insuredList.get(i);
                flag = false;
                // An empty type list for the plan skips the check, so every insured passes. Null
                // entries in the list are skipped too.
                if(ObjectUtil.isNotEmpty(insuredDTO) && ObjectUtil.isNotEmpty(insuredTypeList)){
                    for(int j=0;j<insuredTypeList.size();j++){
                        if(ObjectUtil.isNotEmpty(insuredDTO.getInsuredType()) && insuredDTO.getInsuredType().equals(insuredTypeList.get(j))){
                            flag = true;
                            break;
                        }
                    }
                    if(!flag){
                        log.error("\n被保险人【{}】的被保险人类型有误，请重新确认!",insuredDTO.getInsuredName());
                        throw new ApisDataCompletionException("被保险人【" + insuredDTO.getInsuredName() + "】的被保险人类型有误，请重新确认!","1194");
                    }
                }
            }
        }
    }

    /**
     * 校验团单被保险人类型是否符合ration的规则
     * @param groupPlanList
     * @throws ApisDataCompletionException
     */
    public void verifyInsuredTypeByOtis(List<GroupPlanDTO> groupPlanList) throws ApisDataCompletionException {
        if(ObjectUtil.isNotEmpty(groupPlanList)){
            List<String> insuredTypeList = null;
            GroupPlanDTO groupPlan = null;
            InsuredIdvDTO insuredIdv = null;
            for(int z=0;z<groupPlanList.size();z++){
                groupPlan = groupPlanList.get(z);
                insuredTypeList = apisPfpRationClauseKindFactoryMapper.queryInsuredTypeByOti(groupPlan.getPlanCode());
                if(ObjectUtil.isNotEmpty(groupPlan.getInsuredIdvList())){
                    for(int i=0;i<groupPlan.getInsuredIdvList().size();i++){
                        insuredIdv = (InsuredIdvDTO) groupPlan.getInsuredIdvList().get(i);
                        // Unlike the single-plan check, an empty type list here rejects every
                        // insured of that plan.
                        if(!insuredTypeList.contains(insuredIdv.getInsuredType())){
                            log.error("\n被保险人【{}】的被保险人类型有误，请重新确认!",insuredIdv.getInsuredName());
                            // The error template holds three "##" markers, filled in order with
                            // the name, the ID number and the plan code.
                            throw new ApisDataCompletionException(ChannelErrorCodeEnum.ERR_C10042.getValue().replaceFirst("##", insuredIdv.getInsuredName())
                                    .replaceFirst("##", insuredIdv.getIdentifyNumber())
                                    .replaceFirst("##", groupPlan.getPlanCode()), ChannelErrorCodeEnum.ERR_C10042.getKey());
                        }
                    }
                }
            }
        }
    }



}
