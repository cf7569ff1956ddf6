<?xml version="1.0" encoding="utf-8"?>
<r><result>1</result></r>
