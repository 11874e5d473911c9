/*
 * Wraps a request header and an audit body in one object; Lombok generates accessors, a builder
 * and an all-arguments constructor, but no no-argument constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.quotePriceRuler.CompanyInfoAuditDto;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @description: 保险公司基础数据审核
 */
@AllArgsConstructor
@Data
@Builder
public class CompanyInfoAuditRequest {

    /**
     * Neither field is validated here, so the builder can leave either one null.
     */
    private RequestHeadDTO requestHead;
    private CompanyInfoAuditDto requestBody;


}
