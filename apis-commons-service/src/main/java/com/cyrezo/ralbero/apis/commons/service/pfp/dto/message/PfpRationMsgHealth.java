package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

/**
 * 疾病产品名称信息dto
 */
@Data
public class PfpRationMsgHealth {

    //创建人
    private String createBy;

    //文件名称
    private String fileName;

    //数据创建时间
    private long gmtCreate;

    //数据修改时间
    private long gmtModified;

    //计划书疾病代码
    private String healthCode;

    //计划书疾病英文名称
    private String healthEname;

    //计划书疾病中文名称
    private String healthName;

    /**
     * Primitive int, so an unset id reads as 0, never null.
     */
    private int id;

    //Pfp计划书疾病失效时间
    private long invalidDate;

    //数据是否作废
    private String isDeleted;

    //修改人
    private String modifiedBy;

    private PfpRationMsgPfcHealth pfcHealth;

    //产品编码
    private String rationCode;

    //版本号
    private int rationVersion;

    //Pfp计划书备注
    private String remark;

    //Pfp计划书疾病生效时间
    private long validDate;

    //Pfp计划书疾病状态
    private String validStatus;

    @Data
    public static class PfpRationMsgPfcHealth {
        //审核状态
        private String auditStatus;

        //审核人
        private String auditor;

        //作废原因
        private String cancelReason;

        //创建人
        private String createBy;

        //文件名称
        private String fileName;

        //数据创建时间
        private long gmtCreate;

        //数据修改时间
        private long gmtModified;

        //提交人
        private String handler;

        //疾病编码
        private String healthCode;

        //疾病英文名称
        private String healthEname;

        //疾病中文名称
        private String healthName;

        //pfc 疾病版本号
        private int healthVersion;

        /**
         * Kept apart from the outer id. It also defaults to 0 when unset.
         */
        private int id;

        //Pfp计划书疾病失效时间
        private long invalidDate;

        //数据是否作废
        private String isDeleted;

        //修改人
        private String modifiedBy;

        //Pfc计划书备注
        private String remark;

        //Pfp计划书疾病生效时间
        private long validDate;

        //Pfp计划书疾病状态
        private String validStatus;
    }
}
