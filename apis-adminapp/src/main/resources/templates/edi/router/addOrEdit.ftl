<#import "/common/layout.ftl" as L>
<@L.page "EDI router">
<@L.form action="edi/router/doAddOrEdit" obj=ediRouter! fields=["id", "name", "context", "validFlag"]>
</@L.form>
</@L.page>
