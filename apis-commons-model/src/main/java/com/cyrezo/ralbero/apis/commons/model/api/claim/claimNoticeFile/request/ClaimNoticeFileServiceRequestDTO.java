/*
 * Serializable request carrying claim number, policy number, print type and file group type as
 * plain strings, with a Lombok builder plus no-argument and all-argument constructors; any field
 * left unset stays null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ClaimNoticeFileServiceRequestDTO implements Serializable {
    private String claimNo;
    private String policyNo;
    private String printType;

    private String fileGroupType;
}
