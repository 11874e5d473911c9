<#import "/common/layout.ftl" as L>
<@L.page "渠道机构">
<@L.form action="channel/company/doAddOrEdit" obj=channelCompany! fields=["id", "channelCode", "comCode", "validFlag"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelCompany.userCode)!)/></p>
</@L.form>
</@L.page>
