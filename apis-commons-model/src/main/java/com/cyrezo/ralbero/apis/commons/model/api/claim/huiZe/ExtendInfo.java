package com.cyrezo.ralbero.apis.commons.model.api.claim.huiZe;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

/**
 * @Description：扩展字段信息
 */
@Data
@AllArgsConstructor
@Builder
public class ExtendInfo {

    /**
     *邮寄地址
     */
    private String receiverAddress;

    /**
     *联系电话
     */
    private String receiverPhone;

    /**
     *收件人姓名
     */
    private String receiverName;

    /**
     *上传的文件
     */
    private List<FileInfo> fileInfoList;
}
