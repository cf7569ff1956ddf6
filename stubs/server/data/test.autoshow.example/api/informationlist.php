<?xml version="1.0" encoding="utf-8"?>
<main>
	<categorylist>
		<category><id>4</id><title>新车</title></category>
		<category><id>5</id><title>行业</title></category>
		<category><id>597</id><title>车赏</title></category>
		<category><id>7</id><title>周边</title></category>
	</categorylist>
	<channelID>4</channelID>
	<name>新车</name>
	<more url="2">false</more>
	<contentlist>
		<content vote="0"><id>101</id><title>紧凑型SUV上市</title><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/><description>新车提供两种动力，售价十五万元起。</description></content>
	</contentlist>
	<adimage url="http://test.expo-app.example/img/ad1.png" width="320" height="480" link="http://www.carfair.example/"/>
</main>
