package com.vallerel.location;

/**
 * 腾讯位置服务返回的一个地点；TencentLocationEngin 未接入，列表始终为空
 */
public class TencentAddressModel {
}
