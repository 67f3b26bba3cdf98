/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package top.lorrenia.model_ui.bean;

public class NeedLoginEvent {
}
