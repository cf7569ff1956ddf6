<?xml version="1.0" encoding="utf-8"?>
<data>
	<carsinfo><carsid>5</carsid><carsname>奥迪 A4L</carsname><carsdescription>中型轿车</carsdescription>
		<carsimage url="http://test.expo-app.example/img/banner1.png" width="160" height="90"/><carsimagelist number="3" type="1" id="77"/></carsinfo>
	<carmodellist>
		<carmodel_group><modelid>9</modelid><modelname>2.0T 舒适型</modelname><modelprice>30.5万</modelprice>
			<grouplist>
				<group title="基本参数"><row name="厂家指导价" value="30.5万"/><row name="变速器" value="7挡双离合"/></group>
				<group title="发动机"><row name="排量" value="1984mL"/></group>
			</grouplist></carmodel_group>
		<carmodel_group><modelid>10</modelid><modelname>2.0T 豪华型</modelname><modelprice>35.2万</modelprice></carmodel_group>
	</carmodellist>
</data>
