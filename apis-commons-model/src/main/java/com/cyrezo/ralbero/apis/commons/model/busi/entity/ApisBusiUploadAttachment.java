/*
 * Maps a row of apis_busi_upload_attachment: an attachment tied to a business number and type,
 * with its name, size, two paths, remark and a processing status. Status and business type are
 * kept as strings. The constants at the end give the codes those two fields take, alongside the
 * column-name constants used to build query conditions.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@TableName("apis_busi_upload_attachment")
public class ApisBusiUploadAttachment extends BaseEntity {
    private static final long serialVersionUID = 1L;


    @TableField(value = "business_no")

    private String businessNo;

    @TableField(value = "business_type")

    private String businessType;

    /**
     * Stored as text, so compare it with equals against the UPLOAD_ codes below (for example "3"),
     * not numerically.
     */
    @TableField(value = "status")

    private String status;

    @TableField(value = "atta_name")

    private String attaName;

    @TableField(value = "atta_size")

    private Integer attaSize;

    @TableField(value = "atta_img_path")

    private String attaImgPath;

    @TableField(value = "atta_third_path")

    private String attaThirdPath;

    @TableField(value = "remark")

    private String remark;

    public static final String BUSINESS_NO = "business_no";
   public static final String BUSINESS_TYPE = "business_type";
   public static final String STATUS = "status";
   public static final String ATTA_NAME = "atta_name";
   public static final String ATTA_SIZE = "atta_size";
   public static final String ATTA_IMG_PATH = "atta_img_path";
   public static final String ATTA_THIRD_PATH = "atta_third_path";
   public static final String REMARK = "remark";

   // 等待上传处理
   public static final String UPLOAD_WAIT_PROCESS = "1";
    // 处理中
   public static final String UPLOAD_PROCESSING = "2";
    // 处理成功
   public static final String UPLOAD_SUCCESS = "3";
    // 处理失败
   public static final String UPLOAD_FAIL = "4";



   // 业务类型：承保 I 理赔C
   public static final String BUSINESS_TYPE_INSURE = "I";
   /**
    * Only these two business type codes are defined here; businessType is a String, so match them
    * with equals.
    */
   public static final String BUSINESS_TYPE_CLAIM = "C";
}
