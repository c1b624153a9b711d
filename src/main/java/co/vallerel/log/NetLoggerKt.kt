package co.vallerel.log
