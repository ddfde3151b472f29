<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Lottery</title></head>
<body>
<h3>Lucky draw</h3>
<p><button onclick="WebViewJavascriptBridge.callHandler('jsToMobileIntegralCallBack', JSON.stringify({usenum: 10}))">Draw</button></p>
</body></html>
