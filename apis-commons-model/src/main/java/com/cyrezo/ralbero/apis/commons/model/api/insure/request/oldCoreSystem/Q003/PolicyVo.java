/*
 * Carries a refund record from the old core system as flat strings and converts it into the new
 * system's MainEndorResponseDTO. convertNewPolicy copies each non-empty field across: holder, date
 * and amount fields go onto the endorsement itself, bank card and refund user go onto one
 * PayeeDTO, and plan and insured fields go onto one PlanDTO holding one InsuredDTO. Static helpers
 * translate id types, look up product codes in a shared table, and parse price and date strings. A
 * badly formatted price becomes 0.0 and any date parse failure becomes null, so neither aborts the
 * conversion.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q003;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayeeDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.resp.MainEndorResponseDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import lombok.extern.slf4j.Slf4j;

@Slf4j
@Getter
@Setter
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Builder
@EqualsAndHashCode
public class PolicyVo implements Serializable {
    private String orderId; // 订单号
    private String policyNo; // 保单号
    private String refundNo; // 赔款编号
    private String respondPrice; // 原始要退款金额
    private String realRefundPrice; // 实际退款金额
    private String handingFee; // 手续费
    private String refundTime; // 退款时间
    private String auditTime; // 理赔审核时间
    private String refundChannel; // 退款渠道
    private String refundStatus; // 退款状态
    private String refundResult; // 退款成功/失败
    private String bankCardNo; // 银行卡卡号
    private String refundUser; // 退款人
    private String refundType; // 退款类型
    private String planCode; // 退款计划编码
    private String refundPremium; // 退款保费
    private String installmentFlag; // 是否分期
    /**
     * fastjson reads and writes this field under the key "planNameZHS" rather than the Java field
     * name.
     */
    @JSONField(name = "planNameZHS")
    private String planNameZhs; // 退款计划名称中文简体
    private String effectiveDate;
    private String expireDate;
    private String holderName;
    private String holderIdNumber;
    private String holderTelNo;
    private String holderIdType;
    private String insuredName;
    private String insuredIdNumber;
    private String insuredTelNo;
    private String insuredIdType;
    private String productType;
    private String productTypeNameZhs;
    private String groupPlanName;
    private String lopProdType;
    private String refundMoneyType;
    private String needRefund;

    /**
     * Keys are old productType codes and values are the new risk codes returned by
     * getNewProductCode. The map is filled once when the class loads and is public and mutable, so
     * any later put changes the lookup for every conversion that follows.
     */
    public static Map<String, String> productCodeMap = new HashMap<>();

    static {
        productCodeMap.put("614", "P010998");
        productCodeMap.put("613", "P010090");
        productCodeMap.put("431", "P060018");
        productCodeMap.put("615", "P010093");
        productCodeMap.put("328", "P080016");
        productCodeMap.put("504", "P070005");
        productCodeMap.put("520", "P090001");
        productCodeMap.put("593", "P070002");
        productCodeMap.put("594", "P070006");
        productCodeMap.put("595", "P070004");
        productCodeMap.put("545", "P070003");
        productCodeMap.put("544", "P070007");
        productCodeMap.put("530", "P070001");
        productCodeMap.put("543", "P090002");
    }

    /**
     * policyVo must not be null, because its getters are called without a check. Fields that
     * arrive empty are skipped, so the matching target properties keep whatever the builders left
     * in them.
     */
    public static MainEndorResponseDTO convertNewPolicy(PolicyVo policyVo) {
        MainEndorResponseDTO element = MainEndorResponseDTO.builder().build();

        // The payee, plan and insured objects are always created and attached at the end. Even
        // when all their source fields are empty, the result still carries one payee and one plan
        // holding one insured.
        PayeeDTO payeeDTO = PayeeDTO.builder().build();
        List<PlanDTO> planList = new ArrayList<>();
        PlanDTO planDTO = PlanDTO.builder().build();
        List<InsuredDTO> insuredList = new ArrayList<>();
        InsuredDTO insuredDTO = InsuredDTO.builder().build();

        if(StrUtil.isNotEmpty(policyVo.getOrderId())) {
            element.setOrderId(policyVo.getOrderId());
        }
        if(StrUtil.isNotEmpty(policyVo.getPolicyNo())) {
            element.setPolicyNo(policyVo.getPolicyNo());
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundNo())) {
            element.setEndorseNo(policyVo.getRefundNo());
        }
        if(StrUtil.isNotEmpty(policyVo.getRespondPrice())) {
            // getPrice turns "12.50" into 12.5. A value such as "abc" is logged and stored as 0.0,
            // which can't be told apart from a real zero.
            element.setRespondPrice(getPrice(policyVo.getRespondPrice()));
        }
        if(StrUtil.isNotEmpty(policyVo.getRealRefundPrice())) {
            element.setChgSumPremium(getPrice(policyVo.getRealRefundPrice()));
        }
        if(StrUtil.isNotEmpty(policyVo.getHandingFee())) {
        }
        // 退款时间
        if(StrUtil.isNotEmpty(policyVo.getRefundTime())) {
            // The refund time must be a 14-digit yyyyMMddHHmmss string. If parsing fails, getDate
            // returns null, and endorseDate is explicitly set to null.
            element.setEndorseDate(getDate(policyVo.getRefundTime()));
        }
        // 理赔审核时间
        if(StrUtil.isNotEmpty(policyVo.getAuditTime())) {
            // The audit time is copied as the raw string into validDateStr and is not parsed,
            // unlike the refund time above.
            element.setValidDateStr(policyVo.getAuditTime());
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundChannel())) {
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundStatus())) {
        }
        if(StrUtil.isNotEmpty(policyVo.getBankCardNo())) {
            payeeDTO.setAccount(policyVo.getBankCardNo());
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundUser())) {
            payeeDTO.setPayeeName(policyVo.getRefundUser());
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundType())) {
            element.setCancelType(policyVo.getRefundType());
        }
        if(StrUtil.isNotEmpty(policyVo.getPlanCode())) {
            planDTO.setGoodsCode(policyVo.getPlanCode());
        }
        if(StrUtil.isNotEmpty(policyVo.getPlanNameZhs())) {
            planDTO.setGoodsName(policyVo.getPlanNameZhs());
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundPremium())) {
            element.setActualRefPremium(getPrice(policyVo.getRefundPremium()));
        }
        if(StrUtil.isNotEmpty(policyVo.getRefundMoneyType())) {
            element.setSubEndorType(policyVo.getRefundMoneyType());
        }
        if(StrUtil.isNotEmpty(policyVo.getNeedRefund())) {
            element.setNeedRefund(policyVo.getNeedRefund());
        }
        if(StrUtil.isNotEmpty(policyVo.getEffectiveDate())) {
            element.setStartDateStr(policyVo.getEffectiveDate());
        }
        if(StrUtil.isNotEmpty(policyVo.getExpireDate())) {
            element.setEndDateStr(policyVo.getExpireDate());
        }
        if(StrUtil.isNotEmpty(policyVo.getInstallmentFlag())) {
            element.setInstallmentFlag(policyVo.getInstallmentFlag());
        }
        if(StrUtil.isNotEmpty(policyVo.getGroupPlanName())) {
            element.setGroupPlanName(policyVo.getGroupPlanName());
        }
        if(StrUtil.isNotEmpty(policyVo.getInsuredName())) {
            insuredDTO.setInsuredName(policyVo.getInsuredName());
        }
        if(StrUtil.isNotEmpty(policyVo.getInsuredIdNumber())) {
            insuredDTO.setIdNumber(policyVo.getInsuredIdNumber());
        }
        if(StrUtil.isNotEmpty(policyVo.getInsuredIdType())) {
            // Insured id types go through the same old-to-new code translation as the holder's id
            // type further down.
            insuredDTO.setIdType(getNewIdType(policyVo.getInsuredIdType()));
        }
        if(StrUtil.isNotEmpty(policyVo.getInsuredTelNo())) {
            insuredDTO.setMobile(policyVo.getInsuredTelNo());
        }
        if(StrUtil.isNotEmpty(policyVo.getHolderName())) {
            element.setAppliName(policyVo.getHolderName());
        }
        if(StrUtil.isNotEmpty(policyVo.getHolderIdNumber())) {
            element.setIdentifyNumber(policyVo.getHolderIdNumber());
        }
        if(StrUtil.isNotEmpty(policyVo.getHolderTelNo())) {
            element.setMobile(policyVo.getHolderTelNo());
        }
        if(StrUtil.isNotEmpty(policyVo.getHolderIdType())) {
            element.setIdentifyType(getNewIdType(policyVo.getHolderIdType()));
        }
        if(StrUtil.isNotEmpty(policyVo.getProductType())) {
            // A product type missing from productCodeMap yields null, so riskCode is set to null
            // rather than left untouched.
            element.setRiskCode(getNewProductCode(policyVo.getProductType()));
        }
        if(StrUtil.isNotEmpty(policyVo.getProductTypeNameZhs())) {
            element.setRiskName(policyVo.getProductTypeNameZhs());
        }
        if(StrUtil.isNotEmpty(policyVo.getLopProdType())) {
            element.setLopProdType(policyVo.getLopProdType());
        }

        // The insured list has to be attached to the plan before the plan goes into planList,
        // because the endorsement only reaches the insured through planList.
        insuredList.add(insuredDTO);
        planDTO.setInsuredList(insuredList);
        planList.add(planDTO);

        element.setPayee(payeeDTO);
        element.setPlanList(planList);
        return element;
    }

    /**
     * Translates an old id type code: "1" gives "01", "2" gives "07", and any other non-empty
     * value gives "99". Null or empty input skips the switch and returns "", which also keeps
     * switch from throwing on a null string.
     */
    public static String getNewIdType(String idType) {
        String type = "";
        if(StrUtil.isNotEmpty(idType)) {
            // 旧系统证件类型转换为新系统证件类型
            switch (idType) {
                case "1":
                    type = "01";
                    break;
                case "2":
                    type = "07";
                    break;
                default:
                    type = "99";
            }
        }
        return type;
    }

    /**
     * This is a plain map lookup, so it returns null for any code that isn't in the table,
     * including null input.
     */
    public static String getNewProductCode(String productCode) {
        String riskCode = productCodeMap.get(productCode);
        return riskCode;
    }

    /**
     * Only a NumberFormatException is caught. Callers pass non-empty strings, since
     * Double.parseDouble throws NullPointerException on null. Any text that doesn't parse, for
     * example "1,000", is logged and returns 0.0.
     */
    public static Double getPrice(String priceStr) {
        Double p = 0.0;
        try {
            p = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            log.error("error: ", e);
        }
        return p;
    }

    /**
     * Any exception from hutool's parsing, whether from null input or text not in yyyyMMddHHmmss
     * form, is swallowed and turned into a null result.
     */
    public static Date getDate(String dateStr) {
        try {
            return DateUtil.parse(dateStr, "yyyyMMddHHmmss");
        } catch (Exception e) {
            return null;
        }
    }

}
