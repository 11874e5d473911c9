/*
 * Carries one page of renewal policies with its paging numbers, with Lombok accessors, a builder
 * and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class RenewalPolicyQueryResponseDTO {
    /**
     * The builder and setter store this list reference as given, without copying it.
     */
    private List<RenewalPolicy> renewalList;
    private Integer count;
    private Integer pageIndex;
    private Integer pageSize;
}
