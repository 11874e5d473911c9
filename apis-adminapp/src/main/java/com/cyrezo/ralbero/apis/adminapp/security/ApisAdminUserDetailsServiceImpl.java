/*
 * Spring Security UserDetailsService that finds an ApisUserUser by user_code equal to the given
 * username. Every user found is granted the single admin authority. The stored user code and
 * password are wrapped in a UserDetailsImpl, and a missing user raises UsernameNotFoundException.
 */
package com.cyrezo.ralbero.apis.adminapp.security;

import cn.hutool.core.bean.BeanUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.commons.model.user.entity.ApisUserUser;
import com.cyrezo.ralbero.apis.adminapp.security.userDetails.UserDetailsImpl;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserUserService;

import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;

@Component
public class ApisAdminUserDetailsServiceImpl implements UserDetailsService {

    @Autowired
    private IApisUserUserService apisUserUserService;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {

        QueryWrapper<ApisUserUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",username);

        // If several rows share the same user_code, MyBatis-Plus getOne throws instead of picking
        // one.
        ApisUserUser apisUserUser = apisUserUserService.getOne(queryWrapper);

        // Hutool's check treats a null result as empty, which sends an unknown username to the
        // exception branch.
        if(BeanUtil.isNotEmpty(apisUserUser)){
            // 统一授予admin权限
            Set<GrantedAuthority> authorities = new HashSet<>();
            authorities.add(new SimpleGrantedAuthority("admin"));

            // The principal name comes from the stored user code rather than the username
            // argument. The stored password is handed back for the authentication provider to
            // compare.
            return new UserDetailsImpl(apisUserUser.getUserCode(), apisUserUser.getPassword(), authorities);
        }
        else{
            // Spring Security's authentication provider turns this into a failed login rather than
            // an application error.
            throw new UsernameNotFoundException("User name not found.");
        }
    }
}
