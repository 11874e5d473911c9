<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道代码">
<@L.list url="/cache/channelCode" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
