/*
 * Builds Spring Security user details for a CAS-authenticated login by looking up the user whose
 * user_code matches the CAS name. Users whose type equals ADMINTYPE get only the admin authority,
 * while other known users get one authority per non-empty menu code returned for their id. Unknown
 * users, and users who end up with no authorities, get the single tourist authority. When no
 * stored password exists, a placeholder account or password is filled in so a User object can
 * still be returned.
 */
package com.cyrezo.ralbero.apis.adminapp.platform.common.cas;

import com.alibaba.druid.util.StringUtils;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisPermissionsMenuServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisRoleServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.service.impl.ApisUserServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.util.CollectionUtils;

public class CustomUserDetailsServiceImpl implements AuthenticationUserDetailsService<CasAssertionAuthenticationToken> {

    private static final Logger log = LoggerFactory.getLogger(CustomUserDetailsServiceImpl.class);

    public final static String ROLE_ADMIN = "admin";
    /**
     * User type value that marks an administrator; it is compared by int value with the stored
     * user type.
     */
    public final static Integer ADMINTYPE = 1;

    final ApisUserServiceImpl apisUserService;
    final ApisRoleServiceImpl apisRoleService;
    final ApisPermissionsMenuServiceImpl apisPermissionsMenuService;

    @Autowired
    public CustomUserDetailsServiceImpl(ApisUserServiceImpl apisUserService, ApisRoleServiceImpl apisRoleService, ApisPermissionsMenuServiceImpl apisPermissionsMenuService) {
        this.apisUserService = apisUserService;
        this.apisRoleService = apisRoleService;
        this.apisPermissionsMenuService = apisPermissionsMenuService;
    }

    @Override
    public UserDetails loadUserDetails(CasAssertionAuthenticationToken token) {
        log.debug("当前的用户名是：{}", token.getName());


        List<SimpleGrantedAuthority> authorityList = new ArrayList<>();
        // 先简单的将名称取出作为权限。
        authorityList.add(new SimpleGrantedAuthority(token.getName()));
        QueryWrapper<ApisUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("user_code",token.getName());

        // MyBatis-Plus getOne returns null when no row matches, which is the unknown-user path
        // below.
        ApisUser user = apisUserService.getOne(queryWrapper);

        List<SimpleGrantedAuthority> authorities = new ArrayList<>();
        // The intValue comparison avoids comparing Integer objects by identity, and the null check
        // keeps unboxing from throwing. An admin takes this branch only, so its menu roles are
        // never loaded.
        if (user != null && user.getUserType() != null && user.getUserType().intValue() == ADMINTYPE.intValue()) {
            authorities.add(new SimpleGrantedAuthority(ROLE_ADMIN));
        } else if (user != null) {
            //根据用户查询权限数据列表
            List<ApisPermissionsMenu> menuRoles = apisPermissionsMenuService.findRoleMenu(user.getId());
            // Menu entries with a null or empty code are skipped, so a user whose menus all lack
            // codes ends with an empty list.
            if (!CollectionUtils.isEmpty(menuRoles)) {
                menuRoles.forEach(menuRole -> {
                    if (!StringUtils.isEmpty(menuRole.getCode())) {
                        authorities.add(new SimpleGrantedAuthority(menuRole.getCode()));
                    }
                });
            }
        }
        // Example: a known non-admin user with no coded menus reaches here with an empty list and
        // is granted only tourist.
        if (user == null || CollectionUtils.isEmpty(authorities)) {
            // 这里给予一个最局限的权限
            authorities.add(new SimpleGrantedAuthority("tourist"));
        }

        // Spring's User constructor rejects a null password, so an unknown user or a blank stored
        // password gets a filled-in value. The filled-in username is never used as the principal.
        if (user == null || StringUtils.isEmpty(user.getPassword())) {
            user = (user == null) ? new ApisUser() : user;
            if (StringUtils.isEmpty(user.getUsername())) {
                user.setUsername("游客");
            }
            user.setPassword("123");
        }
        // The principal name is the user code, not the username set above; an unknown user has no
        // user code, so the CAS name is used instead.
        return new User(user.getUserCode() != null ? user.getUserCode() : token.getName(), user.getPassword(), authorities);
    }
}
