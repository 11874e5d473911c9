<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道接口权限">
<@L.list url="/cache/channelRoleApi" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
