<#import "/common/layout.ftl" as L>
<@L.page "缓存类型">
<ul><#list ["channelUserUri","channelCode","channelRoleApi","channelRoleApiLimit","channelRoleProduct","channelRoute","channelRouteBusinessType","channelRoutemain","channelUser","channelCodeBusinessType"] as k>
  <li><a href="${ctx}/cache/${k}/index">${k}</a></li></#list>
  <li><a href="${ctx}/cache/page">apis_cache</a></li>
</ul>
</@L.page>
