/*
 * Writes history snapshots of channel users. Each method finds user rows by a single id, a list of
 * ids or a user code, or is handed a ready list of users. It copies each user's properties into a
 * new history entity, clears the entity's id, stamps the acting user and an action code, and saves
 * through the injected history service. Callers supply the action code, except where it is fixed
 * to C or D.
 */
package com.cyrezo.ralbero.apis.adminapp.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUser;
import com.cyrezo.ralbero.apis.adminapp.entity.ApisChannelUserHist;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserHistMapper;
import com.cyrezo.ralbero.apis.adminapp.mapper.ApisChannelUserMapper;
import com.cyrezo.ralbero.apis.adminapp.service.ApisChannelUserHistService;
import com.cyrezo.ralbero.apis.adminapp.service.IApisChannelUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApisChannelUserHistServiceImpl extends ServiceImpl<ApisChannelUserHistMapper, ApisChannelUserHist>
		implements ApisChannelUserHistService {

	@Autowired
	private ApisChannelUserMapper apisChannelUserMapper;
	
	@Autowired
	ApisChannelUserHistService  apisChannelUserHistService;
	@Autowired
	IApisChannelUserService iApisChannelUserService;
	
	
	@Override
	public void updateApisChannelUser(String id,String user) {
		// 保存渠道用户信息
		QueryWrapper<ApisChannelUser> queryWrapper =  new QueryWrapper<>();
		// in with a single id matches only that id; rows flagged as deleted are excluded, and only
		// the first match is copied, giving one history row marked C.
		queryWrapper.in("id", id);
		queryWrapper.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
		List<ApisChannelUser> apisChannelUserList = apisChannelUserMapper.selectList(queryWrapper);
		if(apisChannelUserList.size()>0) {
			ApisChannelUserHist  apisChannelUserHist =  new   ApisChannelUserHist();
			BeanUtils.copyProperties(apisChannelUserList.get(0), apisChannelUserHist);
			// Clearing the copied id keeps save from reusing the user's key, so the snapshot is
			// stored as a new history row.
			apisChannelUserHist.setId(null);
			apisChannelUserHist.setHistCreator(user);
			apisChannelUserHist.setHistActionCode("C");
			apisChannelUserHistService.save(apisChannelUserHist);
		}
		
	}
	
	
	@Override
	public void  deleteAllApisChannelUser(List<String> ids,String user) {
		// 保存渠道用户信息
		for (String id : ids) {
			// getById does not filter out deleted rows, so users already deleted are still
			// snapshotted; an id with no row returns null, and copyProperties then fails, so the
			// remaining ids are not processed.
			ApisChannelUser  channelUser = iApisChannelUserService.getById(id);	
			ApisChannelUserHist  apisChannelUserHist =  new   ApisChannelUserHist();
			BeanUtils.copyProperties(channelUser, apisChannelUserHist);
			apisChannelUserHist.setId(null);
			apisChannelUserHist.setHistActionCode("D");
			apisChannelUserHist.setHistCreator(user);
			apisChannelUserHistService.save(apisChannelUserHist);	
		}
		
	}
	
	
	@Override
	public void  saveBachApisChannelUser(List<ApisChannelUser>  channelUsers,String user,String type) {
		// 保存渠道用户信息
		List<ApisChannelUserHist>  apisChannelUserHistList =  new  ArrayList<ApisChannelUserHist>();
		// Builds one history row per user, all with the same type and creator; an empty list skips
		// the batch save entirely.
		for (ApisChannelUser  channelUser : channelUsers) {
			ApisChannelUserHist  apisChannelUserHist =  new   ApisChannelUserHist();
			BeanUtils.copyProperties(channelUser, apisChannelUserHist);
			apisChannelUserHist.setId(null);
			apisChannelUserHist.setHistActionCode(type);
			apisChannelUserHist.setHistCreator(user);
			apisChannelUserHistList.add(apisChannelUserHist);				
		}
		if(apisChannelUserHistList.size()>0) {
			apisChannelUserHistService.saveBatch(apisChannelUserHistList);
		}
	}
	
	
	@Override
	public void saveBachApisChannelUserById(List<String>  ids,String user ,String  type) {
		// 保存渠道用户信息
		List<ApisChannelUser>  apisChannelUserList = iApisChannelUserService.listByIds(ids);
		if(apisChannelUserList.size()>0) {
			saveBachApisChannelUser(apisChannelUserList, user, type);
		}
	}
	
	@Override
	public void saveApisChannelUserByUserCode(String userCode, String user, String type) {
		// 保存渠道用户信息
		QueryWrapper<ApisChannelUser> queryWrapper =  new QueryWrapper<>();
		// Looks up not-deleted users by a single user code and snapshots only the first match,
		// using the caller's action code.
		queryWrapper.in("user_code", userCode);
		queryWrapper.eq("deleted",ApisChannelUser.DELETE_FLAG_FALSE);
		List<ApisChannelUser> apisChannelUserList = apisChannelUserMapper.selectList(queryWrapper);
		if(apisChannelUserList.size()>0) {
			ApisChannelUserHist  apisChannelUserHist =  new   ApisChannelUserHist();
			BeanUtils.copyProperties(apisChannelUserList.get(0), apisChannelUserHist);
			apisChannelUserHist.setId(null);
			apisChannelUserHist.setHistCreator(user);
			apisChannelUserHist.setHistActionCode(type);
			apisChannelUserHistService.save(apisChannelUserHist);
		}
		
	}
}
