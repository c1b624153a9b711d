/*
 * Holds one city entry: an id, coordinates kept as strings, an index letter, a name and pinyin. A
 * nested list of further CityModel entries lets entries form a tree. The hot flag is stored as a
 * nullable Boolean but exposed only as a primitive.
 */
package com.vallerel.commonbean;

import java.io.Serializable;
import java.util.List;

public class CityModel implements Serializable {
    /**
     * "id": "10000000052t4AAh",
     * "lng": "116.392308",
     * "lat": "39.88541",
     * "letter": "A",
     * "name": "安阳",
     * "pinyin": "anyang",
     * "list":[]
     */
    private String id;
    private String lng;
    private String lat;
    private String letter;
    private String name;
    private String pinyin;
    private List<CityModel> list;
    /**
     * Stays null when never set, and getHot() and isHot() then report false.
     */
    private Boolean isHot;
    public CityModel(){
    }
    public boolean getHot() {
        if (null != isHot)
            return isHot.booleanValue();
        else
            return false;
    }
    /**
     * Autoboxes the argument, so after any call the flag is non-null and reads back exactly.
     */
    public void setHot(boolean hot) {
        this.isHot = hot;
    }

    public boolean isHot() {
        return getHot();
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLetter() {
        return letter;
    }

    public List<CityModel> getList() {
        return list;
    }

    public String getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setList(List<CityModel> list) {
        this.list = list;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
