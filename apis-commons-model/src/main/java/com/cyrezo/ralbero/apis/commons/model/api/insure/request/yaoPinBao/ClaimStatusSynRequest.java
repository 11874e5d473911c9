/*
 * Defines the RequestInfo root of a claim status sync request, with a GeneralInfo header before a
 * ClaimInfo body. JAXB binds both fields directly.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 理赔状态同步 请求DTO
 */
@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@XmlRootElement(name = "RequestInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClaimStatusSynRequest {
    /**
     * Inside RequestInfo these annotated names set the child element names, and the nested
     * classes' own root names are not used.
     */
    @XmlElement(name = "GeneralInfo")
    private GeneralInfo generalInfo ;

    @XmlElement(name = "ClaimInfo")
    private ClaimInfo claimInfo;
}
