package com.vallerel.commonbean;

import java.io.Serializable;

/**
 * 省市区数据中的一个省；与 getPCDDataList 同一请求
 */
public class ProvinceBean implements Serializable {
}
