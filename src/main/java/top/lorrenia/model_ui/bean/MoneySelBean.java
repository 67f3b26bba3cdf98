/*
 * Selectable money option for a list, holding an amount text, a selected flag and a log id. The
 * two-argument constructor leaves the log id null.
 */
package top.lorrenia.model_ui.bean;

public class MoneySelBean {
    public String money;
    public boolean isSel;

    public String logId;

    public MoneySelBean(String money, boolean isSel) {
        this.money = money;
        this.isSel = isSel;
    }
    public MoneySelBean(String money,String logId, boolean isSel) {
        this.money = money;
        this.logId = logId;
        this.isSel = isSel;
    }
}
