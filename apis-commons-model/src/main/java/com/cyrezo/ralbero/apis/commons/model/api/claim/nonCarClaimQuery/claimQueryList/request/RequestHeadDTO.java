/*
 * Holds the header of a claim list query request; Lombok generates accessors, equals, hashCode,
 * toString, a builder and both constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.nonCarClaimQuery.claimQueryList.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class RequestHeadDTO {

    private String transID;

    private String transType;

    /**
     * Lombok's getter and setter pass this same mutable Date object, so later changes through
     * either side show in the header.
     */
    private Date transDate;

    private String user;

    private String password;

    /**
     * 为空默认XML 否则填写Json XML:表示返回的数据结构是xml JSON:表示返回的数据结构是json
     */
    private String xmlFlag;
}
