/*
 * User service for the admin app. Role-permission lookups and user-detail reads go straight to the
 * mapper. The paged user-management query is wrapped in a result object with code 0. saveUser
 * creates a user from a JSON payload inside a transaction: it rejects a userCode that already
 * exists, converts string fields into typed values, and throws if no row is inserted. Queries use
 * both the injected mapper field and the inherited baseMapper.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.controller.DTO.page.UserManagePageDTO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.ApisRolePermissionsVO;
import com.cyrezo.ralbero.apis.adminapp.controller.vo.PageResultVo;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisUser;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.IApisUserService;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class ApisUserServiceImpl extends ServiceImpl<ApisUserMapper, ApisUser> implements IApisUserService {

    /**
     * Same mapper type as the inherited baseMapper; the methods below use one or the other.
     */
    @Autowired
    private ApisUserMapper apisUserMapper;
    @Override
    public List<ApisRolePermissionsVO> getRolePermissionsByList(Map paramMap) {
        // paramMap is passed through unchanged, so its keys must match what the mapper query
        // reads.
        return apisUserMapper.getRolePermissionsByList(paramMap);
    }

    @Override
    public PageResultVo<UserManagePageDTO> selectByUserManageQueryDTO(Page page, UserManagePageDTO userManagePageDTO) throws Exception{
        // The returned Page supplies both the total row count and the records of the requested
        // page.
        Page<UserManagePageDTO> pages = baseMapper.selectByUserManageQueryDTO(page, userManagePageDTO);
        PageResultVo<UserManagePageDTO> resultVo = new PageResultVo<>();
        resultVo.setCode(0);
        // count is the total across all pages, while data holds only the current page's rows.
        resultVo.setCount(pages.getTotal());
        resultVo.setMsg("success");
        resultVo.setData(pages.getRecords());
        return resultVo;
    }

    @Override
    public ApisUser getUserDetail(String id) {
        return apisUserMapper.getUserDetail(id);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void saveUser(JSONObject userJson) throws Exception {
        // The duplicate check matches the user_Code column against the payload's userCode.
        QueryWrapper<ApisUser> queryWrapper=new QueryWrapper<>();
        queryWrapper.eq("user_Code",userJson.getString("userCode"));
        ApisUser user = getOne(queryWrapper);
        if (user!=null){
            throw new Exception("该用户已存在userCode:"+userJson.get("userCode").toString());
        }
        // Timestamps must match yyyy-MM-dd HH:mm:ss, or parse throws ParseException and the
        // transaction rolls back.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ApisUser insertUser=new ApisUser();
        // userName and password are required, because toString on a missing key fails.
        insertUser.setUsername(userJson.get("userName").toString());
        insertUser.setUserCode(userJson.getString("userCode"));
        // userType is required and must be an integer string, or parseInt throws
        // NumberFormatException.
        insertUser.setUserType(Integer.parseInt(userJson.getString("userType")));
        // Missing email, mobilePhone and lastIp become empty strings, whereas missing sex and
        // timestamps stay null.
        insertUser.setEmail((userJson.get("email")==null?"":userJson.get("email").toString()));
        insertUser.setPhone((userJson.get("mobilePhone")==null?"":userJson.get("mobilePhone").toString()));
        insertUser.setPassword(userJson.get("password").toString());
        // A sex value of "2" is stored as 2; an absent key leaves the field null.
        insertUser.setSexType(userJson.getString("sex")==null?null:Integer.parseInt(userJson.getString("sex")));
        insertUser.setLastLoginTime(userJson.getString("lastTime")==null?null:dateFormat.parse(userJson.getString("lastTime")));
        insertUser.setLastLoginIp((userJson.get("lastIp")==null?"":userJson.get("lastIp").toString()));
        insertUser.setDateCreated(userJson.getString("createTime")==null?null:dateFormat.parse(userJson.getString("createTime")));
        insertUser.setLastUpdated(userJson.getString("updateTime")==null?null:dateFormat.parse(userJson.getString("updateTime")));
        // insert returns the number of affected rows, so zero means nothing was written.
        int insert = apisUserMapper.insert(insertUser);
        if (insert<=0){
            throw new Exception("失败");
        }
    }

    @Override
    public List<ApisRolePermissionsVO> getRolePermissionsAdminByList(Map paramMap) {
        // This is the admin variant of the role-permission lookup and passes paramMap through the
        // same way.
        return apisUserMapper.getRolePermissionsAdminByList(paramMap);
    }
}
