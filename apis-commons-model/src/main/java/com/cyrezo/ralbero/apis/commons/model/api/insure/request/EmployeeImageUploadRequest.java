/*
 * Wraps a request head and an employee image upload body into one request envelope, with Lombok
 * accessors, builder and all-args constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @ClassName EmployeeImageUploadRequest
 * @Description 员工图片上传请求实体
 **/
@Builder
@Data
@AllArgsConstructor
public class EmployeeImageUploadRequest {
	private RequestHeadDTO requestHead;
	private EmployeeImageUploadRequestDTO requestBody;
}
