<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道路由">
<@L.list url="/cache/channelRoute" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
