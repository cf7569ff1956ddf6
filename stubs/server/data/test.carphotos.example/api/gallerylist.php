<?xml version="1.0" encoding="utf-8"?>
<root>
	<typelist><type id="1" name="酷车"/><type id="2" name="车模"/><type id="3" name="壁纸"/></typelist>
	<channel><channelID>1</channelID><name>酷车</name><more url="2">true</more>
		<contentlist>
			<content><id>55</id><title>红色跑车</title><image url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/></content>
			<content><id>56</id><title>越野车</title><image url="http://test.expo-app.example/img/ad1.png" width="90" height="160"/></content>
			<content><id>57</id><title>老爷车</title><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></content>
		</contentlist>
	</channel>
</root>
