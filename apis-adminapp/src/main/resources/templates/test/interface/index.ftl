<#import "/common/layout.ftl" as L>
<@L.page "接口测试">
<p><a href="${ctx}/test/interface/sqlIndex">SQL 查询</a></p>
<form id="sql" onsubmit="run(); return false;"><textarea name="sqlValue" rows="5" cols="100">select 1;</textarea><br><button type="submit">执行</button></form>
<table id="res" border="1"></table>
<script>
function run() {
  var q = new URLSearchParams(new FormData(document.getElementById('sql')));
  post('/test/interface/sqlQuery', q, function (t) {
    var r = JSON.parse(t), h = '';
    if (r.status !== '1') { h = '<tr><td>' + r.msg + '</td></tr>'; } else {
      h = '<tr>' + r.headArray.map(function (c) { return '<th>' + c.columnName + '</th>'; }).join('') + '</tr>';
      r.bodyArray.forEach(function (row) { h += '<tr>' + row.map(function (v) { return '<td>' + String(v).replace(/</g, '&lt;') + '</td>'; }).join('') + '</tr>'; });
    }
    document.getElementById('res').innerHTML = h;
  });
}
</script>
</@L.page>
