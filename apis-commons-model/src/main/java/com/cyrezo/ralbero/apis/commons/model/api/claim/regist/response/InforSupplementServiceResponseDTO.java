/*
 * Response DTO for an information-supplement request, carrying the report and claim numbers, a
 * count, and the list of document results.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.response;

import lombok.Builder;
import lombok.Data;

import java.util.List;

@Data
@Builder
public class InforSupplementServiceResponseDTO {

    private String registNo;

    private String claimNo;

    private int size;

    private List<DocResultDTO> docList;

    /**
     * Lombok's builder constructs instances through this four-argument constructor, so its
     * parameter order must stay in step with the fields.
     */
    public InforSupplementServiceResponseDTO(String registNo, String claimNo, int size, List<DocResultDTO> docList) {
        this.registNo = registNo;
        this.claimNo = claimNo;
        this.size = size;
        this.docList = docList;
    }
}
