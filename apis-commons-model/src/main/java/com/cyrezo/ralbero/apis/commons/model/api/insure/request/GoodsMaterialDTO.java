package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 投保物品材料对象
 */
@Data
@AllArgsConstructor
@Builder
public class GoodsMaterialDTO {

    //    序号
    private Integer itemNo;

    //    实物编码
    private String materialCode;

    // 　  实物名称
    private String materialName;

    //     实物类型
    private String materialType;
}
