/*
 * Serializable response wrapper holding a single list of claim notice file entries, with Lombok
 * generating accessors, constructors and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimNoticeFileServiceResponseDTO  implements Serializable {
	/**
	 * Has no default value, so it stays null unless set through a setter, constructor or builder.
	 */
	List<ClaimNoticeFileInfoDTO> documentList;
}
