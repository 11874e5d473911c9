<#import "/common/layout.ftl" as L>
<@L.page "渠道配置">
<@L.form action="channel/configs/doAddOrEdit" obj=channelConfigs! fields=["id", "configCode", "configName", "configValue", "valueType", "remark", "productCode", "rationCode", "channelCode", "effectiveDate", "expireDate", "comCode"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelConfigs.userCode)!)/></p>
</@L.form>
</@L.page>
