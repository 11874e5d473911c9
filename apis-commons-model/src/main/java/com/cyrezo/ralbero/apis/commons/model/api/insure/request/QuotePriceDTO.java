/*
 * Groups the sections of a quote request (policy, parties, risk, coverage and product-specific
 * details) into one data holder with no logic of its own. Lombok generates its accessors, builder
 * and all-fields constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.PpextDTO;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation.SqclDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
public class QuotePriceDTO {
    /**
     * Nothing here validates any field, so a section left out of the builder stays null.
     */
    private MainDTO main;
    private List<AppliClientDTO> appliClient;
    private List<InsuredDTO> insuredList;
    private SalesDTO sales;
    private RiskInfoDTO riskInfo;
    private CoverageDTO coverage;
    private List<LimitDTO> limitList;
    private List<EngageDTO> engageList;
    private List<CoinsDTO> coinsList;
    private List<PayPlanDTO> payPlanList;

    private PpextDTO ppExtInfo;

    /**
     * 货运险
     */
    private List<ItemCargoDTO> itemCargoList;

    /**
     * 在用车险
     */
    private List<ItemMainDTO> itemMainList;

    /**
     * planCode is a single String kept alongside planList, and nothing here ties the two together.
     */
    private String planCode;

    /**
     * <b>团体意外险</b>的保障计划
     */
    private List<GroupPlanDTO> planList;

    /**
     * <b>团体意外险</b>的被保人信息
     */
    private List<ItemEmployeeDTO> itemEmployeeDTOS;

    /**
     * 出境游保险信息
     */
    private CompanyInfoDTO companyInfo;

    /**
     * 续保信息
     */
    private RenewalInfoDTO renewal;

    /**
     * 保单信息
     */
    private com.cyrezo.ralbero.apis.commons.model.api.insure.resp.PolicyDTO policyDTO;

    private List<SqclDTO> sqclList;

    private List<ImageDTO> imageList;

    /**
     * 女宁险信息
     */
    private FLThyroidDTO fLThyroidDTO;
    
    /**
     * 异步转同步
     */
    private String notifyUrl;

    private InvoiceInfoDTO invoiceInfo;

    private List<ImgFileDTO> fileList;

    private EmployeeInformationDTO employeeInformation;

    /**
     * 仅算费标识
     */
    private String isCalculateOnly;
}
