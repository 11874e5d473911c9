/*
 * Describes one image record tied to a business number: its ids, size, type path and name, file
 * path, creator, capture details, OCR data and links.
 */
package com.cyrezo.ralbero.apis.commons.model.api.insure.request.ePolicyDown;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;

@Data
@Builder
@ToString
@NoArgsConstructor
@AllArgsConstructor
public class ImageNodeDTO implements Serializable {


    String businessNo;

    String imgId;

    String fileName;

    Double fileSize;


    String imgTypePath;


    String imgTypeName;


    String imgFilePath;

    String createUser;

    /**
     * Jackson reads and writes this date in the yyyy-MM-dd HH:mm:ss form.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    Date createTime;

    String shootModel;

    String itemCode;

    String itemName;

    String ocrData;

    /**
     * Fastjson uses the JSON key imgURL here, and thumbnailURL below.
     */
    @JSONField(name = "imgURL")
    String imgUrl;

    @JSONField(name = "thumbnailURL")
    String thumbnailUrl;
}
