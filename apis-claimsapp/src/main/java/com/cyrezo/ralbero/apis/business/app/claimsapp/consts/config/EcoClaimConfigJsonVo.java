/*
 * Top-level object of the eco_claim extra-field JSON, carrying a kind code, a report channel and
 * the nested customer information.
 */
package com.cyrezo.ralbero.apis.business.app.claimsapp.consts.config;

import java.io.Serializable;

import lombok.Data;

/*
 * eco_claim其他字段Json串中的对象
 */
@Data
public class EcoClaimConfigJsonVo implements Serializable {
    /**
     * Fixed serialization id, so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = -8165909455494848925L;

    private String kindCode;
    private String reportChannel;
    private CcustomerInfoConfigJsonVo ccustomerInfo;
}
