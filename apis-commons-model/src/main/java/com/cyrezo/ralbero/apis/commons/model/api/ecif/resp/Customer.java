/*
 * Holds one customer's contact and identity details as a mutable value object, with Lombok's @Data
 * adding getters, setters, equals, hashCode and toString over all sixteen fields. Instances come
 * from the all-fields constructor or the builder generated from it, and
 * EcifCustomerSearchListResponse carries them as a list.
 */
package com.cyrezo.ralbero.apis.commons.model.api.ecif.resp;

import lombok.Builder;
import lombok.Data;

import java.util.Date;

/*
 * = Customer
 *
 * @description :: 客户
 */
@Data
public class Customer {
    //客户号
    private String custNo;
    //客户姓名
    private String insuredName;
    //证件号码
    private String customerId;
    //性别
    private String sex;
    //身份证号
    private String cardtNo;
    //其他证件
    private String otherNo;
    //手机号码
    private String mobile;
    //固定电话
    private String linkerPhone;
    //微信号
    private String wechatNo;
    //护照
    private String passPortNo;
    //联系地址
    private String linkerAddress;
    //投保人代码
    private String tbNo;
    //联系人
    private String linkerName;
    //国籍
    private String country;
    //民族
    private String nation;
    //生日
    private Date birthday;

    /**
     * Because this constructor is declared, Lombok adds no no-argument constructor; the builder's
     * build() passes its values here in this parameter order, and any value left unset on the
     * builder arrives as null.
     */
    @Builder
    public Customer(String custNo, String insuredName, String customerId, String sex, String cardtNo, String otherNo, String mobile, String linkerPhone, String wechatNo, String passPortNo, String linkerAddress, String tbNo, String linkerName, String country, String nation, Date birthday) {
        this.custNo = custNo;
        this.insuredName = insuredName;
        this.customerId = customerId;
        this.sex = sex;
        this.cardtNo = cardtNo;
        this.otherNo = otherNo;
        this.mobile = mobile;
        this.linkerPhone = linkerPhone;
        this.wechatNo = wechatNo;
        this.passPortNo = passPortNo;
        this.linkerAddress = linkerAddress;
        this.tbNo = tbNo;
        this.linkerName = linkerName;
        this.country = country;
        this.nation = nation;
        this.birthday = birthday;
    }
}
