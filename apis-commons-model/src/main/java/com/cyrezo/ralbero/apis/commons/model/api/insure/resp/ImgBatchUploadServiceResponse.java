/*
 * Wraps a single list of ImgNode values, reusing the node type from the claim request package, and
 * Lombok adds the accessors, builder and constructors.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import com.cyrezo.ralbero.apis.commons.model.api.claim.request.ImgNode;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ImgBatchUploadServiceResponse {
    private List<ImgNode> imgNodes; //文件列表
}
