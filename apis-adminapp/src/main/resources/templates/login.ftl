<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>APIS 管理后台 - 登录</title></head>
<body>
<h1>APIS 管理后台</h1>
<#if RequestParameters.error??><p id="error">用户名或密码错误</p></#if>
<#if RequestParameters.logout??><p id="logout">已退出</p></#if>
<form method="post" action="${ctx}/login">
  <p><label>用户编码 <input type="text" name="username" autofocus></label></p>
  <p><label>密码 <input type="password" name="password"></label></p>
  <#if _csrf??><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"></#if>
  <p><button type="submit">登录</button></p>
</form>
</body>
</html>
