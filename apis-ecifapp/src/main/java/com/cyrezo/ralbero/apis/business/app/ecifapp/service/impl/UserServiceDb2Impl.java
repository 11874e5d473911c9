/*
 * Runs the UserService operations against the data source named db2. The class-level @DS
 * annotation routes the UserMapper calls there, and the bean name UserServiceDb2 lets callers pick
 * this routing.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.service.impl;

import com.baomidou.dynamic.datasource.annotation.DS;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.business.app.ecifapp.entity.User;
import com.cyrezo.ralbero.apis.business.app.ecifapp.mapper.UserMapper;
import com.cyrezo.ralbero.apis.business.app.ecifapp.service.UserService;

import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "UserServiceDb2")
@DS(value = "db2")
public class UserServiceDb2Impl extends ServiceImpl<UserMapper,User> implements UserService{

    private static final Logger log = LoggerFactory.getLogger(UserServiceDb2Impl.class);

    @Resource
    private UserMapper userMapper;

    @Override
    public void addUser(User user) {
        log.warn("增加用户数据，采用数据源2");
        // The bean name is appended to the stored name, so a user named Tom is inserted as
        // TomUserServiceDb2.
        userMapper.addUser(user.getName()+"UserServiceDb2",user.getAge());
    }

    @Override
    public List selectUsersFromDs() {
        log.warn("查询用户数据，采用数据源2");
        // Both list methods run the same selectUsers(1) query.
        return userMapper.selectUsers(1);
    }

    @Override
    public List selectUserFromDsGroup() {
        log.warn("查询用户数据，采用数据源3");
        return userMapper.selectUsers(1);
    }
}
