<#import "/common/layout.ftl" as L>
<@L.page "用户角色">
<form method="post" action="${ctx}/rolePerm/setupRole"><@L.csrf/>
  <input type="hidden" name="userId" value="${userId!}">
  <p><@L.select name="roleId" items=role_list value="id" label="name" selected=oldRoleId!/></p>
  <p><button type="submit">保存</button></p>
</form>
</@L.page>
