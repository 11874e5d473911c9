/*
 * Maps a row of apis_busi_uw_attachment: an attachment linked through uwId, with its type, name,
 * size, image path, file path and status. It follows the same MyBatis-Plus and Lombok pattern as
 * the upload attachment entity. It defines no status code constants, so this class does not fix
 * the values that status may take.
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
@TableName("apis_busi_uw_attachment")
public class ApisBusiUwAttachment extends BaseEntity {
    private static final long serialVersionUID = 1L;


    @TableField(value = "uw_id")

    private String uwId;

    @TableField(value = "atta_type")

    private String attaType;

    @TableField(value = "atta_name")

    private String attaName;

    @TableField(value = "atta_size")

    private Integer attaSize;

    @TableField(value = "atta_img_path")

    private String attaImgPath;

    @TableField(value = "atta_path")

    private String attaPath;

    @TableField(value = "status")

    private String status;

    public static final String UW_ID = "uw_id";
   public static final String ATTA_TYPE = "atta_type";
   public static final String ATTA_NAME = "atta_name";
   public static final String ATTA_SIZE = "atta_size";
   public static final String ATTA_IMG_PATH = "atta_img_path";
   public static final String ATTA_PATH = "atta_path";
   public static final String STATUS = "status";
}
