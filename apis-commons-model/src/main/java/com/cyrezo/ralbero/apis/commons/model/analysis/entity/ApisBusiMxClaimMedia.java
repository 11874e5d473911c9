/*
 * Maps one platform claim media record to a MyBatis-Plus entity, tying a media file's number,
 * size, URL, suffix, source, type and shooting time to a request ID, report number and project
 * code. Persisted fields take their column names from the constants at the end, while two fields
 * hold in-memory values only; Lombok supplies chained accessors and equality that includes
 * BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.analysis.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.time.LocalDateTime;

@EqualsAndHashCode(callSuper = true)
@Data
@Accessors(chain = true)
@ToString
public class ApisBusiMxClaimMedia extends BaseEntity {

    private static final long serialVersionUID = 1L;

    @TableField(REQUEST_ID)
    private String requestId;

    @TableField(MX_REPORT_NO)
    private String mxReportNo;

    @TableField(SOURCE)
    private String source;

    @TableField(FILE_SUFFIX)
    private String fileSuffix;

    @TableField(MEDIA_NO)
    private String mediaNo;

    @TableField(MEDIA_SIZE)
    private Integer mediaSize;

    @TableField(MEDIA_URL)
    private String mediaUrl;

    @TableField(REPORT_MEDIA_TYPE)
    private String reportMediaType;

    @TableField(SHOOTING_TIME)
    private LocalDateTime shootingTime;

    /**
     * Excluded from the table mapping, so MyBatis-Plus never writes or loads it, and it stays null
     * unless code sets it.
     */
    @TableField(exist = false)
    private String imageId;

    @TableField(PROJECT_CODE)
    private String projectCode;

    /**
     * Also not a column; like imageId, it holds a value only in memory.
     */
    @TableField(exist = false)
    private String claimApplyId;

    public static final String REQUEST_ID = "request_id";
    public static final String MX_REPORT_NO = "mx_report_no";
    public static final String SOURCE = "source";
    public static final String FILE_SUFFIX = "file_suffix";
    public static final String MEDIA_NO = "media_no";
    public static final String MEDIA_SIZE = "media_size";
    public static final String MEDIA_URL = "media_url";
    public static final String REPORT_MEDIA_TYPE = "report_media_type";
    public static final String SHOOTING_TIME = "shooting_time";
    public static final String PROJECT_CODE = "project_code";

}
