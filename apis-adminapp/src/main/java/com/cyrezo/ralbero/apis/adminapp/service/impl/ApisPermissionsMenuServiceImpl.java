/*
 * Manages permission menu records. Role and full menu lists come straight from the mapper.
 * Deletion collects the chosen id plus every descendant, found by recursive parent_id queries
 * through the inherited list method, and then removes them all in one batch call.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisPermissionsMenu;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisPermissionsMenuMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisPermissionsMenuService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 权限资源管理 服务实现类
 * </p>
 *
 */
@Service
public class ApisPermissionsMenuServiceImpl extends ServiceImpl<ApisPermissionsMenuMapper, ApisPermissionsMenu> implements IApisPermissionsMenuService {

    @Autowired
    private ApisPermissionsMenuMapper apisPermissionsMenuMapper;

    public List<ApisPermissionsMenu> findRoleMenu(Long roleId) {
        return apisPermissionsMenuMapper.findRoleMenu(roleId);
    }

    @Override
    public List<ApisPermissionsMenu> findMenus() {
        return apisPermissionsMenuMapper.findMenus();
    }

    @Override
    public void deleteObjectById(String id) {
        // The root id goes in first, so the batch is never empty even when the node has no
        // children.
        List<String> deleteIds = new ArrayList<>();
        deleteIds.add(id);
        findSubNode(deleteIds,id);
        apisPermissionsMenuMapper.deleteByIds(deleteIds);
    }

    /**
     * Walks depth-first with one query per visited node. For id 1 with child 2 and grandchild 3,
     * the list grows from [1] to [1,2] to [1,2,3]. The parent_id links must form a tree, because a
     * node reached again would be added and searched again.
     */
    private void findSubNode(List<String> deleteIds,String id){
        QueryWrapper<ApisPermissionsMenu> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("parent_id",id);
        List<ApisPermissionsMenu> list = this.list(queryWrapper);
        for(ApisPermissionsMenu child:list){
            deleteIds.add(String.valueOf(child.getId()));
            findSubNode(deleteIds,String.valueOf(child.getId()));
        }
    }

}
