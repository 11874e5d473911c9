package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiInforSuppleLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiInforSuppleLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiInforSuppleLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 补充被保人和发票信息请求表 服务实现类
 * </p>
 */
@Service
public class ApisBusiInforSuppleLogServiceImpl extends ServiceImpl<ApisBusiInforSuppleLogMapper, ApisBusiInforSuppleLog> implements ApisBusiInforSuppleLogService {

}
