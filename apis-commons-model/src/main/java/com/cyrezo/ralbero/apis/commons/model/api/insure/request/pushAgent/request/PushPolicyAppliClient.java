package com.cyrezo.ralbero.apis.commons.model.api.insure.request.pushAgent.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * Fastjson reads and writes insuredEname under the key insuredEName, while other fields keep their
 * own names. There is no no-argument constructor, so create instances with the builder or the
 * all-arguments constructor.
 */
@Builder
@Data
@AllArgsConstructor
public class PushPolicyAppliClient {

	//序列号
	private Integer serialNo;
	//被保险人姓名
	private String insuredName;
	//英文姓名
	@JSONField(name = "insuredEName")
	private String insuredEname;
	//被保险人类型
	private String insuredType;
	//证件类型
	private String identifyType;
	//证件号码
	private String identifyNumber;
	//证件有效期
	private String identifyPeriod;
	//性别
	private String sex;
	//年龄
	private String age;
	//出生日期
	private Date birthday;
	//联系电话
	private String contactPhone;
	//移动电话
	private String mobile;
	//联系地址
	private String insuredAddress;
	//电子邮箱
	private String email;
	//邮政编码
	private String postalCode;
	//第二证件类型
	private String secondIdType;
	//第二证件号码
	private String secondIdNum;
	//传真号码
	private String faxNumber;

}
