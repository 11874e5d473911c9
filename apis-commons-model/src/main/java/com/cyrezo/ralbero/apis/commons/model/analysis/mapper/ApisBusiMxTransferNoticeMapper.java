package com.cyrezo.ralbero.apis.commons.model.analysis.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.commons.model.analysis.entity.ApisBusiMxTransferNotice;

/**
 * <p>
 * 转账通知信息 Mapper 接口
 * </p>
 *
 */
public interface ApisBusiMxTransferNoticeMapper extends BaseMapper<ApisBusiMxTransferNotice> {

}
