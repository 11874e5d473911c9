/*
 * MyBatis mapper that returns a list of policy search responses for one customer id.
 */
package com.cyrezo.ralbero.apis.commons.model.cif.mapper;

import com.cyrezo.ralbero.apis.commons.model.api.ecif.resp.EcifPolicySearchResponse;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface QueryCifMapper {

    List<EcifPolicySearchResponse> getCifQuery(@Param("customerId") String customerId);
}
