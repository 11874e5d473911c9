package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.insure.RationServicesDTO;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * @description 方案详情查询
 */
@Data
@Builder
@AllArgsConstructor
public class PlanDetailQueryResponseDTO {

    /**
     * 计划基本信息DTO
     */
    private PlanBasicInformationDTO planBasicInformation;

    /**
     * 责任表DTO
     */
    private List<BenefitDTO> benefitList;

    /**
     * 保费列表DTO
     */
    private List<PremiumDTO> premiumList;

    /**
     * 备注列表DTO
     */
    private List<RemarkDTO> remarkList;

    /**
     * 保额列表DTO
     */
    private List<LimitInfoDTO> limitList;

    /**
     * 免赔额列表DTO
     */
    private List<LimitInfoDTO> deductibleList;

    /**
     * 计划服务内容列表DTO
     */
    private List<RationServicesDTO> servicesList;

}
