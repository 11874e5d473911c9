package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeInfo.request;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 通知信息查询请求dto
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ClaimNoticeInfoServiceRequestDTO implements Serializable {

	/**
	 * 查询条件
	 */
    private ClaimQueryInfoDTO claimQueryInfo;
}
