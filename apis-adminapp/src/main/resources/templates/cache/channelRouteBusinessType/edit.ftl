<#import "/common/layout.ftl" as L>
<@L.page "修改渠道路由业务类型">
<#assign r = channelRouteBusinessTypeRedis>
<form method="post" action="${ctx}/cache/channelRouteBusinessType/updRedisData"><@L.csrf/>
  <input type="hidden" name="originKey" value="${r.key!}"><input type="hidden" name="originValue" value="${r.value!}">
  <p><label>key <input name="key" value="${r.key!}"></label></p>
  <p><label>value <input name="value" value="${r.value!}"></label></p>
  <p><button type="submit">保存</button></p>
</form>
</@L.page>
