/*
 * Holds one ration-to-service link as a mutable data object whose accessors, equals, hashCode and
 * toString come from Lombok @Data; the nested record carries the linked service's own audit and
 * validity fields.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

/**
 * Pfp-ration传给pfc的对接服务的内容
 *
 */
@Data
public class PfpRationMsgServices {

    private String createBy;
    private String fileCategory;
    private String fileName;
    /**
     * Primitive longs default to 0 when never set, so an unset timestamp cannot be told apart from
     * an explicit 0.
     */
    private long gmtCreate;
    private long gmtModified;
    private int id;
    private String isDeleted;
    private String modifiedBy;
    /**
     * Generated equals and hashCode compare this nested object field by field, so it must be set
     * consistently on both sides.
     */
    private PfpRationMsgPfcService pfcService;
    private String rationCode;
    private int rationVersion;
    private String remark;
    private String serviceCode;
    private String serviceEname;
    private String serviceName;
    private String validStatus;

    /**
     * Static, so it can be created without an outer instance.
     */
    @Data
    public static class PfpRationMsgPfcService{

        private String auditStatus;
        private String auditor;
        private String cancelReason;
        private String createBy;
        private String fileCategory;
        private String fileCategoryText;
        private String fileName;
        private long gmtCreate;
        private long gmtModified;
        private String handler;
        private int id;
        /**
         * Like validDate, this defaults to 0 when absent.
         */
        private long invalidDate;
        private String isDeleted;
        private String modifiedBy;
        private String remark;
        private String serviceCode;
        private String serviceEname;
        private String serviceName;
        private int serviceVersion;
        private long validDate;
        private String validStatus;

    }

}
