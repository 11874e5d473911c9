<#import "/common/layout.ftl" as L>
<@L.page "角色管理">
<p><a href="${ctx}/rolePerm/addRole">新增角色</a></p>
<@L.list url="/rolePerm/permissionsManagePage" filters=["name", "code"] cols="id,name,code,validFlag"
 actions='<a href="${ctx}/rolePerm/addRole?id={id}">编辑</a>'/>
</@L.page>
