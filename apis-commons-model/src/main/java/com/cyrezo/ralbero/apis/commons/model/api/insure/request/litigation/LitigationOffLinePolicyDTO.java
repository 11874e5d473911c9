/*
 * Gathers the insured list, a second person list, policy details and uploaded files into one
 * offline-policy payload.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.litigation;

import lombok.Data;

import java.util.List;

@Data
public class LitigationOffLinePolicyDTO {

    /*被保险人*/
    private List<BbxrDTO> bbxrList;

    /**
     * Reuses the BbxrDTO element type of the insured list.
     */
    private List<BbxrDTO> bsqrList;

    /*保单信息*/
    private LitigationPolicyDto policy;

    /*上传文件*/
    private List<UploadFileDTO> uploadFiles;
}
