/*
 * Collects the integer codes shared by the data classes: frame command values, sub-codes for
 * single-item exchange updates, and small value sets for clock, clearing, timer-mode and
 * possession settings.
 */
package com.vallerel.hardware.srcmd.data;

/**CMD包定义*/
public interface SRCMD {
     int CONNECT_DEVICE = 0xF3;

     int UNKNOWN = -1;

     int FIND_DEVICE = 0xF1;

     int RECEIVE_STATUS = 0xF2;

     int SERVER_AVAILABLE = 0xF4;

     int HEARTBEAT = 0xF5;

     /**
      * MatchInitialSyncData and MatchSyncData pass MATCH_INITIAL and MATCH_SYNC to their
      * SRDataPack as the command.
      */
     int MATCH_INITIAL = 0x01;

     int MATCH_SYNC = 0x03;

     int MATCH_EXCHANGED = 0x04;

     /**
      * These sub-codes run from 0x01 to 0x15 and reuse the numbers of the command codes:
      * EXCHANGE_STATUS and MATCH_INITIAL are both 0x01. A value has meaning only within its own
      * group.
      */
     int EXCHANGE_STATUS = 0x01;
     int EXCHANGE_SCORE_H = 0x02;
     int EXCHANGE_SCORE_A = 0x03;
     int EXCHANGE_SUSPEND_H = 0x04;
     int EXCHANGE_SUSPEND_A = 0x05;
     int EXCHANGE_FOUL_H = 0x06;
     int EXCHANGE_FOUL_A = 0x07;
     int EXCHANGE_TIME = 0x08;
     int EXCHANGE_ATTACK_TIME = 0x09;
     int EXCHANGE_PROSESSION = 0x0A;
     int EXCHANGE_PAUSE_TYPE = 0x0B;
     int EXCHANGE_SUB_SITUATION = 0x0C;
     int EXCHANGE_SWITCH = 0x0D;
     int EXCHANGE_PAUSED_H = 0x0E;
     int EXCHANGE_PAUSED_A = 0x0F;
     int EXCHANGE_TIME_STATUS = 0x10;
     int EXCHANGE_ATTACK_TIME_STATUS = 0x11;
     int EXCHANGE_TIME_ENABLE = 0x12;
     int EXCHANGE_ATTACK_TIME_ENABLE = 0x13;
     int EXCHANGE_BALL_RATE = 0x14;
     int EXCHANGE_BUZZER = 0x15;


     /**
      * The groups below also overlap on 0, 1 and 2, so the meaning depends on which field carries
      * the value.
      */
     int PAUSE_NO = 0; //未判
     int MATCH_TIME_START = 1;  //比赛时间进行
     int MATCH_TIME_STOP = 0;    //比赛时间停止
     int ATTACK_TIME_START = 1;  //进攻时间进行
     int ATTACK_TIME_STOP = 0;   //进攻时间停止

     int PAUSED_CLEAR_NO = 0;    //不清空
     int PAUSED_CLEAR_SINGLE = 1;    //单边清空
     int PAUSED_CLEAR_HALF = 2;  //半场清空

     int FOUL_CLEAR_NO = 0;  //不清空
     int FOUL_CLEAR_SINGLE = 1;  //单边清空
     int FOUL_CLEAR_HALF = 2;    //半场清空


     int TIME_ENABLE = 1;    //比赛时间开始
     int TIME_DISABLE = 0;   //比赛时间停止

     int TIME_CONTROL_SYNC = 1;    //主客队同步
     int TIME_CONTROL_SEPARATE = 2;  //主客队分别计数


     int BALL_RATE_NONE = 0; //不判
     int BALL_RATE_HOME = 1; //进攻
     int BALL_RATE_AWAY = 2; //防守
}
