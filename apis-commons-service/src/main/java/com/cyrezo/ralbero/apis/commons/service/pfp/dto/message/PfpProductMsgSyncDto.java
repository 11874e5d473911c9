/*
 * Holds one product record as a plain data object: top-level fields and the main, template and
 * print-settings sections, plus lists of clauses, endorsement types and untyped engages, items and
 * limits. Clauses nest their own kinds and articles, and the template nests components. Lombok
 * generates the accessors, equality and text form, and the outer class also gets a builder. No
 * method here checks or links values across sections.
 */
package com.cyrezo.ralbero.apis.commons.service.pfp.dto.message;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
@ToString
public class PfpProductMsgSyncDto {
  /**
   * Kept as raw text; this class never parses it or compares it with releaseTime.
   */
  private String lastUpdateTime;
  private MainPfpRationMsg main;
  /**
   * A primitive long defaults to 0 when never set, so a missing release time reads the same as
   * zero.
   */
  private long releaseTime;
  private TemplatePfpRationMsg template;
  private VisaprintPfpRationMsg visaprint;
  private List<ClausesPfpRationMsg> clauses;
  private List<EndorTypesPfpRationMsg> endorTypes;
  /**
   * With a wildcard element type, elements come out only as Object, and nothing but null can be
   * added through this reference.
   */
  private List<?> engages;
  private List<?> items;
  private List<?> limits;

  @Data
  @ToString
  public static class EndorTypesPfpRationMsg {
    private String endorseTypeCode;
    private String endorseTypeEname;
    private String endorseTypeName;
  }

  @Data
  @ToString
  public static class ClausesPfpRationMsg {
    private String agricultureFlag;
    private String classCode;
    private String clauseCode;
    private String clauseEname;
    private String clauseName;
    private String clauseType;
    private String isNetsales;
    private String isSupportEnsure;
    private String policyFlag;
    private String relateProductCode;
    private String taxFreeFlag;
    private String validStatus;
    private String vatRate;
    private List<String> areaCodes;
    private List<ClauseArticlesPfpRationMsg> clauseArticles;
    private List<KindsPfpRationMsg> kinds;

    @Data
    @ToString
    public static class KindsPfpRationMsg {
      private String calculateInd;
      /**
       * Nothing compares this with the enclosing clause's clauseCode, so the two can differ.
       */
      private String clauseCode;
      private String invalidDate;
      private String isSupportEnsure;
      private String kindCode;
      private String kindEname;
      private String kindName;
      private String validDate;
      private String validStatus;
      private List<?> payments;
    }

    @Data
    @ToString
    public static class ClauseArticlesPfpRationMsg {
      private String articleCode;
      private String articleEname;
      private String articleName;
      private String clauseTextFileId;
      private String clauseTextFileName;
      private String recordNo;
      private String registDate;
      private String registNo;
      private String reportNo;
      private String validDate;
    }
  }

  @Data
  @ToString
  public static class  VisaprintPfpRationMsg {
    private String printTemplateEndorse;
    private String printTemplateEndorseCopy;
    private String printTemplatePolicy;
    private String printTemplatePolicyCopy;
    private String printTemplateProposal;
    private String visaTypeEndorse;
    private String visaTypePolicy;
  }

  @Data
  @ToString
  public static class  TemplatePfpRationMsg {
    private String templateId;
    private String templateName;
    private int templateVersion;
    private List<ComponentsPfpRationMsg> components;
    private List<?> templateExtends;

    @Data
    @ToString
    public static class ComponentsPfpRationMsg {
      private String compBusinessType;
      private String componentId;
      private String componentName;
      private String componentPosition;
      private String componentType;
      private String componentUrl;
      /**
       * Defaults to 0 if unset; the components list is not sorted by this value here.
       */
      private int disOrder;
      private String dynamicFirstField;
      private String hasDynamicField;
      private String maxDynamicAllowed;
      private List<?> productDynafields;
    }
  }

  @Data
  @ToString
  public static class MainPfpRationMsg {
    private String classCode;
    private String classEname;
    private String className;
    private String customerType;
    /**
     * Both bounds default to 0.0, and no code here checks that the lower bound stays at or below
     * the upper.
     */
    private double discountDownBound;
    private double discountUpperBound;
    private String isAutoRenew;
    private String isSupportEnsure;
    private String isSupportFamily;
    private String isSupportRenew;
    private String productCode;
    private String productEname;
    private String productName;
    private int productVersion;
    /**
     * Independent of TemplatePfpRationMsg.templateId; nothing keeps the two equal.
     */
    private String templateId;
    private String validStatus;
    private List<String> areaCodes;
    private List<String> businessTypes;
    private List<String> multCountFlags;
  }
}
