<?xml version="1.0" encoding="utf-8"?>
<brand>
	<leftmenulist>
		<row size="1"><block size="1"><contentlist>
			<content><title>奥迪新车</title><thumb url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><type parameter="http://www.carfair.example/">15</type></content>
		</contentlist></block></row>
	</leftmenulist>
	<carslist>
		<cars><carsid>5</carsid><carstitle>A4L</carstitle><image url="http://test.expo-app.example/img/thumb.png" width="80" height="60"/></cars>
	</carslist>
</brand>
