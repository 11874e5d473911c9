package com.cyrezo.ralbero.apis.commons.model.api.claim.request;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.ToString;

/** 影像节点信息 */
@Data
@Builder
@AllArgsConstructor
@ToString
public class ImgNode {
  /** 影像ID */
  private String imgId;
  /** 影像文件ID */
  private String fileId;
  /** 影像全称 */
  private String fileName;
  /** 影像type路径 */
  private String imgTypePath;
  /** 影像type名称 */
  private String imgTypeName;
  /** 影像文件路径 */
  private String imgFilePath;
  /** 影像文件大小 */
  private Double fileSize;
  /** 创建用户 */
  private String createUser;
  /** 创建时间 */
  private String createTime;
  /** 拍摄模式 */
  private String shootModel;
  /** 标的编码 */
  private String itemCode;
  /** 标的名称 */
  private String itemName;
  /** OCR数据 */
  private String ocrData;
  /** 影像URL地址 */
  @JSONField(name = "imgURL")
  private String imgUrl;
  /** 影像缩略图URL地址 */
  @JSONField(name = "thumbnailURL")
  private String thumbnailUrl;
}
