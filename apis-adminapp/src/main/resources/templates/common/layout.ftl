<#-- Shared page parts of the console: page frame, JSON-loaded list, form, read-only view. -->
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title>
<script>
var CTX = '${ctx!}', CSRF = {header: '${(_csrf.headerName)!}', token: '${(_csrf.token)!}'};
function post(url, data, done) {
  var h = {}; if (CSRF.header) h[CSRF.header] = CSRF.token;
  fetch(CTX + url, {method: 'POST', headers: h, body: new URLSearchParams(data)}).then(function (r) { return r.text(); })
    .then(done || function (t) { alert(t); location.reload(); });
}
function loadList(tableId, url, pageNo) {
  var t = document.getElementById(tableId), q = new URLSearchParams(new FormData(document.getElementById(tableId + '-q')));
  q.set('page', pageNo || 1); q.set('limit', 20); t.dataset.page = pageNo || 1;
  fetch(CTX + url + '?' + q).then(function (r) { return r.json(); }).then(function (res) {
    var rows = res.data || [], cols = t.dataset.cols ? t.dataset.cols.split(',') : Object.keys(rows[0] || {}), html = '<tr>';
    cols.forEach(function (c) { html += '<th>' + c + '</th>'; }); html += '<th></th></tr>';
    rows.forEach(function (row) {
      html += '<tr>'; cols.forEach(function (c) { var v = row[c]; html += '<td>' + (v == null ? '' : String(typeof v === 'object' ? JSON.stringify(v) : v).replace(/</g, '&lt;')) + '</td>'; });
      html += '<td>' + (t.dataset.actions || '').replace(/\{(\w+)\}/g, function (m, k) { return encodeURIComponent(row[k] == null ? '' : row[k]); }) + '</td></tr>';
    });
    t.innerHTML = html; document.getElementById(tableId + '-n').textContent = (res.count || 0) + ' ' + (res.msg || '');
  });
}
</script>
</head>
<body>
<h2>${title}</h2>
<#nested>
</body>
</html>
</#macro>

<#-- list loaded from a JSON page route; filters = query field names, actions = row links with {field} placeholders -->
<#macro list url filters=[] actions="" cols="" id="list">
<form id="${id}-q" onsubmit="loadList('${id}', '${url}'); return false;">
  <#list filters as f><label>${f} <input name="${f}"></label> </#list>
  <#nested>
  <button type="submit">查询</button>
</form>
<table id="${id}" border="1" data-cols="${cols}" data-actions="${actions?html}"></table>
<p><span id="${id}-n"></span>
 <button onclick="var t=document.getElementById('${id}');loadList('${id}','${url}',Math.max(1,+t.dataset.page-1))">上一页</button>
 <button onclick="var t=document.getElementById('${id}');loadList('${id}','${url}',+t.dataset.page+1)">下一页</button></p>
<script>loadList('${id}', '${url}');</script>
</#macro>

<#macro csrf><#if _csrf??><input type="hidden" name="${_csrf.parameterName}" value="${_csrf.token}"></#if></#macro>

<#function text v><#if v?is_date_like><#return v?string("yyyy-MM-dd HH:mm:ss")><#elseif v?is_boolean><#return v?c><#elseif v?is_number><#return v?c><#elseif v?is_string><#return v><#elseif v?is_enumerable><#return v?size?c><#else><#return ""></#if></#function>

<#-- form posting to an action route; obj = the bean the controller put into the model (may be null) -->
<#macro form action obj fields enctype="">
<form method="post" action="${ctx!}/${action}"<#if enctype?has_content> enctype="${enctype}"</#if>>
  <@csrf/>
  <#list fields as f><p><label>${f} <input name="${f}" value="${text((obj[f])!)}"></label></p>
  </#list>
  <#nested>
  <p><button type="submit">保存</button></p>
</form>
</#macro>

<#-- read-only view of a bean -->
<#macro show obj fields>
<table border="1"><#list fields as f><tr><th>${f}</th><td><pre>${text((obj[f])!)}</pre></td></tr></#list></table>
<#nested>
</#macro>

<#-- options of a select from a list of beans (a selected value not in the list is kept as its own option) -->
<#macro select name items value label selected="">
<label>${name} <select name="${name}"><option value=""></option><#if selected?has_content && !(items![])?filter(i -> text(i[value]!) == selected)?has_content><option value="${selected}" selected>${selected}</option></#if><#list items![] as i><option value="${text(i[value]!)}"<#if text(i[value]!) == selected> selected</#if>>${text(i[label]!)}</option></#list></select></label>
</#macro>
