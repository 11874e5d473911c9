/*
 * Maps one detail row under a ration's services for MyBatis-Plus, holding service code, names,
 * file category and file name; Lombok adds chainable setters and equality over these plus the
 * BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.adminapp.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * 保单关联保障明细
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class ApisPfpRationServicesDetail extends BaseEntity {

    private static final long serialVersionUID = 1L;

	@TableField("services_id")
	private Long servicesId;

	@TableField("service_code")
	private String serviceCode;

	@TableField("service_name")
	private String serviceName;

	@TableField("service_ename")
	private String serviceEname;

	@TableField("file_category")
	private String fileCategory;

	/**
	 * Text column stored beside file_category; nothing in this class keeps the two in step, so
	 * callers set both.
	 */
	@TableField("file_category_text")
	private String fileCategoryText;

	@TableField("file_name")
	private String fileName;

	public static final String SERVICES_ID = "services_id";

	public static final String SERVICE_CODE = "service_code";

	public static final String SERVICE_NAME = "service_name";

	public static final String SERVICE_ENAME = "service_ename";

	public static final String FILE_CATEGORY = "file_category";

	public static final String FILE_CATEGORY_TEXT = "file_category_text";

	public static final String FILE_NAME = "file_name";
}
