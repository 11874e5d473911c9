/*
 * Query parameters for listing BD records: the requesting user's code, optional filters on BD code
 * and name, and paging by page number and size.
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
public class BDInfoListRequest {

    @ApiModelProperty(value = "用户工号")
    private String userCode;

    @ApiModelProperty(value = "BD工号")
    private String bdCode;

    @ApiModelProperty(value = "BD名字")
    private String bdName;

    /**
     * Boxed Integer, so pageNum and pageSize stay null when the caller leaves them out.
     */
    @ApiModelProperty(value = "页数")
    private Integer pageNum;

    @ApiModelProperty(value = "每页显示条数")
    private Integer pageSize;
}
