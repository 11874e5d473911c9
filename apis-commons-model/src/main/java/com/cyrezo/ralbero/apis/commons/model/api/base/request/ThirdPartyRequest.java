package com.cyrezo.ralbero.apis.commons.model.api.base.request;

import com.cyrezo.ralbero.apis.commons.model.api.insure.request.thirdParty.AgentInfoDto;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.UUID;

/**
 * Request of the public third-party api (head/body), plus the header used to route it.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdPartyRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private StanderHeader header;

    private ThirdPartyHead head;

    private ThirdPartyBody body;

    /**
     * Header for the internal request: channel from the agency code, a new business key.
     */
    public static StanderHeader initRequestHead(AgentInfoDto agency) {
        return StanderHeader.builder()
                .channelCode(agency == null ? null : agency.getAgencyCode())
                .originUserCode(agency == null ? null : agency.getUser())
                .businessKey(UUID.randomUUID().toString().replace("-", ""))
                .build();
    }
}
