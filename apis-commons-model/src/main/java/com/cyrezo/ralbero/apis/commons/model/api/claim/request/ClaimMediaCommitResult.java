/*
 * Response to an external media submission: a head object, a count and two image node lists.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * 外部提交影像件给直赔理赔返回
 */
@Data
@Builder
@AllArgsConstructor
public class ClaimMediaCommitResult {
    private ClaimMediaCommitResultHead headDto;

    /**
     * A primitive int, so it reads 0 when the builder never sets it.
     */
    private int size;

    private List<ImgNode> imgNodes;
    private List<ImgNode> imgNodeList;
}
