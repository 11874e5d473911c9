package com.cyrezo.ralbero.apis.commons.model.busi.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.busi.entity.ApisBusiCorrectReqMsgLog;
import com.cyrezo.ralbero.apis.commons.model.busi.mapper.ApisBusiCorrectReqMsgLogMapper;
import com.cyrezo.ralbero.apis.commons.model.busi.service.ApisBusiCorrectReqMsgLogService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 批单请求表 服务实现类
 * </p>
 */
@Service
public class ApisBusiCorrectReqMsgLogServiceImpl extends ServiceImpl<ApisBusiCorrectReqMsgLogMapper, ApisBusiCorrectReqMsgLog> implements ApisBusiCorrectReqMsgLogService {

}
