<?xml version="1.0" encoding="utf-8"?>
<r><result content="">1</result><pic>1</pic></r>
