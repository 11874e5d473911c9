/*
 * Request payload holding one third-party reconciliation task; Lombok supplies accessors, a
 * builder and an all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Builder
@Data
@AllArgsConstructor
public class ThirdpBillCheckTaskRequestDTO {

    /**
     * 对账任务信息
     */
    private ThirdpBillCheckTaskInfo billCheckTaskInfo;

}
