/*
 * Carries one clause entry of a ration message as a plain data holder. The top-level fields tie
 * the clause to a ration code and version and a related product. The nested pfcClause object holds
 * the clause's own detail, such as its version, validity window, audit state and VAT rate. There
 * is no logic here: Lombok generates all accessors and value methods.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PfpRationMsgClause {


    /**
     * 条款编码
     */
    private String clauseCode;
    /**
     * 条款名称
     */
    private String clauseName;
    /**
     * 条款类别：1-基本条款 2-特约条款
     */
    private String clauseType;
    /**
     * 创建人
     */
    private String createBy;
    /**
     * 条款类别标识(0-普通条款 1-缺省 2-规则条款 3-产品制定条款 4-计算保费 5-特约条 6出单金额拆分 7-保费测算十特约)
     * 区分标识（IA代表动态分保公式，DF-标准分保公式，SY-税优规则，VM-保费测算，FC-费用规则）
     */
    private String flag;
    /**
     * 创建时间
     */
    private long gmtCreate;
    /**
     * 更新时间
     */
    private long gmtModified;
    /**
     * id
     */
    private int id;
    /**
     * 是否删除
     */
    private String isDeleted;
    /**
     * 是否支持到帐
     */
    private String isSupportEnsure;
    /**
     * 修改人
     */
    private String modifiedBy;
    /**
     * 条款信息
     */
    private PfpRationMsgPfcClause pfcClause;
    /**
     * 打印顺序 0-按导入
     */
    private int printOrder;
    /**
     * 关联费率编码
     */
    private String rationCode;
    /**
     * 关联费率版本
     */
    private int rationVersion;
    /**
     * 关联产品编码
     */
    private String relateProductCode;
    /**
     * 有效状态(0-停用 1-有效)
     */
    private String validStatus;

    /**
     * Being static, this class can be created without an outer instance. Its generated equals
     * compares vatRate with BigDecimal.equals, which also checks scale: 0.06 and 0.060 make two
     * otherwise identical objects unequal. The long date fields auditPassTime, validDate and
     * invalidDate read as 0 when unset.
     */
    @Data
    public static class PfpRationMsgPfcClause {
        /**
         * 适用农险
         */
        private String agricultureFlag;
        /**
         * 机构代码：0-不限制，可以传多个用;分隔
         */
        private String areaCodes;
        /**
         * 机构类型：0-不限制
         */
        private String areaType;
        /**
         * 审核通过时间
         */
        private long auditPassTime;
        /**
         * 审核状态
         */
        private String auditStatus;
        /**
         * 审核人
         */
        private String auditor;
        /**
         * 作废原因：null
         */
        private String cancelReason;
        /**
         * 适用险种：comCode
         */
        private String classCode;
        /**
         * 条款编码
         */
        private String clauseCode;
        /**
         * 条款英文名称
         */
        private String clauseEname;
        /**
         * 条款名称
         */
        private String clauseName;
        /**
         * 条款类型
         */
        private String clauseType;
        /**
         * 条款版本
         */
        private int clauseVersion;
        /**
         * 创建人
         */
        private String createBy;
        /**
         * 创建时间
         */
        private long gmtCreate;
        /**
         * 更新时间
         */
        private long gmtModified;
        /**
         * 处理人
         */
        private String handler;
        /**
         * id
         */
        private int id;
        /**
         * 有效截至日期
         */
        private long invalidDate;
        /**
         * 是否删除
         */
        private String isDeleted;
        /**
         * 是否可以在网销系统销售
         */
        private String isNetsales;
        /**
         * cps渠道目录id
         */
        private String itemCode;
        /**
         * 修改人
         */
        private String modifiedBy;
        /**
         * 险种类型：0-非车条款
         */
        private String policyFlag;
        /**
         * 备注：null
         */
        private String remark;
        /**
         * 计税方式
         */
        private String taxFreeFlag;
        /**
         * 有效开始日期
         */
        private long validDate;
        /**
         * 有效状态(0-停用 1-有效)
         */
        private String validStatus;
        /**
         * 增值税率
         */
        private BigDecimal vatRate;
    }

}
