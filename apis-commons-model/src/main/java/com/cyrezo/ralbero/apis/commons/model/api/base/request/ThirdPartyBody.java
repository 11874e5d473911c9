/*
 * Holds the body of a third-party message, one agency record and a list of identity records;
 * ThirdPartyRequest and ThirdPartyResponse both use it as their body, so a change here affects
 * both directions.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.AgentInfoDto;
import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.IdentityInfoDto;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdPartyBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private AgentInfoDto agency;

    private List<IdentityInfoDto> idInfoList;
}
