/*
 * Spring MVC interceptor that, after a handler has run and before the view renders, looks up the
 * logged-in user by the request's remote user and stores the user entity and the user code as
 * request attributes for the view. preHandle lets every request through, and afterCompletion does
 * nothing.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.rolePermissions;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * <p>
 *  获取当前用户信息拦截器
 * </p>
 *
 */
public class GetUserNameInterceptor implements HandlerInterceptor {

    @Autowired
    private IApisUserService apisUserService;

    @Override
    public boolean preHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler) throws Exception {
        // Returning true lets every request reach its handler; this interceptor never blocks.
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, ModelAndView modelAndView) throws Exception {
        //获取当前登录用户的用户信息
        QueryWrapper<ApisUser> queryWrapper = new QueryWrapper<>();
        // Matches the user_code column against the servlet's remote user name.
        queryWrapper.eq("user_code",httpServletRequest.getRemoteUser());
        //查询当前登录用户信息
        ApisUser currentUser = apisUserService.getOne(queryWrapper);
        // currentUser is null when no user row matches; currentUserCode is set from the remote
        // user either way.
        httpServletRequest.setAttribute("currentUser",currentUser);
        httpServletRequest.setAttribute("currentUserCode",httpServletRequest.getRemoteUser());
    }

    /**
     * Nothing to clean up; the attributes live only as long as the request.
     */
    @Override
    public void afterCompletion(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse, Object handler, Exception e) throws Exception {

    }
}
