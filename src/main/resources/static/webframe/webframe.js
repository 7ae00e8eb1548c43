// 消息与定时任务页面公用函数
// POST 表单数据取 JSON：16 位以上的整数（雪花 id）转为字符串，保留精度；text 为真时取原文
function post(url, data, text) {
    return fetch(url, {method: 'POST', body: new URLSearchParams(data)}).then(function (r) { return r.text(); })
        .then(function (t) { return text ? t : JSON.parse(t.replace(/([:\[,]\s*)(-?\d{16,})(?=\s*[,\]}])/g, '$1"$2"')); });
}
function esc(v) { return v == null ? '' : String(v).replace(/[&<>"]/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; }); }
