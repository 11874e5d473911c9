package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiPaySignupLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiPaySignupLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiPaySignupLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 支付宝单证请求表 服务实现类
 * </p>
 */
@Service
public class ApisBusiPaySignupLogServiceImpl extends ServiceImpl<ApisBusiPaySignupLogMapper, ApisBusiPaySignupLog> implements ApisBusiPaySignupLogService {

}
