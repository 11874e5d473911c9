package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSpringSessionAttributes;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisSpringSessionAttributesMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisSpringSessionAttributesService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisSpringSessionAttributesServiceImpl extends ServiceImpl<ApisSpringSessionAttributesMapper, ApisSpringSessionAttributes> implements IApisSpringSessionAttributesService {

}
