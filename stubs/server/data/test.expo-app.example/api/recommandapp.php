<?xml version="1.0" encoding="utf-8"?>
<r>
	<contentlist>
		<content><id>1</id><title>车展地图</title><description>展馆、停车场与周边一图看全</description><image url="http://test.expo-app.example/img/logo1.png" width="48" height="48"/><linkurl>http://www.carfair.example/app/map</linkurl></content>
		<content><id>2</id><title>新车报价</title><description>每天更新的新车价格</description><image url="http://test.expo-app.example/img/logo2.png" width="48" height="48"/><linkurl>http://www.carfair.example/app/price</linkurl></content>
	</contentlist>
</r>
