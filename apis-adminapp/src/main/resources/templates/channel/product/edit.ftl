<#import "/common/layout.ftl" as L>
<@L.page "修改渠道产品">
<@L.form action="channel/product/doEdit" obj=channelProduct! fields=["id", "channelCode", "productCode", "planCode", "goodsCode", "validFlag", "effectiveDate", "expireDate"]>
  <p><@L.select name="userCode" items=userList![] value="userCode" label="userName" selected=L.text((channelProduct.userCode)!)/></p>
</@L.form>
</@L.page>
