/*
 * Admin endpoints under /rolePerm for users, roles and permissions. init builds the home menu for
 * the authenticated user: returnMenu fetches the top-level permissions (menu type 1), then
 * recurses with menu type 2 and each permission's id to attach children, and the user named admin
 * reads through the admin permission query. saveUser fetches a user from the SSO service at the
 * configured host and stores it. The other endpoints render views, page users and roles, set a
 * user's role, build the role tree, save roles, soft-delete users and list a role's permission
 * ids. saveUser reports success as code 1 and failure as 0, while the AjaxResultVo endpoints use 0
 * for success and 1 for failure.
 */
package com.cyrezo.ralbero.apis.adminapp.controller.rolePermissions;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.ChildDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.HomePageDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.MenuInfoDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.RoleDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.UserManagePageDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.AjaxResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisRolePermissionsVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRole;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUserRoleLinks;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRolePremsLinksService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRoleService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserRoleLinksService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserService;
import com.cyrezo.ralbero.apis.adminapp.utils.OkHttpUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>
 * 角色权限
 * </p>
 *
 */
@RequestMapping("/rolePerm")
@Controller
public class RolePermissionsController {
    private static Logger logger= LoggerFactory.getLogger(RolePermissionsController.class);

    @Autowired
    private IApisUserService apisUserService;

    @Autowired
    private IApisRoleService apisRoleService;

    @Autowired
    private IApisUserRoleLinksService apisUserRoleLinksService;

    @Autowired
    private IApisRolePremsLinksService apisRolePremsLinksService;

    /**
     * Base URL of the SSO user interface, read from configuration; saveUser appends the user
     * lookup path to it.
     */
    @Value("${cas.server.host.userInterfaceURL}")
    private String ssoAddress;

    /**
     * 获取首页权限及首页目录结构
     * 首页的menu
     * @return
     */
    @RequestMapping(value = "/init")
    @ResponseBody
    public Object init(HttpServletResponse response) throws Exception {
        //获取当前用户信息
        String currentUserName=null;
        // Any authentication that is not an anonymous token counts as logged in; its name is the
        // user code for the permission queries.
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (!(authentication instanceof AnonymousAuthenticationToken)) {
            //获取当前登录用户
            currentUserName = authentication.getName();
            HomePageDTO homePageDTO = new HomePageDTO();
            MenuInfoDTO menuInfoDTO = new MenuInfoDTO();
            // Only the exact user name "admin" passes type "all", which switches returnMenu to the
            // admin permission query.
            if("admin".equals(currentUserName)){
                //管理员或者超级管理员
                List<ChildDTO>  childDTOList = returnMenu(currentUserName,1,null,new ArrayList<>(),"all");
                menuInfoDTO.setChildDTOList(childDTOList);
            } else {
                //普通操作员
                List<ChildDTO>  childDTOList = returnMenu(currentUserName,1,null,new ArrayList<>(),null);
                menuInfoDTO.setChildDTOList(childDTOList);
            }
            homePageDTO.setMenuInfoDTO(menuInfoDTO);
            return homePageDTO;
        } else {
            // Anonymous users get an exception instead of a menu.
            throw new Exception("无权限");
        }
    }

    /**
     * Builds one menu level and recurses into children. It queries the permissions for the user,
     * menu type and parent id, makes a ChildDTO per row, then calls itself with type 2 and that
     * row's permId. It returns null when a level has no rows. Example: top-level A with type-2
     * children B and C gives A.childDTOList=[B,C], and because B's and C's own calls return null,
     * they keep no child list. Every level below the first queries type 2, so nesting goes as deep
     * as the parent ids link.
     */
    private List<ChildDTO> returnMenu(String currentUserName, Integer permMenuType, String permParentId, List<ChildDTO> childDTOList,String type){
        //获取当前登录用户的功能权限
        if(childDTOList == null){
            childDTOList = new ArrayList<ChildDTO>();
        }
        Map queryMap = new HashMap();
        queryMap.put("userCode", currentUserName);
        queryMap.put("permMenuType", permMenuType);
        queryMap.put("permParentId", permParentId);
        List<ApisRolePermissionsVO> rolePermVoList = new ArrayList<ApisRolePermissionsVO>();
        // type is only non-null ("all") when init was called by the admin user.
        if(type != null && type.equals("all")){
            //管理员或者超级管理员 才会传type
            rolePermVoList= apisUserService.getRolePermissionsAdminByList(queryMap);
        } else {
            rolePermVoList = apisUserService.getRolePermissionsByList(queryMap);
        }
        // An empty level yields null rather than an empty list; callers check for null to mean "no
        // children".
        if(rolePermVoList.size() == 0){
            return null;
        }else {
            for (ApisRolePermissionsVO rolePerm:rolePermVoList){
                ChildDTO child = new ChildDTO();
                child.setTitle(rolePerm.getPermName());
                child.setIcon(rolePerm.getPermIcon());
                child.setHref(rolePerm.getPermUrl());
                child.setTarget(rolePerm.getPermTarget());
                //先添加 本级别内 信息  根据 permId
                childDTOList.add(child);
                List<ChildDTO> subChildDTOList = returnMenu(currentUserName, 2, rolePerm.getPermId(), null, type);
                //如果存在下级 则添加 下级列表
                if(subChildDTOList != null){
                    child.setChildDTOList(subChildDTOList);
                }
            }
            return childDTOList;
        }
    }

    /**
     * 用户管理页面
     * @return
     */
    @RequestMapping("/userManage")
    public String userManage(){
        return "userPermissions/user/userManage";
    }

    /**
     * 添加用户页面
     * @return
     */
    @RequestMapping("/addUser")
    public String addUser(){
        return "userPermissions/user/addUserWindow";
    }

    /**
     * 添加用户
     * @return
     */
    @RequestMapping("/saveUser")
    @ResponseBody
    public Map saveUser(String userCode){
        Map<String, Object> map = new HashMap<>();
        map.put("code", 1);
        map.put("msg", "操作成功");
        try {
            // The user code is URL-encoded as UTF-8; String.valueOf turns a null userCode into the
            // text "null".
            String url=ssoAddress+"/sys/sysuser/_selectOneByUserCode?userCode="+URLEncoder.encode(String.valueOf(userCode), "UTF-8");
            String response= OkHttpUtils.getJson(url);
            JSONObject responseJson=JSONObject.parseObject(response);
            // Any message other than "Success" is treated as a failed SSO call and ends in the
            // catch block below.
            if(!responseJson.get("message").equals("Success")){
                throw  new Exception("请求单点系统败");
            }
            if(responseJson.getJSONObject("data")==null){
                throw  new Exception("用户编码不存在");
            }
            // The SSO "data" object is passed on as it is; mapping it to a user is left to the
            // service.
            apisUserService.saveUser(responseJson.getJSONObject("data"));
        }catch (Exception e){
            // Failures are reported as code 0, with the exception message appended to the text.
            map.put("code", 0);
            map.put("msg", "新增失败！" + e.getMessage());
        }
        return map;
    }

    /**
     * 用户管理分页数据读取
     * @param pageVo 页面分页相关参数
     * @param userManagePageDTO 查询条件
     * @return
     */
    @RequestMapping("/userManagePage")
    @ResponseBody
    public Object userManagePage(PageVo pageVo, UserManagePageDTO userManagePageDTO) {
        Page  page = new Page(pageVo.getPage(), pageVo.getLimit());
        // Stays null when the query throws; the error is only logged, and the response carries no
        // page data.
        PageResultVo<UserManagePageDTO> pageResultVo = null;
        try{
            pageResultVo = apisUserService.selectByUserManageQueryDTO(page, userManagePageDTO);
        }catch (Exception e){
            logger.error("用户管理分页查询失败", e);
        }
        return  pageResultVo;
    }

    /**
     * 转至编辑用户详情页面
     * @param userId 用户id
     * @param map
     * @return
     */
    @RequestMapping("/showUserDetail")
    public String showUserInfo(String userId, Map map){
        ApisUser userDetail = apisUserService.getUserDetail(userId);
        map.put("userDetail", userDetail);
        return "userPermissions/user/userDetailWindow";
    }

    /**
     * 查看用户角色信息
     * @param userId
     * @param map
     * @return
     */
    @RequestMapping("/viewUserRole")
    public String viewUserRole(String userId, String roleId, Map map){
        Map queryMap=new HashMap();
        // An empty query map is passed, so the list is whatever getList returns with no
        // parameters.
        List<ApisRole> roleList = apisRoleService.getList(queryMap);
        map.put("role_list", roleList);
        map.put("userId", userId);
        // The literal string "null" from the client is turned into an empty oldRoleId for the
        // view.
        map.put("oldRoleId", "null".equals(roleId) ? "":roleId);
        return "userPermissions/user/userRoleWindow";
    }

    /**
     * 为用户设置角色
     * @param apisUserRoleLinks 用户和角色关联关系数据及信息
     * @return
     */
    @RequestMapping(value = "/setupRole", method = RequestMethod.POST)
    @ResponseBody
    public Object setupRole(ApisUserRoleLinks apisUserRoleLinks) throws Exception {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        try {
            // Without a userId nothing is updated, yet the response below still reports success.
            if(apisUserRoleLinks.getUserId() != null){
                apisUserRoleLinksService.updateRoleByUserId(apisUserRoleLinks);
            }
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("操作成功");
            ajaxResultVo.setData(apisUserRoleLinks);
        } catch (Exception e) {
            logger.error("更新用户角色失败：{}", JSONObject.toJSONString(apisUserRoleLinks), e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("操作失败:" + e.getMessage());
        }
        return ajaxResultVo;
    }

    @RequestMapping("/permissionsManage")
    public String permissionsManage(){
        return "userPermissions/permissions/permissionsManage";
    }

    /**
     * 角色管理分页数据读取
     * @param pageVo 页面分页相关参数
     * @param apisRole 查询条件
     * @return
     */
    @RequestMapping("/permissionsManagePage")
    @ResponseBody
    public Object permissionsManagePage(PageVo pageVo, ApisRole apisRole) {
        Page  page = new Page(pageVo.getPage(), pageVo.getLimit());
        PageResultVo<ApisRole> pageResultVo = null;
        try{
            pageResultVo = apisRoleService.selectByRoleManageQueryDTO(page, apisRole);
        }catch (Exception e){
            logger.error("角色管理分页查询失败", e);
        }
        return  pageResultVo;
    }

    /**
     * 为角色设置权限
     * @param id 角色id
     * @param map
     * @return
     */
    @RequestMapping("/addRole")
    public String addRole(String id, Map map){
        // getById returns null for an unknown or absent id, and the view then receives a null
        // role.
        ApisRole role =  apisRoleService.getById(id);
        map.put("role", role);
        return "userPermissions/permissions/addRoleWindow";
    }

    @RequestMapping("/getRoleTree")
    @ResponseBody
    public List<Map<String, Object>> getRoleTree(){
        // Wraps all role nodes under one root node "全部", unchecked and expanded; on error an empty
        // list is returned.
        List<Map<String, Object>> roleTreeList=new ArrayList<Map<String, Object>>();
        Map<String, Object> allTitle=new HashMap<String, Object>();
        try{
            allTitle.put("title", "全部");
            allTitle.put("checked", false);
            allTitle.put("spread", true);
            allTitle.put("children", apisRoleService.getAllRoleTree());
            roleTreeList.add(allTitle);
        }catch (Exception e){
            logger.error("获取角色树失败", e);
        }
        return roleTreeList;
    }

    /**
     * 编辑角色
     * @param roleDTO
     * @return
     */
    @RequestMapping("/saveRole")
    @ResponseBody
    public Map save(@RequestBody RoleDTO roleDTO){
        Map<String, Object> map = new HashMap<>();
        try {
            // On success the service's map is returned as it is; on exception the code and message
            // go into the local empty map.
            map =apisRoleService.saveRoles(roleDTO);
        }catch (Exception e){
            map.put("code", 0);
            map.put("msg", "编辑角色失败！" + e.getMessage());
        }
        return map;
    }

    /**
     * 删除用户
     * @param userId 用户id
     * @param map
     * @return
     */
    @RequestMapping("/delUser")
    @ResponseBody
    public Object deleteUser(String userId, Map map) {
        AjaxResultVo ajaxResultVo = new AjaxResultVo();
        try {
            // Soft delete: the row is kept and only marked deleted and invalid through updateById.
            // An unknown userId makes the following calls throw, and that is reported as code 1.
            ApisUser userDetail = apisUserService.getUserDetail(userId);
            userDetail.setDeleteFlag(ApisUser.DELETE_FLAG_TRUE);
            userDetail.setValidFlag(0);
            apisUserService.updateById(userDetail);
            ajaxResultVo.setCode(0);
            ajaxResultVo.setMsg("删除成功");
        } catch (Exception e) {
            logger.error("删除用户失败：", e);
            ajaxResultVo.setCode(1);
            ajaxResultVo.setMsg("删除用户失败:" +  e.getMessage());
        }
        return ajaxResultVo;
    }

    /**
     * api权限
     * @param id 角色 id
     * @return
     */
    @ResponseBody
    @RequestMapping("/findPerm")
    public List<String> findPerm(HttpServletResponse response, String id){
        // Copies the service result into a new list and sets the content type to text/json before
        // returning it.
        List<String> permIds=new ArrayList<>();
        permIds.addAll(apisRolePremsLinksService.queryAllRolePermsLink(id));
        response.setContentType("text/json");
        return permIds;
    }
}
