// Stand-in for the image service client's batch upload response type (callers only declare it; the
// reply itself is parsed into their own result class).
package com.sylarix.image.client.dto;

public class ImgBatchUploadResponseDTO {
}
