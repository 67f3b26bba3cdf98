package top.lorrenia.model_multui.bean;

/**
 * 视频观看完成
 */
public class VideoShowEndEvent {
}
