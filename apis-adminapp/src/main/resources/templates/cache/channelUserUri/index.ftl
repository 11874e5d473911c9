<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道用户资源">
<@L.list url="/cache/channelUserUri" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
