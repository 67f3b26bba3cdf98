/*
 * Plain holder for a local task; TaskInfoAdapter reads only taskName, taskIcon as a drawable
 * resource id, and taskDesc.
 */
package top.lorrenia.model_multui.bean;

public class TaskBean {

    /**
     * Parameters come in a different order from the fields: icon second, description third.
     */
    public TaskBean(String taskName, int taskIcon, String taskDesc, String taskType,String taskKey,String taskSecret) {
        this.taskName = taskName;
        this.taskIcon = taskIcon;
        this.taskDesc = taskDesc;
        this.taskType = taskType;
        this.taskKey = taskKey;
        this.taskSecret = taskSecret;
    }

    public String taskName;
    public int taskIcon;
    public String taskDesc;
    public String taskType;
    public String taskKey;
    public String taskSecret;

}
