<#import "/common/layout.ftl" as L>
<@L.page "新增接口路由">
<@L.form action="router/doAdd" obj=router! fields=["id", "defaultChannelUser", "defaultProductType", "defaultBusinessType", "interfaceUrl", "encrypType", "encrypKey", "decrypKey", "validFlag", "defaultRiskType"]>
</@L.form>
</@L.page>
