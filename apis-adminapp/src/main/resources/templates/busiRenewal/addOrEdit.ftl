<#import "/common/layout.ftl" as L>
<@L.page "续保配置">
<@L.form action="renewal/busiRenewal/doAddOrEdit" obj=apisBusiRenewal! fields=["id", "goodsCname", "goodsCode", "renewalFlag", "requiredNoticeFlag", "outSeciInsuDefUpgGosCods", "inSeciInsuDefUpgGosCods", "outSeciInsuSelUpgGosCods", "inSeciInsuSelUpgGosCods", "inputTime", "operatorCode", "underwriterCode"]>
</@L.form>
</@L.page>
