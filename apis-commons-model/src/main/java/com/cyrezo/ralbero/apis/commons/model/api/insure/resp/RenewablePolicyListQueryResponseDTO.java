/*
 * Holds one page of the renewable-policy list query, made of the policies plus a count, page index
 * and page size.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 应用场景：保单续保清单查询<br>
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RenewablePolicyListQueryResponseDTO {

    private List<PolicyListDTO> policyList;

    /**
     * The paging values are boxed Integers, so each can be null when the reply omits it.
     */
    private Integer count;

    private Integer pageIndex;

    private Integer pageSize;

}
