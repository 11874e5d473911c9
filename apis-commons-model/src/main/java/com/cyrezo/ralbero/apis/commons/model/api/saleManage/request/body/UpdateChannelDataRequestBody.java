/*
 * Request body for updating an agent's channel data: agent code and name, branch code, a
 * fee-deduction flag and the linked BD details.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.BDInfo;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class UpdateChannelDataRequestBody {

    @ApiModelProperty(value = "代理人代码")
    private String agentCode;

    @ApiModelProperty(value = "代理人姓名")
    private String agentName;

    @ApiModelProperty(value = "机构代码")
    private String branchCode;

    @ApiModelProperty(value = "扣费标志")
    private String jfeeFlag;

    /**
     * Jackson maps this field to the JSON key BDInfo, not the default bdInfo taken from the
     * getter; it reuses the response-side BDInfo type.
     */
    @ApiModelProperty(value = "BD信息")
    @JsonProperty(value = "BDInfo")
    private BDInfo bdInfo;

}
