package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeUnderwriteResultLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiGuaranteeUnderwriteResultLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeUnderwriteResultLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 保证保险核保结果同步表 服务实现类
 * </p>
 */
@Service
public class ApisBusiGuaranteeUnderwriteResultLogServiceImpl extends ServiceImpl<ApisBusiGuaranteeUnderwriteResultLogMapper, ApisBusiGuaranteeUnderwriteResultLog> implements ApisBusiGuaranteeUnderwriteResultLogService {

}
