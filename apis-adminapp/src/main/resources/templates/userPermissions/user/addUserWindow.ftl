<#import "/common/layout.ftl" as L>
<@L.page "新增用户">
<form method="post" action="${ctx}/rolePerm/saveUser"><@L.csrf/>
  <p><label>用户编码 <input name="userCode"></label></p>
  <p><button type="submit">从单点系统添加</button></p>
</form>
</@L.page>
