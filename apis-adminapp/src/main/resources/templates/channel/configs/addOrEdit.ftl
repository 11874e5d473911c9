<#import "/common/layout.ftl" as L>
<@L.page "渠道配置">
<@L.form action="channel/configs/doAddOrEdit" obj=channelConfigs! fields=["id", "configName", "configValue", "valueType", "remark", "rationCode", "channelCode", "effectiveDate", "expireDate", "comCode"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelConfigs.userCode)!)/></p>
  <p><@L.select name="configCode" items=apisSystemDataDictList![] value="dictCode" label="dictName" selected=L.text((channelConfigs.configCode)!)/></p>
  <p><@L.select name="productCode" items=productList![] value="value" label="valueDesc" selected=L.text((channelConfigs.productCode)!)/></p>
</@L.form>
</@L.page>
