/*
 * Debit-note body carrying a policy reference, total premium, payment count and the list of paid
 * orders.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import java.math.BigDecimal;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

@Data
@Builder
@AllArgsConstructor
public class DebitNoteServiceResponseDTO {

	private String policyRef;
	/**
	 * BigDecimal keeps the premium exact in decimal, with no binary floating-point rounding.
	 */
	private BigDecimal totalPremium;
	private Integer payCount;
	private List<PayedOrderDTO>payedOrderList;

}
