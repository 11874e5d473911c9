/*
 * Supplementary-claim payload linking a claim number and policy number to image entries.
 */
package com.cyrezo.ralbero.apis.commons.model.api.analysis.request;

import java.util.List;

import lombok.Builder;
import lombok.Data;

/**
 * 补充理赔-dto
 */
@Builder
@Data
public class ThirdpClaimSupplementDTO {
	/*赔案号*/
	private String claimApplyId;
	/*保单号*/
	private String proposalOrder;
	/*image列表*/
	private List<ThirdpClaimRegistImageData> imageDatas;

	/**
	 * Package-private, so code outside this package creates instances through builder(); no no-arg
	 * constructor is declared.
	 */
	ThirdpClaimSupplementDTO(final String claimApplyId, final String proposalOrder, final List<ThirdpClaimRegistImageData> imageDatas) {
		this.claimApplyId = claimApplyId;
		this.proposalOrder = proposalOrder;
		this.imageDatas = imageDatas;
	}

}
