// 报表页面公用函数
// 取 JSON：16 位以上的整数（雪花 id）转为字符串，保留精度
function rj(url, body, type) {
    var opt = body ? {method: 'POST', body: body, headers: type ? {'Content-Type': type} : {}} : {};
    return fetch(url, opt).then(function (r) { return r.text(); }).then(function (t) {
        return JSON.parse(t.replace(/([:\[,]\s*)(-?\d{16,})(?=\s*[,\]}])/g, '$1"$2"'));
    });
}
function esc(v) {
    return v == null ? '' : String(v).replace(/[&<>"]/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; });
}
function msg(r) {
    alert((r.success ? '成功' : '失败') + (r.msg ? '：' + r.msg : '') + (r.data && r.data.join ? '\n' + r.data.join('\n') : ''));
}
// 按单元格格式的 html 格式串显示值：日期模板、货币（符号+小数位）、数值（0,0.00）、百分比（0.00%）
function fmtCell(v, f) {
    if (v == null) return '';
    if (!f || f.charAt(0) == '{') return v;
    var d = /^(\d{4})-(\d\d)-(\d\d)(?:[T ](\d\d):(\d\d):(\d\d))?/.exec(v);
    if (/yy|MM|dd/.test(f)) {
        return d ? f.replace('yyyy', d[1]).replace('MM', d[2]).replace('dd', d[3]).replace(/HH|hh/, d[4] || '00')
            .replace('mm', d[5] || '00').replace('ss', d[6] || '00') : v;
    }
    var n = Number(v), m = /^(.)(\d+)$/.exec(f);
    if (isNaN(n)) return v;
    var dec = m ? +m[2] : (f.split('.')[1] || '').replace('%', '').length;
    if (f.slice(-1) == '%') return (n * 100).toFixed(dec) + '%';
    var p = n.toFixed(dec).split('.');
    if (m || f.indexOf(',') >= 0) p[0] = p[0].replace(/\B(?=(\d{3})+$)/g, ',');
    return (m && m[1] != '#' ? m[1] : '') + p.join('.');
}
