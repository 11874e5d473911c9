/*
 * Describes one list entry with identity details, list and sanction categories, and whether the
 * hit came from the name or the document number. Every field is a String, so codes and dates
 * travel as text. Lombok supplies accessors, constructors and a builder, and the class implements
 * Serializable.
 */
package com.cyrezo.ralbero.apis.commons.model.api.fxq.resp;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class HighRiskPersonsDTO implements Serializable {


    private String listId;//黑名单ID
    private String name;//名字
    private String idNo;//证件号码
    private String certType;//证件类型1-身份证(S)/2-香港身份证(C)/3-港澳居住证(D)/4-台湾居住证(T)/5-外国人永久居留证(F)/6-护照（P）
    private String pob;//出生地
    private String bornDate;//出生日期
    private String createDate;//新增日期
    private String invalidDate;//截止日期
    private String gender;//性别(M/F)
    private String country;//国籍
    private String listType;//名单类型(01-制裁/02-PEP/03-行政处罚/04警告)
    private String sanctionType;//制裁类型(01-出口管制/02-贸易禁运/03-证监会处罚/04-其他制裁)
    private String hitType;//命中类型（1：姓名命中 2：证件命中）
}
