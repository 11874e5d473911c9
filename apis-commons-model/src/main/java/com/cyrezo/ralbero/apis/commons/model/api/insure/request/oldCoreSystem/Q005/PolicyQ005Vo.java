/*
 * Converts a policy record whose fields arrive as strings, with nested plans and insured persons,
 * into a MainEndorResponseDTO. convertNewPolicy copies each field only when it is non-empty, so
 * the target keeps its builder defaults for absent values. Along the way it parses amounts with
 * getPrice and timestamps with getDate, and it remaps code values with getNewIdType and
 * getNewRefundMoneyType. The static productCodeMap is filled once at class load and is read only
 * through getNewProductCode.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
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
import lombok.Data;
import lombok.NoArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lombok generates the accessors, the builder and both constructors from the instance fields; the
 * static logger and map are left out of them.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PolicyQ005Vo implements Serializable {
    private static final Logger log = LoggerFactory.getLogger(PolicyQ005Vo.class);
    String policyRef;
    String endorsementPolicyRef;
    /**
     * issueDate must be in the compact pattern that getDate parses, while effectiveDate,
     * expireDate and cancelEffectiveDate are passed on as raw strings.
     */
    String issueDate;
    String effectiveDate;
    String expireDate;
    String policyStatus;
    String totalPremium;
    String adjustmentPremium;
    String holderName;
    String holderIdNumber;
    String agencyPolicyRef;
    String changeDescription;
    String cancelEffectiveDate;
    /**
     * Wrapper object whose getPlan() list holds the plans; it may be null or hold an empty list.
     */
    PlanListQ005Vo planList;
    String refundPremium;
    String installmentFlag;
    String refundMoneyType;
    String needRefund;

    /**
     * Public and mutable, so any code that writes to it changes later lookups by
     * getNewProductCode; keys that are absent yield null.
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
     * StrUtil.isNotEmpty rejects both null and "", so every guarded setter is skipped for missing
     * values. A null argument fails with NullPointerException on the first getter.
     */
    public static MainEndorResponseDTO convertNewPolicy(PolicyQ005Vo policyQ005Vo) {
        MainEndorResponseDTO element = MainEndorResponseDTO.builder().build();
        List<PlanDTO> planList = new ArrayList<>();
        if (StrUtil.isNotEmpty(policyQ005Vo.getPolicyRef())) {
            element.setPolicyNo(policyQ005Vo.getPolicyRef());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getEndorsementPolicyRef())) {
            element.setEndorseNo(policyQ005Vo.getEndorsementPolicyRef());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getIssueDate())) {
            // getDate returns null for text it cannot parse, so a malformed issue date still
            // reaches setIssueDate, as null.
            element.setIssueDate(getDate(policyQ005Vo.getIssueDate()));
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getEffectiveDate())) {
            element.setStartDateStr(policyQ005Vo.getEffectiveDate());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getExpireDate())) {
            element.setEndDateStr(policyQ005Vo.getExpireDate());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getPolicyStatus())) {
            element.setPolicyStatus(policyQ005Vo.getPolicyStatus());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getTotalPremium())) {
            // A non-numeric premium such as "abc" becomes 0.0 through getPrice rather than being
            // left unset.
            element.setRespondPrice(getPrice(policyQ005Vo.getTotalPremium()));
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getAdjustmentPremium())) {
            element.setChgSumPremium(getPrice(policyQ005Vo.getAdjustmentPremium()));
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getHolderName())) {
            element.setAppliName(policyQ005Vo.getHolderName());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getHolderIdNumber())) {
            element.setIdentifyNumber(policyQ005Vo.getHolderIdNumber());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getAgencyPolicyRef())) {
            element.setOrderId(policyQ005Vo.getAgencyPolicyRef());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getChangeDescription())) {

        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getCancelEffectiveDate())) {
            element.setValidDateStr(policyQ005Vo.getCancelEffectiveDate());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getRefundPremium())) {
            element.setActualRefPremium(getPrice(policyQ005Vo.getRefundPremium()));
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getInstallmentFlag())) {
            element.setInstallmentFlag(policyQ005Vo.getInstallmentFlag());
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getRefundMoneyType())) {
            // A code outside "0", "1" and "2" maps to "", and that empty value is still written to
            // subEndorType.
            element.setSubEndorType(getNewRefundMoneyType(policyQ005Vo.getRefundMoneyType()));
        }
        if (StrUtil.isNotEmpty(policyQ005Vo.getNeedRefund())) {
            element.setNeedRefund(policyQ005Vo.getNeedRefund());
        }
        // The plan list is attached only when at least one plan exists; otherwise the element's
        // planList keeps its builder default.
        if (policyQ005Vo.getPlanList() != null && policyQ005Vo.getPlanList().getPlan() != null
                && policyQ005Vo.getPlanList().getPlan().size() > 0) {
            List<PlanQ005Vo> list = policyQ005Vo.getPlanList().getPlan();
            for (PlanQ005Vo pqv : list) {
                PlanDTO planDTO = PlanDTO.builder().build();
                if (StrUtil.isNotEmpty(pqv.getPlanCode())) {
                    planDTO.setPlanCode(pqv.getPlanCode());
                }
                if (StrUtil.isNotEmpty(pqv.getPlanNameZhs())) {
                    planDTO.setPlanNameZhs(pqv.getPlanNameZhs());
                }
                // BeanUtil.isNotEmpty is false for a null wrapper. The size check then requires at
                // least one insured, so a plan with no insured persons gets no insured list.
                if (BeanUtil.isNotEmpty(pqv.getInsuredList()) && pqv.getInsuredList().getInsured().size() > 0) {
                    List<InsuredDTO> insuredDTOList = new ArrayList<>();
                    for (InsuredQ005Vo iqv : pqv.getInsuredList().getInsured()) {
                        InsuredDTO insuredDTO = InsuredDTO.builder().build();
                        if (StrUtil.isNotEmpty(iqv.getInsuredName())) {
                            insuredDTO.setInsuredName(iqv.getInsuredName());
                        }
                        if (StrUtil.isNotEmpty(iqv.getIdNumber())) {
                            insuredDTO.setIdNumber(iqv.getIdNumber());
                        }
                        if (StrUtil.isNotEmpty(iqv.getIdType())) {
                            // The source code is remapped, so for example "2" is stored as "07".
                            insuredDTO.setIdType(getNewIdType(iqv.getIdType()));
                        }
                        if (StrUtil.isNotEmpty(iqv.getBirthDate())) {
                            insuredDTO.setBirthDate(getDate(iqv.getBirthDate()));
                        }
                        if (StrUtil.isNotEmpty(iqv.getPremium())) {
                            insuredDTO.setPremium(getPrice(iqv.getPremium()));
                        }
                        if (StrUtil.isNotEmpty(iqv.getMobile())) {
                            insuredDTO.setMobile(iqv.getMobile());
                        }
                        if (StrUtil.isNotEmpty(iqv.getEmail())) {
                            insuredDTO.setEmail(iqv.getEmail());
                        }
                        if (StrUtil.isNotEmpty(iqv.getGender())) {
                            insuredDTO.setGender(iqv.getGender());
                        }
                        // Each insured is appended in source order, even one whose fields were all
                        // empty.
                        insuredDTOList.add(insuredDTO);
                    }
                    planDTO.setInsuredList(insuredDTOList);
                }
                planList.add(planDTO);
            }
            element.setPlanList(planList);
        }

        return element;
    }

    /**
     * Maps "1" to "01", "2" to "07" and any other non-empty value to "99"; null or empty input
     * returns "".
     */
    public static String getNewIdType(String idType) {
        String type = "";
        if (StrUtil.isNotEmpty(idType)) {
            switch (idType) {
                case "1":
                    type = "01";
                    break;
                case "2":
                    type = "07";
                    break;
                default:
                    type = "99";
                    break;
            }
        }
        return type;
    }



    /**
     * Plain map lookup: "614" returns "P010998", and any key not in the map returns null.
     */
    public static String getNewProductCode(String productCode) {
        String riskCode = productCodeMap.get(productCode);
        return riskCode;
    }

    /**
     * Parses with Double.parseDouble, so "12.50" gives 12.5. Unparseable text is logged and yields
     * 0.0, which a caller cannot tell apart from a real zero. Callers here pass only non-empty
     * strings; null would throw NullPointerException, which this catch does not handle.
     */
    public static Double getPrice(String priceStr) {
        Double p = 0d;
        try {
            p = Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            log.error("error: ", e);
        }
        return p;
    }

    /**
     * Expects four-digit year, month, day, hour, minute and second with no separators. Any
     * exception, including a wrong length or pattern, returns null instead of propagating.
     */
    public static Date getDate(String dateStr) {
        try {
            return DateUtil.parse(dateStr, "yyyyMMddHHmmss");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps "0", "1" and "2" to two-digit codes by prefixing "0". Every other value, along with
     * null or empty input, returns "".
     */
    public static String getNewRefundMoneyType(String refundMoneyType) {
        String type = "";
        if (StrUtil.isNotEmpty(refundMoneyType)) {
            switch (refundMoneyType) {
                case "0":
                    type = "00";
                    break;
                case "1":
                    type = "01";
                    break;
                case "2":
                    type = "02";
                    break;
                default:
                    type = "";
                    break;
            }
        }
        return type;
    }
}
