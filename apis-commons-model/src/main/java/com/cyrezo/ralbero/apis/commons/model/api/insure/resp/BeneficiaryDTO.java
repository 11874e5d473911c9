package com.cyrezo.ralbero.apis.commons.model.api.insure.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * @description: 受益人信息
 */
@Data
@Builder
@AllArgsConstructor
public class BeneficiaryDTO implements Serializable {

    /**
     * 被保险人ID
     */
    private String insuredId;

    /**
     * 受益人姓名
     */
    private String beneficiaryName;
    /**
     * 被保险人序号
     */
    private Integer insuredSerialNo;

    /**
     * 受益人代码
     */
    private String beneficiaryCode;

    /**
     * 受益人地址
     */
    private String beneficiaryAddress;

    /**
     * 受益人证件类型
     */
    private String identifyType;

    /**
     * 受益人证件号码
     */
    private String identifyNumber;

    /**
     * 受益人出生日期
     */
    private Date birthday;

    /**
     * 受益人年龄 - 非必录
     */
    private Integer age;

    /**
     * 受益人性别
     */
    private String sex;

    /**
     * 国籍
     */
    private String nationality;

    /**
     * 邮寄地址
     */
    private String postAddress;

    /**
     * 邮政编码
     */
    private String postCode;

    /**
     * 联系电话
     */
    private String phoneNumber;

    /**
     * 移动电话
     */
    private String mobile;

    /**
     * 电子邮件
     */
    private String email;

    /**
     * 与被保险人关系
     * 01	本人
     * 02	配偶
     * 03	子女
     * 04	父母
     * 05	法人
     * 06	祖父母、外祖父母
     * 07	孙子女、外祖父女
     * 08	父母的兄弟姐妹
     * 09	侄子女、外甥子女
     * 10	其他
     */
    private String relation;

    /**
     * 份额
     */
    private String share;

    /**
     * 受益顺位
     */
    private String benefitorder;

    /**
     * 操作类别
     * 00 新增
     * 01 删除
     * 02 修改
     */
    private String operatorType;
}
