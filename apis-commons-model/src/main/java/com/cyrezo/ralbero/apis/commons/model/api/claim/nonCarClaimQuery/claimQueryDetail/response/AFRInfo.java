/*
 * Holds a code and a timestamp read from or written to JSON; Lombok supplies accessors, equality
 * and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryDetail.response;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

@Data
@Builder
@AllArgsConstructor
public class AFRInfo {
    /**
     * fastjson uses the JSON key AFRCode here instead of the default afrCode from the getter;
     * AFRTime below works the same way.
     */
    @JSONField(name = "AFRCode")
    private String afrCode;

    @JSONField(name = "AFRTime")
    private Date afrTime;
}
