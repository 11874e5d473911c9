package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/*
 * = EcifClaimSearchResponse
 *
 * @description :: 理赔查询
 */
@Data
@AllArgsConstructor
@Builder
public class EcifClaimSearchResponse implements Serializable {

    //理赔信息
    @JSONField(name="ClaimList")
    private List<Claim> claimList;
}
