<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道代码业务类型">
<@L.list url="/cache/channelCodeBusinessType" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
