/*
 * Beneficiary details for a claim registration, all strings except the certificate validity date.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import java.util.Date;
import lombok.Data;

@Data
public class CcustomerBeneficiaryInfo {

    private String beneficiaryName;

    private String beneficiaryNationality;

    private String beneficiaryOccupation;

    private String beneficiaryAddressType;

    private String beneficiaryAddress;

    private String beneficiaryCertifyType;

    private String beneficiaryCertifyNo;

    private Date beneficiaryCertifyValidDate;

    /**
     * Each relation, to the insured here and to the payee below, is kept as separate code, name
     * and detail strings that this type does not keep consistent with one another.
     */
    private String insuredRelationCode;

    private String insuredRelationName;

    private String insuredRelationDetail;

    private String payeeRelationCode;

    private String payeeRelationName;

    private String payeeRelationDetail;
}
