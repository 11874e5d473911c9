/*
 * Holds the details of a report in one mutable Lombok object: when and through which channel it
 * came, who reported it, who to contact, the registering user and several flags. Every field is a
 * String except reportTime, and it can be built with the builder, the empty constructor or the
 * all-arguments constructor.
 */
package com.cyrezo.ralbero.apis.commons.model.api.claim.regist.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RegistInfoDTO {
    private Date reportTime;
    private String reportType;
    private String reportChannel;
    private String reportorName;
    private String reportorPhone;
    private String reportorEmail;
    private String reportorRelation;
    private String linkerName;
    private String linkerPhone;
    private String linkerEmail;
    private String firstRegUserCode;
    private String firstRegUserName;
    private String mercyFlag;
    private String callId;
    private String isMajorCase;
    private String makeCom;
    private String operatorCode;
    private String remark;
}
