/*
 * MyBatis-Plus mapper for User. It inherits the BaseMapper operations and adds two statements,
 * whose parameters are bound by the @Param names.
 */
package com.cyrezo.ralbero.apis.business.app.ecifapp.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.cyrezo.ralbero.apis.business.app.ecifapp.entity.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserMapper extends BaseMapper<User> {

    int addUser(@Param("name") String name, @Param("age") Integer age);

    List<User> selectUsers(@Param("minId") int minId);
}
