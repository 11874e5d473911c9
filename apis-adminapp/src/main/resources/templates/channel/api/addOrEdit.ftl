<#import "/common/layout.ftl" as L>
<@L.page "渠道接口">
<@L.form action="channel/api/doAddOrEdit" obj=channelApi! fields=["id", "channelCode", "apiCode", "validFlag", "limits"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelApi.userCode)!)/></p>
</@L.form>
</@L.page>
