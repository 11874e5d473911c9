<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道路由业务类型">
<@L.list url="/cache/channelRouteBusinesstype" filters=["prefix", "textName"] cols="" actions='<a href="${ctx}/cache/channelRouteBusinessType/toEdit?key={key}&value={value}">编辑</a> <button onclick="post(\'/cache/channelRouteBusinessType/delete\', {key: decodeURIComponent(\'{key}\'), value: decodeURIComponent(\'{value}\')})">删除</button>'/>
</@L.page>
