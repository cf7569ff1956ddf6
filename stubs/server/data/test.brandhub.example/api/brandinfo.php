<?xml version="1.0" encoding="utf-8"?>
<brand>
	<leftmenulist>
		<row size="1"><block size="1"><contentlist>
			<content><title>品牌专区</title><thumb url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><type parameter="">13</type></content>
			<content><title>奥迪新闻</title><thumb url="http://test.expo-app.example/img/banner2.png" width="160" height="90"/><type parameter="http://www.carfair.example/">15</type></content>
		</contentlist></block></row>
		<row size="1:1">
			<block size="1"><contentlist><content><title>酷车</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="">3</type></content></contentlist></block>
			<block size="1"><contentlist><content><title>开机广告</title><thumb url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><type parameter="">16</type></content></contentlist></block>
		</row>
	</leftmenulist>
	<carslist>
		<cars><carsid>5</carsid><carstitle>A4L</carstitle><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></cars>
		<cars><carsid>6</carsid><carstitle>Q5</carstitle><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></cars>
	</carslist>
</brand>
