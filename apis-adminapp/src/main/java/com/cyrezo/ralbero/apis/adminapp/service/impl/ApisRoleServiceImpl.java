/*
 * Manages roles and the permission-menu tree they are granted. Listing and paged search are handed
 * to ApisRoleMapper queries. getAllRoleTree recurses from the root menus to build nested maps of
 * menus that are not deleted. saveRoles creates or updates a role, rejects duplicate names and
 * then rewrites the role's permission links from the DTO's tree list. All of this runs in one
 * transaction, so any exception rolls back the role row and its links together.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.RoleDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisRole;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPermissionsMenuMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisRoleMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisRolePremsLinksMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisRoleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * <p>
 * 角色维角 服务实现类
 * </p>
 *
 */
@Service
public class ApisRoleServiceImpl extends ServiceImpl<ApisRoleMapper, ApisRole> implements IApisRoleService {
    @Autowired
    private ApisRoleMapper apisRoleMapper;
    @Autowired
    private ApisPermissionsMenuMapper apisPermissionsMenuMapper;
    @Autowired
    private ApisRolePremsLinksMapper apisRolePremsLinksMapper;

    @Override
    public List<ApisRole> getList(Map queryMap) {
        return apisRoleMapper.getList(queryMap);
    }
    @Override
    public PageResultVo<ApisRole> selectByRoleManageQueryDTO(Page page, ApisRole apisRole) throws Exception {

        Page<ApisRole> pages = baseMapper.selectByRoleManageQueryDTO(page, apisRole);
        PageResultVo<ApisRole> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }

    @Override
    public List<Map<String, Object>> getAllRoleTree() {
        return getRoleChildrenTree(null);
    }

    /**
     * Returns one map per menu under parentId, ordered by show_idx, with keys title, id, field set
     * to "tree", and children only when there are any. It runs one query per node, so N menus cost
     * N+1 selects, and parent_id links must form a tree or the recursion never ends.
     */
    private List<Map<String, Object>> getRoleChildrenTree(String parentId) {
        List<Map<String, Object>> menuList = new ArrayList<>();
        QueryWrapper<ApisPermissionsMenu> wrapper = new QueryWrapper<>();
        // Blank covers null, empty and whitespace. Grouping the empty-string or NULL test in one
        // nested OR keeps the delete_flag condition below applied to both root cases.
        if(StringUtils.isBlank(parentId)){
            wrapper.and(wp -> wp.eq("parent_id", "")
                    .or()
                    .isNull("parent_id")
            );
        }else{
            wrapper.eq("parent_id",parentId);
        }
        wrapper.eq("delete_flag",ApisPermissionsMenu.DELETE_FLAG_FALSE);
        wrapper.orderByAsc("show_idx");
        List<ApisPermissionsMenu> adminMenuList=apisPermissionsMenuMapper.selectList(wrapper);
        if (!CollectionUtils.isEmpty(adminMenuList)) {
            for (ApisPermissionsMenu menu : adminMenuList) {
                Map<String, Object> map = new HashMap<>();
                map.put("title", menu.getName());
                map.put("id", menu.getId());
                map.put("field", "tree");
                List<Map<String, Object>> childrenList = getRoleChildrenTree(menu.getId().toString());
                if (!CollectionUtils.isEmpty(childrenList)) {
                    map.put("children", childrenList);
                }
                menuList.add(map);
            }
        }
        return menuList;
    }

    /**
     * A non-empty DTO id that matches an existing row means update. Otherwise a new role is
     * created with a fresh IdWorker id, which is written back into roleDTO: for example, id "123"
     * with no matching row is saved under a new id. On success it returns code 1 with a success
     * message.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Map<String, Object> saveRoles(RoleDTO roleDTO) throws Exception {
        boolean isUpdate=false;
        ApisRole role=null;
        if(StringUtils.isNotEmpty(roleDTO.getId())) {
            // A non-numeric id throws NumberFormatException here, outside the try below, so it
            // propagates with its own message.
            role = apisRoleMapper.selectById(Long.parseLong(roleDTO.getId()));
        }
        if(role==null){
            role=new ApisRole();
            roleDTO.setId(Long.toString(IdWorker.getId()));
        }else{//主键存在的修改情况
            isUpdate=true;
        }
        role.setId(Long.parseLong(roleDTO.getId()));
        role.setName(roleDTO.getName());
        role.setValidFlag(Integer.valueOf(roleDTO.getValidFlag()));

        QueryWrapper<ApisRole> wrapper = new QueryWrapper<>();
        wrapper.eq("name",roleDTO.getName());
        // Names must match exactly. On create any match throws. On update only a match with a
        // different id throws: renaming role 5 to a name held by role 7 fails, while re-saving
        // role 5 under its own name passes.
        List<ApisRole> sameNameRoles=apisRoleMapper.selectList(wrapper);
        //判断是否角色名重复
        if(!CollectionUtils.isEmpty(sameNameRoles)){
            for (ApisRole sameNameRole : sameNameRoles){
                //新建情况下，角色名重复
                if(!isUpdate){
                    throw new Exception("角色名:"+sameNameRole.getName()+"已存在！");
                }
                //修改情况下，角色名重复
                if(isUpdate&&!role.getId().equals(sameNameRole.getId())){
                    throw new Exception("角色名:"+sameNameRole.getName()+"已存在！");
                }
            }
        }

        Long linkId=null;
        // Any exception in this block, including one from a null tree list, is logged and rethrown
        // with one fixed message about checking role permissions; the rethrow still rolls the
        // transaction back.
        try {
            if(isUpdate){
                //执行修改
                if(apisRoleMapper.updateById(role)<=0){
                    throw new Exception("失败");
                }
                //删除关联数据
                if(apisRolePremsLinksMapper.deleteRolePermsLinksByRoleId(role.getId())<0){
                    throw new Exception("失败");
                }
                //重新插入关联数据
                for (String id : roleDTO.getTree()) {
                    if(apisRolePremsLinksMapper.insertRolePermLinks(IdWorker.getId(),role.getId(),Long.parseLong(id))<=0){
                        throw new Exception("失败");
                    }
                }
            }else{
                //执行新增
                if(apisRoleMapper.insert(role)<=0){
                    throw new Exception("失败");
                }
                //执行新增关联
                for (String id : roleDTO.getTree()) {
                    linkId=IdWorker.getId();
                    if(apisRolePremsLinksMapper.insertRolePermLinks(linkId,role.getId(),Long.parseLong(id))<=0){
                        throw new Exception("失败");
                    }
                }
            }
        } catch (Exception e) {
            log.error("失败",e);
            throw new Exception("请勾选角色权限");
        }

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("code",1);
        resultMap.put("msg","保存成功！");
        return resultMap;
    }
}
