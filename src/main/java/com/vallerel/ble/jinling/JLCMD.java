/*
 * Defines the one-byte command codes that JinLingOperation places as the first data byte of each
 * frame built by JinLingDataPack. Most codes stand alone as a frame's only data byte. Some, such
 * as the score, foul, pause, period, setting and team-name codes, are followed by value bytes. The
 * nested Score class holds a separate set of small codes for score steps.
 */
package com.vallerel.ble.jinling;

public class JLCMD {
    /**
     * Code 0 is the fallback that JinLingOperation sends when an input matches no case, so such a
     * frame carries 0x00 as its command byte.
     */
    public static final int USER_CMD_NULL = 0x00;
    public static final int USER_CMD_GAME_START = 0x09;
    public static final int USER_CMD_GAME_PAUSE = 0x0b;
    public static final int USER_CMD_GAME_RESET = 0x0d;
    public static final int USER_CMD_GAME_START_PAUSE = 0x0e;
    public static final int USER_CMD_GAME_TIME_RESET = 0x0f;

    public static final int USER_CMD_24SEC_RESET = 0x14;
    public static final int USER_CMD_14SEC_RESET = 0x15;

    public static final int USER_CMD_UP = 0x30;
    public static final int USER_CMD_DOWN = 0x31;
    public static final int USER_CMD_TIME_CHANGE_SHORT = 0x39;

    public static final int USER_CMD_OK = 0x34;
    public static final int USER_CMD_LEFT = 0x32;
    public static final int USER_CMD_RIGHT = 0x33;
    /**
     * Set-value commands: setFoulCMD, setPauseCMD and setScoreCMD follow these codes with a
     * two-byte big-endian value, for example 0xa0 0x00 0x96 for a score of 150.
     */
    public static final int USER_CMD_FOULA = 0xa2;
    public static final int USER_CMD_FOULB = 0xa3;
    public static final int USER_CMD_PAUSEA = 0xa4;
    public static final int USER_CMD_PAUSEB = 0xa5;
    /**
     * 0x73 and 0x74 lie between USER_CMD_STATUS_SYNC (0x71) and USER_CMD_WLAN (0x77), next to the
     * pause-insert codes 0x75 and 0x76.
     */
    public static final int USER_CMD_XUNI = 0x74;
    public static final int USER_CMD_LIGHT = 0x73;
    public static final int USER_CMD_POSS = 0xa6;
    public static final int USER_CMD_SCOREA = 0xa0;
    public static final int USER_CMD_SCOREB = 0xa1;
    /**
     * Followed by the team name's GBK bytes, one per data element, with no length prefix beyond
     * the frame's own length byte.
     */
    public static final int USER_CMD_TEAMANAME = 0x78;
    public static final int USER_CMD_TEAMBNAME = 0x79;

    public static final int USER_CMD_SOUND_OUT_3SEC = 0x1b;		//3秒铃声
  	public static final int USER_CMD_STATUS_SYNC = 0x71;		//状态
  	public static final int USER_CMD_WLAN = 0x77;			//wlan

    public static final int USER_CMD_GAME_RESTART = 0x0a;
    public static final int USER_CMD_GAME_RESUME = 0x0c;
    /**
     * JinLingOperation.pausedCountCMD sends these for +1 and USER_CMD_GAME_ASTOP_DEC/BSTOP_DEC
     * (0x50/0x51) for -1.
     */
    public static final int USER_CMD_GAME_ASTOP = 0x10;					//A have Used time + 1
  	public static final int USER_CMD_GAME_BSTOP = 0x11;					//B have Used time + 1
  	/**
  	 * foulCountCMD sends these for a negative argument and the *_FOUL_DEC codes (0x52/0x53) for a
  	 * positive one.
  	 */
  	public static final int USER_CMD_GAME_AFOUL = 0x12;					//A foul + 1
  	public static final int USER_CMD_GAME_BFOUL = 0x13;					//B foul + 1

  	public static final int USER_CMD_24_14_SEC_START = 0x16;
  	public static final int USER_CMD_24_14_SEC_PAUSE = 0x17;
    public static final int USER_CMD_24SEC_RESUME = 0x18;
    public static final int USER_CMD_14SEC_RESUME = 0x19;
    public static final int USER_CMD_SCORE_EXCHANGE = 0x1a;

  	/**
  	 * Used by sectionCMD for +1, paired with USER_CMD_GAME_PERIODDEC (0x56) for -1.
  	 */
  	public static final int USER_CMD_GAME_PERIODADD = 0x1c;	   			//periad + 1
  	public static final int USER_CMD_GAME_RIGHTA = 0x1d;							//MT RIGHT A BALL
  	public static final int USER_CMD_GAME_RIGHTB = 0x1e;							//MT RIGHT B BALL
  	public static final int USER_CMD_12SEC_RESET = 0x1f;		 			//12SEC RESET


  	public static final int USER_CMD_HOUR_ADD = 0x20;		   	//添加1hour
    public static final int USER_CMD_HOUR_DEC = 0x21;			 	//衰减1hour
    public static final int USER_CMD_MIN_ADD  = 0x22;				//添加1minus
    public static final int USER_CMD_MIN_DEC  = 0x23;				//衰减1minus
    public static final int USER_CMD_SEC_ADD  = 0x24;				//添加1sec
    public static final int USER_CMD_SEC_DEC  = 0x25;				//衰减1sec
    public static final int USER_CMD_24SEC_ADD = 0x26;				//24sec 添加1
    public static final int USER_CMD_24SEC_DEC = 0x27;				//24sec 衰减1
    public static final int USER_CMD_24SEC_MILSEC_ADD = 0x28;		//24sec 添加0.1

  	/**
  	 * Shares its value with USER_CMD_GAME_AFOULSTOP_CLEAR, and the next constant shares 0x5c with
  	 * USER_CMD_GAME_BFOULSTOP_CLEAR, so each pair yields byte-identical frames.
  	 */
  	public static final int USER_CMD_GAME_PERIOD_LAST = 0x5b;		//小节 减1
  	public static final int USER_CMD_GAME_PERIOD_NXET = 0x5c;		//小节 加1
    
      public static final int USER_CMD_GAME_ASTOP_DEC = 0x50;
      public static final int USER_CMD_GAME_BSTOP_DEC = 0x51;
      public static final int USER_CMD_GAME_AFOUL_DEC = 0x52;
      public static final int USER_CMD_GAME_BFOUL_DEC = 0x53;
      
      /**
       * Sent by attackTimerToggleCMD on every call, with no on/off argument.
       */
      public static final int USER_CMD_24SEC_FUNC_ENABLE = 0x54;
      public static final int USER_CMD_24SEC_STOP_ENABLE = 0x55;
    
      public static final int USER_CMD_SOUND_OUT_OPEN = 0x57;				//铃声开
      public static final int USER_CMD_SOUND_OUT_CLOSE = 0x58;				//铃声关
    
      public static final int USER_CMD_24SEC_ENABLE = 0x59;
      public static final int USER_CMD_24SEC_DISABLE = 0x5a;
    
      public static final int USER_CMD_GAME_PERIODDEC = 0x56;
      
      public static final int USER_CMD_GAMEMODE_SWITCHUP = 0x3a;				//跳转到模式选择页面,方向正确显示
      public static final int USER_CMD_GAMEMODE_SWITCHDOWN = 0x3b;			//跳转到模式选择页面,方向反向
      public static final int USER_CMD_TIME_CHANGE = 0x36;				//同时按上下键组合命令 0x36
      public static final int USER_CMD_MIN_RESET = 0x37;					//同时按左右键组合命令 0x37
      public static final int USER_CMD_FUNC = 0x38;						//同时按OK上下键组合命令 0x38
      
  	public static final int USER_CMD_24S_STOP_ENABLE = 0x60;
  	public static final int USER_CMD_24S_STOP_DISABLE = 0x61;
  	public static final int USER_CMD_24S_POINT_ENABLE = 0x62;
  	public static final int USER_CMD_24S_POINT_DISABLE = 0x63;
  	
  	public static final int USER_CMD_GAME_RESET2 = 0x40;					//比赛重新初始化
  	public static final int USER_CMD_GAME_START2 = 0x41;					//比赛开始
  	public static final int USER_CMD_GAME_PAUSE2 = 0x42;					//软件暂停
  	/**
  	 * Followed by a four-byte big-endian value that setMatchTime has already divided by 10 and
  	 * capped at JinLingDataPack.MAX_TIME.
  	 */
  	public static final int USER_CMD_GAME_MT_SETTING = 0x43;				//MTSetting
  	/**
  	 * Same four-byte layout as 0x43, capped at MAX_ATTACK_TIME; resetAttackTimerCMD(24) yields
  	 * 0x44 0x00 0x00 0x09 0x60.
  	 */
  	public static final int USER_CMD_GAME_ST_SETTING = 0x44;
    
  	public static final int USER_CMD_GAME_AFOULSTOP_CLEAR = 0x5b;		   //A 累计犯规时间 自动清零
  	public static final int USER_CMD_GAME_BFOULSTOP_CLEAR = 0x5c;		   //B 累计犯规时间 自动清零
    
    
  	public static final int USER_CMD_24S_MAX_ADD = 0x68;	//24minus 添加
  	public static final int USER_CMD_24S_MAX_DEC = 0x69;				//24minus 衰减
  	
  	public static final int USER_CMD_TIME_UPDOWN_ENABLE = 0x66;				//计时上下键同时按有效
  	public static final int USER_CMD_TIME_UPDOWN_DISABLE = 0x67;				//计时上下键同时按无效
  	
  	/**
  	 * Followed by two value bytes; setSectionCMD caps the value at MAX_SECTION (9).
  	 */
  	public static final int USER_CMD_PERIODORINNIN = 0x6c;   //小节
  	
  	public static final int USER_CMD_PERIOD_AUTO_ADD_ENABLE = 0x64;			//无暂停 自动小节归零增加
  	public static final int USER_CMD_PERIOD_AUTO_ADD_DISABLE = 0x65;			//无暂停 自动暂停
  	
  	public static final int USER_CMD_SHORTPAUSE = 0x76;			//插入短暂暂停
  	public static final int USER_CMD_LONGPAUSE = 0x75;			//插入长暂停
  	
  	public static final int USER_CMD_RULLES_SET = 0x70;
  	public static final int USER_CMD_RULLES_GET = 0x72;
  	
  	
  	/**
  	 * Score codes occupy 0x01–0x08, the range below USER_CMD_GAME_START (0x09), so they do not
  	 * collide with any top-level code except USER_CMD_NULL.
  	 */
  	public static final class Score {
  		public static final int USER_CMD_SCOREA_ADD1 = 0x01;
  		public static final int USER_CMD_SCOREA_ADD2 = 0x02;
  		public static final int USER_CMD_SCOREA_ADD3 = 0x03;
  		public static final int USER_CMD_SCOREB_ADD1 = 0x04;
  		public static final int USER_CMD_SCOREB_ADD2 = 0x05;
  		public static final int USER_CMD_SCOREB_ADD3 = 0x06;
  		public static final int USER_CMD_SCOREA_DEC1 = 0x07;
  		public static final int USER_CMD_SCOREB_DEC1 = 0x08;
  	}
}
