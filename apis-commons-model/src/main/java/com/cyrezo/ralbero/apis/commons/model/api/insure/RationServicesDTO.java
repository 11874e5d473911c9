/*
 * Holds one ration service's code, Chinese and English names and file category; Lombok generates
 * accessors, equals, hashCode, toString and a builder.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * No no-argument constructor exists, so instances come from the builder or the five-argument
 * constructor, in field order.
 */
@Builder
@Data
@AllArgsConstructor
public class RationServicesDTO {

    //服务代码
    private String serviceCode;

    //服务中文名称
    private String serviceName;

    //服务英文名称
    private String serviceEname;

    //服务件类别
    private String fileCategory;

    //服务件类别（中文）
    private String fileCategoryText;

}
