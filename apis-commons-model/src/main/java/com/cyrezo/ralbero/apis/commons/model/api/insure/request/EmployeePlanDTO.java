/*
 * Groups employee detail items under one plan code; Lombok generates accessors, builder and an
 * all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

@Builder
@Data
@AllArgsConstructor
public class EmployeePlanDTO {
    //计划编码
    private String planCode;
    //员工信息明细列表
    private List<ItemEmployeeDTO> itemEmployeeDTOList;
}
