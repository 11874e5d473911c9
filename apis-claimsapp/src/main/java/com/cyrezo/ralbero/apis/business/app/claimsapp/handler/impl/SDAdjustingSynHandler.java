/*
 * Prepares an adjustment-sync request and forwards it to the core claims system. dataCompletion
 * changes the request body in place in a fixed order. First it fills defaults, then checks
 * required fields, then divides amounts by CommonConstant.ONE_HUNDRED. It then merges loss-health
 * entries per goods and kind code, storing their total in sumRealPay, and joins the disability
 * results into one text. execute sends the completed request through CoreSDClaimApi, logs the
 * elapsed time and throws unless the response head reports code "1"; beforeReturn passes the
 * response through unchanged.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.handler.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.TimeInterval;
import cn.hutool.core.util.ObjectUtil;

import com.cyrezo.ralbero.apis.business.app.claimsapp.consts.ErrorCode;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisBusinessException;
import com.cyrezo.ralbero.apis.business.app.starter.exception.ApisDataCompletionException;
import com.cyrezo.ralbero.apis.business.app.starter.handler.BusinessHandler;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.StanderRequest;
import com.cyrezo.ralbero.apis.commons.model.api.base.resp.StanderResponse;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.DflossPersBillDetailInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.DflossPersBillFeeInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.DflossPersBillInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.DisabilityDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.LossHealthInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.PayPersonInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request.SDAdjustingSynRequestDTO;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiRequestRegist;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiRequestRegistService;
import com.cyrezo.ralbero.apis.commons.service.constants.CommonConstant;
import com.cyrezo.ralbero.apis.constants.ChannelErrorCodeEnum;
import com.cyrezo.ralbero.coreapi.claims.CoreSDClaimApi;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class SDAdjustingSynHandler implements BusinessHandler {

    private static Logger log = LoggerFactory.getLogger(SDAdjustingSynHandler.class);

    @Autowired
    CoreSDClaimApi coreSoClaimApi;

    @Autowired
    ApisBusiRequestRegistService apisBusiRequestRegistService;

    /* 被保险人及领款人字段集合 */
    private static final String[] PAY_PERSON_INFO_NAMES = {
            "certifyType", "certifyNo", "payObjectKind", "payeeName", "nationFlag",
            "bankCode", "accountNo", "paymentTyoe", "payObjectType", "payNowFlag", "insuredName", "insuredSex",
            "employerName", "annualIncomeCurrency", "annualIncomeAmount", "insuredNationality", "insuredOccupation",
            "insuredAddressType", "insuredAddress", "insuredMobile", "insuredCertifyType", "insuredCertifyNo",
            "insuredCertifyValidDate", "InsuredRelationCode", "InsuredRelationDetail", "payeeRelationCode", "payeeRelationDetail"
    };

    /**
     * Lookup for evaluation-code levels of 10 and above: index 0 ("a") stands for level 10, so
     * level 12 maps to letter[2], which is "c".
     */
    String[] letter = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

    @Override
    public StanderRequest dataCompletion(StanderRequest request) throws ApisDataCompletionException {
        // Each step below changes this body object in place, so the same request object is
        // returned at the end.
        SDAdjustingSynRequestDTO sdAdjustingSynRequestDTO = request.getSdAdjustingSynServiceRequest().getBody();

        //补全核心内部需要的默认值
        defaultDataValue(sdAdjustingSynRequestDTO);

        // Runs after defaultDataValue, so the pay-person fields that step fills (nationFlag,
        // payObjectType, payNowFlag) already count as present when they are checked here.
        verifyNotNull(request);

        //金额单位转换 分转元
        convertCurrencyUnit(sdAdjustingSynRequestDTO);

        //按产品和险别归集损害信息
        groupLossHealthInfoList(sdAdjustingSynRequestDTO);

        //归集损伤结果为逗号分隔的文本
        groupDamageResult(sdAdjustingSynRequestDTO);

        return request;
    }

    /**
     * 归集损伤结果为一个字符串
     * @param sd
     */
    private void groupDamageResult(SDAdjustingSynRequestDTO sd) {
        // Joins each disability's sdDamageResult with commas in list order, so results A and B
        // give "A,B". A null or empty list yields an empty string, and a null result is appended
        // as the text "null" by StringBuffer.
        StringBuffer damageResult = new StringBuffer();
        int index = 0;
        for(DisabilityDTO dto : sd.getDisabilityList() == null ? new ArrayList<DisabilityDTO>() : sd.getDisabilityList()){
            // The counter serves only to leave out the separator before the first item.
            if(index != 0){
                damageResult.append(",");
            }
            damageResult.append(dto.getSdDamageResult());
            index ++;
        }
        sd.setDamageResult(damageResult.toString());
    }

    /**
     * Merges loss-health entries that share both goodsCode and kindCode into the first such entry,
     * which stays in the map and is changed. A later duplicate adds its adjustment amount,
     * deduction and bills to that first entry only when it carries bills; a duplicate without
     * bills is dropped. This runs after convertCurrencyUnit, which replaces null amounts with
     * zero, so the add calls below always have operands.
     */
    private void groupLossHealthInfoList(SDAdjustingSynRequestDTO sd) {
        Map<String,Map<String,LossHealthInfoDTO>> goodMap = new HashMap<>();
        // The total covers every input entry, including duplicates whose amounts are not merged,
        // so sumRealPay can exceed the sum of the returned entries. Example: two entries with the
        // same codes and amounts 10 and 5, where the second has no bills, give sumRealPay 15 while
        // the merged entry keeps 10.
        BigDecimal totalSum = new BigDecimal(0);
        for(LossHealthInfoDTO dto : sd.getLossHealthInfoList()){
            totalSum = totalSum.add(dto.getThisAdjustmentAmount());
            if(goodMap.containsKey(dto.getGoodsCode())){
                Map<String,LossHealthInfoDTO> kindMap = goodMap.get(dto.getGoodsCode());
                if(kindMap.containsKey(dto.getKindCode())){
                    LossHealthInfoDTO lossHealthInfoDTO = kindMap.get(dto.getKindCode());
                    // Gives the kept entry a list to append to, even when the duplicate brings no
                    // bills.
                    if(ObjectUtil.isEmpty(lossHealthInfoDTO.getDflossPersBillInfoList())){
                        List<DflossPersBillInfoDTO> list = new ArrayList<>();
                        lossHealthInfoDTO.setDflossPersBillInfoList(list);
                    }
                    if(ObjectUtil.isNotEmpty(dto.getDflossPersBillInfoList())){
                        lossHealthInfoDTO.setThisAdjustmentAmount(lossHealthInfoDTO.getThisAdjustmentAmount().add(dto.getThisAdjustmentAmount()));
                        lossHealthInfoDTO.setThisDeduct(lossHealthInfoDTO.getThisDeduct().add(dto.getThisDeduct()));
                        lossHealthInfoDTO.getDflossPersBillInfoList().addAll(dto.getDflossPersBillInfoList());
                    }
                }else{
                    kindMap.put(dto.getKindCode(),dto);
                }
            }else{
                Map<String, LossHealthInfoDTO> kindMap = new HashMap<>();
                kindMap.put(dto.getKindCode(), dto);
                goodMap.put(dto.getGoodsCode(), kindMap);
            }
        }
        // The list is rebuilt by iterating the HashMaps, so the returned entries do not keep their
        // input order.
        List<LossHealthInfoDTO> list = new ArrayList<>();
        //再统一加回去
        for(String goodKey : goodMap.keySet()){
            for(String kindKey : goodMap.get(goodKey).keySet()){
                list.add(goodMap.get(goodKey).get(kindKey));
            }
        }
        sd.setLossHealthInfoList(list);
        sd.setSumRealPay(totalSum);
    }

    /**
     *  金额单位换算（分转元）
     * @param sd
     */
    private void convertCurrencyUnit(SDAdjustingSynRequestDTO sd) {
        // Divides every monetary amount in the loss-health tree by CommonConstant.ONE_HUNDRED
        // through getCurrency, which also turns null amounts into zero.
        if(ObjectUtil.isEmpty(sd.getLossHealthInfoList())) return;
        for(LossHealthInfoDTO lossHealthInfoDTO : sd.getLossHealthInfoList()){
            if(ObjectUtil.isEmpty(lossHealthInfoDTO))  continue;
            lossHealthInfoDTO.setThisAdjustmentAmount(getCurrency(lossHealthInfoDTO.getThisAdjustmentAmount()));
            lossHealthInfoDTO.setThisDeduct(getCurrency(lossHealthInfoDTO.getThisDeduct()));
            if(ObjectUtil.isEmpty(lossHealthInfoDTO.getDflossPersBillInfoList())) continue;
            for(DflossPersBillInfoDTO dflossPersBillInfoDTO : lossHealthInfoDTO.getDflossPersBillInfoList()){
                // paymentRatio is parsed into payRate as given, with no unit conversion.
                if(ObjectUtil.isNotEmpty(dflossPersBillInfoDTO.getPaymentRatio())){
                    dflossPersBillInfoDTO.setPayRate(new BigDecimal(dflossPersBillInfoDTO.getPaymentRatio()));
                }
                // When an entry's dutyResult is 拒赔 (refused), the whole converted bill amount is
                // recorded as unreasonable fee and every paid-by field is set to zero, whatever
                // amounts were sent.
                if("拒赔".equals(lossHealthInfoDTO.getDutyResult())){
                    dflossPersBillInfoDTO.setSumBillAmount(getCurrency(dflossPersBillInfoDTO.getSumBillAmount()));
                    dflossPersBillInfoDTO.setUnReasonableFee(dflossPersBillInfoDTO.getSumBillAmount());
                    dflossPersBillInfoDTO.setAccountPayAmount(new BigDecimal(0));
                    dflossPersBillInfoDTO.setOwnPay(new BigDecimal(0));
                    dflossPersBillInfoDTO.setOwnExpense(new BigDecimal(0));
                    dflossPersBillInfoDTO.setSocialInsPay(new BigDecimal(0));
                    dflossPersBillInfoDTO.setExtraPay(new BigDecimal(0));
                    dflossPersBillInfoDTO.setThirdPartyPay(new BigDecimal(0));

                }else{
                    dflossPersBillInfoDTO.setSumBillAmount(getCurrency(dflossPersBillInfoDTO.getSumBillAmount()));
                    dflossPersBillInfoDTO.setAccountPayAmount(getCurrency(dflossPersBillInfoDTO.getAccountPayAmount()));
                    dflossPersBillInfoDTO.setOwnPay(getCurrency(dflossPersBillInfoDTO.getOwnPay()));
                    dflossPersBillInfoDTO.setOwnExpense(getCurrency(dflossPersBillInfoDTO.getOwnExpense()));
                    dflossPersBillInfoDTO.setSocialInsPay(getCurrency(dflossPersBillInfoDTO.getSocialInsPay()));
                    dflossPersBillInfoDTO.setExtraPay(getCurrency(dflossPersBillInfoDTO.getExtraPay()));
                    dflossPersBillInfoDTO.setThirdPartyPay(getCurrency(dflossPersBillInfoDTO.getThirdPartyPay()));
                    dflossPersBillInfoDTO.setUnReasonableFee(getCurrency(dflossPersBillInfoDTO.getUnReasonableFee()));
                }
                // Fee lines and detail lines are converted the same way regardless of the duty
                // result.
                if(ObjectUtil.isNotEmpty(dflossPersBillInfoDTO.getDflossPersBillFeeInfo())){
                    for(DflossPersBillFeeInfoDTO dflossPersBillFeeInfoDTO : dflossPersBillInfoDTO.getDflossPersBillFeeInfo()){
                        dflossPersBillFeeInfoDTO.setOwnPay(getCurrency(dflossPersBillFeeInfoDTO.getOwnPay()));
                        dflossPersBillFeeInfoDTO.setOwnExpense(getCurrency(dflossPersBillFeeInfoDTO.getOwnExpense()));
                        dflossPersBillFeeInfoDTO.setSumAmount(getCurrency(dflossPersBillFeeInfoDTO.getSumAmount()));
                    }
                }
                if(ObjectUtil.isNotEmpty(dflossPersBillInfoDTO.getDflossPersBillDetailInfo())){
                    for(DflossPersBillDetailInfoDTO dflossPersBillDetailInfoDTO : dflossPersBillInfoDTO.getDflossPersBillDetailInfo()){
                        dflossPersBillDetailInfoDTO.setMedicineFee(getCurrency(dflossPersBillDetailInfoDTO.getMedicineFee()));
                        dflossPersBillDetailInfoDTO.setUnitprice(getCurrency(dflossPersBillDetailInfoDTO.getUnitprice()));
                        dflossPersBillDetailInfoDTO.setOwnExpense(getCurrency(dflossPersBillDetailInfoDTO.getOwnExpense()));
                    }
                }
            }
        }
    }

    /**
     * A null or empty input becomes zero, so callers never get null back; any other value is
     * divided by CommonConstant.ONE_HUNDRED.
     */
    private BigDecimal getCurrency(BigDecimal value){
        if(ObjectUtil.isEmpty(value)) return new BigDecimal(0);
        else return value.divide(CommonConstant.ONE_HUNDRED);
    }

    /**
     * Fills in default values the core needs. The registration record is looked up first because
     * its damage time fills in missing bill dates.
     */
    private void defaultDataValue(SDAdjustingSynRequestDTO sd) throws ApisDataCompletionException {
        ApisBusiRequestRegist apisBusiRequestRegist = apisBusiRequestRegistService.getByRegistNo(sd.getRegistNo());
        if (ObjectUtil.isEmpty(sd.getCurrency())){
            sd.setCurrency("RMB");
        }
        if (StringUtils.isEmpty(sd.getCompensateType())){
            sd.setCompensateType("1");
        }
        // nationFlag defaults to "1" only when it is blank, whereas the loop further down
        // overwrites payObjectType, payNowFlag, paymentType and otherCause unconditionally.
        for(PayPersonInfoDTO payPersonInfoDTO : sd.getPayPersonInfoList()){
            if (StringUtils.isEmpty(payPersonInfoDTO.getNationFlag())){
                payPersonInfoDTO.setNationFlag("1");
            }
        }

        // Insured nationality and certificate type are always overwritten, whatever the request
        // carried.
        sd.getPcustomerInfo().setInsuredNationality("CHN");
        sd.getPcustomerInfo().setInsuredCertifyType("01");

        //领款人信息
        for (PayPersonInfoDTO payPersonInfoDTO : sd.getPayPersonInfoList()) {
            payPersonInfoDTO.setPayObjectType("1");
            payPersonInfoDTO.setPayNowFlag("0");
            payPersonInfoDTO.setPaymentType("02");
            payPersonInfoDTO.setOtherCause("09");
        }

        //账单信息
        for (LossHealthInfoDTO lossHealthInfoDTO : sd.getLossHealthInfoList()) {
            if(ObjectUtil.isNotEmpty(lossHealthInfoDTO.getDflossPersBillInfoList())){
                // Numbering restarts at 1 for each loss-health entry and advances for every bill,
                // including bills that already have a number. A generated number is therefore
                // registNo followed by the bill's position: the second bill under registration
                // A100 becomes A1002.
                int index = 1;
                for (DflossPersBillInfoDTO dflossPersBillInfoDTO : lossHealthInfoDTO.getDflossPersBillInfoList()) {
                    if(ObjectUtil.isEmpty(dflossPersBillInfoDTO.getBillDate())){
                        dflossPersBillInfoDTO.setBillDate(apisBusiRequestRegist.getDamageTime());
                    }
                    if(ObjectUtil.isEmpty(dflossPersBillInfoDTO.getNationFlag())){
                        dflossPersBillInfoDTO.setNationFlag("1");
                    }
                    if(ObjectUtil.isEmpty(dflossPersBillInfoDTO.getCurrency())){
                        dflossPersBillInfoDTO.setCurrency("RMB");
                    }
                    if(ObjectUtil.isEmpty(dflossPersBillInfoDTO.getBillNo())){
                        dflossPersBillInfoDTO.setBillNo(sd.getRegistNo() + index);
                    }
                    index ++;
                }
            }
        }

        //残疾评定信息参数转换
        if(ObjectUtil.isNotEmpty(sd.getDisabilityList())){
            for(DisabilityDTO dto : sd.getDisabilityList()){
                dto.setIdentifyCriteria("01");
                // The criteria code is forced to "01", and the evaluation code is rewritten into
                // the core's dotless form.
                dto.setDisabilityEvaluationCode(convertEvaluationCode(dto.getDisabilityEvaluationCode()));
            }
        }
    }

    /**
     * 转换成核心格式
     * @param value
     * @return
     */
    private String convertEvaluationCode(String value){
        // Splits the code on dots and joins the segments without them; a third segment of 10 or
        // more is replaced by a letter. Example: "1.2.11" gives "12b", while "1.2.3" gives "123".
        // A third segment that is not an integer makes Integer.valueOf throw
        // NumberFormatException.
        String[] list = value.split("\\.");
        //第三段级别数字大于等于10时转换为小写字母
        if(list.length >= 3){
            int index = Integer.valueOf(list[2]);
            list[2] = index>=10 ? letter[index-10] : list[2];
        }
        StringBuilder ss = new StringBuilder();
        for(int i = 0 ;i < list.length ; i ++){
            ss.append(list[i]);
        }
        return ss.toString();
    }

    /**
     * 参数是否为空校验
     */
    private void verifyNotNull(StanderRequest request) throws ApisDataCompletionException {
        // Rejects a missing registNo first. It then checks each pay person against
        // PAY_PERSON_INFO_NAMES. A reflection failure maps to ERR_C10006, and the first null
        // listed field is reported by name in the NOT_NULL message.
        SDAdjustingSynRequestDTO dto = request.getSdAdjustingSynServiceRequest().getBody();
        if (ObjectUtil.isEmpty(dto.getRegistNo())){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorCode.NOT_NULL.getCode())
                    .message("报案号"+ErrorCode.NOT_NULL.getMessage())
                    .build();
        }
        List<PayPersonInfoDTO> payPersonInfoDTOList = dto.getPayPersonInfoList();
        for(PayPersonInfoDTO payPersonInfoDTO : payPersonInfoDTOList){
            String result = isAllFieldNull(payPersonInfoDTO, Arrays.asList(PAY_PERSON_INFO_NAMES));
            if("-1".equals(result)){
                throw ApisDataCompletionException.builder()
                        .errorCode(ChannelErrorCodeEnum.ERR_C10006.getKey())
                        .message(ChannelErrorCodeEnum.ERR_C10006.getValue())
                        .build();
            }else if(!"1".equals(result)){
                throw ApisDataCompletionException.builder()
                        .errorCode(ErrorCode.NOT_NULL.getCode())
                        .message(result+ErrorCode.NOT_NULL.getMessage())
                        .build();
            }
        }
    }

    /**
     * 判断被保险人及领款人字段是否为空时用
     * @param fieldNameList 字段集合
     * @return 第一个为空的字段名，全部不为空返回"1"，反射出错返回"-1"
     */
    public static String isAllFieldNull(Object target, List<String> fieldNameList) {
        // Walks only the fields declared on the target's own class, in the order getDeclaredFields
        // returns them. It reports the first field that is null and whose name is in the list; a
        // list name that matches no declared field is never reported. Any exception, including one
        // from a null target, is logged and turned into "-1".
        try {
            //通过反射读取所有声明的属性值，判断名单内的属性是否为空
            for (Field field : target.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object object =field.get(target);
                if(object ==null && fieldNameList.contains(field.getName())){
                    return field.getName();
                }
            }
            return  "1";
        } catch (Exception e) {
            log.error("反射转换错误：{}",e.getMessage());
            return  "-1";
        }
    }

    @Override
    public StanderResponse execute(StanderRequest request) throws ApisBusinessException {
        // The timer starts just before the core call, so the logged interval covers only that
        // call.
        TimeInterval timer = DateUtil.timer();
        // 调用核心接口
        StanderResponse standerResponse = coreSoClaimApi.adjustingSyn(request);

        // Elapsed milliseconds since the timer started before the core call.
        log.warn("理算信息同步接口，用时 :{}", timer.intervalRestart());

        // Any failure, including a missing response or head, becomes an
        // ApisDataCompletionException. Its message appends the head's error message when a head
        // exists, and nothing otherwise.
        if (!checkResponseHeadSuccess(standerResponse)){
            throw ApisDataCompletionException.builder()
                    .errorCode(ErrorCode.INTERACTION_ERR0R.getCode())
                    .message(ErrorCode.INTERACTION_ERR0R.getMessage()+ "，错误信息为："+(Objects.nonNull(standerResponse.getSdAdjustingSynServiceResponse())
                            && Objects.nonNull(standerResponse.getSdAdjustingSynServiceResponse().getHead())
                            ? standerResponse.getSdAdjustingSynServiceResponse().getHead().getErrorMessage() : ""))
                    .build();
        }

        return standerResponse;
    }

    @Override
    public StanderResponse beforeReturn(StanderRequest request, StanderResponse response) {
        // No post-processing is done: the core response is returned as received.
        return response;
    }

    /**
     * 判断返回报文的head中的responseCode是否成功
     * @return
     */
    private boolean checkResponseHeadSuccess(StanderResponse standerResponse) {
        // Success requires both the service response and its head to be present, with responseCode
        // equal to "1"; anything else counts as failure.
        if(Objects.nonNull(standerResponse.getSdAdjustingSynServiceResponse())
                && Objects.nonNull(standerResponse.getSdAdjustingSynServiceResponse().getHead())
                && String.valueOf(1).equals(standerResponse.getSdAdjustingSynServiceResponse().getHead().getResponseCode())){
            return true;
        }
        return false;
    }
}
