<?xml version="1.0" encoding="utf-8"?>
<content>
	<id>101</id>
	<catid>4</catid>
	<title>紧凑型SUV上市</title>
	<catname>新车</catname>
	<username>车展编辑</username>
	<datetime>2013-04-20</datetime>
	<source>车展资讯</source>
	<saveimage url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/>
	<savedescription>紧凑型SUV上市</savedescription>
	<infos type="text"><text>这款紧凑型SUV提供1.5T和2.0T两种动力，四月底开始交付。</text></infos>
	<infos type="image"><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></infos>
	<infos type="text"><text>车展期间预订可获赠五年保养。</text></infos>
	<prev id="100"/>
	<next id="102"/>
	<link url="http://www.carfair.example/"/>
	<adimage url="" width="0" height="0" link=""/>
</content>
