/*
 * Carries a basketball clock update: a dataID plus a Data block with the shot clock, the match
 * clock text, pause flags, auto-resume seconds, module switches and a countdown type. Both levels
 * are fastjson beans with explicit key names and also Android Parcelables, so an instance can
 * travel as JSON or in a Parcel between components. Parceling writes dataID and then the nested
 * Data, and reading must take the same fields in the same order. Data also offers clone for a
 * field-by-field copy.
 */
package com.vallerel.commonbean;

import android.os.Parcel;
import android.os.Parcelable;

import co.vallerel.common.bean.BaseParam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class BasketballAttackTimeParam extends BaseParam implements Parcelable {

    /**
     * DataID
     */
    @JSONField(name = "DataID")
    private String dataID;

    /**
     * Data
     */
    @JSONField(name = "Data")
    private Data data;

    public BasketballAttackTimeParam() {
    }

    protected BasketballAttackTimeParam(Parcel in) {
        dataID = in.readString();
        // Data's class loader is passed so the nested Parcelable class can be found while reading.
        // A null data written by writeParcelable reads back as null.
        data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Creator<BasketballAttackTimeParam> CREATOR = new Creator<BasketballAttackTimeParam>() {
        @Override
        public BasketballAttackTimeParam createFromParcel(Parcel in) {
            return new BasketballAttackTimeParam(in);
        }

        @Override
        public BasketballAttackTimeParam[] newArray(int size) {
            return new BasketballAttackTimeParam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataID);
        // Must stay after writeString(dataID) to match the read order in the Parcel constructor.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data extends BaseParam implements Parcelable, Cloneable {

        /**
         * attackTime
         */
        @JSONField(name = "attackTime")
        private String attackTime;

        /**
         * attackPause
         */
        @JSONField(name = "attackPause")
        private Boolean attackPause;

        /**
         * 倒计毫秒时间
         */
        @JSONField(name = "currentTime")
        private String currentTime;

        /**
         * quarterTime
         */
        @JSONField(name = "quarterTime")
        private String quarterTime;

        /**
         * 是否走比赛倒计时的为true
         */
        @JSONField(name = "timePause")
        private Boolean timePause;

        /**
         * 该字段为秒数,超过pauseTime秒数自动开始走时
         * 为0则表示不会自动走时
         * 该字段为空代表之前无值
         */
        @JSONField(name = "pauseTime")
        private Integer pauseTime;

        /**
         * 24秒模块
         */
        @JSONField(name = "attackTimeEnabled")
        private Boolean attackTimeEnabled;

        /**
         * 比赛倒计时
         */
        @JSONField(name = "matchTimeEnabled")
        private Boolean matchTimeEnabled;

        @JSONField(name = "soundSpeaker")
        private Boolean soundSpeaker;

        /**
         * 倒计时类型:0表示比赛倒计时或24秒倒计时,1表示节间倒计时或跳球倒计时
         * 预开赛倒计时也为0
         */
        @JSONField(name = "cType")
        private int cType;

        public Data() {
        }

        protected Data(Parcel in) {
            attackTime = in.readString();
            // Each nullable Boolean travels as one byte: 0 for null, 1 for true, 2 for false. For
            // an attackPause of false the writer emits 2, and 2 == 1 yields false here, while a 0
            // restores null.
            byte tmpAttackPause = in.readByte();
            attackPause = tmpAttackPause == 0 ? null : tmpAttackPause == 1;
            currentTime = in.readString();
            quarterTime = in.readString();
            byte tmpTimePause = in.readByte();
            timePause = tmpTimePause == 0 ? null : tmpTimePause == 1;
            // Read as a nullable value, so a null pauseTime stays null after a parcel round trip.
            pauseTime = (Integer) in.readValue(Integer.class.getClassLoader());
            byte tmpAttackTimeEnabled = in.readByte();
            attackTimeEnabled = tmpAttackTimeEnabled == 0 ? null : tmpAttackTimeEnabled == 1;
            byte tmpMatchTimeEnabled = in.readByte();
            matchTimeEnabled = tmpMatchTimeEnabled == 0 ? null : tmpMatchTimeEnabled == 1;
            byte tmpSoundSpeaker = in.readByte();
            soundSpeaker = tmpSoundSpeaker == 0 ? null : tmpSoundSpeaker == 1;
            // cType is a primitive int written last, so it is read last.
            cType = in.readInt();
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            // Rebuilds a Data by reading the fields in the order writeToParcel wrote them.
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * Unboxes the Boolean field, so it throws NullPointerException when attackTimeEnabled is
         * null. getAttackTimeEnabled returns the nullable value instead.
         */
        public boolean isAttackTimeEnabled() {
            return attackTimeEnabled;
        }

        /**
         * Overload for primitive callers; the value is boxed into the same field that
         * setAttackTimeEnabled(Boolean) sets. A call with a boolean literal binds here, while a
         * call with null binds to the Boolean overload.
         */
        public void setAttackTimeEnabled(boolean attackTimeEnabled) {
            this.attackTimeEnabled = attackTimeEnabled;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in Data(Parcel) field by field. Adding or
            // moving a field here without the same change there shifts every later value.
            dest.writeString(attackTime);
            dest.writeByte((byte) (attackPause == null ? 0 : attackPause ? 1 : 2));
            dest.writeString(currentTime);
            dest.writeString(quarterTime);
            dest.writeByte((byte) (timePause == null ? 0 : timePause ? 1 : 2));
            // pauseTime is written as a nullable value, keeping null apart from 0.
            dest.writeValue(pauseTime);
            dest.writeByte((byte) (attackTimeEnabled == null ? 0 : attackTimeEnabled ? 1 : 2));
            dest.writeByte((byte) (matchTimeEnabled == null ? 0 : matchTimeEnabled ? 1 : 2));
            dest.writeByte((byte) (soundSpeaker == null ? 0 : soundSpeaker ? 1 : 2));
            dest.writeInt(cType);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Boolean getAttackPause() {
            return attackPause;
        }

        public String getAttackTime() {
            return attackTime;
        }

        public Boolean getAttackTimeEnabled() {
            return attackTimeEnabled;
        }

        public String getCurrentTime() {
            return currentTime;
        }

        public Boolean getMatchTimeEnabled() {
            return matchTimeEnabled;
        }

        public Integer getPauseTime() {
            return pauseTime;
        }

        public String getQuarterTime() {
            return quarterTime;
        }

        public Boolean getSoundSpeaker() {
            return soundSpeaker;
        }

        public Boolean getTimePause() {
            return timePause;
        }

        public int getcType() {
            return cType;
        }

        public void setAttackPause(Boolean attackPause) {
            this.attackPause = attackPause;
        }

        public void setAttackTime(String attackTime) {
            this.attackTime = attackTime;
        }

        public void setAttackTimeEnabled(Boolean attackTimeEnabled) {
            this.attackTimeEnabled = attackTimeEnabled;
        }

        public void setCurrentTime(String currentTime) {
            this.currentTime = currentTime;
        }

        public void setMatchTimeEnabled(Boolean matchTimeEnabled) {
            this.matchTimeEnabled = matchTimeEnabled;
        }

        public void setPauseTime(Integer pauseTime) {
            this.pauseTime = pauseTime;
        }

        public void setQuarterTime(String quarterTime) {
            this.quarterTime = quarterTime;
        }

        public void setSoundSpeaker(Boolean soundSpeaker) {
            this.soundSpeaker = soundSpeaker;
        }

        public void setTimePause(Boolean timePause) {
            this.timePause = timePause;
        }

        public void setcType(int cType) {
            this.cType = cType;
        }

        @Override
        public Data clone() {
            try {
                // Object.clone makes a field-by-field copy. The fields declared here are Strings,
                // Booleans, an Integer and an int, none of which can change in place, so through
                // them the copy shares no mutable state with the original.
                return (Data) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                // 克隆失败时通过 JSON 序列化再解析得到副本
                return JSON.parseObject(this.toString(), Data.class);
            }
        }
    }

    public Data getData() {
        return data;
    }

    public String getDataID() {
        return dataID;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setDataID(String dataID) {
        this.dataID = dataID;
    }
}
