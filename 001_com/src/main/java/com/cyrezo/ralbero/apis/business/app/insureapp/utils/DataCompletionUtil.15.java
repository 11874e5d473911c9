package com.cyrezo.ralbero.apis.business.app.insureapp.utils;

import cn.hutool.core.util.ObjectUtil;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.GroupPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemEmployeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.QuotePriceServiceResponse;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiReqmsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiReqmsgLogService;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelCode;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelCodeService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelUserService;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.common.factory.CoreDtoConverterFactory;
import com.cyrezo.ralbero.coreapi.common.handler.CoreDtoConverter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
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
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    private CoreDtoConverterFactory coreDtoConverterFactory;

    @Autowired
    private ApisBusiReqmsgLogService apisBusiReqmsgLogService;


    /**
     * Stores a quote request or response message. Log type "1" logs the request under the header's
     * business type. Any other type logs the response under "quotePrice", with the agency policy
     * reference as the order number.
     */
    public void insertReqMsg(StanderRequest request,QuotePriceServiceResponse response,String policyNo,String logType) throws ApisBusinessException{
        try {
            CoreDtoConverter converter = coreDtoConverterFactory.get("JSON");
            String api;
            String bodyStr;
            String orderNo;
            if("1".equals(logType)){
                api = request.getHeader().getBussinessType();
                bodyStr = converter.toPacketStr(request.getQuotePriceServiceRequest());
                orderNo = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getMain().getOrderNo();
            }else{
                api = "quotePrice";
                bodyStr = converter.toPacketStr(response);
                orderNo = response.getResponseBody().getAgencyPolicyRef();
            }
            ApisBusiReqmsgLog apisBusiReqmsgLog = new ApisBusiReqmsgLog();
            apisBusiReqmsgLog.setApiCode(api);
            apisBusiReqmsgLog.setPolicyNo(policyNo);
            apisBusiReqmsgLog.setLogContent(bodyStr);
            apisBusiReqmsgLog.setOrderNo(orderNo);
            apisBusiReqmsgLog.setLogType(logType);
            apisBusiReqmsgLog.setCreator(request.getHeader().getUserCode());
            QueryWrapper<ApisBusiReqmsgLog> queryWrapper =    new QueryWrapper<>();
            queryWrapper.eq("order_no",orderNo);
            queryWrapper.eq("creator",request.getHeader().getUserCode());
            queryWrapper.eq("log_type",logType);
            List<ApisBusiReqmsgLog> list = apisBusiReqmsgLogService.list(queryWrapper);
            // An existing row with the same order number, creator and log type is overwritten in
            // place, so repeated calls keep one log row per key. If several rows match, only the
            // first returned is updated.
            if(ObjectUtil.isNotEmpty(list) && list.size()>0){
                apisBusiReqmsgLog.setId(list.get(0).getId());
                apisBusiReqmsgLogService.updateById(apisBusiReqmsgLog);
            }else{
                apisBusiReqmsgLogService.save(apisBusiReqmsgLog);
            }
        }catch (Exception e){
            log.error("记录出单报文时出错，保单号：{}",policyNo,e);
            throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10006.getValue(),ChannelErrorCodeEnum.ERR_C10006.getKey());
        }
    }

    /**
     * 处理渠道保费退款账户信息
     *
     * @param request
     * @param policyDTO
     * @throws ApisBusinessException
     */
    public void transformPayee(StanderRequest request, PolicyDTO policyDTO) throws ApisBusinessException {
        PayeeDTO payeeDTO = new PayeeDTO();
        MainEndorDTO main = request.getEndorseServiceRequest().getRequestBody().getMain();
        // 批改类型
        String endorseType = request.getEndorseServiceRequest().getRequestBody().getMain().getEndorseType();
        if (ObjectUtil.isNotEmpty(main) && ObjectUtil.isNotEmpty(main.getRefundBankCode())) {
            ApisChannelConfigs apisChannelConfigs = new ApisChannelConfigs();
            apisChannelConfigs.setConfigCode("payee");
            apisChannelConfigs.setDeleted(0);
            apisChannelConfigs.setUserCode(request.getHeader().getUserCode());
            QueryWrapper queryWrapper = new QueryWrapper(apisChannelConfigs);
            apisChannelConfigs = (ApisChannelConfigs) apisChannelConfigsService.getOne(queryWrapper);
            if (!ObjectUtil.isNotEmpty(apisChannelConfigs)) {
                log.error("批改接口>>>>账号##,退款银行代码##未配置一键退保功能");
                // The two "##" placeholders are replaced in order: first the user code, then the
                // refund bank code.
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10347.getValue()
                        .replaceFirst("##", request.getHeader().getUserCode())
                        .replaceFirst("##", main.getRefundBankCode()),
                        ChannelErrorCodeEnum.ERR_C10347.getKey());
            }
            payeeDTO = request.getEndorseServiceRequest().getRequestBody().getMain().getPayee();
            // With a refund bank code, ReqRefund "Y" is rejected rather than ignored.
            if (ObjectUtil.isNotEmpty(main.getReqRefund()) && "Y".equals(main.getReqRefund())) {
                log.error("一键退保（即退款银行代码RefundBankCode不为空）时，ReqRefund值不能为Y");
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10346.getValue(),
                        ChannelErrorCodeEnum.ERR_C10346.getKey());
            }
            List<AppliClientDTO> appliClientList = policyDTO.getAppliClient();
            if (StringUtils.isEmpty(payeeDTO.getPayeeName()) && ObjectUtil.isNotEmpty(appliClientList)) {
                payeeDTO.setPayeeName(appliClientList.get(0).getInsuredName());
            }
            if (StringUtils.isEmpty(payeeDTO.getPayeeType())) {
                payeeDTO.setPayeeType("1");
            }
            // "P" only when the first applicant's insured type is exactly "1". An empty applicant
            // list or any other type gives "C".
            if (ObjectUtil.isNotEmpty(appliClientList) && ObjectUtil.isNotEmpty(appliClientList.get(0).getInsuredType()) &&
                    "1".equals(appliClientList.get(0).getInsuredType())) {
                payeeDTO.setBankObjectType("P");
            } else {
                payeeDTO.setBankObjectType("C");
            }
            payeeDTO.setCoinsClaimInd("01");
            payeeDTO.setSpecialFlag("1");
            // The account and bank name come from the channel's "payee" config value and name, not
            // from the request.
            payeeDTO.setAccount(apisChannelConfigs.getConfigValue());
            payeeDTO.setBankName(apisChannelConfigs.getConfigName());
        } else {
            payeeDTO = request.getEndorseServiceRequest().getRequestBody().getMain().getPayee();
            List<AppliClientDTO> appliClientList = policyDTO.getAppliClient();
            // When the request has no payee, nothing here runs, and the payee written back below
            // is null.
            if (ObjectUtil.isNotEmpty(payeeDTO) && ObjectUtil.isNotEmpty(appliClientList)) {
                AppliClientDTO appliClientDTO = appliClientList.get(0);
                if (StringUtils.isEmpty(payeeDTO.getPayeeName())) {
                    payeeDTO.setPayeeName(appliClientDTO.getInsuredName());
                }
                if (StringUtils.isEmpty(payeeDTO.getPayeeType())) {
                    payeeDTO.setPayeeType("1");
                }
                if (StringUtils.isNotBlank(appliClientDTO.getInsuredType()) && "1".equals(appliClientDTO.getInsuredType())) {
                    payeeDTO.setBankObjectType("P");
                } else {
                    payeeDTO.setBankObjectType("C");
                }
                // CoinsClaimInd 赋值
                if (ObjectUtil.isNotEmpty(main.getReqRefund()) && "Y".equals(main.getReqRefund())) {
                    payeeDTO.setCoinsClaimInd("02");
                } else {
                    payeeDTO.setCoinsClaimInd("01");
                }
                // bankName不为空，且退款信息为Y或批改类型不为04时，才查询银行代码
                if (StringUtils.isNotEmpty(payeeDTO.getBankName()) && !(StringUtils.isNotEmpty(endorseType) && "04".equals(endorseType) && !"Y".equals(main.getReqRefund()))) {
                    ApisChannelCode apisChannelCode = new ApisChannelCode();
                    apisChannelCode.setCode("PRPDBANK");
                    apisChannelCode.setDeleted(0);
                    apisChannelCode.setValidFlag(true);
                    // The bank name must match a valid, undeleted PRPDBANK code description; no
                    // match gives ERR_C10190.
                    apisChannelCode.setValueDesc(payeeDTO.getBankName());
                    QueryWrapper queryWrapper3 = new QueryWrapper(apisChannelCode);
                    ApisChannelCode apisChannelCodeResult = (ApisChannelCode) apisChannelCodeService.getOne(queryWrapper3);
                    if (!ObjectUtils.isNotEmpty(apisChannelCodeResult)) {
                        log.error("批改接口>>>>银行名称有误或是不支持的银行，请重新确认!");
                        throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10190.getValue(),
                                ChannelErrorCodeEnum.ERR_C10190.getKey());
                    }
                    payeeDTO.setBankCode(apisChannelCodeResult.getValue());
                    // Runs after the payee name default above, so the account name may be the
                    // applicant's insured name.
                    payeeDTO.setAcountName(payeeDTO.getPayeeName());
                }
            }
        }
        request.getEndorseServiceRequest().getRequestBody().setPayee(payeeDTO);
    }

    /**
     * 获取渠道账户的业务配置数据
     *
     * @param userCode
     * @param configCode
     * @return
     */
    public List<ApisChannelConfigs> getApisChannelConfigsList(String userCode, String configCode) {
        List<ApisChannelConfigs> channelConfigsList = null;
        ApisChannelUser apisChannelUser = new ApisChannelUser();
        apisChannelUser.setUserCode(userCode);
        QueryWrapper queryWrapper1 = new QueryWrapper(apisChannelUser);
        ApisChannelUser apisChannelUser2 = (ApisChannelUser) apisChannelUserService.getOne(queryWrapper1);
        if (null != apisChannelUser2) {
            channelConfigsList = apisChannelConfigsService.lambdaQuery().eq(BaseEntity::getDeleted, 0)
                    .eq(ApisChannelConfigs::getChannelCode, apisChannelUser2.getChannelCode())
                    .eq(ApisChannelConfigs::getConfigCode, configCode)
                    .eq(ApisChannelConfigs::getUserCode, userCode).list();
        }
        return channelConfigsList;
    }

    /**
     * Returns null when there are no plans, and otherwise a list that may be empty. The insured
     * objects are updated in place and the same objects are returned.
     */
    public List<InsuredIdvDTO> transformInsured(StanderRequest request) {
        List<GroupPlanDTO> planList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPlanList();
        if (ObjectUtils.isEmpty(planList)) {
            return null;
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        List<InsuredIdvDTO> insuredIdvList = new ArrayList<>();
        // mainInsureMap 用于保存附加被保险人，key 为主被保险人证件号_姓名，value 为附加被保险人列表
        Map<String, List<InsuredIdvDTO>> mainInsureMap = new HashMap<>();
        for (int i = 0; i < planList.size(); i++) {
            String planCode = planList.get(i).getPlanCode();
            List<InsuredIdvDTO> insuredIdvListQu = planList.get(i).getInsuredIdvList();
            for (int z = 0; z < insuredIdvListQu.size(); z++) {
                InsuredIdvDTO insuredIdvQu = insuredIdvListQu.get(z);

                // 添加被保险人标识：有主被保险人证件号的为附加被保险人
                if (ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredIdNumber())) {
                    insuredIdvQu.setInsuredFlag("2");
                } else {
                    insuredIdvQu.setInsuredFlag("1");
                }

                // 保存主-> 附加的被保险人对应关系
                if (ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredName())
                        && ObjectUtil.isNotEmpty(insuredIdvQu.getMainInsuredIdNumber())) {
                    String key = insuredIdvQu.getMainInsuredIdNumber() + "_" + insuredIdvQu.getMainInsuredName();
                    List<InsuredIdvDTO> belongInsuredList = mainInsureMap.get(key);
                    if (null == belongInsuredList) {
                        belongInsuredList = new ArrayList<>();
                        mainInsureMap.put(key, belongInsuredList);
                    }
                    belongInsuredList.add(insuredIdvQu);
                }

                // Every item whose goods code equals the plan code is checked, so with several
                // matches the last one's item number wins. With none, the item number is left as
                // sent.
                for (int j = 0; j < itemList.size(); j++) {
                    ItemMainDTO itemMain = itemList.get(j);
                    String goodsCode = itemMain.getGoodsCode();
                    if (planCode.equals(goodsCode)) {
                        int itemNo = itemMain.getItemNo();
                        insuredIdvQu.setItemNo(itemNo);
                    }
                }
                insuredIdvList.add(insuredIdvQu);
            }
        }

        // 为新增的被保险人分配序号，并回填到其附加被保险人
        if (ObjectUtil.isNotEmpty(insuredIdvList)) {
            int num = 1;
            if (ObjectUtil.isNotEmpty(policyDTO)) {
                Integer maxSerialNo = policyDTO.getMaxSerialNo();
                if (null != maxSerialNo) {
                    // New insureds continue after the policy's highest serial number. Example: a
                    // max of 5 with three "A" entries gives 6, 7 and 8; without a max, numbering
                    // starts at 1.
                    num = maxSerialNo + 1;
                }
            }
            for (int i = 0; i < insuredIdvList.size(); i++) {
                if (ObjectUtil.isNotEmpty(insuredIdvList.get(i).getOperatorType()) &&
                        "A".equals(insuredIdvList.get(i).getOperatorType())) {
                    int serialNo = num++;
                    insuredIdvList.get(i).setSerialNo(serialNo);
                    // key为主被保险人证件号_姓名，value为附加被保险人列表
                    String key = insuredIdvList.get(i).getIdentifyNumber() + "_" + insuredIdvList.get(i).getInsuredName();
                    if (mainInsureMap.containsKey(key)) {
                        List<InsuredIdvDTO> belongInsList = mainInsureMap.get(key);
                        for (InsuredIdvDTO ins : belongInsList) {
                            // 附加被保险人添加主被保险人SerialNo
                            ins.setMainSerialNo(serialNo);
                        }
                    }
                }
                // 被保险人名为空串时置为null
                if (StringUtils.isBlank(insuredIdvList.get(i).getInsuredName())) {
                    insuredIdvList.get(i).setInsuredName(null);
                }
            }
        }

        return insuredIdvList;
    }

    /**
     * Sets the item number only on employees whose item number is null or 0, from the item whose
     * goods code equals the plan code. With several matches the last wins.
     */
    public void transformEmp(StanderRequest request) {
        List<ItemEmployeeDTO> employeeDTOList = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getItemEmployeeDTOS();
        if (ObjectUtils.isEmpty(employeeDTOList)) {
            return;
        }
        PolicyDTO policyDTO = request.getQuotePriceServiceRequest().getRequestBody().getQuotePrice().getPolicyDTO();
        List<ItemMainDTO> itemList = policyDTO.getCoverage().getItemList();
        Map<String,Integer> leaderNum = new HashMap<>();
        for (int i = 0; i < employeeDTOList.size(); i++) {
            String planCode = employeeDTOList.get(i).getPlanCode();
            if(employeeDTOList.get(i).getItemNo() ==null || employeeDTOList.get(i).getItemNo() == 0){
                for (int j = 0; j < itemList.size(); j++) {
                    ItemMainDTO itemMain = itemList.get(j);
                    String goodsCode = itemMain.getGoodsCode();
                    if (planCode.equals(goodsCode)) {
                        int itemNo = itemMain.getItemNo();
                        employeeDTOList.get(i).setItemNo(itemNo);
                    }
                }
            }
        }

    }

    /**
     * Sets every insured's flag to "1", overwriting any "2" set by transformInsured.
     */
    public void complementInsuredFlag(List<InsuredIdvDTO> insuredIdvList) {
        for (int j = 0; j < insuredIdvList.size(); j++) {
            insuredIdvList.get(j).setInsuredFlag("1");
        }
    }
}
