<#import "/common/layout.ftl" as L>
<@L.page "异步出单请求">
<form method="post" action="${ctx}/log/AsyncOrderMq/doQuotePrice"><@L.csrf/>
  <input type="hidden" name="id" value="${RequestParameters.id!}">
  <p><textarea name="request" rows="20" cols="100">${requestBody!}</textarea></p>
  <p><button type="submit">重新报价</button></p>
</form>
</@L.page>
