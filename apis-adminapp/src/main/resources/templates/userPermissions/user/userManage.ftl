<#import "/common/layout.ftl" as L>
<@L.page "用户管理">
<p><a href="${ctx}/rolePerm/addUser">新增用户</a></p>
<@L.list url="/rolePerm/userManagePage" filters=["userCode", "username", "roleId"] cols="id,userCode,username,email,phone,userType,validFlag,roleId,roleName"
 actions='<a href="${ctx}/rolePerm/showUserDetail?userId={id}">详情</a> <a href="${ctx}/rolePerm/viewUserRole?userId={id}&roleId={roleId}">角色</a> <button onclick="post(\'/rolePerm/delUser\', {userId: \'{id}\'})">删除</button>'/>
</@L.page>
