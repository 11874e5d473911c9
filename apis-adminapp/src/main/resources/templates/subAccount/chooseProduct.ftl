<#import "/common/layout.ftl" as L>
<@L.page "选择产品">
<p>${message!} 渠道 ${agentCode!} 用户 ${userCode!}</p>
<form method="post" action="${ctx}/subAccount/doGetProducts"><@L.csrf/>
  <input type="hidden" name="agentCode" value="${agentCode!}"><input type="hidden" name="userCode" value="${userCode!}">
  <p><label>删除旧产品 <select name="isDelete"><option value="0">否</option><option value="1">是</option></select></label></p>
  <p><button type="submit">从销售系统取产品</button></p>
</form>
</@L.page>
