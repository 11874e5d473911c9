/*
 * Response message mirroring the request shape: a response header plus a body with the download
 * results.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * The no-arg constructor and setters let a caller or JSON mapper fill both fields after creation.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ImageQueryDownResponse implements Serializable {
    //     响应头
    ImageResponseHeadDTO responseHead;
    //     响应体
    ImageQueryDownResponseDTO responseBody;
}
