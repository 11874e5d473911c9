/*
 * Response header that carries an application result code and its message; instances come only
 * from the builder or the two-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.sale.request.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class SaleResponseHeadDTO {


    @ApiModelProperty(value = "应答代码")
    private String appCode;

    @ApiModelProperty(value = "描述")
    private String appMessage;

}
