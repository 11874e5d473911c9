/*
 * Provides the standard MyBatis-Plus CRUD service for channel product sync rows through its mapper
 * and adds no behaviour of its own.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelProductSync;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelProductSyncMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelProductSyncService;

import org.springframework.stereotype.Service;

@Service
public class ApisChannelProductSyncServiceImpl extends ServiceImpl<ApisChannelProductSyncMapper, ApisChannelProductSync> implements IApisChannelProductSyncService {

}
