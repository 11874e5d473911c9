/*
 * Request body that pairs the requesting user's code with the code of the agent to dock with;
 * Lombok generates accessors, builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DockRequestBody {

    @ApiModelProperty(value = "用户工号")
    private String userCode;

    @ApiModelProperty(value = "对接人工号")
    private String agentCode;

}
