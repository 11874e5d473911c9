<#import "/common/layout.ftl" as L>
<@L.page "渠道代码">
<@L.form action="channel/code/doAddOrEdit" obj=channelCode! fields=["id", "channelValue", "value", "validFlag", "remark", "interfaceUrl", "channelValueDesc", "valueDesc", "parentId", "valueClass"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelCode.userCode)!)/></p>
  <p><@L.select name="code" items=apisSystemDataDictList![] value="dictCode" label="dictName" selected=L.text((channelCode.code)!)/></p>
</@L.form>
</@L.page>
