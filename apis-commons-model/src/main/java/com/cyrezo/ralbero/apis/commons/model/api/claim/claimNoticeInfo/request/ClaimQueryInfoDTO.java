package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 查询条件dto
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimQueryInfoDTO {

	/**
	 * 报案号
	 */
	private String registNo;
	/**
	 * 赔案号
	 */
	private String claimNo;
	/**
	 * 每页记录数
	 */
	private Integer pageSize;
	/**
	 * 当前页
	 */
	private Integer pageNo;
}
