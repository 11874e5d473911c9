package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.NotBlank;

/**
 * 操作参数说明
 */

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class PlanDetailQueryRequestDTO {

    /**
     * planCode:    计划代码
     */
    @NotBlank(message = "计划代码不能为空")
    private String planCode;

}
