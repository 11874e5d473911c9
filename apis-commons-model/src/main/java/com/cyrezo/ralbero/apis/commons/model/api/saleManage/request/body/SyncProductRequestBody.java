/*
 * Request body for a product sync that sends one agent code together with a list of
 * SyncProductInfo entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.request.body.info.SyncProductInfo;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SyncProductRequestBody {

    @ApiModelProperty(value = "用户工号")
    private String agentCode;

    /**
     * Stays null when the JSON omits the key; the setter and builder store the given list itself.
     */
    @ApiModelProperty(value = "StatusInfo")
    private List<SyncProductInfo> syncProductInfoList;
}
