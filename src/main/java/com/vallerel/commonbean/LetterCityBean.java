/*
 * Groups a list of CityListBean entries under one letter string; list stays null until set.
 */
package com.vallerel.commonbean;

import co.vallerel.common.bean.BaseBean;

import java.util.List;

public class LetterCityBean extends BaseBean<LetterCityBean> {

    private String letter;
    private List<CityListBean> list;

    public String getLetter() {
        return letter;
    }

    public List<CityListBean> getList() {
        return list;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setList(List<CityListBean> list) {
        this.list = list;
    }
}
