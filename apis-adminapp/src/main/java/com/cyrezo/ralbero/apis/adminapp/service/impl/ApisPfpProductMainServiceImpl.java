package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPfpProductMain;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPfpProductMainMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPfpProductMainService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 主险表 服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductMainServiceImpl extends ServiceImpl<ApisPfpProductMainMapper, ApisPfpProductMain> implements IApisPfpProductMainService {

}
