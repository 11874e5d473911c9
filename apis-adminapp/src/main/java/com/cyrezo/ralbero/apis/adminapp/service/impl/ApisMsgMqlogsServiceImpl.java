package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.msg.entity.ApisMsgMqlogs;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisMsgMqlogsMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisMsgMqlogsService;

import org.springframework.stereotype.Service;

/**
* 消息表 服务实现类
*
*/
@Service
public class ApisMsgMqlogsServiceImpl extends ServiceImpl<ApisMsgMqlogsMapper, ApisMsgMqlogs> implements IApisMsgMqlogsService {

}
