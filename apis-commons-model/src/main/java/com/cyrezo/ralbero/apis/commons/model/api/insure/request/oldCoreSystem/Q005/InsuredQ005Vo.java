/*
 * Holds one insured person's details for a Q005 request. Every value is kept as a plain string, so
 * dates, premium amounts and codes are neither parsed nor checked here.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.oldCoreSystem.Q005;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class InsuredQ005Vo {
    String insuredName;    //被保险人姓名
    String idType;                    //证件类型
    String idNumber;                //证件号码
    String birthDate;                //出生日期
    String premium;                //保费
    String mobile;                    //手机
    String email;                    //邮箱
    String gender;                    //性别
    /**
     * Beside the all-fields constructor that the Lombok builder calls, this empty constructor lets
     * an instance be made blank and filled through the generated setters.
     */
    public InsuredQ005Vo(){}
    public InsuredQ005Vo(String insuredName,String idType,String idNumber,String birthDate,String premium,String mobile,String email,String gender){
        this.insuredName=insuredName;
        this.idType=idType;
        this.idNumber=idNumber;
        this.birthDate=birthDate;
        this.premium=premium;
        this.mobile=mobile;
        this.email=email;
        this.gender=gender;
    }
}
