package top.lorrenia.model_ui;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int alipay = 2131230811;
        public static final int callme = 2131230975;
        public static final int ccc_border = 2131230976;
        public static final int choujiangquan = 2131230980;
        public static final int coin_2 = 2131230981;
        public static final int coin_big = 2131230982;
        public static final int copy = 2131230983;
        public static final int d2e8f9_bg_share = 2131230987;
        public static final int f3e7cb_bg_share = 2131231144;
        public static final int giff = 2131231157;
        public static final int green_border = 2131231158;
        public static final int ic_page_back_white = 2131231180;
        public static final int iv_coin = 2131231188;
        public static final int ivyh = 2131231189;
        public static final int logo = 2131231709;
        public static final int logox = 2131231711;
        public static final int me_03 = 2131231741;
        public static final int me_back = 2131231742;
        public static final int me_info_bg = 2131231743;
        public static final int me_tip_reward = 2131231745;
        public static final int n0 = 2131231859;
        public static final int n1 = 2131231860;
        public static final int n2 = 2131231861;
        public static final int n3 = 2131231862;
        public static final int n4 = 2131231863;
        public static final int n5 = 2131231864;
        public static final int n6 = 2131231865;
        public static final int n7 = 2131231866;
        public static final int n8 = 2131231867;
        public static final int n9 = 2131231868;
        public static final int nx = 2131231883;
        public static final int origin_bg_share = 2131231888;
        public static final int qb_05 = 2131231957;
        public static final int qb_10 = 2131231958;
        public static final int red20 = 2131231964;
        public static final int red_bg = 2131231965;
        public static final int red_bg_share = 2131231966;
        public static final int red_cloass = 2131231967;
        public static final int redyuan = 2131231968;
        public static final int shape_95ec69_45 = 2131231984;
        public static final int shape_borde_999_max = 2131231986;
        public static final int shape_f7f7f7_45 = 2131231992;
        public static final int shape_theme_45 = 2131232003;
        public static final int shape_theme_45_border = 2131232004;
        public static final int shape_white_top_5 = 2131232006;
        public static final int share_bg3 = 2131232008;
        public static final int share_info_bg = 2131232009;
        public static final int shiwanjiangli = 2131232011;
        public static final int team_bgbg = 2131232053;
        public static final int tixianhongbao = 2131232058;
        public static final int to_next = 2131232070;
        public static final int top2 = 2131232074;
        public static final int vip03 = 2131232336;
        public static final int weixin_apply = 2131232340;
        public static final int white_bg_blue_border2_null_content = 2131232343;
        public static final int white_bg_blue_border2_null_content_top = 2131232344;
        public static final int xianjinhongbao = 2131232346;
        public static final int xuanshang = 2131232353;
        public static final int youxi = 2131232431;
    }

    public static final class id {
        private id() {}

        public static final int adView = 2131296371;
        public static final int clApplyLog = 2131296776;
        public static final int clAvatar = 2131296777;
        public static final int clAvatarName = 2131296778;
        public static final int clBg = 2131296779;
        public static final int clItem2 = 2131296784;
        public static final int clSel = 2131296790;
        public static final int clSelRoot = 2131296791;
        public static final int clTop = 2131296794;
        public static final int clV1 = 2131296800;
        public static final int clV2 = 2131296801;
        public static final int edCode = 2131297138;
        public static final int edInv = 2131297139;
        public static final int edName = 2131297145;
        public static final int edNumber = 2131297146;
        public static final int edPhone = 2131297147;
        public static final int fRoot = 2131297180;
        public static final int flAd = 2131297193;
        public static final int flRootAd = 2131297197;
        public static final int ivAvatar = 2131297287;
        public static final int ivBack = 2131297289;
        public static final int ivBg = 2131297290;
        public static final int ivBg01 = 2131297291;
        public static final int ivBg2 = 2131297292;
        public static final int ivBtnGet = 2131297293;
        public static final int ivClose = 2131297295;
        public static final int ivClosePre = 2131297296;
        public static final int ivCode = 2131297297;
        public static final int ivCopy = 2131297298;
        public static final int ivLevel = 2131297313;
        public static final int ivLine = 2131297314;
        public static final int ivLogo = 2131297317;
        public static final int ivRedTip = 2131297323;
        public static final int ivShare = 2131297325;
        public static final int ivTip = 2131297329;
        public static final int ivToAliApply = 2131297330;
        public static final int ivToApply = 2131297331;
        public static final int ivTop02 = 2131297334;
        public static final int ivTop1Coin = 2131297335;
        public static final int ivTop2Coin = 2131297336;
        public static final int ivYH = 2131297339;
        public static final int iv_ewm = 2131297351;
        public static final int llCoin = 2131298521;
        public static final int llLeft = 2131298529;
        public static final int llReward = 2131298539;
        public static final int recyclerViewItem = 2131298831;
        public static final int recyclerViewSel = 2131298833;
        public static final int toolBar = 2131299139;
        public static final int tvAddCoin = 2131299667;
        public static final int tvApply = 2131299672;
        public static final int tvApplyTip = 2131299673;
        public static final int tvBalance = 2131299675;
        public static final int tvBind = 2131299676;
        public static final int tvBindText = 2131299681;
        public static final int tvCallBackMoney = 2131299682;
        public static final int tvCanBalance = 2131299684;
        public static final int tvCode = 2131299691;
        public static final int tvCoin = 2131299692;
        public static final int tvInvCode = 2131299718;
        public static final int tvLevel = 2131299720;
        public static final int tvLogin = 2131299722;
        public static final int tvMe = 2131299726;
        public static final int tvMeCoin = 2131299727;
        public static final int tvMoney = 2131299728;
        public static final int tvNameId = 2131299730;
        public static final int tvNum = 2131299733;
        public static final int tvPhone = 2131299747;
        public static final int tvReward = 2131299753;
        public static final int tvRight = 2131299754;
        public static final int tvShare = 2131299765;
        public static final int tvStatus = 2131299766;
        public static final int tvTaskGame01 = 2131299773;
        public static final int tvTaskGame02 = 2131299774;
        public static final int tvTaskGame03 = 2131299775;
        public static final int tvTeam = 2131299777;
        public static final int tvTeamCode = 2131299778;
        public static final int tvTeamInvNum = 2131299779;
        public static final int tvTeamNum = 2131299780;
        public static final int tvText = 2131299781;
        public static final int tvTip = 2131299785;
        public static final int tvTip2 = 2131299786;
        public static final int tvTitle = 2131299794;
        public static final int tvToSave = 2131299806;
        public static final int tvVName1 = 2131299812;
        public static final int tvVName2 = 2131299813;
        public static final int tvWxLogin = 2131299815;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_me_apply_log = 2131492906;
        public static final int activity_me_team_v2 = 2131492908;
        public static final int activity_me_toapply = 2131492909;
        public static final int activity_share_info = 2131492917;
        public static final int activity_splash = 2131492920;
        public static final int activity_test_demo = 2131492924;
        public static final int activity_tocallme = 2131492925;
        public static final int adapter_money_item_v2 = 2131492946;
        public static final int adapter_money_sel = 2131492947;
        public static final int adapter_team_v2 = 2131492959;
        public static final int dialog_bind_inv = 2131493101;
        public static final int dialog_bind_phone = 2131493103;
        public static final int dialog_error = 2131493105;
        public static final int dialog_error_lod = 2131493106;
        public static final int dialog_login = 2131493109;
        public static final int dialog_reward_2 = 2131493111;
        public static final int dialog_share = 2131493112;
        public static final int dialog_start_redpacket = 2131493113;
        public static final int dialog_start_redpacket_big = 2131493114;
        public static final int dialog_to_sel = 2131493115;
        public static final int layout_test = 2131493495;
        public static final int view_toolbar_common = 2131493882;
    }

    public static final class xml {
        private xml() {}

        public static final int anythink_bk_gdt_file_path = 2132017152;
        public static final int anythink_bk_tt_file_path = 2132017153;
        public static final int tj_network_security_config = 2132017173;
    }
}
