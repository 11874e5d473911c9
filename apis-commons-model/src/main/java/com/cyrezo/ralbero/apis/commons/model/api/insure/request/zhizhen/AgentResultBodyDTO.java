/*
 * Models a result body that carries one agency policy reference, which fastjson reads and writes
 * under a capitalized JSON key.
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
public class AgentResultBodyDTO {
    @JSONField(name = "AgencyPolicyRef")
    private String agencyPolicyRef;
}
