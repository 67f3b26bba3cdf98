package top.lorrenia.model_ui.bean;

/**
 * One member of the user's team, as MeTeamV2Activity reads it from teamList.
 */
public class TeamListBean {
    public int teamCount;
    public String user_id;
    public String userCoin;
    public String nick_name;
    public String avatar;
}
