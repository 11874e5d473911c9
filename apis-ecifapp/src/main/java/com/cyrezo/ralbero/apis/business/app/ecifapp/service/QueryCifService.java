/*
 * Contract for fetching CIF policy records by customer id, used by PolicyListHandler.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.service;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifPolicySearchResponse;

import java.util.List;

public interface QueryCifService {
	List<EcifPolicySearchResponse> getCif(String customerId);
}
