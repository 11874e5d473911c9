/*
 * MyBatis-Plus service for User rows with an insert and two list queries; UserServiceDb2Impl,
 * UserServiceDb3Impl and UserServiceMasterImpl each bind them to one data source.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.cyrezo.ralbero.apis.business.app.ecifapp.entity.User;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface UserService extends IService<User> {
    public void addUser(User user);
    public List<User> selectUsersFromDs();
    public List<User> selectUserFromDsGroup();

}
