<#import "/common/layout.ftl" as L>
<@L.page "续保配置">
<p><a href="${ctx}/renewal/busiRenewal/addOrEditPage">新增</a></p>
<form method="post" action="${ctx}/renewal/busiRenewal/uploadData" enctype="multipart/form-data"><@L.csrf/>
  <input type="file" name="file" accept=".xlsx"> <button type="submit">导入xlsx</button></form>
<@L.list url="/renewal/busiRenewal/page" filters=["goodsCname", "goodsCode", "renewalFlag", "requiredNoticeFlag", "outSeciInsuDefUpgGosCods", "inSeciInsuDefUpgGosCods", "outSeciInsuSelUpgGosCods", "inSeciInsuSelUpgGosCods", "updateTime", "inputTime", "operatorCode", "underwriterCode"] cols="" actions='<a href="${ctx}/renewal/busiRenewal/addOrEditPage?id={id}">编辑</a>'/>
</@L.page>
