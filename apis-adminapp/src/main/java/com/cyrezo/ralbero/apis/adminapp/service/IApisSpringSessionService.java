package com.cyrezo.ralbero.apis.adminapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisSpringSession;

/**
 * <p>
 * Spring session的服务类
 * </p>
 *
 */
public interface IApisSpringSessionService extends IService<ApisSpringSession> {

}
