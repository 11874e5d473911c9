<#import "/common/layout.ftl" as L>
<@L.page "路由规则">
<@L.form action="router/rule/doAddOrEdit" obj=routerRule! fields=["id", "validFlag", "fieldName", "expression", "businessType", "interFaceUrl"]>
  <p><@L.select name="routerId" items=routerList![] value="id" label="interfaceUrl" selected=L.text((routerRule.routerId)!)/></p>
</@L.form>
</@L.page>
