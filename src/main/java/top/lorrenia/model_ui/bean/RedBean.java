package top.lorrenia.model_ui.bean;

/**
 * One red-packet slot for the game page: the slot's click type and its label, either a "mm:ss"
 * countdown or "可领取".
 */
public class RedBean {
    public String clickType;
    public String label;

    public RedBean(String clickType, String label) {
        this.clickType = clickType;
        this.label = label;
    }
}
