package com.cyrezo.ralbero.apis.commons.model.api.claim.pushAgent;

import lombok.Data;

@Data
public class ClaimCommonsExecutorResponse {

}
