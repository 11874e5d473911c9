/*
 * Body of an employee image upload: a policy number, a proposal number and a list of image file
 * entries, with Lombok accessors and builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.List;

/**
 * @ClassName EmployeeImageUploadRequestDTO
 * @Description 员工图片上传请求体
 **/
@Builder
@Data
@AllArgsConstructor
public class EmployeeImageUploadRequestDTO {
	private String policyNo;
	private String proposalNo;
	private List<ImgFileDTO> fileList;
}
