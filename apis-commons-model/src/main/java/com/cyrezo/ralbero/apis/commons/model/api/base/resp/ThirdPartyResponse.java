/*
 * Pairs a ThirdPartyHead with a ThirdPartyBody as the reply to a third-party call; it uses the
 * same head and body types as the request but has no routing header.
 */
package com.cyrezo.ralbero.apis.commons.model.api.base.resp;

import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyBody;
import com.cyrezo.ralbero.apis.commons.model.api.base.request.ThirdPartyHead;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ThirdPartyResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private ThirdPartyHead head;

    private ThirdPartyBody body;
}
