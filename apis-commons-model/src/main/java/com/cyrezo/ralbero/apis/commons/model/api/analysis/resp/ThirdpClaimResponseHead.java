/*
 * Serializable response header holding consumer and provider sequence numbers, a status, an
 * application code and message, and an error type, with Lombok accessors, constructors and
 * builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.resp;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ThirdpClaimResponseHead implements Serializable {
    private static final long serialVersionUID = 7158400060047406416L;

    private String consumerSeqNo;
    private String providerSeqNo;
    /**
     * Boxed Integer, like errType, so an absent value stays null rather than zero.
     */
    private Integer status;
    private String appCode;
    private String appMessage;
    private Integer errType;
}
