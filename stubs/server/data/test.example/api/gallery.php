<?xml version="1.0" encoding="utf-8"?>
<content><id>55</id><catid>1</catid><catname>酷车</catname><type>1</type><title>红色跑车</title><description>红色跑车 图集</description>
	<imagelist>
		<image url="http://test.expo-app.example/img/banner1.png" width="160" height="90" thumburl="http://test.expo-app.example/img/thumb.png" thumbwidth="80" thumbheight="60"/>
		<image url="http://test.expo-app.example/img/ad1.png" width="90" height="160" thumburl="http://test.expo-app.example/img/ad2.png" thumbwidth="90" thumbheight="160"/>
		<image url="http://test.expo-app.example/img/banner2.png" width="160" height="90" thumburl="http://test.expo-app.example/img/logo1.png" thumbwidth="64" thumbheight="64"/>
	</imagelist></content>
