/*
 * Describes one insured person for a request. Lombok generates accessors, equality, toString, a
 * builder and an all-arguments constructor. Fields left unset in the builder stay null.
 */
package com.cyrezo.ralbero.apis.commons.model.api.asynInsure.request;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;

/**
 * 被保险人
 */
@Data
@Builder
@AllArgsConstructor
public class Insured {

      /**
       * Boxed Integer, so an unset id is null rather than zero.
       */
      private Integer insuredId;

      private  String insuredName;

      /**
       * Fastjson reads and writes this field under the key insuredEName, with a capital N that the
       * Java field name lacks.
       */
      @JSONField(name = "insuredEName")
      private  String insuredEname;

      private  String idType;

      private  String idNumber;

      private  Date birthDate;

      private  String mobile;

      private  String email;

      private  String gender;

      private  String occupationCode;

      private  String policyholderInsuredRelation;

      private  String resideAddress;

      private String socialSecurityFlag;

}
