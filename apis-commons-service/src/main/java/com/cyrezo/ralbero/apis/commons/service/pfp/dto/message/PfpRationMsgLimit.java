package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import lombok.Data;

import java.math.BigDecimal;

/**
 * @Description: 项目引接参数表
 */
@Data
public class PfpRationMsgLimit {
    /** 条款编号 */
    private String clauseCode;
    /** 新增人 0*/
    private String createBy;
    /** 参数生成时间 */
    private long gmtCreate;
    /** 参数修改时间  */
    private long gmtModified;
    /** 乐观锁 0*/
    private Integer id;
    /** 删除标记 0*/
    private String isDeleted;
    /** 责任编号 */
    private String itemCode;
    /** 险别编号 */
    private String kindCode;
    /** 参数编码*/
    private String limitCode;
    /** 参数英文名称  */
    private String limitEname;
    /** 参数级别  */
    private String limitLevel;
    /** 参数名称  */
    private String limitName;
    /** 参数种类  */
    private String limitType;
    /** 参数单位  */
    private String limitUnit;
    /** 参数值 */
    private BigDecimal limitValue;
    /** 修改人 0*/
    private String modifiedBy;
    /** 赔付编号 */
    private String paymentCode;
    /** 赔付明细编号 */
    private String paymentDetailCode;
    /** 主数据管控参数表 */
    private  PfpRationMsgPfcLimit pfcLimit;
    /** 主数据管控参数表1 */
    private  PfpRationMsgPfcLimit pfcLimit1;
    /** 业务唯一标识  -方案ID */
    private String rationCode;
    /** 方案版本 */
    private int rationVersion;
    /** 当前生效状态  */
    private String validStatus;
    
    /** 复杂赔付细类-额度类型 */
    private String limitsTo;
    /** 复杂赔付细类-额度值 */
    private BigDecimal limitValue1;
    /** 复杂赔付细类-参数编码 */
    private String limitCode1;
    /** 备注 */
    private String remark;
    /** 复杂赔付细类-参数名称  */
    private String limitName1;
    /** 复杂赔付细类-参数单位  */
    private String limitUnit1;

    @Data
    public static class PfpRationMsgPfcLimit {
        /** 审核状态  */
        private String auditStatus;
        /** 审核人  */
        private String auditor;
        /** 新增人(0) */
        private String createBy;
        /**
         * Primitive long, like gmtModified, validDate and invalidDate: an unset time reads as 0,
         * never null, so a missing value cannot be told apart from 0.
         */
        private long gmtCreate;
        private long gmtModified;
        /** 处理人  */
        private String handler;
        /** 失效时间  */
        private long invalidDate;
        /** 删除标记(0) */
        private String isDeleted;
        /** 参数编码*/
        private String limitCode;
        /** 参数英文名称  */
        private String limitEname;
        /** 参数名称  */
        private String limitName;
        /** 参数类型  */
        private String limitType;
        /** 参数单位  */
        private String limitUnit;
        /** 业务版本 */
        private int limitVersion;
        /** 修改人(0) */
        private String modifiedBy;
        /** 备注  */
        private String remark;
        /** 生效时间  */
        private long validDate;
        /** 生效状态  */
        private String validStatus;


    }
}
