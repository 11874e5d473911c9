/*
 * Serializable response grouping notice file entries into three lists named reject, paid and
 * consentform. Builder fields left unset stay null rather than empty.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.claimNoticeFile.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ClaimNoticeFileQueryInfoDTO implements Serializable {

    private List<ClaimNoticeFileQueryInfoVo> reject;
    private List<ClaimNoticeFileQueryInfoVo> paid;
    private List<ClaimNoticeFileQueryInfoVo> consentform;




}
