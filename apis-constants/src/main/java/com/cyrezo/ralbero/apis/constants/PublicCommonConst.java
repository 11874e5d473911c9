/*
 * Groups identity document types with two lookup tables keyed by document type code. One table
 * gives the name of the real-name verification interface, and the other gives the name of the
 * switch that turns that verification off.
 */
package com.cyrezo.ralbero.apis.constants;

import java.util.HashMap;
import java.util.Map;

public class PublicCommonConst {

  /**
   * @Description:证件类型.
   */
  public enum IdentifyTypeEnum {
    ID_CARD("01", "身份证"),
    RETURN_HOME_CERTIFICATE("11", "回乡证"),
    TAIWAN_COMPATRIOT_CERTIFICATE("16", "台胞证"),
    RESIDENCE_PERMIT("53", "居留证");
    public String value;
    public String description;

    IdentifyTypeEnum(String value, String description) {
      this.value = value;
      this.description = description;
    }
  }

  /**
   * @Description:证件类型对应的实名验证接口.
   */
  public static Map<String, String> identifyOptTypeMap = new HashMap() {
    {
      // The ID card entry is keyed by "1", not by ID_CARD.value "01", so a lookup with "01"
      // returns null in both maps.
      put("1", "idauth.idAuthRoute.query");
      put(IdentifyTypeEnum.RETURN_HOME_CERTIFICATE.value, "idauth.hmtInformationVerification.verify");
      put(IdentifyTypeEnum.TAIWAN_COMPATRIOT_CERTIFICATE.value, "idauth.hmtMainlandPass.verify");
      put(IdentifyTypeEnum.RESIDENCE_PERMIT.value,  "idauth.foreignersPermit.verify");
    }
  };

  /**
  * @Description:证件类型对应的实名验证关闭开关.
  */
  public static Map<String, String> realNameVerifyCloseMap = new HashMap() {
    {
      // The keys are the same as in identifyOptTypeMap, so each type that has a verification
      // interface also has a close switch.
      put("1", "real_name_verify_close_code");
      put(IdentifyTypeEnum.RETURN_HOME_CERTIFICATE.value, "real_name_verify_hxz_close");
      put(IdentifyTypeEnum.TAIWAN_COMPATRIOT_CERTIFICATE.value, "real_name_verify_tbz_close");
      put(IdentifyTypeEnum.RESIDENCE_PERMIT.value, "real_name_verify_jlz_close");
    }
  };


}
