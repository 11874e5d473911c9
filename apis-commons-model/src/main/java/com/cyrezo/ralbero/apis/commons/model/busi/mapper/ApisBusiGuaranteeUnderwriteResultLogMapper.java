package com.cyrezo.ralbero.apis.commons.model.busi.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;

/**
 * 增值担保函电子文件导入 Mapper 接口
 *
 */
public interface ApisBusiGuaranteeUnderwriteResultLogMapper extends BaseMapper<ApisBusiGuaranteeUnderwriteResultLog> {

}
