/*
 * Holds the agent, branch, BD, date and flag values for one request as a mutable Lombok-generated
 * bean, built either through the builder or by Spring binding.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.vo;

import com.cyrezo.ralbero.apis.commons.model.api.saleManage.response.body.AgentBDInfo;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * The builder needs the all-args constructor, since the no-args constructor is also declared.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SubAddVO {
    private String agentCode;
    private String agentName;
    private String branchCode;
    /**
     * Spring binding converts text in this 24-hour pattern to a Date; other layouts fail to bind.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date agentStartDate;
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date agentEndDate;
    private String platform;
    private String jfeeFlag;
    private String bdCode;
    private String bdName;
    private AgentBDInfo bdInfo;
    private String source;
    private String backSign;
    private String stepIssueCode;
    private Integer count;
    private String userName;
    private String deposit;
    private String syncAgentInfo;
}
