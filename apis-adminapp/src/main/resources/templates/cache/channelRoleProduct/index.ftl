<#import "/common/layout.ftl" as L>
<@L.page "缓存 渠道产品权限">
<@L.list url="/cache/channelRoleProduct" filters=["prefix", "textName"] cols="" actions=''/>
</@L.page>
