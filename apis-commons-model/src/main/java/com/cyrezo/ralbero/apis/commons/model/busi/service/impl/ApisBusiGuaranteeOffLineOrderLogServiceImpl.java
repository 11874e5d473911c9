package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiGuaranteeOffLineOrderLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiGuaranteeOffLineOrderLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiGuaranteeOffLineOrderLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 线下同步单证请求表 服务实现类
 * </p>
 */
@Service
public class ApisBusiGuaranteeOffLineOrderLogServiceImpl extends ServiceImpl<ApisBusiGuaranteeOffLineOrderLogMapper, ApisBusiGuaranteeOffLineOrderLog> implements ApisBusiGuaranteeOffLineOrderLogService {

}
