/*
 * Carries one policy's response data as a Lombok value object: the main record, client and insured
 * lists, sales, risk, coverage, limits, engagements, coinsurance, payment and product plans,
 * extensions and renewal details. Most of these types come from the request package. @Data
 * generates getters, setters, equals, hashCode and toString, and instances are made through the
 * builder or the all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.AppliClientDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoinsDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.CoverageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.EngageDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.ExpandDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.InsuredDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.LimitDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.MainDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PayPlanEndorDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.PlanDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RenewalInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.RiskInfoDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.SalesDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * No no-argument constructor exists, so callers must pass every field or use the builder, and
 * adding or reordering fields changes the all-arguments constructor's parameter order.
 */
@Data
@AllArgsConstructor
@Builder
public class PolicyDTO {
    private MainDTO main;
    //投保人信息
    private List<AppliClientDTO> appliClient;
    //被保人信息
    private List<InsuredDTO> insuredList;
    //销售关系
    private SalesDTO salesList;
    private RiskInfoDTO riskInfo;
    private CoverageDTO coverage;
    private List<LimitDTO> limitList;
    private List<EngageDTO> engageList;
    private List<CoinsDTO> coinsList;
    //缴费计划明细
    private List<PayPlanDTO> payPlanList;
    //产品计划对象
    private List<PlanDTO> planList;
    //扩展参数
    private List<ExpandDTO> expands;
    //续期信息
    private Renewal renewal;
    private PlanDetailQueryResponseDTO planDetail;
    //币种
    private String currency;
    private List<PayPlanEndorDTO> payPlanEndor;
    private String registered;
    private String centralizedReceipt;
    /**
     * Boxed type, so an unset value stays null rather than zero.
     */
    private Integer maxSerialNo;
    //续保件信息
    private RenewalInfoDTO renewalInfoDTO;
}
