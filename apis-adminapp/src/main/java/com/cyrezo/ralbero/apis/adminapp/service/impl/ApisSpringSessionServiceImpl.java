package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSpringSession;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSpringSessionMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisSpringSessionService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisSpringSessionServiceImpl extends ServiceImpl<ApisSpringSessionMapper, ApisSpringSession> implements IApisSpringSessionService {

}
