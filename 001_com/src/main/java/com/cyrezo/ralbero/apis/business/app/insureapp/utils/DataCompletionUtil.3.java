package com.cyrezo.ralbero.apis.business.app.insureapp.utils;
import cn.hutool.core.util.ObjectUtil;
import com.cyrezo.ralbero.apis.business.app.insureapp.service.WarnSendService;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ItemMainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.QuotePriceDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.InsuredIdvDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.CommissionQueryDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.AgentQueryResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp.SaleResponseDTO;
import com.cyrezo.ralbero.apis.commons.model.channel.entity.ApisChannelConfigs;
import com.cyrezo.ralbero.apis.commons.model.channel.service.ApisChannelConfigsService;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpRationMain;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.apis.constants.ErrorNullValueCodeEnum;
import com.cyrezo.ralbero.coreapi.insure.CoreInsureApi;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Fills in derived request data: insured roles, sales management lookup results and gift insurance
 * details.
 */
@Component
public class DataCompletionUtil {

    private static Logger log = LoggerFactory.getLogger(DataCompletionUtil.class);

    @Autowired
    CoreInsureApi coreInsureApi;

    @Autowired
    ApisChannelConfigsService apisChannelConfigsService;

    @Autowired
    WarnSendService warnSendService;

    /**
     * 被保人是否为投保人标识
     * @param requestDto 请求
     */
    public void settleInsuredFlag(StanderRequest requestDto){
        QuotePriceDTO quotePrice = requestDto.getQuotePriceServiceRequest().getRequestBody().getQuotePrice();
        // Only the first applicant is compared; an empty applicant list fails here.
        AppliClientDTO appli = quotePrice.getAppliClient().get(0);

        // 是否有匹配的被保人与投保人
        boolean inPortFlag = false;
        // 主被保人序号
        Integer mainSerialNo = null;
        // 匹配规则：投保人与被保人证件号相同
        if (ObjectUtil.isNotEmpty(quotePrice.getCoverage().getInsuredIdvList()) && quotePrice.getCoverage().getInsuredIdvList().size()>0 ){
            for (InsuredIdvDTO insuredIdv : quotePrice.getCoverage().getInsuredIdvList()){
                if (appli.getIdentifyNumber().equals(insuredIdv.getIdentifyNumber())){
                    mainSerialNo = insuredIdv.getSerialNo();
                    inPortFlag = true;
                    break;
                }
            }
            // 无匹配时，第一个被保人作为主被保人
            if (!inPortFlag){
                // With no match, index 0 becomes the main insured. Later entries take its serial
                // number as their main serial number.
                for (int i = 0; i < quotePrice.getCoverage().getInsuredIdvList().size(); i++) {
                    InsuredIdvDTO insuredIdv = quotePrice.getCoverage().getInsuredIdvList().get(i);
                    if (i==0){
                        mainSerialNo = insuredIdv.getSerialNo();
                        insuredIdv.setInsuredFlag("1");
                    }else {
                        insuredIdv.setMainSerialNo(mainSerialNo);
                        insuredIdv.setInsuredFlag("2");
                    }
                }
            }else{
                // Every insured whose id number matches the applicant's gets flag "1". All others
                // get "2" and point to the first match's serial number.
                for (InsuredIdvDTO insuredIdv : quotePrice.getCoverage().getInsuredIdvList()){
                    if (appli.getIdentifyNumber().equals(insuredIdv.getIdentifyNumber())){
                        insuredIdv.setInsuredFlag("1");
                    }else{
                        insuredIdv.setMainSerialNo(mainSerialNo);
                        insuredIdv.setInsuredFlag("2");
                    }
                }
            }
        }
    }

    /**
     * 销管查询
     */
    public List<SaleResponseDTO> commissionQuery(QuotePriceDTO quotePriceDTO, ApisPfpRationMain ration, Map userMap,StanderRequest request) throws ApisBusinessException {
        // 销管数据
        List<SaleResponseDTO> list = new ArrayList<>();
        // 处理人代码：优先取报文处理人代码，其次取渠道配置，最后取用户的处理人代码
        String bdCode = null;

        String handlerCode = castToClass(String.class, userMap.get("handler_code"));

        ApisChannelConfigs apisChannelConfigsQuery = new ApisChannelConfigs();
        apisChannelConfigsQuery.setRationCode(ration.getRelateRationCode());
        apisChannelConfigsQuery.setChannelCode(quotePriceDTO.getSales().getAgentCode());
        List<ApisChannelConfigs> list1 = apisChannelConfigsService.getChannelConfigList(apisChannelConfigsQuery);

        // Priority: the handler code in the message, then the channel config (not for renewals,
        // flag "1"), then the user's handler code. If none applies, bdCode stays null and is not
        // sent.
        if (StringUtils.isNotEmpty(quotePriceDTO.getMain().getHandlerCode())){
            bdCode=quotePriceDTO.getMain().getHandlerCode();
        }else if(!"1".equals(quotePriceDTO.getMain().getRenewalFlag()) && ObjectUtil.isNotEmpty(list1)){
            if (ObjectUtil.isEmpty(quotePriceDTO.getMain().getHandlerLoc())){
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10008.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10008.getValue().replace("##","代理人归属地")).build();
            }
            // Configs are matched on comCode against the handler location, and the first match's
            // value is used.
            List<ApisChannelConfigs> channelConfigs = list1.stream().filter(t -> t.getComCode().equals(quotePriceDTO.getMain().getHandlerLoc())).collect(Collectors.toList());
            if (ObjectUtil.isEmpty(channelConfigs)){
                throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10726.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10726.getValue()).build();
            }
            bdCode = channelConfigs.get(0).getConfigValue();
        }else if (StringUtils.isNotEmpty(handlerCode)) {
            bdCode = handlerCode;
        }

        CommissionQueryDTO commissionQuery = new CommissionQueryDTO();
        commissionQuery.setAgentCode(quotePriceDTO.getSales().getAgentCode());
        List<ItemMainDTO> itemMainDTOS = quotePriceDTO.getCoverage().getItemList();
        if (StringUtils.isNotEmpty(bdCode)){
            commissionQuery.setBdCode(bdCode);
        }

        // 赠险绑定主险保单时补充主险信息
        giveDataCompletion(request, quotePriceDTO, commissionQuery);
        // The first item supplies the plan code; an empty item list fails here.
        commissionQuery.setPlanCode(itemMainDTOS.get(0).getGoodsCode());
        // 多个险种时，按第一个商品代码查询方案信息
        if (itemMainDTOS.size() > 1) {
            // With several items, product and risk codes come from the lookup by the first goods
            // code instead of the passed ration.
            ApisPfpRationMain rationMain = getApisPfpRationMainInfo (itemMainDTOS.get(0).getGoodsCode(), "2");
            commissionQuery.setProductCode(rationMain.getRelateRationCode());
            commissionQuery.setRiskCode(rationMain.getProductCode());
        }else{
            commissionQuery.setProductCode(ration.getRelateRationCode());
            commissionQuery.setRiskCode(ration.getProductCode());
        }

        AgentQueryResponseDTO responseDto = coreInsureApi.commissionQuery(commissionQuery);
        // Success needs a response, app code "0000" and non-empty data; anything else ends in an
        // exception.
        if (ObjectUtil.isNotEmpty(responseDto) && "0000".equals(responseDto.getHead().getAppCode())
                && ObjectUtils.isNotEmpty(responseDto.getData())) {
            List<SaleResponseDTO> saleResponseDTOS = responseDto.getData();
            list.addAll(saleResponseDTOS);
            // The gift fields are taken from the first returned record only.
            giveSetData(quotePriceDTO.getMain(), responseDto);
            return list;
        } else if (ObjectUtil.isNotEmpty(responseDto) && ObjectUtils.isNotEmpty(responseDto.getHead())) {
            log.error("调用销管接口出错：{}",responseDto.getHead().getAppMessage());
            // The same id goes into the log and the email subject so that the two can be matched.
            String uid = java.util.UUID.randomUUID().toString().replaceAll("-", "");
            log.error("销管调用异常UUID为：{}",uid);
            // ERR_C10708 only skips the warning email; the exception below is still thrown for
            // every non-success head.
            if (!ChannelErrorCodeEnum.ERR_C10708.getKey().equals(responseDto.getHead().getAppCode())){
                String msg = responseDto.getHead().getAppMessage();
                if (ChannelErrorCodeEnum.ERR_C10715.getKey().equals(responseDto.getHead().getAppCode())){
                    // Order matters: "xxxx" is a prefix of "xxxxx", so the longer placeholder is
                    // filled first with the agent code, then the plan code goes into "xxxx".
                    msg = msg +"渠道代码：xxxxx， 商品代码：xxxx".replaceFirst("xxxxx",commissionQuery.getAgentCode()).replace("xxxx",commissionQuery.getPlanCode());
                }
                warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", quotePriceDTO.getMain().getOrderNo(), responseDto.getHead().getAppCode(),msg
                        , "销管调用异常"+uid);
            }

            // The downstream code and message are passed through unchanged as the error.
            throw ApisDataCompletionException.builder().errorCode(responseDto.getHead().getAppCode())
                    .message(responseDto.getHead().getAppMessage()).build();
        } else {
            log.error("调用销管接口出错：{}",ErrorNullValueCodeEnum.ERR_N10002.getValue());
            String uid = java.util.UUID.randomUUID().toString().replaceAll("-", "");
            log.error("销管调用异常UUID为：{}",uid);
            warnSendService.convertSaveWarnSendEmail("/COMM_RULE_001", quotePriceDTO.getMain().getOrderNo(), ChannelErrorCodeEnum.ERR_C10022.getKey()
                    ,ChannelErrorCodeEnum.ERR_C10022.getValue(), "销管调用异常"+uid);
            throw ApisDataCompletionException.builder().errorCode(ChannelErrorCodeEnum.ERR_C10022.getKey())
                    .message(ChannelErrorCodeEnum.ERR_C10022.getValue()).build();
        }
    }

    /**
     * 构建调用销管接口传入的参数
     */
    private void giveDataCompletion(StanderRequest request, QuotePriceDTO quotePriceDTO, CommissionQueryDTO commissionQuery) throws ApisBusinessException {
        // 赠险绑定了主险保单号时，按主险保单补充主险类型和主险代码
        if (StringUtils.isNotEmpty(quotePriceDTO.getMain().getMainPolicyNo())) {
            log.warn("赠险有绑定保单号，为：{}", quotePriceDTO.getMain().getMainPolicyNo());
            PolicyDTO policyDTO = getPolicyDetail(request, quotePriceDTO.getMain().getMainPolicyNo(), true);
            // An empty policy status is allowed; any status other than "1" is rejected.
            if (StringUtils.isNotEmpty(policyDTO.getMain().getPolicyStatus()) && !policyDTO.getMain().getPolicyStatus().equals("1")) {
                throw new ApisBusinessException(ChannelErrorCodeEnum.ERR_C10503.getValue(), ChannelErrorCodeEnum.ERR_C10503.getKey());
            }
            log.warn("保单详情policyDTO.main = {}", policyDTO.getMain());
            // The first item decides the main insurance type: a goods code gives "3", else a plan
            // code gives "2", else the policy risk code gives type "1".
            if (StringUtils.isNotEmpty(policyDTO.getCoverage().getItemList().get(0).getGoodsCode())) {
                //外层主险
                commissionQuery.setMainInsureType("3");
                commissionQuery.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getGoodsCode());
            } else if (StringUtils.isNotEmpty(policyDTO.getCoverage().getItemList().get(0).getPlanCode())) {
                //主副险
                commissionQuery.setMainInsureType("2");
                commissionQuery.setMainInsureCode(policyDTO.getCoverage().getItemList().get(0).getPlanCode());
            } else {
                //单险种
                commissionQuery.setMainInsureType("1");
                commissionQuery.setMainInsureCode(policyDTO.getMain().getRiskCode());
            }
        }
    }

    /**
     * 设置赠险相关的信息
     */
    private void giveSetData(MainDTO mainDTO, AgentQueryResponseDTO commissionQueryResponseDTO) {
        //赠送类型
        mainDTO.setGiftType(commissionQueryResponseDTO.getData().get(0).getGiveType());
        // The gift way is only set for give types "1" and "2": "1" when a main policy number is
        // bound, otherwise "2".
        if (commissionQueryResponseDTO.getData().get(0).getGiveType().equals("1") || commissionQueryResponseDTO.getData().get(0).getGiveType().equals("2")) {
            if (StringUtils.isNotEmpty(mainDTO.getMainPolicyNo())) {
                mainDTO.setGiftWay("1");
            } else {
                mainDTO.setGiftWay("2");
            }
        }
        if (StringUtils.isNotEmpty(commissionQueryResponseDTO.getData().get(0).getGiveDate())) {
            // The expected form is "yyyyMMdd-yyyyMMdd". Only the first two parts are used. The
            // start gets 00:00:00 and the end gets 23:59:59, so the last day is fully covered.
            String[] dateTime = commissionQueryResponseDTO.getData().get(0).getGiveDate().split("-");
            // 赠送日期格式为 开始日期-结束日期
            if (dateTime.length > 1) {
                // A new formatter per call, because SimpleDateFormat is not thread-safe.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                String startTime = dateTime[0] + " 00:00:00";
                String endTime = dateTime[1] + " 23:59:59";
                try {
                    mainDTO.setGiveStartTime(sdf.parse(startTime));
                    mainDTO.setGiveEndTime(sdf.parse(endTime));
                    log.warn("startTime = {}", mainDTO.getGiveStartTime().getTime());
                    log.warn("endTime = {}", mainDTO.getGiveEndTime().getTime());
                } catch (ParseException e) {
                    // A parse error is only logged. If the end date fails, the start time has
                    // already been set.
                    log.error("销管赠送时间区间转换日期失败：", e);
                }
            }
        }

    }

}
