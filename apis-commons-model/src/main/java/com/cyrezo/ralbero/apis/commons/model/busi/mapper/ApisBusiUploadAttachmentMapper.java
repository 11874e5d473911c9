package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiUploadAttachment;

/**
 * 上传附件 Mapper 接口
 *
 */
public interface ApisBusiUploadAttachmentMapper extends BaseMapper<ApisBusiUploadAttachment> {

}
