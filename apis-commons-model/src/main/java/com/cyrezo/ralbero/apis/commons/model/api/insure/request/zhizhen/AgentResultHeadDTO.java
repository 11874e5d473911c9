/*
 * Models the header of an agent result message: the request ID and type, a response code, and an
 * error code and message. Fastjson binds each String field to its own capitalized JSON key.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.zhizhen;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AgentResultHeadDTO {

    @JSONField(name = "RequestID")
    private String requestId;

    @JSONField(name = "ResquestType")
    private String resquestType;

    @JSONField(name = "ResponseCode")
    private String responseCode;

    @JSONField(name = "ErrorCode")
    private String errorCode;

    @JSONField(name = "ErrorMessage")
    private String errorMessage;
}
