package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiEmailSendLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiEmailSendLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiEmailSendLogService;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 邮件发送任务表 服务实现类
 * </p>
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class ApisBusiEmailSendLogServiceImpl extends ServiceImpl<ApisBusiEmailSendLogMapper, ApisBusiEmailSendLog> implements
        ApisBusiEmailSendLogService {

}
