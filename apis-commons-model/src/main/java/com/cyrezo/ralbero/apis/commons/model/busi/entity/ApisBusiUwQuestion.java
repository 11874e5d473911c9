/*
 * Maps one row of the apis_busi_uw_question table, which holds a question and its answer as text
 * under a uw_id. It has chained Lombok setters and equality that includes the BaseEntity fields.
 */
package com.cyrezo.ralbero.apis.commons.model.busi.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.cyrezo.ralbero.apis.commons.model.base.entity.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * <p>
 * 核保返回问题表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("apis_busi_uw_question")
@EqualsAndHashCode(callSuper = true)
public class ApisBusiUwQuestion extends BaseEntity {

    private static final long serialVersionUID=1L;

    /**
     * 核保id
     */
    @TableField("uw_id")
    private String uwId;

    /**
     * 问题
     */
    @TableField("question")
    private String question;

    /**
     * 回答
     */
    @TableField("answer")
    private String answer;


    public static final String UW_ID = "uw_id";

    public static final String QUESTION = "question";

    public static final String ANSWER = "answer";
}
