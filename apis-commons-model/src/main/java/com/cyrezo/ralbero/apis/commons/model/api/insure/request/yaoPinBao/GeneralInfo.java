/*
 * Holds the request header, mapped by field to the UUID and Md5Value elements. Built through
 * Lombok's builder or constructors. Marshalled on its own, its bare @XmlRootElement makes JAXB
 * name the root generalInfo.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.yaoPinBao;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@XmlRootElement
@XmlAccessorType( XmlAccessType.FIELD)
@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GeneralInfo {
    /**
     * 本次交易唯一编号
     */
    @XmlElement(name= "UUID")
    private String uuid;

    /**
     * 数据校验用的md5值
     */
    @XmlElement(name= "Md5Value")
    private String md5Value;

}
