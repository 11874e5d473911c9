<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道主路由">
<@L.list url="/cache/channelRoutemain" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
