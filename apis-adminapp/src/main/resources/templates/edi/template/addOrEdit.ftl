<#import "/common/layout.ftl" as L>
<@L.page "EDI template">
<@L.form action="edi/template/doAddOrEdit" obj=ediTemplate! fields=["id", "name", "context", "validFlag"]>
</@L.form>
</@L.page>
