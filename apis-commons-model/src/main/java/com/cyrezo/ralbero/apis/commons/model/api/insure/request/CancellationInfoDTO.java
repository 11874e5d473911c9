package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/**
 * 注销相关信息
 */
@AllArgsConstructor
@Builder
@Data
@ToString
public class CancellationInfoDTO {

    /** 注销标志*/
    private String cancelFlag;

    /** 注销类型*/
    private String cancelType;

    /** 原因备注*/
    private String reasonRemark;
}
