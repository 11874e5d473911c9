/*
 * Carries a payment account query's results as a list of AccountInfoVo; a builder that never sets
 * it leaves the list null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp.payment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Builder
@Data
@AllArgsConstructor
public class PaymentAccountQueryResponseBodyVo implements Serializable{

    private List<AccountInfoVo> accountQueryList;

}
