<#import "/common/layout.ftl" as L>
<@L.page "被保人类型">
<@L.form action="insuredType/doAddOrEdit" obj=apisPfsInsuredType! fields=["id", "insuredType", "insuredName", "ageFrom", "ageTo"]>
</@L.form>
</@L.page>
