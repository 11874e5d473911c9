package com.cyrezo.ralbero.apis.commons.service.pfp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.commons.model.pfp.entity.ApisPfpProductItem;
import com.cyrezo.ralbero.apis.commons.model.pfp.mapper.ApisPfpProductItemMapper;
import com.cyrezo.ralbero.apis.commons.service.pfp.service.ApisPfpProductItemService;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisPfpProductItemServiceImpl extends ServiceImpl<ApisPfpProductItemMapper, ApisPfpProductItem> implements ApisPfpProductItemService {

}
