<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>APIS 管理后台</title></head>
<body>
<h1>APIS 管理后台</h1>
<p id="user">当前用户: ${currentUserCode!}</p>
<p><a href="${ctx}/welcome">系统信息</a></p>
<form method="post" action="${ctx}/logout">
  <#if _csrf??><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"></#if>
  <button type="submit">退出</button>
</form>
</body>
</html>
