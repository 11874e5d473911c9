<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道接口限流">
<@L.list url="/cache/channelRoleApiLimit" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
