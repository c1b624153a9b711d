/*
 * Numbers the roles of officials and team staff, and either maps a role number to its Chinese
 * title or tests whether it is a coaching role. Role numbers are not grouped by team: home roles
 * are 7, 8 and 12, away roles 9, 10 and 13, with 11 between them for the technical representative.
 * Lookups are plain comparisons and a switch, so unknown values yield false or the empty string.
 */
package co.vallerel.common.constants;

/*对应服务器的职员类型
 * (职员包括教练、裁判、记录员等)
 */
public final class MatchStaffType {
    public static final int UNKNOWN = -1;

    //裁判
    public static final int REFEREE = 0;     //主裁判
    public static final int ASSOCIATEREFEREE1 = 1;  //副裁判1
    public static final int ASSOCIATEREFEREE2 = 2;   // 副裁判2
    public static final int RECORDER = 3;   //记录员
    public static final int TIMEKEEPER = 4;          //计时员
    public static final int TIMEKEEPER24 = 5;  //24计时员
    public static final int RECORDERASSISTANT = 6; //助理记录员

    //主队
    public static final int HOMECOACH = 7;      //主队教练
    public static final int HOMEASSISTANTCOACH = 8;  //主队助理教练
    public static final int HOMECAPTAIN = 12;//主队队长
    //客队
    public static final int AWAYCOACH = 9;       //客队教练
    public static final int AWAYASSISTANTCOACH = 10;//客队助理教练
    public static final int AWAYCAPTAIN = 13;//客队队长
    //技术代表
    public static final int TECHNICALREPRESENTATIVE = 11;    //技术代表

    //是否为教练（含助理教练）
    public static boolean isCoach(int builtInStaffId){
        // Returns true only for 7, 8, 9 and 10, the head and assistant coaches of both sides. The
        // captains 12 and 13 and every other value, including UNKNOWN -1, return false.
        return builtInStaffId == MatchStaffType.HOMECOACH
                || builtInStaffId == MatchStaffType.AWAYCOACH
                || builtInStaffId == MatchStaffType.HOMEASSISTANTCOACH
                || builtInStaffId == MatchStaffType.AWAYASSISTANTCOACH
                ;
    }
    /**
     * One case per role constant from 0 to 13; anything else, such as UNKNOWN (-1) or 14, reaches
     * default and returns the empty string, never null.
     */
    public static String getName(int builtInStaffId){
        String name = "";
        switch(builtInStaffId){
            case MatchStaffType.REFEREE:{        //0 主裁判
                name = "主裁判";
                break;
            }
            case MatchStaffType.ASSOCIATEREFEREE1:{  //副裁判
                name = "副裁判1";
                break;
            }
            case MatchStaffType.ASSOCIATEREFEREE2:{  //副裁判
                name = "副裁判2";
                break;
            }
            case MatchStaffType.RECORDER:{       //3   记录员
                name = "记录员";
                break;
            }
            case MatchStaffType.TIMEKEEPER:{       //4   计时员
                name = "计时员";
                break;
            }
            case MatchStaffType.RECORDERASSISTANT:{  //助理记录员
                name = "助理记录员";
                break;
            }
            case MatchStaffType.HOMECOACH:{//主队教练
                name = "主队教练员";
                break;
            }
            case MatchStaffType.HOMEASSISTANTCOACH:{//主队助理教练
                name = "主队助理教练员";
                break;
            }
            case MatchStaffType.AWAYCOACH:{//客队教练
                name = "客队教练员";
                break;
            }
            case MatchStaffType.AWAYASSISTANTCOACH:{//客队助理教练
                name = "客队助理教练员";
                break;
            }
            case MatchStaffType.TECHNICALREPRESENTATIVE:{//技术代表
                name = "技术代表";
                break;
            }
            case MatchStaffType.HOMECAPTAIN:{         //12      主队队长
                name = "主队队长";
                break;
            }
            case MatchStaffType.AWAYCAPTAIN:{         //13      客队队长
                name = "客队队长";
                break;
            }
            case MatchStaffType.TIMEKEEPER24:{         //5      24计时员
                name = "24”计时员";
                break;
            }
            default: {
                name = "";
            }
        }
        return name;

    }
}
