<?xml version="1.0" encoding="utf-8"?>
<push><id>12</id><text>新车上市：紧凑型SUV四月底交付</text><type>1</type><parameter>101</parameter></push>
