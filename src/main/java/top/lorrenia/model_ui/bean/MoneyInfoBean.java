/*
 * Plain data holder for one money record, holding applicant, status, time, amount, payment and
 * remark fields; there is no logic.
 */
package top.lorrenia.model_ui.bean;

public class MoneyInfoBean {
    public String applyName;
    public int applyStatus;
    public String createTime;
    public String money;
    public String payInfo;
    public String realName;
    public String remark;
}
