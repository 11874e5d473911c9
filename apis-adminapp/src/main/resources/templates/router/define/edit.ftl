<#import "/common/layout.ftl" as L>
<@L.page "修改接口路由">
<@L.form action="router/doEdit" obj=router! fields=["id", "defaultChannelUser", "defaultProductType", "defaultBusinessType", "interfaceUrl", "encrypType", "encrypKey", "decrypKey", "validFlag", "defaultRiskType"]>
</@L.form>
</@L.page>
