/*
 * Turns scoreboard actions into frames: each method picks a JLCMD code from its arguments and
 * passes it to JinLingDataPack.build. Incremental methods send one code byte. Setter methods cap
 * the value at a JinLingDataPack maximum and append it as big-endian bytes through getNByteData.
 * An argument no case matches still yields a frame, carrying USER_CMD_NULL (0).
 */
package com.vallerel.ble.jinling;

import com.vallerel.ble.lib.transfer.DataPack;

import java.io.UnsupportedEncodingException;

public class JinLingOperation {

    public JinLingOperation() {
    }

    /**
     * Accepts 1, 2, 3 and -1; a is true for team A, for example (2, false) sends 0x05; any other
     * cmd sends 0x00.
     */
    public DataPack teamScoreCMD(int cmd, boolean a) {
        int command = 0;

        switch (cmd) {
            case 1: //+1
                if (a) {
                    command = JLCMD.Score.USER_CMD_SCOREA_ADD1;
                } else {
                    command = JLCMD.Score.USER_CMD_SCOREB_ADD1;
                }
                break;
            case 2: //+2
                if (a) {
                    command = JLCMD.Score.USER_CMD_SCOREA_ADD2;
                } else {
                    command = JLCMD.Score.USER_CMD_SCOREB_ADD2;
                }
                break;
            case -1: //-1
                if (a) {
                    command = JLCMD.Score.USER_CMD_SCOREA_DEC1;
                } else {
                    command = JLCMD.Score.USER_CMD_SCOREB_DEC1;
                }
                break;
            case 3: //+3
                if (a) {
                    command = JLCMD.Score.USER_CMD_SCOREA_ADD3;
                } else {
                    command = JLCMD.Score.USER_CMD_SCOREB_ADD3;
                }
                break;
            default:
                break;
        }
        return JinLingDataPack.build(command);
    }

    /**
     * 1 sends 0x1c and -1 sends 0x56; other values send 0x00.
     */
    public DataPack sectionCMD(int cmd) {
        int command = 0;

        switch (cmd) {
            case 1: //add
                command = JLCMD.USER_CMD_GAME_PERIODADD;
                break;
            case -1: //de
                command = JLCMD.USER_CMD_GAME_PERIODDEC;
                break;

            default:
                break;
        }
        return JinLingDataPack.build(command);
    }

    /**
     * Only the sign of time matters: for cmd 1 or 2, positive sends USER_CMD_SEC_ADD (0x24) and
     * negative USER_CMD_SEC_DEC (0x25); cmd 3 or 4, or time 0, send 0x00.
     */
    public DataPack matchTimerCMD(long time, int cmd) {
        int command = JLCMD.USER_CMD_NULL;

        if (time > 0) {
            switch (cmd) {
                case 1://min
                case 2: //sec
                    command = JLCMD.USER_CMD_SEC_ADD;
                    break;
                case 3: //sec-
                case 4: //min-
                    break;
            }
        } else if (time < 0) {
            switch (cmd) {
                case 3:    //sec-
                case 4: //min-
                    break;
                case 1://min
                case 2: //sec
                    command = JLCMD.USER_CMD_SEC_DEC;
                    break;
            }
        }
        return JinLingDataPack.build(command);
    }

    /**
     * A positive time sends 0x26, a negative one 0x27 and zero 0x00; the magnitude is not sent.
     */
    public DataPack attackTimerCMD(long time) {
        int command = JLCMD.USER_CMD_NULL;

        if (time > 0) {
            command = JLCMD.USER_CMD_24SEC_ADD;
        } else if (time < 0) {
            command = JLCMD.USER_CMD_24SEC_DEC;
        }
        return JinLingDataPack.build(command);
    }


    /**
     * Positive cmd maps to the *_FOUL_DEC codes (0x52/0x53) and negative cmd to
     * USER_CMD_GAME_AFOUL/BFOUL (0x12/0x13); zero sends 0x00.
     */
    public DataPack foulCountCMD(int cmd, boolean a) {
        int command = JLCMD.USER_CMD_NULL;

        if (cmd > 0)//add
        {
            if (a) {
                command = JLCMD.USER_CMD_GAME_AFOUL_DEC;
            } else {
                command = JLCMD.USER_CMD_GAME_BFOUL_DEC;
            }
        } else if (cmd < 0)//dec
        {
            if (a) {
                command = JLCMD.USER_CMD_GAME_AFOUL;
            } else {
                command = JLCMD.USER_CMD_GAME_BFOUL;
            }
        }

        return JinLingDataPack.build(command);
    }

    /**
     * 1 sends ASTOP/BSTOP (0x10/0x11), -1 sends the *_DEC codes (0x50/0x51), and anything else
     * sends 0x00.
     */
    public DataPack pausedCountCMD(int cmd, boolean a) {
        int command = JLCMD.USER_CMD_NULL;

        switch (cmd) {
            case 1:
                if (a) {
                    command = JLCMD.USER_CMD_GAME_ASTOP;
                } else {
                    command = JLCMD.USER_CMD_GAME_BSTOP;
                }
                break;
            case -1:
                if (a) {
                    command = JLCMD.USER_CMD_GAME_ASTOP_DEC;
                } else {
                    command = JLCMD.USER_CMD_GAME_BSTOP_DEC;
                }
                break;

            default:
                break;
        }
        return JinLingDataPack.build(command);
    }


    /**
     * 1 selects team A (0x1d), 2 team B (0x1e), and other values 0x00.
     */
    public DataPack ballControlCMD(int cmd) {
        int command = JLCMD.USER_CMD_NULL;

        switch (cmd) {
            case 1:    //A
                command = JLCMD.USER_CMD_GAME_RIGHTA;
                break;
            case 2: //B
                command = JLCMD.USER_CMD_GAME_RIGHTB;
                break;
            default:
                break;
        }
        return JinLingDataPack.build(command);
    }


    public DataPack attackTimerToggleCMD() {
        return JinLingDataPack.build(JLCMD.USER_CMD_24SEC_FUNC_ENABLE);
    }

    /**
     * true sends USER_CMD_GAME_PAUSE and false sends USER_CMD_GAME_START.
     */
    public DataPack matchTimerStateCMD(boolean start) {
        if (start) {
            return JinLingDataPack.build(JLCMD.USER_CMD_GAME_PAUSE);
        } else {
            return JinLingDataPack.build(JLCMD.USER_CMD_GAME_START);
        }
    }

    /**
     * true sends the 24/14-second pause code (0x17), false the start code (0x16).
     */
    public DataPack attackTimerStateCMD(boolean start) {
        if (start) {
            return JinLingDataPack.build(JLCMD.USER_CMD_24_14_SEC_PAUSE);
        } else {
            return JinLingDataPack.build(JLCMD.USER_CMD_24_14_SEC_START);
        }
    }

    public DataPack resetMatchTimerCMD() {
        return JinLingDataPack.build(JLCMD.USER_CMD_GAME_TIME_RESET);
    }

    public DataPack setMatchTime(int cmd) {
        // Divides by 10 before capping; 720000 becomes 72000 = 0x11940 and is sent as 0x43 0x00
        // 0x01 0x19 0x40.
        cmd = Math.min(JinLingDataPack.MAX_TIME, cmd / 10);
        return JinLingDataPack.build(getNByteData(JLCMD.USER_CMD_GAME_MT_SETTING, cmd, 4));

    }

    public DataPack resetAttackTimerCMD(int time) {
        // Seconds are multiplied by 1000 and then divided by 10 in setAttackTime, so 24 becomes
        // 2400 (0x0960); the 9900 cap limits this to 99 seconds.
        return setAttackTime(time * 1000);
    }

    public DataPack setAttackTime(int cmd) {
        cmd = Math.min(JinLingDataPack.MAX_ATTACK_TIME, cmd / 10);
        return JinLingDataPack.build(getNByteData(JLCMD.USER_CMD_GAME_ST_SETTING, cmd, 4));
    }

    public DataPack teamNameCMD(String name, boolean A) {
        final int MAX_CHAR_LEN = 15;
        String teamName = name;
        // Truncates to 15 UTF-16 chars before encoding, so the GBK byte count can reach 30 and the
        // frame is then sent in pieces.
        if (name.length() > MAX_CHAR_LEN) {
            teamName = name.substring(0, MAX_CHAR_LEN);
        }
        byte[] bs = null;
        try {
            bs = teamName.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int cmd = 0;
        if (A) {
            cmd = JLCMD.USER_CMD_TEAMANAME;
        } else {
            cmd = JLCMD.USER_CMD_TEAMBNAME;
        }
        int[] d = {cmd};
        if (bs != null) {
            d = new int[bs.length + 1];
            d[0] = cmd;
            for (int i = 0; i < bs.length; ) {
                // The pre-increment runs before bs[i - 1] is read, so d[k+1] = bs[k]; masking with
                // 0xff turns signed GBK bytes into 0–255.
                d[++i] = bs[i - 1] & 0xff;
            }
        }
        return JinLingDataPack.build(d);
    }

    public DataPack ringCMD(boolean start, boolean startL) {
        // With startL false, the 3-second ring is sent whatever start is.
        if (!startL) {
            return JinLingDataPack.build(JLCMD.USER_CMD_SOUND_OUT_3SEC);
        } else if (start) {
            return JinLingDataPack.build(JLCMD.USER_CMD_SOUND_OUT_OPEN);
        } else {
            return JinLingDataPack.build(JLCMD.USER_CMD_SOUND_OUT_CLOSE);
        }
    }

    public DataPack setScoreCMD(int score, boolean A) {
        // Only the upper bound is capped: 150 becomes 0xa0 0x00 0x96, while a value above 199 is
        // sent as 199.
        return JinLingDataPack.build(getNByteData(A ? JLCMD.USER_CMD_SCOREA : JLCMD.USER_CMD_SCOREB, Math.min(JinLingDataPack.MAX_SCORE, score), 2));
    }

    public DataPack setFoulCMD(int foul, boolean A) {
        return JinLingDataPack.build(getNByteData(A ? JLCMD.USER_CMD_FOULA : JLCMD.USER_CMD_FOULB, Math.min(JinLingDataPack.MAX_FOUL, foul), 2));
    }

    public DataPack setPauseCMD(int pause, boolean A) {
        return JinLingDataPack.build(getNByteData(A ? JLCMD.USER_CMD_PAUSEA : JLCMD.USER_CMD_PAUSEB, Math.min(JinLingDataPack.MAX_PAUSE, pause), 2));
    }

    public DataPack setSectionCMD(int section) {
        return JinLingDataPack.build(getNByteData(JLCMD.USER_CMD_PERIODORINNIN, Math.min(JinLingDataPack.MAX_SECTION, section), 2));
    }

    public DataPack exchange() {
        return JinLingDataPack.build(JLCMD.USER_CMD_SCORE_EXCHANGE);
    }

    /**
     * 返回一个 n+1 字节长度的数组，index = 0 为 cmd, 其他为 data, 一个字节里面最多包括 2位 16进制
     *
     * @param cmd        指令
     * @param data       数值
     * @param n          十六进制“几”字节数值，如 00A5为2字节
     * @return int[]     返回一个 [n+1] 字节的 int 数组
     */
    private int[] getNByteData(int cmd, int data, int n) {
        // For n = 4 the pattern is "%08x"; a value wider than 2n hex digits, including any
        // negative value (eight f-digits), keeps only its leading 2n digits.
        String format = "%0" + (n*2) + "x";
        String hex = String.format(format, data);
        int[] d = new int[n + 1];
        d[0] = cmd;
        for (int i = 1, delta = 0; i < n + 1; i++, delta += 2) {
            // Each pair of hex digits becomes one int, most significant first, so 0x0960 with n =
            // 2 gives {cmd, 0x09, 0x60}.
            d[i] = Integer.parseInt(hex.substring(delta, delta + 2), 16);
        }
        return d;
    }
}
