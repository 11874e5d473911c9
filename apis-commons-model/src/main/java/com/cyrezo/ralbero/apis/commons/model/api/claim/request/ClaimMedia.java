/*
 * Holds one media file's metadata and content for a claim media submission, with Lombok generating
 * accessors, equals, hashCode, toString and a builder. In fastjson, fileUrl uses the JSON key
 * fileURL.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * There is no no-arg constructor, so instances come from the builder or the all-args constructor.
 */
@Data
@Builder
@AllArgsConstructor
public class ClaimMedia {

    /**
     * 文件原名称
     */
    private String fileOrgName;
    /**
     * 是否理赔范围
     */
    private Boolean isCovered;
    /**
     * 文件唯一标识
     */
    private String fileId;

    /**
     * 关联任务号
     */
    private String linkNo;

    /**
     * 拍摄机型
     */
    private String shootModel;

    /**
     * 拍摄时间
     */
    private String shootTime;

    /**
     * 文件路径
     */
    @JSONField(name = "fileURL")
    private String fileUrl;

    /**
     * 文件base64格式
     */
    private String base64FileContent;

    /**
     * 影像件分类代码
     */
    private String imgType;

    /**
     * 影像件分类代码名称
     */
    private String imgTypeName;
    /**
     * 影像件后缀名
     */
    private String extendName;
}
