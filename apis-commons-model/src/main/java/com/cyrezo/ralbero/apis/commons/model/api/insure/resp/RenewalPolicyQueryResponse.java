/*
 * Holds a renewal policy query reply as a header and a body, with Lombok accessors, a builder and
 * both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 续保保单查询接口返回
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RenewalPolicyQueryResponse {

    private ResponseHeadDTO responseHead;

    private RenewalPolicyQueryResponseDTO responseBody;
}
