<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道用户">
<@L.list url="/cache/channelUser" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
