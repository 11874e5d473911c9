/*
 * Carries the result of a bill check task as an MQ message, built with the Lombok builder or the
 * all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.business.app.analysisapp.rest.mq;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * 提单核对结果MQ消息DTO
 */
@Builder
@Data
@AllArgsConstructor
public class BillsCheckResultMqDTO {
    private String checkTaskNo;
    private String merchantId;
    private String checkStatus;
    /**
     * fastjson writes and reads this list under the key errormessages instead of the field name.
     */
    @JSONField(name = "errormessages")
    private List<String> errorMessages;
    private String remark;

}
