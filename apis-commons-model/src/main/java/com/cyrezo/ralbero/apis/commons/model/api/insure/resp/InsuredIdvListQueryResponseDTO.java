package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 查询被保险人清单响应实体
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class InsuredIdvListQueryResponseDTO {

    /**
     * 保单号
     */
    private String policyNo;

    /**
     *险别代码
     */
    private String riskCode;

    /**
     * 险别名称
     */
    private String riskName;

    /**
     * 被保险人个数
     */
    private Integer sumCount;

    /**
     *查询页数(返回信息)
     */
    private Integer pageIndex;

    /**
     * 查询页大小(返回信息)
     */
    private Integer pageSize;

    /**
     * 业务性质
     */
    private String businessNature2;

    /**
     * 被保险人个人清单列表
     */
    private List<InsuredIdvList> insuredIdvList;

    /**
     * 被保险人清单
     */
    private List<EmployeeDTO> employeeList;


}
